/*
 * Member-list reply: status code, message, viewer's club role, member entries.
 */
package fenlafen.fuwu_club;

import java.util.List;

public class MemberListRoot {
    public String code;
    public String msg;
    public String club_role; //当前登录人员角色
    public List<Member_list> member_list;
}
