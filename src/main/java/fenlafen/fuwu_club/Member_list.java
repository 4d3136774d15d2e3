package fenlafen.fuwu_club;

import java.io.Serializable;

/**
 * Serializable because the detail page receives one through the "member_user" extra.
 */
public class Member_list implements Serializable{
    public String member_id;//成员id
    public String portrait_path; //头像路径
    public String sex; //成员性别, m 为男
    public String user_name;
    public int status; //审核状态, 3 为已通过
    public int role; //角色: 0 普通会员, 1 管理员
}
