/*
 * Serializable person record read back from the picker's fanhui_lists extra; the registration
 * screen builds its rows from id, user_name and phnumber.
 */
package fenlafen.fuwu_club;

import java.io.Serializable;

public class UserList implements Serializable {
    public String id;
    public String portrait_path; //头像路径
    public String user_name;
    public String sex;
    public String phnumber;
    public String jssp;
    public boolean isSelect;

    public UserList() {

    }

    /**
     * isSelect is not set here and stays false.
     */
    public UserList(String id, String portrait_path, String user_name, String sex, String phnumber, String jssp) {
        this.id = id;
        this.portrait_path = portrait_path;
        this.user_name = user_name;
        this.sex = sex;
        this.jssp = jssp;
        this.phnumber = phnumber;
    }
}
