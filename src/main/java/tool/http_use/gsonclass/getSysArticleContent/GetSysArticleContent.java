/*
 * Reply that wraps one ArticleContent under articleContent.
 */
package tool.http_use.gsonclass.getSysArticleContent;

public class GetSysArticleContent {
    public ArticleContent articleContent;
}
