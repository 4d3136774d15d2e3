/*
 * Builds and sends the app's server requests. Each public request method assembles a URL from the
 * statically imported HttpUrl constants, or from a literal path. The base is usually HEAD; a few
 * methods use HEAD2 when AppWord.isTwo is set. A method then either appends query values for a GET
 * or builds an xUtils RequestParams form body for a POST, and hands the URL, the method, the
 * caller's Handler and an int type to HttpGetAndPost. The class holds no state of its own. It
 * reads AppWord.myopenid, AppWord.isTwo and AppWord.myCityCody at call time, and for article and
 * album lists it reads read-id strings stored through ShardPreferencesTool under keys built from
 * the open id.
 */
package tool.http_use;

import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.syraren.tennis.AppWord;

import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;

import belvonor.Logl;

import tool.MyLog;
import tool.ShardPreferencesTool;
import tool.http_use.httpurl.HttpParms;

import static tool.http_use.httpurl.HttpUrl.*;

/**
 * Every member is static, and every request method returns void, so a caller learns nothing here
 * about the outcome; the Handler and type are handed on to HttpGetAndPost for that.
 */
public class MyHttp {
    //初始化
    //----------------------------------------------------------------------
    public static void SystemBaseInfoAPI(Handler handler, int type) {
        // The open id is read from AppWord.myopenid at the moment of the call, so a call made
        // before that field is set puts whatever it holds then into the query.
        String url = HEAD +SYSTEMCONTROL+BASECONFIG+"?openIdent="+ AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }
    //获取最新版本
    public static void SystemVersionCode(Handler handler, int type) {
        // The version query always carries type=11 and no open id.
        String url = HEAD +VERSIONCONTROL+GETLASTVERSION+"?type=11";
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }


    //上传图片
    //----------------------------------------------------------------------
    public static void SYSTEMCONTROL(Handler handler, int type, String openIdent, File file, String uploadType,int mIsCut) {
        String url;
        // Only an mIsCut of exactly 0 picks the UPLOADCUT path; any other value, such as 1 or -1,
        // falls to the UPLOAD path.
        if (mIsCut == 0)
            url = HEAD +SYSTEMCONTROL+UPLOADCUT;
        else {
            url = HEAD + SYSTEMCONTROL + UPLOAD;
        }
        Log.i("dsadwphoto","url==="+url);
        // The file, upload type and open id go in the POST body built by upload(), not in the URL
        // that was just logged.
        HttpGetAndPost.httpHasParams(url, upload(openIdent, file, uploadType), POST, handler, type);
    }
    public static void CONSLOGCONTROL(Handler handler, int type,String openIdent) {
        // The first-open score call posts a body whose one field is the caller's openIdent; it
        // does not fall back to AppWord.myopenid.
        String url = HEAD +CONSLOGCONTROL+FRISTOPENSCORE;
        HttpGetAndPost.httpHasParams(url, openIdentParams(openIdent), POST, handler, type);
    }

    /**
     * Builds a form body with openIdent as its only field; CONSLOGCONTROL is the caller shown
     * here.
     */
    private static RequestParams openIdentParams(String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", openIdent);
        return params;
    }

