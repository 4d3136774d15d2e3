/*
 * Same as RootCode, with an extra type text field.
 */
package tool.http_use.gsonclass.checkcode;

public class RootCodeTwo {
    public String type, code, msg;
}
