/*
 * Static pieces of H5 page URLs: head is the base, and the other fields are page names or query
 * fragments that callers append to it.
 */
package httpurl;

/**
 * 网页（H5）地址：head 加页面名
 */
public class HttpFile {
	public static String head = "http://www.tennis-club.example/cloud/html/";

	public static String writing = "writing.html";
	public static String wenzhangshoushuo = "search.html";
	/**
	 * Fields ending in "=" expect an id after them; e.g. head + putongwenzhang + "12" opens
	 * article 12.
	 */
	public static String putongwenzhang = "article.html?article_id=";
	public static String shipingwenzhang = "video_article.html?article_id=";
	public static String tupianwenzhang = "picture_article.html?article_id=";
	public static String shangpingxiangxi = "mall_show.html?goodsid=";
	public static String business = "business.html?business_id=";
	public static String zhuanjinews = "album_list.html";
	/**
	 * The album query pieces go after zhuanjinews: addzhuanjifirst starts the query with "?", then
	 * addzhuanjiand adds the album id with "&".
	 */
	public static String addzhuanjifirst = "?name=";
	public static String addzhuanjiand = "&albumid=";
	public static String zhuantinews = "special.html";
	/**
	 * The same pattern for special.html: addfirst starts the query with the special id, and addand
	 * appends the name.
	 */
	public static String addfirst = "?special_id=";
	public static String addand = "&special_name=";
	public static String dizhi = "address.html";
	public static String renzheng = "verification.html";
	public static String cengjing = "history.html";
	public static String dingyue = "subscribe.html";
	public static String shouchang = "collection.html";
	public static String tixian = "withdraw.html";
}
