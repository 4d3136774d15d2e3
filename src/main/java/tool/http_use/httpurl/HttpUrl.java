/*
 * Collects the server base addresses, controller and action path segments, and HTTP method
 * shortcuts used to form request and image URLs. The composed bases such as HEAD and HEAD_IMG2 are
 * concatenated once when the class initialises, from the fields declared above them. addUrl joins
 * a base with a relative path, while checkUrl and checkUrl11 prefix image paths with one of two
 * image bases unless they already carry a scheme.
 */
package tool.http_use.httpurl;

import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUrl {
    public static String HTTP = "http://";

    public static String IP = "www.appserver.example";
    public static String IP2 = "192.168.1.200";

    public static String port1 = ":7011";
    public static String port2 = "";

    /**
     * All these fields are non-final, but reassigning IP or a port later does not update the
     * composed strings, which keep their class-init values.
     */
    public static String IP_IMG = IP + port2;
    public static String HEAD = HTTP + IP + port1;
    public static String HEAD3 = HTTP + IP + port1;
    public static String HEAD2 = HTTP + IP2 + port1;
    public static String YW_CLOUD = "/yw_cloud";
    /**
     * With port2 empty, HEAD_IMG, HEAD_IMG3 and so HEAD_IMG2 all reduce to scheme, IP and YW_CLOUD
     * with no port.
     */
    public static String HEAD_IMG = HTTP + IP_IMG + YW_CLOUD;
    public static String HEAD_IMG3 = HTTP + IP + port2 + YW_CLOUD;
    public static String HEAD_IMG2 = HEAD_IMG3;
    /**
     * Ends in "/", so checkUrl11 appends paths without adding another slash.
     */
    public static String HEAD_IMG100 = "http://www.appserver.example/yw_cloud/";// 帮助信信息前缀


    public static String SYSTEMCONTROL = "/systemControl";
    public static String BASECONFIG = "/baseConfig";
    public static String GETSYSARTICLECONTENT = "/getSysArticleContent";//获得文章内容评论等

    public static String VERSIONCONTROL = "/versionControl";
    public static String GETLASTVERSION = "/getLastVersion";// 获得最新版本信息

    public static String CONSLOGCONTROL = "/consLogControl";
    public static String FRISTOPENSCORE = "/fristOpenScore";

    /**
     * Shortcuts for the xUtils method enum, so callers need not import HttpRequest.
     */
    public static HttpRequest.HttpMethod GET = HttpRequest.HttpMethod.GET;// get方式
    public static HttpRequest.HttpMethod POST = HttpRequest.HttpMethod.POST;// post方式

    /* *
     * ****************** 广告接口 *********************
	 */
    public static String ADVERTCONTROL = "/advertControl";
    public static String GETSTARTAD = "/getStartAd";

    /**
     * ********************* 用户接口*****************
     */
    public static String CONSUMERINFO = "/consumerInfo";
    public static String CONSUMERCONTROL = "/consumerControl";
    public static String GETFACTORY = "/getFactory";// 保存 我的工厂
    public static String SETFACTORY = "/setFactory";// 删除好友的工厂
    public static String GETAPPLI = "/getAppli";// 保存 我的实用
    public static String SETAPPLI = "/setAppli";// 删除好友的实用
    public static String COLUMNSCONTROL = "/columnsControl";
    public static String GETCONSUMERCOLUMNS = "/getConsumerColumns";// 保存和删除我的订阅

    public static String UPSIGNATURE = "/upSignature";// 修改个人信息接口

    public static String UPLOAD = "/upload";// 实名认证上传图片接口

    public static String UPLOADCUT = "/uploadCut";

    public static String OAUTHCONTROL = "/oauthControl";

    public static String REGEDIT = "/regedit";// 登录接口

    public static String GUIDECOLUMNS = "/guideColumns";//获取导购栏目接口
    public static String GUIDESETINFO = "/guideSetInfo";// 导购添加删除收藏栏目接口

    /**
     * ********************* 厂家广告*****************
     */
    public static String GETCCAD = "/getCCAd";// 获取 厂家广告
    public static String GETCLAD = "/getCLAd";// 获取 实用广告

    /**
     * ********************* 实用文* ****************
     */

    public static String ARTICLECONTROL = "/articleControl";
    public static String GETCLARTICLE = "/getCLArticle";


    /**
     * ********************* 图集*****************
     */
    public static String ALBUMCONTROL = "/albumControl";
    public static String ALBUMSPREADLIST = "/albumSpreadList";
    /**
     * ********************* 评论、点赞*****************
     */
    public static String PAYCONTROL = "/payControl";
    public static String PAYMENT = "/payment";// 创建评论

    /**
     * ****************** 信息接口
     */
    public static String GETCCARTICLE = "/getCCArticle";

    /**
     * ****************** 品类接口
     */
    public static String CATEGORYCONTROL = "/categoryControl";
    public static String GETCATEGORY = "/getCategory";

    /**
     * ****************** 首页接口
     */
    public static String HOMECONTROL = "/homeControl";
    public static String RECOMMENDGOODS = "/recommendGoods";// 首页-推荐品控接口
    public static String COMPSUGG = "/compSugg";// 首页-找工厂

    public static String GOODSCONTROL = "/goodsControl";
    public static String CATEGORYGOODS = "/categoryGoods";

    /**
     * ****************** 通讯录接口
     */
    public static String NEWFRIENDCONTROL = "/newfriendControl";
    public static String NEWFRIEND = "/newfriend";

    public static String FRIENDCONTROL = "/friendControl";
    public static String ADDFRIEND = "/addFriend";// 添加好友
    public static String ACCEPTFRIEND = "/acceptFriend"; // 同意接受
    public static String ACEEPTADDCOMMUNITY = "/aceeptAddCommunity";//接受添加圈子

    public static String COMMUNITYCONTROL = "/communityControl";
    public static String ACCEPT = "/accept";//申请入圈

    /**
     * ********************* 工程巨子****************
     */
    public static String CUSTOMERCONTROL = "/customerControl";
    public static String CLEVER = "/clever";// 导购、圈子房源接口

    /**
     * ********************* 发送验证码*****************
     */

    public static String CONSLOGMANGER = "/consLogManger";
    public static String SENDANUM = "/sendANum";

    public static String SENDIDENTCODE = "/sendIdentCode";

    /**
     * ********************* 绑定商家*****************
     */
    public static String BINDBUSINESS = "/bindBusiness";
    public static String BUSICONTROL = "/busiControl";
    public static String BUSINESSINFO = "/businessInfo";

    /**
     * ********************* 获取及更新购物车数数量*****************
     */
    public static String CARTCOUNT = "/cartCount";
    public static String CARTCONTROL = "/cartControl";

    public static String RELIEVEBINDBUSINESS = "/relieveBindBusiness";// 解除绑定

    public static String addUrl(String HEAD, String url) {
        String u = null;
        if (url != null && url.contains("http://")) {
            u = url;
        } else if (url != null) {
            // 如果头是以/开头
            if (url.split("/")[0].length() != 0) {
                u = HEAD + "/" + url;
            } else {
                u = HEAD + url;
            }
        } else {
            u = "";
        }
        return u;
    }

    /**
     * 如果是从服务器上传的图片(非本地)和非应用自带图片,在前面加上云服务器路径
     */
    public static String checkUrl(String url) {
        if (!url.contains("http:") && !url.contains("https:")
                && !url.contains("res://com.techinone.yourworld/")) {
            // For example "img/a.jpg" becomes HEAD_IMG2 + "/img/a.jpg".
            url = HEAD_IMG2 + "/" + url;
        }
        return url;
    }

    /**
     * 如果是从服务器上传的帮助信息图片(非本地)和非应用自带图片,在前面加上云服务器路径,与上个方法的区别在于，云服务器路径不一样
     */
    public static String checkUrl11(String url) {
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            // For example "help/1.png" becomes HEAD_IMG100 followed directly by "help/1.png".
            url = HEAD_IMG100 + url;
        }
        return url;
    }
}
