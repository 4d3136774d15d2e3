/*
 * One game entry in a member's registration record, as listed by BaoMing_Record_Activity.
 */
package fenlafen;

import java.util.List;

public class ApplyByUser {
	public String id;
	public String game_name;
	public String hold_start;
	public List<Itemlist> itemlist;
}
