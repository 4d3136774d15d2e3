/*
 * Reply holding the banner list that Data.FormatToList can expand into rows.
 */
package tool.http_use.gsonclass.advertisebannercolumnlistapi;

import java.util.List;

public class RootAdvertiseBannerColumnListAPI {
    public List<Columns> columns;
}
