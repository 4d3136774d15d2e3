package fenlafen.fuwu_club;

import java.util.List;

/**
 * 包含用户对象的数组
 */

public class UserMemberRoot {
    /**
     * Elements are fenlafen.UserList, not the UserList in this package.
     */
    public List<fenlafen.UserList> userList;
}
