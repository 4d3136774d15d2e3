/*
 * One album entry; all fields, including click_rate, are text.
 */
package tool.http_use.gsonclass.albumjsonparser;

public class Album {
    public String album_id, name, pic, remark, click_rate;
}
