/*
 * Wraps a list of Apply records under the field name apply.
 */
package fenlafen;

import java.util.List;

public class CakanRoot {
	public List<Apply> apply;
}
