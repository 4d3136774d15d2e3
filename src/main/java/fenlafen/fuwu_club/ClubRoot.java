/*
 * A reply holder with a code, a message and three FinalClub lists.
 */
package fenlafen.fuwu_club;

import java.util.List;

public class ClubRoot {

    public String code;
    public String msg;


    public List<FinalClub> club_list;
    public List<FinalClub> apply_list;
    public List<FinalClub> join_list;

}
