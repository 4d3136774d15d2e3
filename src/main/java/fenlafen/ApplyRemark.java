/*
 * Holds the same six public string fields as Apply, as a separate type.
 */
package fenlafen;

public class ApplyRemark {
	public String user_name;
	public String apply_time;
	public String is_pay;
	public String item_name;
	public String game_name;
	public String phnumber;
}
