/*
 * One article row; counts and flags such as read_num and isad are also kept as strings.
 */
package tool.http_use.gsonclass.articlebannercolumnslistapi;

public class Articles {
    public String article_id, title, author, source, source_avatar, intro, read_num, article_thumb, article_type, pic_carousel, pic1, pic2, pic3, isad, is_special, special_id, special_name, special_pic, special_remark, format;
}
