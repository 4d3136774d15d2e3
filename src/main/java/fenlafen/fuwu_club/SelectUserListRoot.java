/*
 * Serializable wrapper holding a list of UserList entries.
 */
package fenlafen.fuwu_club;

import java.io.Serializable;
import java.util.List;

public class SelectUserListRoot implements Serializable {
	public List<UserList> userList;
}
