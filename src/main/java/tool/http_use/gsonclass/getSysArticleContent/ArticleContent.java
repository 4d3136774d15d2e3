/*
 * Holds an article's contents as a single text field.
 */
package tool.http_use.gsonclass.getSysArticleContent;

public class ArticleContent {
    public String contents;
}
