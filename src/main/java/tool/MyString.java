/*
 * Shared string constants used as storage keys, reply codes and values agreed with web pages and
 * the server.
 */
package tool;

/**
 * 常量：本地存储的键、与网页和服务器约定的字符串
 */
public class MyString {
	/** 应用包名（主进程名） */
	public static String PAKAGE = "com.syraren.tennis";
	/** 推送别名类型 */
	public static String SYRAREN = "SYRAREN";
	/** 主界面返回标记（int） */
	public static String BACKFRAGMENT = "backfragment";
	/** 网页支付回调函数名 */
	public static String CALLBACK = "callback";
	public static String NULL = "";
	public static String SUCCESS = "SUCCESS";
	/**
	 * ShareDemo.fail puts FILED in the code field of its failure text.
	 */
	public static String FILED = "FILED";
	/** 下单结果需要继续支付的类型 */
	public static String PAYMENT = "PAYMENT";
	/** 分享应用的链接 */
	public static String APP = "http://www.tennis-club.example/cloud/download.html";
	/** 聊天账号统一密码 */
	public static String PASSWORD = "syraren123456";
	/** 绑定商家短信用途 */
	public static String BIND_ = "BIND_";
}