    public static void GETSYSARTICLECONTENT(Handler handler, int type,String id) {
        // The id is appended to the query as given, with no encoding, so it must already be
        // URL-safe.
        String url = HEAD+SYSTEMCONTROL+GETSYSARTICLECONTENT+"?id="+id;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }
    /**
     * The body holds the file, the upload type as "type" and the open id as "openIdent".
     */
    private static RequestParams upload(String openIdent, File file, String uploadType) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", file);
        params.addBodyParameter("type", uploadType);
        params.addBodyParameter("openIdent", openIdent);
        // This log line only mirrors the body fields in query form; the request itself still sends
        // them as a POST body.
        Log.i("dsadwphoto","?file=" + file+"&type="+uploadType+"&openIdent="+openIdent);
        return params;
    }

    //获取个人信息
    //----------------------------------------------------------------------
    public static void UserBaseInfoAPI(Handler handler, int type, String openIdent) {
        String url;
        // AppWord.isTwo switches the base from HEAD to HEAD2 while the controller path and query
        // stay the same.
        if (AppWord.isTwo) {
            url = HEAD2 +CONSUMERCONTROL+CONSUMERINFO+"?openIdent="+openIdent;
        }else{
            url = HEAD +CONSUMERCONTROL+CONSUMERINFO+"?openIdent="+openIdent;
        }
        Log.i("writedc","user="+url);
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    public static void getNumber(Handler handler, int type, String openIdent) {
        // cart_ids is always sent as 0; only the open id varies between calls.
        String url = HEAD +CARTCONTROL+CARTCOUNT+"?cart_ids=0&openIdent="+openIdent;
        Log.i("writedc","user="+url);
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //"获取个人 栏目"列表
    //----------------------------------------------------------------------
    public static void UserColumnsAPI(Handler handler, int type, String openIdent) {
        // The caller's openIdent is used here, not AppWord.myopenid, so the columns of any user id
        // can be requested.
        String url = HEAD +COLUMNSCONTROL+GETCONSUMERCOLUMNS+"?openIdent="+openIdent;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //"个人资料 Slogan 修改"
    //----------------------------------------------------------------------
    public static void UserSloganModifyAPI(Handler handler, int type, String signature_new, String openIdent) {
        // The new slogan travels in the POST body under the key "signature", built by
        // UserSloganModifyAPIParms.
        String url = HEAD +CONSUMERCONTROL+UPSIGNATURE;
        HttpGetAndPost.httpHasParams(url, UserSloganModifyAPIParms(signature_new,
                openIdent), POST, handler, type);
    }
    //"第三方APP上报用户登陆信息 "
    //----------------------------------------------------------------------
    public static void UserLoadAPI(Handler handler, int type, String nick_name,String sex, String avatar,String device,String system,String openid_type,String openid) {
        // The device and system strings are logged before the request so the values reported at
        // login can be checked in the log.
        Logl.e("TAG","device:"+device+"system:"+system);
        // HttpParms.loginParams takes its seven arguments positionally, so the order nick_name,
        // sex, avatar, device, system, openid_type, openid must match its signature.
        String loginurl = HEAD +OAUTHCONTROL+REGEDIT;
        Log.i("login12","url=="+HEAD +OAUTHCONTROL+REGEDIT);
        HttpGetAndPost.httpHasParams(loginurl, HttpParms.loginParams(nick_name, sex, avatar, device, system, openid_type, openid), POST, handler, type);
    }

    //"第手机APP上报用户登陆信息 "
    //----------------------------------------------------------------------
    public static void phoneLoadAPI(Handler handler, int type, String phone,String passwd) {
        // Phone and password login posts to a literal path, not the HttpUrl constants, with the
        // body from HttpParms.phoneLoginParams.
        String loginurl = HEAD +"/oauthControl/login";
        Log.i("login12","url=="+ HEAD +OAUTHCONTROL+REGEDIT);
        HttpGetAndPost.httpHasParams(loginurl, HttpParms.phoneLoginParams(phone, passwd), POST, handler, type);
    }

    //验证登录
    //----------------------------------------------------------------------
    public static void yanzhengDenglu(Handler handler, int type, String number,String key) {
        // The phone-code login goes to a literal path, and its body is built by
        // HttpParms.codeLoginParams.
        String loginurl = HEAD +"/oauthControl/checkCodeLogin";
        Log.i("login12","url=="+ HEAD +OAUTHCONTROL+REGEDIT);
        HttpGetAndPost.httpHasParams(loginurl, HttpParms.codeLoginParams(number, key), POST, handler, type);
    }

    /**
     * Maps the method's signature_new argument to the body key "signature" and adds the caller's
     * openIdent.
     */
    private static RequestParams UserSloganModifyAPIParms(String signature_new, String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("signature", signature_new);
        params.addBodyParameter("openIdent", openIdent);
        return params;
    }


    //"个人资料 栏目 修改"
    //----------------------------------------------------------------------
    public static void UserColumnsModifyAPI(Handler handler, int type, String mem_column, String openIdent) {
        // The column choice is posted under the key "mem_column", while UserSexSettingAPI posts
        // the same kind of value under "column".
        String url = HEAD +CONSUMERCONTROL+GUIDECOLUMNS;
        HttpGetAndPost.httpHasParams(url, UserColumnsModifyAPIParms(mem_column,
                openIdent), POST, handler, type);
    }

    //"引导——栏目设置 "
    //----------------------------------------------------------------------
    public static void UserSexSettingAPI(Handler handler, int type, String sex, String mem_column, String openIdent) {
        // Posts sex, column and open id together to the GUIDESETINFO path; the URL and body are
        // both logged through MyLog.
        String url = HEAD +CONSUMERCONTROL+GUIDESETINFO;
        MyLog.L("测试偏好：url="+url);
        HttpGetAndPost.httpHasParams(url, UserSexSettingAPIParms(sex, mem_column,
                openIdent), POST, handler, type);
    }

    /**
     * Builds the guide body with three keys: "sex", "column" (from mem_column) and "openIdent",
     * all added even when empty.
     */
    private static RequestParams UserSexSettingAPIParms(String sex, String mem_column, String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("column", mem_column);
        params.addBodyParameter("openIdent", openIdent);
        MyLog.L("测试偏好：" + " sex="+sex+"&column="+mem_column+"&openIdent="+openIdent);

        return params;
    }


    /**
     * Unlike UserSexSettingAPIParms, this body keeps the key name "mem_column".
     */
    private static RequestParams UserColumnsModifyAPIParms(String mem_column, String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("mem_column", mem_column);
        params.addBodyParameter("openIdent", openIdent);

        return params;
    }


    //广告
    //----------------------------------------------------------------------
    public static void AdvertiseLaunchListAPI(Handler handler, int type, int num) {
        // num is appended as an int; the open id comes from AppWord.myopenid, not from a
        // parameter.
        String url = HEAD +ADVERTCONTROL+GETSTARTAD+"?num="+num+"&openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //“横幅广告 栏目列表”
    //----------------------------------------------------------------------
    public static void AdvertiseBannerColumnListAPI(Handler handler, int type,int columns,int ad_num) {
        // columns is passed to HttpGetAndPost a second time as an extra argument, besides being in
        // the query, so the result can be told apart by column as well as by type.
        String url = HEAD +ADVERTCONTROL+GETCCAD+"?columns="+columns+"&ad_num="+ad_num+"&openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type,columns);
    }
    //获取设置信息
    //----------------------------------------------------------------------
    public static void getFactory(Handler handler, int type) {
        // Reads settings for the current user only, as the open id is taken from AppWord.myopenid.
        String url = HEAD +CONSUMERCONTROL+GETFACTORY+"?openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }
    //获取应用管理
    //----------------------------------------------------------------------
    public static void getAPPLI(Handler handler, int type) {
        // Same pattern as getFactory on the GETAPPLI path: a GET with the open id as the only
        // query value.
        String url = HEAD +CONSUMERCONTROL+GETAPPLI+"?openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }
    //设置应用管理
    //----------------------------------------------------------------------
    public static void setAppli(Handler handler, int type, String publicSubscribe,String friendAuth,String publicArticle,String publicAlbum) {
        // The four switches are passed as strings and posted, along with AppWord.myopenid, by
        // setAppliParams.
        String url = HEAD +CONSUMERCONTROL+SETAPPLI;
        HttpGetAndPost.httpHasParams(url, setAppliParams(AppWord.myopenid,publicSubscribe,
                friendAuth,publicArticle,publicAlbum), POST, handler, type);
    }

    /**
     * Renames the camel-case arguments to snake-case body keys, e.g. publicSubscribe becomes
     * "public_subscribe"; every key is added whatever its value.
     */
    private static RequestParams setAppliParams(String opendId, String publicSubscribe,String friendAuth,String publicArticle,String publicAlbum) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("public_subscribe", publicSubscribe);
        params.addBodyParameter("friend_auth", friendAuth);
        params.addBodyParameter("public_article", publicArticle);
        params.addBodyParameter("public_album", publicAlbum);
        return params;
    }

    //设置最初状态
    //----------------------------------------------------------------------
    public static void setFactory(Handler handler, int type,String province,String city,String county,String birthday,String sex,String income,String avatar,String nick_name) {
        // Always posts for the current user: setFactoryParams is given AppWord.myopenid as its
        // open id.
        String url = HEAD +CONSUMERCONTROL+SETFACTORY;
        HttpGetAndPost.httpHasParams(url, setFactoryParams(AppWord.myopenid,province,
                city,county,birthday,sex,income,avatar,nick_name), POST, handler, type);
    }
    /**
     * Each field is added only when its string is non-empty. For example, if city is "X" and every
     * other profile field is "", the body holds openIdent (if set) and city only. Every argument
     * must be non-null, because length() is called on each; a null throws NullPointerException
     * before any request is made.
     */
    private static RequestParams setFactoryParams(String opendId, String province,String city,String county,String birthday,String sex,String income,String avatar,String nick_name) {
        RequestParams params = new RequestParams();
        if(opendId.length()!=0){
            params.addBodyParameter("openIdent", opendId);
        }
        if(province.length()!=0){
            params.addBodyParameter("province", province);
        }
        if(city.length()!=0){
            params.addBodyParameter("city", city);
        }
        if(county.length()!=0){
            params.addBodyParameter("county", county);
        }
        if(birthday.length()!=0){
            params.addBodyParameter("birthday", birthday);
        }
        if(sex.length()!=0){
            params.addBodyParameter("sex", sex);
        }
        if(income.length()!=0){
            params.addBodyParameter("income", income);
        }
        if(avatar.length()!=0){
            params.addBodyParameter("avatar", avatar);
        }
        if(nick_name.length()!=0){
            params.addBodyParameter("nick_name", nick_name);
        }
        return params;
    }
    //  文章广告 栏目列表
    //----------------------------------------------------------------------
    public static void AdvertiseArticleColumnListAPI(Handler handler, int type, int columns,int s ,int n) {
        // Builds the base query for paged article ads: columns picks the column, s and n are
        // passed as given, and the open id comes from AppWord.myopenid.
        String url = HEAD +ADVERTCONTROL+GETCLAD+"?columns="+columns+"&s="+s+"&n="+n+"&openIdent="+AppWord.myopenid;
        // Column 2 gets the stored factor_column string plus the "readIds" list. Every other
        // column gets the "other_readIds" list, so read history is kept apart for column 2 and the
        // rest.
        if (columns==2) {
            // The preference keys are built from the open id, "factor_column"+id and id+"readIds",
            // with "" given as the default. Only factor_column is URL-encoded; the read ids are
            // appended as stored. For example, columns=2, s=0, n=10 gives
            // ?columns=2&s=0&n=10&openIdent=<id>&factor_column=<encoded>&readIds=<ids>.
            url += "&factor_column="+
                    URLEncoder.encode(ShardPreferencesTool.getshare(AppWord.MainActivity,"factor_column"+AppWord.myopenid, ""))+ "&readIds="+ ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"readIds", "");
        }else{
            // Columns other than 2 read the id+"other_readIds" key and send no factor_column.
            url +="&readIds="+ ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"other_readIds", "");
        }
        MyLog.L("urlurlurlurlurl=="+url);
        // columns is passed again as the extra argument, as in AdvertiseBannerColumnListAPI.
        HttpGetAndPost.httpNoParams(url, GET,handler, type,columns);
    }


    //在线咨询
    //----------------------------------------------------------------------
    public static void OnlineConsultation(Handler handler, int type, int index, String keyword) {
        // keyword goes into the query without encoding; index and the open id follow it.
        String url = HEAD +CUSTOMERCONTROL +CLEVER+ "?keyword="+keyword+ "&index=" + index+"&openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }


    //"默认文章栏目列表"
    //----------------------------------------------------------------------
    public static synchronized void ArticleColumnsListAPI(Handler handler, int type, int columns,int s ,int n,String article_id,String timestamp) {
        // static synchronized locks on the MyHttp class object, but no other method here is
        // synchronized, so this only keeps calls to this method from building their URLs at the
        // same time; it does not order them against other requests.
        String url = HEAD +ARTICLECONTROL+GETCLARTICLE+"?columns="+columns+"&article_id="+article_id+"&timestamp="+timestamp+"&s="+s+"&n="+n+"&openIdent="+AppWord.myopenid;
        // Only column 66 adds area_code, taken from AppWord.myCityCody at call time.
        if(columns==66){
            url +="&area_code="+ AppWord.myCityCody;
        }
        // These two log lines only show the stored read-id lists; neither list is added to this
        // URL.
        MyLog.L("sadasdas点击"+ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"readIds", ""));
        MyLog.L("sadasdas点击"+ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"other_readIds", ""));
        MyLog.L("urlurlurlurlurl点击  "+url);
        // columns is passed again as the extra argument so the list result can be tied to its
        // column.
        HttpGetAndPost.httpNoParams(url, GET, handler, type,columns);
    }

    //"意见反馈"
    //----------------------------------------------------------------------
    public static void returnMeans(Handler handler, int type, String opendId,String content,String complainant,String phone,String qq) {
        // Feedback posts the caller's opendId rather than AppWord.myopenid.
        String url = HEAD +CONSUMERCONTROL+COMPSUGG;
        HttpGetAndPost.httpHasParams(url, returnMeansparams(opendId,content, complainant, phone, qq), POST, handler, type);
    }
    /**
     * All five fields are added whatever their values, so an empty qq or phone is sent as an empty
     * field.
     */
    private static RequestParams returnMeansparams(String opendId,String content,String complainant,String phone,String qq) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("content", content);
        params.addBodyParameter("complainant", complainant);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("qq", qq);
        return params;
    }


    //  “横幅文章 栏目列表”
    //----------------------------------------------------------------------
    public static void ArticleBannerColumnsListAPI(Handler handler, int type,int columns,int ar_num) {
        // ar_num sets how many banner articles are requested; columns is passed on again as the
        // extra argument.
        String url = HEAD +ARTICLECONTROL+GETCCARTICLE+"?columns="+columns+"&ar_num="+ar_num+"&openIdent="+AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type, columns);
    }

    //"获取专辑推广列表"
    //----------------------------------------------------------------------
    public static void AlbumSpreadList(Handler handler, int type, String position,int s ,int n, int spread_column) {
        // Builds the same read-history query as AdvertiseArticleColumnListAPI, but with
        // spread_column instead of columns choosing the branch, and with spread_position added in
        // front.
        String url = HEAD +ALBUMCONTROL+ALBUMSPREADLIST+"?spread_position="+position+"&spread_column="+spread_column+"&s="+s+"&n="+n+"&openIdent="+AppWord.myopenid;
        // spread_column 2 sends factor_column and "readIds"; any other value sends
        // "other_readIds".
        if(spread_column==2){
            url +="&factor_column="+
                    URLEncoder.encode(ShardPreferencesTool.getshare(AppWord.MainActivity,"factor_column"+AppWord.myopenid, ""))+ "&readIds="+ ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"readIds", "");
        }else{
            url +="&readIds="+ ShardPreferencesTool.getshare(AppWord.MainActivity,AppWord.myopenid+"other_readIds", "");
        }
        MyLog.L("urlurlurlurlurl=="+url);
        // Unlike the article list methods, this calls the four-argument httpNoParams, so
        // spread_column is not passed as an extra argument.
        HttpGetAndPost.httpNoParams(url, GET,handler, type);

    }

    //"新订单接口"
    //----------------------------------------------------------------------
    public static void PAYCONTROL(Handler handler, int type,String openident, String orderid,String orderType ,String payType, String payPassword,String amount) {
        // The payment request is a GET whose query carries the order id, the order type as "type"
        // and payType as "payid".
        String url = HEAD +PAYCONTROL+PAYMENT+"?openIdent="+openident+"&orderid="+orderid+"&type="+orderType+"&payid="+payType;
        // orderType must be a decimal integer string; anything else makes Integer.parseInt throw
        // NumberFormatException before a request is sent. Type 1 appends payPassword as "score",
        // type 2 appends amount as "money", and any other number adds neither. For example,
        // orderType "2" with amount "9.9" ends the URL with &type=2&payid=<payType>&money=9.9.
        if(Integer.parseInt(orderType.toString())==1){
            url +="&score="+payPassword;
        }else if(Integer.parseInt(orderType.toString())==2){
            url +="&money="+amount;
        }
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //"获取默认商家商品类别"
    //----------------------------------------------------------------------
    public static void StoreCategoryListAPI(Handler handler, int type) {
        // The category list takes no query values at all, not even the open id.
        String url = HEAD +CATEGORYCONTROL+GETCATEGORY;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //商家推荐商品列表
    //----------------------------------------------------------------------
    public static void StoreRecommendListAPI(Handler handler, int type, int s,int n) {
        // Paging comes from s and n; the URL is logged before the request.
        String url = HEAD +HOMECONTROL+RECOMMENDGOODS+"?s="+s+"&n="+n+"&openIdent="+AppWord.myopenid;
        MyLog.L("urlgoodsurltuijian==="+url);
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //分类商品列表
    //----------------------------------------------------------------------
    public static void StoreKindsListAPI(Handler handler, int type, int category_id,String sortField,String sort,int s,int n) {
        // sortField and sort are appended as given, next to the int category_id and the paging
        // values.
        String url = HEAD +GOODSCONTROL+CATEGORYGOODS+"?category_id="+category_id+"&sortField="+sortField+"&sort="+sort+"&s="+s+"&n="+n+"&openIdent="+AppWord.myopenid;
        MyLog.L("goodsurlgoodsurl2== "+url);
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //新的朋友列表
    //-------------------------------------------------------------------------
    public static void newFriends(Handler handler, int type, int s ,int n) {
        // New friends are paged by s and n for the current user.
        String url = HEAD + NEWFRIENDCONTROL + NEWFRIEND + "?s=" + s + "&n=" + n + "&openIdent=" + AppWord.myopenid;
        HttpGetAndPost.httpNoParams(url, GET, handler, type);
    }

    //添加朋友列表
    //-------------------------------------------------------------------------
    public static void addFriend(Handler handler, int type,String inviter) {
        // Posts the inviter together with AppWord.myopenid, built by setaddFriendParams.
        String url = HEAD + FRIENDCONTROL + ADDFRIEND;
        HttpGetAndPost.httpHasParams(url, setaddFriendParams(AppWord.myopenid,inviter), POST, handler, type);
    }

    /**
     * Body of two fields, "openIdent" and "inviter".
     */
    private static RequestParams setaddFriendParams(String opendId,String inviter){
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("inviter", inviter);
        return params;
    }

    //接受添加朋友列表请求
    //-------------------------------------------------------------------------
    public static void acceptFriend(Handler handler, int type,String invitation_id) {
        // Accepting a friend posts the invitation id with the current user's open id.
        String url = HEAD + FRIENDCONTROL + ACCEPTFRIEND;
        HttpGetAndPost.httpHasParams(url, setAcceptFriendParams(AppWord.myopenid,invitation_id), POST, handler, type);
    }

    /**
     * The same two-key shape (openIdent, invitation_id) is built again by
     * setaceeptAddCommunityParams and setacceptParams.
     */
    private static RequestParams setAcceptFriendParams(String opendId,String invitation_id){
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("invitation_id", invitation_id);
        return params;
    }

    //接受加入群聊邀请
    //-------------------------------------------------------------------------
    public static void aceeptAddCommunity(Handler handler, int type,String invitation_id) {
        // Group invitation acceptance posts to the COMMUNITYCONTROL path, not FRIENDCONTROL.
        String url = HEAD + COMMUNITYCONTROL + ACEEPTADDCOMMUNITY;
        HttpGetAndPost.httpHasParams(url, setaceeptAddCommunityParams(AppWord.myopenid,invitation_id), POST, handler, type);
    }

    private static RequestParams setaceeptAddCommunityParams(String opendId,String invitation_id){
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("invitation_id", invitation_id);
        return params;
    }

    //邀请好友进群
    //-------------------------------------------------------------------------
    public static void accept(Handler handler, int type,String invitation_id) {
        // Posts to COMMUNITYCONTROL + ACCEPT with a body from setacceptParams.
        String url = HEAD + COMMUNITYCONTROL + ACCEPT;
        HttpGetAndPost.httpHasParams(url, setacceptParams(AppWord.myopenid,invitation_id), POST, handler, type);
    }

    /**
     * The only public body builder here, so code outside this class can also build the
     * openIdent/invitation_id body.
     */
    public static RequestParams setacceptParams(String opendId, String invitation_id){
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("invitation_id", invitation_id);
        return params;
    }


    //获取积分记录
    //----------------------------------------------------------------------
    public static void getScoreDetail(Handler handler){
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", AppWord.myopenid);
        String url = HEAD +"/consumerControl/consLogList";
        // The body comes from setconsLogSendAnum(""), so it holds a new sendId, the open id and an
        // empty article_id. The request type is fixed at 123 instead of being taken from the
        // caller.
        HttpGetAndPost.httpHasParams(url, setconsLogSendAnum(""),
                POST, handler, 123);

    }


    //获取商家列表
    //----------------------------------------------------------------------
    public static void getShangJia(Handler handler){
        RequestParams params = new RequestParams();
        // The open id goes in the query, and an empty RequestParams is passed with GET. The fixed
        // type 124 is the same value getHuaFeiList uses.
        String url = HEAD +"/busiControl/getBusis?openIdent="+ AppWord.myopenid;
        HttpGetAndPost.httpHasParams(url, params,GET,handler,124);

    }

    //选择置顶商家接口
    //----------------------------------------------------------------------
    public static void getZhiDing(Handler handler,String shangJiaId){
        // Setting a business as the top one posts the open id and business_id; the fixed type 125
        // matches getChongZhi.
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", AppWord.myopenid);
        params.addBodyParameter("business_id",shangJiaId);
        String url = HEAD +"/busiControl/defaultBindBusiness";
        HttpGetAndPost.httpHasParams(url, params,POST,handler,125);

    }

    //获取话费列表
    //----------------------------------------------------------------------
    public static void getHuaFeiList(Handler handler){
        RequestParams params = new RequestParams();
        // The phone bill list is a GET with the open id in the query and an empty params object,
        // tagged with type 124.
        String url = HEAD +"/scoreStoreControl/phoneBill?openIdent="+ AppWord.myopenid;
        Logl.e("TAG","OpenId::: "+ AppWord.myopenid);
        HttpGetAndPost.httpHasParams(url, params,GET,handler,124);

    }

    //积分商城充值
    //----------------------------------------------------------------------
    public static void getChongZhi(Handler handler,String haoMa,String mianE){
        // Top-up orders always post "type" as "1"; haoMa goes under "account_num" and mianE under
        // "account_value".
        String url = HEAD +"/scoreStoreControl/createOrder";
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", AppWord.myopenid);
        params.addBodyParameter("account_num", haoMa);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("account_value", mianE);
        HttpGetAndPost.httpHasParams(url, params,POST,handler,125);

    }

    //兑换接口
    //----------------------------------------------------------------------
    public static void getDuiHuan(Handler handler,String bianhao){
        // Exchange posts the order number as "order_sn" with the fixed request type 126.
        String url = HEAD +"/scoreStoreControl/convert";
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", AppWord.myopenid);
        params.addBodyParameter("order_sn",bianhao);
        HttpGetAndPost.httpHasParams(url, params,POST,handler,126);

    }

    //验证手机号是否已注册
    //----------------------------------------------------------------------
    public static void isPhoneRegist(Handler handler,String phone){
        // The registration check posts the phone as "mobile" with vertype fixed at "cdwx", and the
        // fixed request type 2.
        String url = HEAD +"/oauthControl/checkCount";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("vertype", "cdwx");
        HttpGetAndPost.httpHasParams(url, params,POST,handler,2);

    }

    //验证短信验证码是否正确
    //----------------------------------------------------------------------
    public static void isCodeRight(Handler handler,String phone,String code){
        // Code check posts mobile and code with the fixed request type 4; no open id is sent.
        String url = HEAD +"/oauthControl/checkCode";
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile",phone);
        params.addBodyParameter("code",code);
        HttpGetAndPost.httpHasParams(url, params,POST,handler,4);

    }

    //验证码正确之后进行注册
    //----------------------------------------------------------------------
    public static void startRegist(Handler handler,String phone,String passwd,String code,String device,String nick_name){
        // Registration posts type "10", system "Android" and vertype "cdwx" as fixed values. The
        // device string goes under the key "moble", and the phone number under "mobile".
        String url = HEAD +"/oauthControl/regedit";
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","10");
        params.addBodyParameter("moble", device);
        params.addBodyParameter("system","Android");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("passwd",passwd);
        params.addBodyParameter("code",code);
        params.addBodyParameter("vertype", "cdwx");
        // nick_name is added only when it is not ""; nick_name must be non-null, since equals is
        // called on it.
        if(!nick_name.equals("")){
            params.addBodyParameter("nick_name",nick_name);
        }
        // Registration uses the fixed request type 0.
        HttpGetAndPost.httpHasParams(url, params,POST,handler,0);

    }


    //上报分享成功的数据
    //----------------------------------------------------------------------
    public static void SENDANUMBER(Handler handler, int type,String wenzhang_id){
        // A share report posts the article id together with a newly generated sendId from
        // setconsLogSendAnum.
        String url = HEAD+CONSLOGCONTROL+SENDANUM ;
        HttpGetAndPost.httpHasParams(url, setconsLogSendAnum(wenzhang_id),
                POST, handler, type);
    }

    /**
     * Each call makes a new sendId, so reporting the same article twice sends two different ids.
     * CONSLOGMANGERWithSendId instead takes the id from its caller.
     */
    private static RequestParams setconsLogSendAnum(String wenzhang_id) {
        RequestParams params = new RequestParams();
        // A random UUID string is 36 characters with four hyphens; removing the hyphens leaves 32
        // hexadecimal characters.
        String sendId = UUID.randomUUID().toString().replaceAll("-","");
        params.addBodyParameter("sendId", sendId);
        params.addBodyParameter("openIdent", AppWord.myopenid);
        params.addBodyParameter("article_id", wenzhang_id);
        return params;
    }


    //记录用户使用情况
    //----------------------------------------------------------------------
    public static void CONSLOGMANGER(Handler handler, int type,String typecode,String actionType,String valueType,String remark,String article_id) {
        // Posts a usage record for AppWord.myopenid with the body from setconsLogControlParams;
        // the caller's type is both logged and passed on.
        String url = HEAD + CONSLOGCONTROL + CONSLOGMANGER;
        MyLog.L("friends:"+type+" friendsurl== "+url);
            HttpGetAndPost.httpHasParams(url, setconsLogControlParams(typecode, actionType, valueType, remark, AppWord.myopenid,
                article_id), POST, handler, type);
    }

    /**
     * The four log fields and the open id are always added. article_id is added only when
     * non-empty and must be non-null, because length() is called on it.
     */
    private static RequestParams setconsLogControlParams(String typecode, String actionType, String valueType, String remark, String opendId,String article_id) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("typecode", typecode);
        params.addBodyParameter("actionType", actionType);
        params.addBodyParameter("valueType", valueType);
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("openIdent", opendId);
        if(article_id.length()!=0){
            params.addBodyParameter("article_id", article_id);
        }
        return params;
    }

    //记录用户使用情况
    //----------------------------------------------------------------------
    public static void CONSLOGMANGERWithSendId(Handler handler, int type,String typecode,String actionType,String valueType,String remark,String article_id,String uuid) {
        // Same path and fields as CONSLOGMANGER, plus a sendId the caller supplies.
        Logl.e("TAG","文章加积分方法调用一次");
        String url = HEAD + CONSLOGCONTROL + CONSLOGMANGER;
        MyLog.L("friends:"+type+" friendsurl== "+url);
        HttpGetAndPost.httpHasParams(url, setconsLogControlParamsWithSendId(typecode, actionType, valueType, remark, AppWord.myopenid,
                article_id,uuid), POST, handler, type);
    }

    /**
     * Matches setconsLogControlParams except for the added "sendId" key. A caller that passes the
     * same uuid again sends the same id again.
     */
    private static RequestParams setconsLogControlParamsWithSendId(String typecode, String actionType, String valueType, String remark, String opendId,String article_id,String uuid) {

        RequestParams params = new RequestParams();
        params.addBodyParameter("typecode", typecode);
        params.addBodyParameter("actionType", actionType);
        params.addBodyParameter("valueType", valueType);
        params.addBodyParameter("remark", remark);
        params.addBodyParameter("openIdent", opendId);
        params.addBodyParameter("sendId", uuid);
        // An empty article_id is left out of the body, as in setconsLogControlParams.
        if(article_id.length()!=0){
            params.addBodyParameter("article_id", article_id);
        }
        return params;
    }

    //通过手机号修改密码
    //----------------------------------------------------------------------
    public static void wangjiMima(Handler handler,String phone,String passwd,String code){
        // Password reset by phone posts the same fixed type "10" and vertype "cdwx" as
        // startRegist, to a literal path.
        String url = HEAD +"/oauthControl/uppwdByPhone";
        RequestParams params = new RequestParams();
        params.addBodyParameter("type","10");
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("passwd",passwd);
        params.addBodyParameter("code",code);
        params.addBodyParameter("vertype","cdwx");
        // Reset uses the fixed request type 3.
        HttpGetAndPost.httpHasParams(url, params,POST,handler,3);

    }
    //发短信
    //----------------------------------------------------------------------
    public static void GetCode(Handler handler, int type,String number,String key) {
        String url;
        // As in UserBaseInfoAPI, AppWord.isTwo picks HEAD2 over HEAD for the SMS code path.
        if (AppWord.isTwo) {
            url = HEAD2 +SYSTEMCONTROL+SENDIDENTCODE;
        }else{
            url = HEAD +SYSTEMCONTROL+SENDIDENTCODE;
        }
        Log.i("friends","url="+url);
        // The key handed on is the caller's key joined to the open id, so key "abc" with open id
        // "u1" becomes "abcu1".
        HttpGetAndPost.httpHasParams(url, GetCodeParams(number, key + AppWord.myopenid,
                AppWord.myopenid), POST, handler, type);
    }

    /**
     * The form body holds "openIdent" and "phone"; the log line also prints the key.
     */
    private static RequestParams GetCodeParams(String number, String key, String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", openIdent);
        params.addBodyParameter("phone", number);
        Log.i("friends","openIdent="+openIdent+"&phone="+number+"&key="+key);
        return params;
    }

    //绑定商家
    //----------------------------------------------------------------------
    public static void BindBusiness(Handler handler, int type, String name) {
        // This two-argument overload binds by name only; the base URL is chosen by AppWord.isTwo.
        String url ;
        if (AppWord.isTwo) {
            url = HEAD2 +BUSICONTROL+ BINDBUSINESS;
        }else {
            url = HEAD + BUSICONTROL + BINDBUSINESS;
        }
        // Calls the two-argument BindBusinessParams with the open id first and the name second.
        HttpGetAndPost.httpHasParams(url, BindBusinessParams( AppWord.myopenid, name), POST, handler, type);
    }

    // 绑定商家（名称、密码、手机、验证码；key同GetCode）
    public static void BindBusiness(Handler handler, int type, String name, String psd, String regedit_phone, String ident_code, String key) {
        // The ternary picks the base the same way as the if/else in the two-argument overload.
        String url = (AppWord.isTwo ? HEAD2 : HEAD) + BUSICONTROL + BINDBUSINESS;
        // Arguments go to the six-argument BindBusinessParams by position: the key is joined to
        // the open id, and ident_code comes after it, matching that helper's parameter order.
        HttpGetAndPost.httpHasParams(url, BindBusinessParams(name, psd, regedit_phone, key + AppWord.myopenid, ident_code, AppWord.myopenid), POST, handler, type);
    }

    /**
     * All six fields are added whatever their values, and each one, including psd, is written to
     * the log.
     */
    private static RequestParams BindBusinessParams(String name, String psd, String regedit_phone, String key,String ident_code, String openIdent) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", openIdent);
        params.addBodyParameter("name", name);
        params.addBodyParameter("psd", psd);
        params.addBodyParameter("regedit_phone", regedit_phone);
        params.addBodyParameter("ident_code", ident_code);
        params.addBodyParameter("key", key);
        Log.i("friends","openIdent="+openIdent+"&name="+name+"&regedit_phone="+regedit_phone+"&ident_code="+ident_code+"&key="+key);
        return params;
    }

    /**
     * The two-argument overload takes openIdent first; its body has only "openIdent" and "name".
     */
    private static RequestParams BindBusinessParams(String openIdent, String name
    ) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", openIdent);
        params.addBodyParameter("name", name);
        Log.i("friends","openIdent="+openIdent+"&name="+name);
        return params;
    }


    //请求 商家支持配置
    //----------------------------------------------------------------------
    public static void GetBusinessInfo(Handler handler, int type,String business_id){
        String url ;
        if (AppWord.isTwo){
            // Business info is a GET with the open id and business_id in the query, against HEAD2
            // or HEAD.
            url = HEAD2+BUSICONTROL+BUSINESSINFO+"?openIdent="+AppWord.myopenid+"&business_id="+business_id;
        }else{
            url = HEAD+BUSICONTROL+BUSINESSINFO+"?openIdent="+AppWord.myopenid+"&business_id="+business_id;
        }
        Log.i("businessInfo","url="+url);
        HttpGetAndPost.httpNoParams(url, GET, handler, type);

    }

    //解绑商家
    //----------------------------------------------------------------------
    public static void Relievebindbusiness(Handler handler, int type,String biId){
        // Unbinding always uses HEAD, with no HEAD2 branch.
        String url = HEAD+BUSICONTROL+RELIEVEBINDBUSINESS;
        Log.i("businessInfo", "url=" + url);
        HttpGetAndPost.httpHasParams(url, RelievebindbusinessParams(AppWord.myopenid, biId), POST, handler, type);
    }

    /**
     * The body holds the open id and the business id as "business_id"; only the open id is logged.
     */
    private static RequestParams RelievebindbusinessParams(String openIdent, String biId) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent", openIdent);
        params.addBodyParameter("business_id", biId);
        Log.i("businessInfo", "openIdent=" + openIdent );
        return params;
    }

    //查询赛事列表
    //----------------------------------------------------------------------
    public static void getSaishiList(Handler handler,int type,String s,String n){
        // The game list pages with s and n sent as strings in a POST body, not in the query.
        String url = HEAD+"/wangXieControl/findGameList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("s",s);
        params.addBodyParameter("n",n);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //查询赛事详情
    //----------------------------------------------------------------------
    public static void getSaishiDetail(Handler handler,int type,String id){
        // The game id is posted under the key "gameId".
        String url = HEAD+"/wangXieControl/findGameDetails";
        RequestParams params = new RequestParams();
        params.addBodyParameter("gameId",id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //查询所有会员信息列表
    //----------------------------------------------------------------------
    public static void getMemberList(Handler handler,int type){
        // The member list is asked for with only the current open id.
        String url = HEAD+"/wangXieControl/findUserList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("openIdent",AppWord.myopenid);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //查询会员详情
    //----------------------------------------------------------------------
    public static void getUserInfo(Handler handler,int type,String userId){
        // Member details are looked up by userId alone; no open id is sent.
        String url = HEAD+"/wangXieControl/getUserInfo";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",userId);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //查询会员报名信息列表
    //----------------------------------------------------------------------
    public static void getMemberBaomingInfo(Handler handler,int type,String itemId){
        // The applicants for one item are asked for by itemId together with the current open id.
        String url = HEAD+"/wangXieControl/findApplyUserList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("itemId",itemId);
        params.addBodyParameter("openIdent", AppWord.myopenid);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //删除指定用户
    //----------------------------------------------------------------------
    public static void deleteMember(Handler handler,int type,String userId){
        // Removing a user posts that userId together with the caller's own open id.
        String url = HEAD+"/wangXieControl/removeUser";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",userId);
        params.addBodyParameter("openIdent", AppWord.myopenid);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //根据usrId查询其报名信息
    //----------------------------------------------------------------------
    public static void getBmInfoByUser(Handler handler,int type,String userId){
        // Sign-up info is looked up by userId alone.
        String url = HEAD+"/wangXieControl/getApplyByUser";
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId",userId);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //报名
    //----------------------------------------------------------------------
    public static void baoMing(Handler handler,int type,String itemId,String userIds,String payid,String openIdNot){
        // Paid sign-up posts the item, the user ids, the payment id and openIdNot as "member_id".
        // The log line prints the first three.
        String url = HEAD+"/wangXieControl/doApply";
        RequestParams params = new RequestParams();
        params.addBodyParameter("itemId",itemId);
        params.addBodyParameter("userIds",userIds);
        params.addBodyParameter("payid",payid);
        params.addBodyParameter("member_id",openIdNot);
        Logl.e("TAG","itemId:"+itemId+"userIds:"+userIds+"payid:"+payid);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //免费报名
    //----------------------------------------------------------------------
    public static void baoMingNoMoney(Handler handler,int type,String itemId,String userIds,String idNot){
        // The free sign-up body matches baoMing's but has no "payid".
        String url = HEAD+"/wangXieControl/doApplyNoMoney";
        RequestParams params = new RequestParams();
            params.addBodyParameter("itemId",itemId);
        params.addBodyParameter("userIds",userIds);
        params.addBodyParameter("member_id",idNot);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //根据项目id 查询报名列表
    //----------------------------------------------------------------------
    public static void getBaomingList(Handler handler, int type, String itemId,String start,String end){
        String url = HEAD+"/wangXieControl/findApplysByItem";
        RequestParams params = new RequestParams();
        params.addBodyParameter("itemId",itemId);
        // The body always asks for s "0" and n "100", whatever the other arguments hold.
        params.addBodyParameter("s","0");
        params.addBodyParameter("n","100");
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    /**
     * Returns true for null or "" only; a string of spaces counts as non-empty.
     */
    private static boolean isCanshuEnpty(String str){
        if(str==null||str.equals("")){
            return true;
        }else{
            return false;
        }
    }

    //创建和修改用户信息
    //----------------------------------------------------------------------
    public static void addOrXiugaiMember(Handler handler, int type, String id, String job, String userName, String sfz,
                                         String linkAddr, String companyName, String roleType, String way,String phone,
                                         String address, String email,String cardType, String sex, String birthday, String avatar){
        // Save or update of a member profile: most fields are added only when isCanshuEnpty is
        // false, and argument names map to different body keys.
        String url =HEAD+ "/wangXieControl/saveUserInfo";
        RequestParams params = new RequestParams();
        // An empty id leaves "id" out of the body.
        if(!isCanshuEnpty(id)){
            params.addBodyParameter("id",id);
        }
        if(!isCanshuEnpty(job)){
            params.addBodyParameter("job",job);
        }
        if(!isCanshuEnpty(userName)){
            params.addBodyParameter("user_name",userName);
        }
        // sfz is always sent: its value when non-empty, otherwise "", so the body always has an
        // "sfz" key.
        if(!isCanshuEnpty(sfz)){
            params.addBodyParameter("sfz",sfz);
        }else{
            params.addBodyParameter("sfz","");
        }
        if(!isCanshuEnpty(linkAddr)){
            params.addBodyParameter("link_addr",linkAddr);
        }
        if(!isCanshuEnpty(companyName)){
            params.addBodyParameter("work_unit",companyName);
        }
        // A non-empty roleType label becomes a code: "普通用户" gives "0", "教练" gives "1", "裁判" gives
        // "2", and any other text also gives "0". An empty roleType sends no role_type at all.
        if(!isCanshuEnpty(roleType)){
            switch (roleType){
                case "普通用户":
                    roleType="0";
                    break;
                case "教练":
                    roleType="1";
                    break;
                case "裁判":
                    roleType="2";
                    break;
                default:
                    roleType="0";
            }
            params.addBodyParameter("role_type",roleType);
        }
        //单打/双打偏好
        if(!isCanshuEnpty(way)){
            switch (way){
                case "单打":
                    way="0";
                    break;
                case "双打":
                    way="1";
                    break;
                default:
                    way="0";
            }
            params.addBodyParameter("hobby",way);
        }
        // Several keys differ from the argument names: phone is sent as "phnumber", address as
        // "jssp" and avatar as "portrait_path".
        if(!isCanshuEnpty(phone)){
            params.addBodyParameter("phnumber",phone);
        }
        if(!isCanshuEnpty(address)){
            params.addBodyParameter("jssp",address);
        }
        if(!isCanshuEnpty(email)){
            params.addBodyParameter("email",email);
        }
        //证件类型
        if(!isCanshuEnpty(cardType)){
            params.addBodyParameter("card_type",cardType);
        }
        if(!isCanshuEnpty(sex)){
            params.addBodyParameter("sex",sex);
        }
        if(!isCanshuEnpty(birthday)){
            params.addBodyParameter("birthday",birthday);
        }
        if(!isCanshuEnpty(avatar)){
            params.addBodyParameter("portrait_path",avatar);
        }
        // The current open id is always added last, whichever fields were left out.
        params.addBodyParameter("openIdent", AppWord.myopenid);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //查询俱乐部列表
    //----------------------------------------------------------------------
    public static void getClubAllList(Handler handler, int type, String mOpenIdNot, String user_logt, String user_latt){
        String url = HEAD+"/clubControl/clubList";
        RequestParams params = new RequestParams();
        // Only member_id is posted for the club list; the coordinate arguments are not put in the
        // body.
        params.addBodyParameter("member_id",mOpenIdNot);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //获取俱乐部详情
    //----------------------------------------------------------------------
    public static void getClubDetails(Handler handler, int type, String mOpenIdNot, String club_id){
        // Club details are asked for with the member id and club id.
        String url = HEAD+"/clubControl/clubDetails";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",mOpenIdNot);
        params.addBodyParameter("club_id",club_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //创建俱乐部
    //----------------------------------------------------------------------
    public static void addToWangxie(Handler handler, int type, String clubName, String clubPhoto, String clubLogo,
                                    String leader, String clerk, String clerkLink,
                                    String linkman, String linkPhone, String address,
                                    String club_logt, String club_latt,
                                    String intro, String setTime, String member_id,
                                    String remark, String club_id,String state){
        String url = HEAD+"/clubControl/addToWangxie";
        RequestParams params = new RequestParams();
        // club_name is always added. The optional fields after it are added only when
        // isCanshuEnpty is false.
        params.addBodyParameter("club_name",clubName);
        if(!isCanshuEnpty(clubPhoto)){
            params.addBodyParameter("pic",clubPhoto);
        }
        if(!isCanshuEnpty(clubLogo)){
            params.addBodyParameter("logo",clubLogo);
        }
        if (!isCanshuEnpty(club_logt)){
            params.addBodyParameter("logt",club_logt);
        }
        if (!isCanshuEnpty(club_latt)){
            params.addBodyParameter("latt",club_latt);
        }
        if (!isCanshuEnpty(intro)){
            params.addBodyParameter("intro",intro);
        }
        if(!isCanshuEnpty(member_id)){
            params.addBodyParameter("member_id",member_id);
        }
        if(!isCanshuEnpty(remark)){
            params.addBodyParameter("remark",remark);
        }
        // A non-empty club_id is added next to the other fields on the same addToWangxie path.
        if(!isCanshuEnpty(club_id)){
            params.addBodyParameter("club_id",club_id);
        }
        if(!isCanshuEnpty(state)){
            params.addBodyParameter("state",state);
        }
        // These seven fields are added whatever their values, unlike the optional ones above.
        params.addBodyParameter("leader",leader);
        params.addBodyParameter("clerk",clerk);
        params.addBodyParameter("clerk_link",clerkLink);
        params.addBodyParameter("linkman",linkman);
        params.addBodyParameter("link_phone",linkPhone);
        params.addBodyParameter("address",address);
        params.addBodyParameter("set_time",setTime);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //申请加入俱乐部
    //----------------------------------------------------------------------
    public static void addToClub(Handler handler, int type, String member_id,  String club_id){
        // A join request posts the member and club ids only.
        String url = HEAD+"/clubControl/addToClub";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //根据club_id查询会员报名信息列表
    //----------------------------------------------------------------------
    public static void getSelectUserList(Handler handler, int type, String member_id, String club_id){
        String url = HEAD+"/wangXieControl/selectApplyUserList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        // The club_id argument is sent under the key "itemId", next to member_id and the current
        // open id.
        params.addBodyParameter("itemId",club_id);
        params.addBodyParameter("openIdent", AppWord.myopenid);
        Logl.e("TAG","selectApplyUserList:member_id:"+member_id+"club_id:"+club_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //获取俱乐部下所有成员
    //----------------------------------------------------------------------
    public static void getChengyuanMemberList(Handler handler, int type, String member_id, String club_id, String start, String end){
        // The member list posts member_id and club_id followed by the range fields below.
        String url = HEAD+"/clubControl/memberList";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        // The range goes out as "start" and "end", not as the s/n pair the other list calls use.
        params.addBodyParameter("start",start);
        params.addBodyParameter("end",end);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //俱乐部申请审核
    //----------------------------------------------------------------------
    public static void shenheMember(Handler handler, int type, String member_id, String club_id,String change_status,String other_id){
        // Review posts the acting member, the club, the new status as "change_status" and the
        // member under review as "other_id".
        String url = HEAD+"/clubControl/auditMember";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        params.addBodyParameter("change_status",change_status);
        params.addBodyParameter("other_id",other_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //添加俱乐部管理员
    //----------------------------------------------------------------------
    public static void addManager(Handler handler, int type, String member_id, String club_id,String other_id){
        // Adding a manager names the acting member as member_id and the new manager as other_id.
        String url = HEAD+"/clubControl/addManager";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        params.addBodyParameter("other_id",other_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //撤销俱乐部管理员
    //----------------------------------------------------------------------
    public static void removeManager(Handler handler, int type, String member_id, String club_id,String other_id){
        // Removing a manager sends the same three keys as addManager, to the removeManager path.
        String url = HEAD+"/clubControl/removeManager";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        params.addBodyParameter("other_id",other_id);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }

    //删除俱乐部会员
    //----------------------------------------------------------------------
    public static void removeMember(Handler handler, int type, String member_id, String club_id, String other_id, String statu){
        String url = HEAD+"/clubControl/removeMember";
        RequestParams params = new RequestParams();
        params.addBodyParameter("member_id",member_id);
        params.addBodyParameter("club_id",club_id);
        params.addBodyParameter("other_id",other_id);
        // The statu argument is sent as "change_status", the key shenheMember also uses.
        params.addBodyParameter("change_status",statu);
        HttpGetAndPost.httpHasParams(url,params,POST,handler,type);
    }
}
