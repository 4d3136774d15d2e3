/*
 * Reply that wraps the album list in its album field.
 */
package tool.http_use.gsonclass.albumjsonparser;

import java.util.List;

public class RootAlbum {
    public List<Album> album;
}
