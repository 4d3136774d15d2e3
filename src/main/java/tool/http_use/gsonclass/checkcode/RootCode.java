/*
 * Minimal reply made of a code and a message, both text.
 */
package tool.http_use.gsonclass.checkcode;

public class RootCode {
    public String code, msg;
}
