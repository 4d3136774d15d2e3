/*
 * A club's details, Serializable so the member screen can receive them as an intent extra and use
 * the leader, clerk and contact fields for its header and club_id for its requests.
 */
package fenlafen.fuwu_club;

import java.io.Serializable;

public class ClubDetail implements Serializable{

    public String address;
    public long apply_time;
    public String audit_idea;
    public int club_id;
    public String club_name;
    public String intro;
    public String latt;
    public String leader;
    public String linkman;
    public String logt;
    public String member_id;
    public int state;
    public String pic;
    public String logo;
    //秘书长
    public String clerk;
    //联系人电话
    public String link_phone;

    public String clerk_link;
    public int join_status;
    public long set_time;

}
