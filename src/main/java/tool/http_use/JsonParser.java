package tool.http_use;

import fenlafen.CakanRoot;
import fenlafen.InfoUserRoot;
import fenlafen.MemberRoot;
import fenlafen.SaishiDetailRoot;
import fenlafen.SaishiRoot;
import fenlafen.UserRecordRoot;
import fenlafen.fuwu_club.ClubDetailsRoot;
import fenlafen.fuwu_club.ClubRoot;
import fenlafen.fuwu_club.MemberListRoot;
import fenlafen.fuwu_club.SelectUserListRoot;

import activity_mine.HuaFeiRoot;
import activity_mine.ScoreRoot;
import activity_mine.ShangJiaLieBiao;

import activity_shopping.OrderInfoRoot;
import activity_shopping.OrderSuccessRoot;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import tool.http_use.gsonclass.advertisearticlecolumnlistapi.RootAdvertiseArticleColumnListAPI;
import tool.http_use.gsonclass.advertisebannercolumnlistapi.RootAdvertiseBannerColumnListAPI;
import tool.http_use.gsonclass.advertiselaunchlistapi.RootAdvertiseLaunchListAPI;
import tool.http_use.gsonclass.albumjsonparser.RootAlbum;
import tool.http_use.gsonclass.articlebannercolumnslistapi.ClArticle;
import tool.http_use.gsonclass.articlebannercolumnslistapi.RootArticleBannerColumnsListAPI;
import tool.http_use.gsonclass.bussinessinformation.BussinessInformation;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.gsonclass.checkcode.RootCodeTwo;
import tool.http_use.gsonclass.checkcode.RootCodeWeiXin;
import tool.http_use.gsonclass.checkcode.RootCodeWeiXinNext;
import tool.http_use.gsonclass.checkversioncode.CheckVersionCode;
import tool.http_use.gsonclass.cityclass.RootCity;
import tool.http_use.gsonclass.getSysArticleContent.GetSysArticleContent;
import tool.http_use.gsonclass.getappli.getAppli;
import tool.http_use.gsonclass.getfactory.MyFactory;
import tool.http_use.gsonclass.getuser_from_login.RootUserInformation;
import tool.http_use.gsonclass.imagepath.Imagepath;
import tool.http_use.gsonclass.newfriends.RootNewFriends;
import tool.http_use.gsonclass.onlineconsultation.RESULT;
import tool.http_use.gsonclass.onlineconsultation.RootOnlineConsultation;
import tool.http_use.gsonclass.shopNumber.ShopNumber;
import tool.http_use.gsonclass.storecategorylistapi.RootStoreCategoryListAPI;
import tool.http_use.gsonclass.storekindslistapi.Goods;
import tool.http_use.gsonclass.storekindslistapi.RootStoreKindsListAPI;
import tool.http_use.gsonclass.storerecommendlistapi.RootStoreRecommendListAPI;
import tool.http_use.gsonclass.systembaseinfoapi.Guide_columns;
import tool.http_use.gsonclass.systembaseinfoapi.RootBase;
import tool.http_use.gsonclass.userbaseinfoapi.BangDingShaoInfo;
import tool.http_use.gsonclass.userbaseinfoapi.RootConsumerInfo;
import tool.http_use.gsonclass.usercolumnsapi.RootUserColumnsApi;
import tool.http_use.gsonclass.usercolumnsmodifyapi.RootUserSloganModifyAPI;
import tool.http_use.gsonclass.usersloganmodifyapi.RootUserColumnsModifyAPI;

/**
 * Static parsers that map a server response string onto a fastjson type. Each anonymous
 * TypeReference keeps the target type for fastjson.
 */
public class JsonParser {

