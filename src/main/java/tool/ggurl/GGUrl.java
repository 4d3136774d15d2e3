package tool.ggurl;

import httpurl.HttpFile;

/**
 * 广告地址类型
 * 
 */
public class GGUrl {

	// 商品
	private static final String AdvertiseGoodType = "101";
	// 商户
	private static final String AdvertiseStoreType = "102";
	// 专题
	private static final String AdvertiseSpeicalType = "103";
	//外链
    private static final String AdvertiseOutsideType="104";

	/**
	 * 拼URL地址，URl的类型
	 * 
	 * @param outurl
	 *            外链的地址
	 * @param goodsid
	 *            商品的goodsid
	 * @param ad_id
	 *            商品的ad_id
	 * @param business_id
	 *            店铺的business_id
	 * @param albumid
	 *            专题的albumid
	 * @return url
	 */
	public static String geturl(String type, String outurl, String goodsid,
			String ad_id, String business_id, String albumid) {

		// Types 101 to 103 build a page URL from HttpFile.head plus one id. A null type throws
		// NullPointerException from the string switch.
		String url;
		// 101: 商品地址; 102: 商户地址; 103: 专题地址
		switch (type) {
		case AdvertiseGoodType:
			url = HttpFile.head + "mall_show.html?goodsid=" + goodsid
					+ "&ad_id=" + ad_id;
			break;
		case AdvertiseStoreType:
			url = HttpFile.head + "business.html?business_id=" + business_id;
			break;
		case AdvertiseSpeicalType:
			url = HttpFile.head + "album_list.html?albumid=" + albumid;
			break;
		// External links are returned exactly as given, with no HttpFile.head prefix.
		case AdvertiseOutsideType:
			
			url=outurl;
			
			break;
		// An unknown type gives an empty string, never null.
		default:
			url = "";
			break;
		}
		return url;
	}

}
