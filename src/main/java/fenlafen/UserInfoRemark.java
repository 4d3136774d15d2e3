/*
 * Holds a user's profile strings: the same fields as UserInfo plus portrait, contact, role and
 * hobby details.
 */
package fenlafen;

public class UserInfoRemark {
	public String id ,user_name ,work_unit,jlb,link_addr,sfz,sex_name,sex ;
	public String namepy,birthday,phnumber;
	public String portrait_path ,		email	,jssp_name ,role_type ,card_type ,job;
	
	public String hobby	 , age, 	jssp;

}
