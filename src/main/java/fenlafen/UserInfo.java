/*
 * Plain data holder for a user's profile fields, all kept as strings.
 */
package fenlafen;

public class UserInfo {
	public String id ,user_name ,work_unit,jlb,link_addr,sfz,sex_name,sex ;
	public String namepy,birthday,phnumber;
}
