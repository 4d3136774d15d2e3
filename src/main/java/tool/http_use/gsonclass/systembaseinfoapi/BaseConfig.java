/*
 * A text key paired with an int value, unlike the text-only classes here.
 */
package tool.http_use.gsonclass.systembaseinfoapi;

public class BaseConfig {
    public String key;
    public int value;
}
