/*
 * Article list reply with a readIds text field beside the list.
 */
package tool.http_use.gsonclass.articlebannercolumnslistapi;

import java.util.List;

public class ClArticle {
    public String readIds;
    public List<Articles> articles;
}
