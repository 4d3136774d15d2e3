/*
 * Has no fields; JSON bound to it leaves an empty object.
 */
package tool.http_use.gsonclass.systembaseinfoapi;

public class Income {
}
