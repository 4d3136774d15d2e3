/*
 * Declares no fields, so binding a reply to it keeps nothing.
 */
package tool.http_use.gsonclass.storecategorylistapi;

public class RootStoreCategoryListAPI {
}
