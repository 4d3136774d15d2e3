/*
 * Turns JSON response text into typed model objects with fastjson, and judges whether a response
 * reports success. The check methods parse into RootCode and read its code and msg fields, but
 * each applies its own rule and returns a Boolean, a boolean or a String, so the caller must pick
 * the one whose rule fits the reply. All other methods are stateless one-call wrappers, except
 * rootCity and rootOnlineConsultation, which add a second parsing stage.
 */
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

public class JsonParser {

    /**
     * Passes by default. Only an empty or null text gives false, or a parsed object whose code is
     * set and whose msg is one of the three listed error texts, or whose code is exactly L10007. A
     * msg of SUCCESS in any case gives true, and any other reply, such as
     * {"code":"E9","msg":"oops"} or one with no code at all, also passes.
     */
    public static Boolean CheckCode(String json) {
        Boolean passed = true;
        // The null and length test runs before parsing, so an empty reply never reaches fastjson
        // here.
        if(json != null && json.length() > 0) {
            RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
            });
            // This test reads msg, not code, and ignores case; the later branches compare exact
            // text.
            if(objs.code != null && "SUCCESS".equalsIgnoreCase(objs.msg)) {
                passed = true;
            } else if(objs.code != null && "错误代码".equals(objs.msg)) {
                passed = false;
            }else if(objs.code != null && "未登录".equals(objs.msg)) {
                passed = false;
            } else if(objs.code != null && "系统异常".equals(objs.msg)) {
                passed = false;
            } else if(objs.code != null && "L10007".equals(objs.code)) {
                passed = false;
            }
        } else {
            passed = false;
        }

        return passed;
    }

    /**
     * Fails only when msg is present and code is missing or differs from SUCCESS, ignoring case.
     * So {"code":"E1","msg":"x"} and {"msg":"x"} fail, while {"code":"E1"} passes because msg is
     * null. A null or empty text fails, and a text that parses to null passes.
     */
    public static boolean thCheck(String json) {
        boolean passed = true;
        if(json != null && json.length() > 0) {
            RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
            });
            if(objs != null && objs.msg != null && (objs.code == null || !objs.code.equalsIgnoreCase("SUCCESS"))) {
                passed = false;
            }
        } else {
            passed = false;
        }

        return passed;
    }

    /**
     * Returns the string "true" or a message to show. Empty text gives "操作失败！", a code of exactly
     * SUCCESS gives "true", any other code returns the server's msg, and a reply without a code
     * also gives "true". Parsing and the length test both use json, so a null input ends in an
     * exception, not a message.
     */
    public static String CheckCodebind(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        return json.length() <= 0?"操作失败！":(objs.code != null && objs.code.equals("SUCCESS")?"true":(objs.code != null?objs.msg:(objs.code == null?"true":"操作失败！")));
    }

    /**
     * Same as CheckCodebind, except a reply with no code gives "操作失败！" rather than "true", so
     * {"msg":"x"} counts as a failure here.
     */
    public static String CheckCodefriends(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        return json.length() <= 0?"操作失败！":(objs.code != null && objs.code.equals("SUCCESS")?"true":(objs.code != null?objs.msg:"操作失败！"));
    }

    /**
     * Stricter than CheckCode: true only when code equals SUCCESS with exact case; msg is never
     * read, so {"code":"success"} gives false.
     */
    public static Boolean CheckCodeSuccess(String json) {
        RootCode objs = JSON.parseObject(json, new TypeReference<RootCode>() {
        });
        Boolean passed = false;
        if(json.length() <= 0) {
            passed = false;
        } else if(objs.code != null && "SUCCESS".equals(objs.code)) {
            passed = true;
        }

        return passed;
    }

    /**
     * Leaves all judging to the caller. The empty anonymous TypeReference subclass carries the
     * full target type for fastjson, the same pattern each wrapper below uses.
     */
    public static RootCodeTwo CheckCodeTwo(String json) {
        return JSON.parseObject(json, new TypeReference<RootCodeTwo>() {
        });
    }

    public static RootCodeWeiXin CheckCodeWeiXin(String json) {
        return JSON.parseObject(json, new TypeReference<RootCodeWeiXin>() {
        });
    }

    public static RootCodeWeiXinNext RootCodeWeiXinNext(String json) {
        return JSON.parseObject(json, new TypeReference<RootCodeWeiXinNext>() {
        });
    }

    public static RootBase SystemBaseInfoAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootBase>() {
        });
    }

    public static Guide_columns SGuide_columns(String json) {
        return JSON.parseObject(json, new TypeReference<Guide_columns>() {
        });
    }

    public static RootConsumerInfo UserBaseInfoAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootConsumerInfo>() {
        });
    }

    public static BangDingShaoInfo BangDingShaoAPI(String json) {
        return JSON.parseObject(json, new TypeReference<BangDingShaoInfo>() {
        });
    }

    public static RootUserColumnsApi UserColumnsAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootUserColumnsApi>() {
        });
    }

    public static GetSysArticleContent GETSYSARTICLECONTENT(String json) {
        return JSON.parseObject(json, new TypeReference<GetSysArticleContent>() {
        });
    }

    public static Imagepath GETPATH(String json) {
        return JSON.parseObject(json, new TypeReference<Imagepath>() {
        });
    }

    public static RootUserInformation UserInformation(String json) {
        return JSON.parseObject(json, new TypeReference<RootUserInformation>() {
        });
    }

    public static RootUserSloganModifyAPI UserSloganModifyAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootUserSloganModifyAPI>() {
        });
    }

    public static RootUserColumnsModifyAPI UserColumnsModifyAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootUserColumnsModifyAPI>() {
        });
    }

    public static RootAdvertiseLaunchListAPI AdvertiseLaunchListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootAdvertiseLaunchListAPI>() {
        });
    }

    public static RootAdvertiseBannerColumnListAPI AdvertiseBannerColumnListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootAdvertiseBannerColumnListAPI>() {
        });
    }

    public static RootAdvertiseArticleColumnListAPI AdvertiseArticleColumnListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootAdvertiseArticleColumnListAPI>() {
        });
    }

    public static ClArticle ArticleColumnsListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<ClArticle>() {
        });
    }

    public static RootArticleBannerColumnsListAPI ArticleBannerColumnsListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootArticleBannerColumnsListAPI>() {
        });
    }

    public static RootStoreCategoryListAPI StoreCategoryListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootStoreCategoryListAPI>() {
        });
    }

    public static RootStoreRecommendListAPI StoreRecommendListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootStoreRecommendListAPI>() {
        });
    }

    public static RootStoreKindsListAPI StoreKindsListAPI(String json) {
        return JSON.parseObject(json, new TypeReference<RootStoreKindsListAPI>() {
        });
    }

    public static Goods GoodsAPI(String json) {
        return JSON.parseObject(json, new TypeReference<Goods>() {
        });
    }

    public static RootAlbum rootAlbum(String json) {
        return JSON.parseObject(json, new TypeReference<RootAlbum>() {
        });
    }

    /**
     * Parses the text as an org.json array, then turns each element back into JSON text with
     * toString and parses that into RootCity with fastjson. If the text is not a valid array, the
     * org.json JSONException is printed and an empty list is returned; it is the only exception
     * type caught here, so a fastjson error on an element is not caught.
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
        return JSON.parseObject(json, new TypeReference<MyFactory>() {
        });
    }

    public static RootNewFriends rootNewFriends(String json) {
        return JSON.parseObject(json, new TypeReference<RootNewFriends>() {
        });
    }

    /**
     * Two-stage parse: the outer object's result field holds JSON text of its own, which is parsed
     * again into RESULT. Only that inner object is returned and the outer fields are dropped.
     */
    public static RESULT rootOnlineConsultation(String json) {
        RootOnlineConsultation obj = JSON.parseObject(json, new TypeReference<RootOnlineConsultation>() {
        });
        return JSON.parseObject(obj.result, new TypeReference<RESULT>() {
        });
    }

    public static CheckVersionCode CheckVersionCode(String json) {
        return JSON.parseObject(json, new TypeReference<CheckVersionCode>() {
        });
    }

    public static getAppli getAppli(String json) {
        return JSON.parseObject(json, new TypeReference<getAppli>() {
        });
    }

    public static BussinessInformation getBussinessInformation(String json) {
        return JSON.parseObject(json, new TypeReference<BussinessInformation>() {
        });
    }

    public static ScoreRoot getScoreRoot(String json) {
        return JSON.parseObject(json, new TypeReference<ScoreRoot>() {
        });
    }

    public static ShangJiaLieBiao getShangJiaRoot(String json) {
        return JSON.parseObject(json, new TypeReference<ShangJiaLieBiao>() {
        });
    }

    public static HuaFeiRoot getHuaFeiYeMian(String json) {
        return JSON.parseObject(json, new TypeReference<HuaFeiRoot>() {
        });
    }

    public static OrderInfoRoot getDingDanNum(String json) {
        return JSON.parseObject(json, new TypeReference<OrderInfoRoot>() {
        });
    }

    public static OrderSuccessRoot getOrderSuccess(String json) {
        return JSON.parseObject(json, new TypeReference<OrderSuccessRoot>() {
        });
    }

    public static ShopNumber getShopNumber(String json) {
        return JSON.parseObject(json, new TypeReference<ShopNumber>() {
        });
    }

    public static SaishiRoot getSaishiRoot(String json) {
        return JSON.parseObject(json, new TypeReference<SaishiRoot>() {
        });
    }

    public static SaishiDetailRoot getSaishiDetailRoot(String json) {
        return JSON.parseObject(json, new TypeReference<SaishiDetailRoot>() {
        });
    }

    public static MemberRoot getMemberRoot(String json) {
        return JSON.parseObject(json, new TypeReference<MemberRoot>() {
        });
    }

    public static ClubRoot getClubRoot(String json) {
        return JSON.parseObject(json, new TypeReference<ClubRoot>() {
        });
    }

    public static ClubDetailsRoot getClubDetailsRoot(String json) {
        return JSON.parseObject(json, new TypeReference<ClubDetailsRoot>() {
        });
    }

    public static InfoUserRoot getMemberInfo(String json) {
        return JSON.parseObject(json, new TypeReference<InfoUserRoot>() {
        });
    }

    public static CakanRoot getCakanRoot(String json) {
        return JSON.parseObject(json, new TypeReference<CakanRoot>() {
        });
    }

    public static UserRecordRoot getUserRecord(String json) {
        return JSON.parseObject(json, new TypeReference<UserRecordRoot>() {
        });
    }

    public static SelectUserListRoot getSelectUserList(String json) {
        return JSON.parseObject(json, new TypeReference<SelectUserListRoot>() {
        });
    }

    /**
     * Like the other wrappers, returns whatever fastjson builds from the text and runs no success
     * check.
     */
    public static MemberListRoot getMemberListRoot(String json){
        return JSON.parseObject(json, new TypeReference<MemberListRoot>(){});
    }
}
