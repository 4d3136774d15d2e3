/*
 * Declares no fields, so JSON bound to it keeps nothing.
 */
package tool.http_use.gsonclass.advertisearticlecolumnlistapi;

public class RootAdvertiseArticleColumnListAPI {
}
