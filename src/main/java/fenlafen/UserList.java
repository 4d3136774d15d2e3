/*
 * Row model for a user list: either filled with user fields, or built by the two-argument
 * constructor carrying only mbType and hintStr.
 */
package fenlafen;

public class UserList {
	
	public String id ,user_name ,phnumber;
	public String jssp	,  is_apply , role_type ,hobby,sex ;
	public String  portrait_path;

	public int mbType;
	public String hintStr;
	
	
	public UserList() {
		super();
	}

	public UserList(int mbType, String hintStr) {
		super();
		this.mbType = mbType;
		this.hintStr = hintStr;
	}
	
	
}
