/*
 * Has no fields; a reply bound to it carries no data.
 */
package tool.http_use.gsonclass.shopNumber;

public class ShopNumber {
}
