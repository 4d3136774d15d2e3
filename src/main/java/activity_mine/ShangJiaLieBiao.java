/*
 * Holds busList, a list of ShangJiaRemark entries, which is null until assigned.
 */
package activity_mine;

import java.util.List;

public class ShangJiaLieBiao {
    public List<ShangJiaRemark> busList;
}