    /**
     * Returns false for null or empty input. Otherwise the result stays true unless one of the
     * listed failure cases matches, so an unlisted msg, or a null code, returns true.
     */
    public static Boolean CheckCode(String json) {
        Boolean bb = Boolean.valueOf(true);
        if(json != null && json.length() > 0) {
            RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
            });
            // SUCCESS is compared against msg, not code, and is checked first. A reply with code
            // L10007 and msg SUCCESS therefore returns true.
            if(objs.code != null && "SUCCESS".equalsIgnoreCase(objs.msg)) {
                bb = Boolean.valueOf(true);
            } else if(objs.code != null && "错误代码".equals(objs.msg)) {
                bb = Boolean.valueOf(false);
            }else if(objs.code != null && "未登录".equals(objs.msg)) {
                bb = Boolean.valueOf(false);
            } else if(objs.code != null && "系统异常".equals(objs.msg)) {
                bb = Boolean.valueOf(false);
            } else if(objs.code != null && "L10007".equals(objs.code)) {
                bb = Boolean.valueOf(false);
            }
        } else {
            bb = Boolean.valueOf(false);
        }

        return bb;
    }

    /**
     * Returns false for null or empty input, or when msg is present and code is not SUCCESS,
     * ignoring case. A reply with no msg returns true whatever its code.
     */
    public static boolean thCheck(String json) {
        boolean bb = true;
        if(json != null && json.length() > 0) {
            RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
            });
            // For example, code "SUCCESS" with msg "ok" returns true, code "E1" with msg "x"
            // returns false, and code "E1" with no msg returns true.
            if(objs != null && objs.msg != null && (objs.code == null || !objs.code.equalsIgnoreCase("SUCCESS"))) {
                bb = false;
            }
        } else {
            bb = false;
        }

        return bb;
    }

    /**
     * Returns the string "true" when code is exactly SUCCESS or code is missing. When code is any
     * other value it returns the server's msg, and empty input returns the failure text. The input
     * is parsed before its length is checked.
     */
    public static String CheckCodebind(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        // Unlike thCheck, the SUCCESS comparison here is case-sensitive.
        return json.length() <= 0?"操作失败！":(objs.code != null && objs.code.equals("SUCCESS")?"true":(objs.code != null?objs.msg:(objs.code == null?"true":"操作失败！")));
    }

    /**
     * Same as CheckCodebind, except that a missing code returns the failure text instead of
     * "true".
     */
    public static String CheckCodefriends(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        return json.length() <= 0?"操作失败！":(objs.code != null && objs.code.equals("SUCCESS")?"true":(objs.code != null?objs.msg:"操作失败！"));
    }

    /**
     * True only when code is exactly SUCCESS; msg is ignored. The input is parsed before its
     * length is checked.
     */
    public static Boolean CheckCodeSuccess(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        Boolean bb = Boolean.valueOf(false);
        if(json.length() <= 0) {
            bb = Boolean.valueOf(false);
        } else if(objs.code != null && "SUCCESS".equals(objs.code)) {
            bb = Boolean.valueOf(true);
        }

        return bb;
    }

    /**
     * The methods below return the parsed object as is and leave all field checks to the caller.
     */
    public static RootCodeTwo CheckCodeTwo(String json) {
        RootCodeTwo objs = JSON.parseObject(json, new TypeReference<RootCodeTwo>() {
        });
        return objs;
    }

    public static RootCodeWeiXin CheckCodeWeiXin(String json) {
        RootCodeWeiXin objs = JSON.parseObject(json, new TypeReference<RootCodeWeiXin>() {
        });
        return objs;
    }

    public static RootCodeWeiXinNext RootCodeWeiXinNext(String json) {
        RootCodeWeiXinNext objs = JSON.parseObject(json, new TypeReference<RootCodeWeiXinNext>() {
        });
        return objs;
    }

    public static RootBase SystemBaseInfoAPI(String json) {
        RootBase objs = JSON.parseObject(json, new TypeReference<RootBase>() {
        });
        return objs;
    }

    public static Guide_columns SGuide_columns(String json) {
        Guide_columns objs = JSON.parseObject(json, new TypeReference<Guide_columns>() {
        });
        return objs;
    }

    public static RootConsumerInfo UserBaseInfoAPI(String json) {
        RootConsumerInfo objs = JSON.parseObject(json, new TypeReference<RootConsumerInfo>() {
        });
        return objs;
    }

    public static BangDingShaoInfo BangDingShaoAPI(String json) {
        BangDingShaoInfo objs = JSON.parseObject(json, new TypeReference<BangDingShaoInfo>() {
        });
        return objs;
    }

    public static RootUserColumnsApi UserColumnsAPI(String json) {
        RootUserColumnsApi obj = JSON.parseObject(json, new TypeReference<RootUserColumnsApi>() {
        });
        return obj;
    }

    public static GetSysArticleContent GETSYSARTICLECONTENT(String json) {
        GetSysArticleContent obj = JSON.parseObject(json, new TypeReference<GetSysArticleContent>() {
        });
        return obj;
    }

    public static Imagepath GETPATH(String json) {
        Imagepath obj = JSON.parseObject(json, new TypeReference<Imagepath>() {
        });
        return obj;
    }

    public static RootUserInformation UserInformation(String json) {
        RootUserInformation obj = JSON.parseObject(json, new TypeReference<RootUserInformation>() {
        });
        return obj;
    }

    public static RootUserSloganModifyAPI UserSloganModifyAPI(String json) {
        RootUserSloganModifyAPI obj = JSON.parseObject(json, new TypeReference<RootUserSloganModifyAPI>() {
        });
        return obj;
    }

    public static RootUserColumnsModifyAPI UserColumnsModifyAPI(String json) {
        RootUserColumnsModifyAPI obj = JSON.parseObject(json, new TypeReference<RootUserColumnsModifyAPI>() {
        });
        return obj;
    }

    public static RootAdvertiseLaunchListAPI AdvertiseLaunchListAPI(String json) {
        RootAdvertiseLaunchListAPI obj = JSON.parseObject(json, new TypeReference<RootAdvertiseLaunchListAPI>() {
        });
        return obj;
    }

    public static RootAdvertiseBannerColumnListAPI AdvertiseBannerColumnListAPI(String json) {
        RootAdvertiseBannerColumnListAPI obj = JSON.parseObject(json, new TypeReference<RootAdvertiseBannerColumnListAPI>() {
        });
        return obj;
    }

    public static RootAdvertiseArticleColumnListAPI AdvertiseArticleColumnListAPI(String json) {
        RootAdvertiseArticleColumnListAPI obj = JSON.parseObject(json, new TypeReference<RootAdvertiseArticleColumnListAPI>() {
        });
        return obj;
    }

    public static ClArticle ArticleColumnsListAPI(String json) {
        ClArticle obj = JSON.parseObject(json, new TypeReference<ClArticle>() {
        });
        return obj;
    }

    public static RootArticleBannerColumnsListAPI ArticleBannerColumnsListAPI(String json) {
        RootArticleBannerColumnsListAPI obj = JSON.parseObject(json, new TypeReference<RootArticleBannerColumnsListAPI>() {
        });
        return obj;
    }

    public static RootStoreCategoryListAPI StoreCategoryListAPI(String json) {
        RootStoreCategoryListAPI obj = JSON.parseObject(json, new TypeReference<RootStoreCategoryListAPI>() {
        });
        return obj;
    }

    public static RootStoreRecommendListAPI StoreRecommendListAPI(String json) {
        RootStoreRecommendListAPI obj = JSON.parseObject(json, new TypeReference<RootStoreRecommendListAPI>() {
        });
        return obj;
    }

    public static RootStoreKindsListAPI StoreKindsListAPI(String json) {
        RootStoreKindsListAPI obj = JSON.parseObject(json, new TypeReference<RootStoreKindsListAPI>() {
        });
        return obj;
    }

    public static Goods GoodsAPI(String json) {
        Goods obj = JSON.parseObject(json, new TypeReference<Goods>() {
        });
        return obj;
    }

    public static RootAlbum rootAlbum(String json) {
        RootAlbum objs = JSON.parseObject(json, new TypeReference<RootAlbum>() {
        });
        return objs;
    }

    /**
     * Expects a top-level JSON array. Each element is turned back into text and parsed by fastjson
     * on its own.
     */
    public static List<RootCity> rootCity(String json) {
        ArrayList<RootCity> list = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(json);
            int num = array.length();

            for(int i = 0; i < num; ++i) {
                list.add(JSON.parseObject(array.get(i).toString(), new TypeReference<RootCity>() {
                }));
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return list;
    }

    public static MyFactory rootMyFactory(String json) {
        MyFactory objs = JSON.parseObject(json, new TypeReference<MyFactory>() {
        });
        return objs;
    }

    public static RootNewFriends rootNewFriends(String json) {
        RootNewFriends objs = JSON.parseObject(json, new TypeReference<RootNewFriends>() {
        });
        return objs;
    }

    /**
     * Parses in two steps: the envelope first, then its result field, which holds JSON text and is
     * parsed a second time into RESULT.
     */
    public static RESULT rootOnlineConsultation(String json) {
        RootOnlineConsultation obj = JSON.parseObject(json, new TypeReference<RootOnlineConsultation>() {
        });
        RESULT objs = JSON.parseObject(obj.result, new TypeReference<RESULT>() {
        });
        return objs;
    }

    public static CheckVersionCode CheckVersionCode(String json) {
        CheckVersionCode objs = JSON.parseObject(json, new TypeReference<CheckVersionCode>() {
        });
        return objs;
    }

    public static getAppli getAppli(String json) {
        getAppli objs = JSON.parseObject(json, new TypeReference<getAppli>() {
        });
        return objs;
    }

    public static BussinessInformation getBussinessInformation(String json) {
        BussinessInformation objs = JSON.parseObject(json, new TypeReference<BussinessInformation>() {
        });
        return objs;
    }

    public static ScoreRoot getScoreRoot(String json) {
        ScoreRoot objs = JSON.parseObject(json, new TypeReference<ScoreRoot>() {
        });
        return objs;
    }

    public static ShangJiaLieBiao getShangJiaRoot(String json) {
        ShangJiaLieBiao objs = JSON.parseObject(json, new TypeReference<ShangJiaLieBiao>() {
        });
        return objs;
    }

    public static HuaFeiRoot getHuaFeiYeMian(String json) {
        HuaFeiRoot objs = JSON.parseObject(json, new TypeReference<HuaFeiRoot>() {
        });
        return objs;
    }

    public static OrderInfoRoot getDingDanNum(String json) {
        OrderInfoRoot objs = JSON.parseObject(json, new TypeReference<OrderInfoRoot>() {
        });
        return objs;
    }

    public static OrderSuccessRoot getOrderSuccess(String json) {
        OrderSuccessRoot objs = JSON.parseObject(json, new TypeReference<OrderSuccessRoot>() {
        });
        return objs;
    }

    public static ShopNumber getShopNumber(String json) {
        ShopNumber objs = JSON.parseObject(json, new TypeReference<ShopNumber>() {
        });
        return objs;
    }

    public static SaishiRoot getSaishiRoot(String json) {
        SaishiRoot obj = JSON.parseObject(json, new TypeReference<SaishiRoot>() {
        });
        return obj;
    }

    public static SaishiDetailRoot getSaishiDetailRoot(String json) {
        SaishiDetailRoot obj = JSON.parseObject(json, new TypeReference<SaishiDetailRoot>() {
        });
        return obj;
    }

    public static MemberRoot getMemberRoot(String json) {
        MemberRoot obj = JSON.parseObject(json, new TypeReference<MemberRoot>() {
        });
        return obj;
    }

    public static ClubRoot getClubRoot(String json) {
        ClubRoot objs = JSON.parseObject(json, new TypeReference<ClubRoot>() {
        });
        return objs;
    }

    public static ClubDetailsRoot getClubDetailsRoot(String json) {
        ClubDetailsRoot objs = JSON.parseObject(json, new TypeReference<ClubDetailsRoot>() {
        });
        return objs;
    }

    public static InfoUserRoot getMemberInfo(String json) {
        InfoUserRoot objs = JSON.parseObject(json, new TypeReference<InfoUserRoot>() {
        });
        return objs;
    }

    public static CakanRoot getCakanRoot(String json) {
        CakanRoot objs = JSON.parseObject(json, new TypeReference<CakanRoot>() {
        });
        return objs;
    }

    public static UserRecordRoot getUserRecord(String json) {
        UserRecordRoot objs = JSON.parseObject(json, new TypeReference<UserRecordRoot>() {
        });
        return objs;
    }

    public static SelectUserListRoot getSelectUserList(String json) {
        SelectUserListRoot objs = JSON.parseObject(json, new TypeReference<SelectUserListRoot>() {
        });
        return objs;
    }

    public static MemberListRoot getMemberListRoot(String json){
        MemberListRoot obj = JSON.parseObject(json, new TypeReference<MemberListRoot>(){});
        return obj;
    }
}
