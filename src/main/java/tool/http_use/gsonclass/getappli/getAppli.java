/*
 * Four setting values, each kept as text rather than a number.
 */
package tool.http_use.gsonclass.getappli;

public class getAppli {
    public String friend_auth, public_subscribe, public_article, public_album;
}
