/*
 * Holds the fields of a login response; HttpLoginReturn.saveUser stores them in shared preferences
 * only when code equals "SUCCESS".
 */
package tool.http_use.gsonclass.getuser_from_login;

public class RootUserInformation {
    public String code;
    public String msg;
    public String consumer_id;
    public String score;
    public String nick_name;
    public String avatar;
    public String signature;
    public String authentication_id;
    public String authentication;
    public String upload_photos;
    public int is_guide;//是否显示导购
    public String member_id;
    public String openId;
    /**
     * Checked against "10" in saveUser, the same type value the phone login requests send.
     */
    public String type;
}
