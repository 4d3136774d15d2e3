/*
 * Has no fields; a reply bound to it carries no data.
 */
package tool.http_use.gsonclass.storerecommendlistapi;

public class RootStoreRecommendListAPI {
}
