/*
 * Wraps the userList array of UserList records.
 */
package fenlafen;

import java.util.List;

public class MemberRoot {
    public List<UserList> userList;
}
