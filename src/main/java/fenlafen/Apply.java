/*
 * Plain data holder of six public string fields for one application.
 */
package fenlafen;

public class Apply {
	public String user_name;
	public String apply_time;
	public String is_pay;
	public String item_name;
	public String game_name;
	public String phnumber;
}
