/*
 * Top-level holder for a reply that lists a user's ApplyByUser records.
 */
package fenlafen;

import java.util.List;

public class UserRecordRoot {
	
	public List<ApplyByUser> applyByUser ;
	
	
}
