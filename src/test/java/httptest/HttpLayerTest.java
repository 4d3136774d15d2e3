/*
 * Tests the HTTP helpers against a local AppServer. A MyHttp call answers on a main-looper Handler
 * with a Message; on success its what is the caller's tag and its obj is the body. JsonParser
 * checks then decide success. register and login chain the real flows, taking SMS codes from the
 * server, and login stores the user so AppWord.myopenid identifies later requests. The cases cover
 * code checks, code login, merchant binding, failures reported as what 99, and a multipart upload
 * that is served back.
 */
package httptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syraren.tennis.AppWord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.imagepath.Imagepath;
import tool.http_use.gsonclass.userbaseinfoapi.RootConsumerInfo;
import tool.http_use.httpurl.HttpLoginReturn;

/** The reply rules every server-backed job rests on, through MyHttp / HttpGetAndPost / JsonParser against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private AppServer s;
    /**
     * Copies of every handled message, in arrival order.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler h = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Copied with Message.obtain because the looper recycles the original once
            // handleMessage returns.
            got.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        s = AppServer.start(0);
        // Static flags are reset so no earlier test's login carries over.
        AppWord.isTwo = false;
        AppWord.myopenid = "";
    }

    @After
    public void tearDown() {
        s.stop();
    }

    /** Waits for the next reply on the handler and returns it. */
    private Message reply() {
        // The count is recorded before waiting, so each reply() returns exactly the next message,
        // and requests and replies must alternate in order.
        int n = got.size();
        Wait.until(() -> got.size() > n);
        return got.get(n);
    }

    /** Registers 13800000001 / secret1 with a code the server issued, as RegistActivity and WanshanActivity do. */
    private void register() {
        MyHttp.GetCode(h, 3, "13800000001", "");
        // The code reply is drained only so the next reply() belongs to the registration.
        reply();
        MyHttp.startRegist(h, "13800000001", "secret1", s.lastSmsCode("13800000001"), "Pixel", "小明");
        assertTrue(reply().obj.toString().contains("SUCCESS"));
    }

    /** Logs in with the password and stores the user as Login does; AppWord.myopenid then identifies the user. */
    private Activity login() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MyHttp.phoneLoadAPI(h, 0, "13800000001", "secret1");
        String json = (String) reply().obj;
        assertTrue(JsonParser.thCheck(json));
        // saveUser signals completion on the same handler with what 1.
        HttpLoginReturn.saveUser(JsonParser.UserInformation(json), a, h, 1);
        assertEquals(1, reply().what);
        return a;
    }

    @Test
    public void checkCode_wrongPasswordAndUnknownUserFail_profileOfLoggedInUserPasses() {
        register();
        // The wrong-password body carries code L10007, and CheckCode fails on it.
        MyHttp.phoneLoadAPI(h, 0, "13800000001", "wrong!");
        String wrong = (String) reply().obj;
        assertTrue(wrong.contains("L10007"));
        assertFalse(JsonParser.CheckCode(wrong));
        assertFalse(JsonParser.CheckCode("{\"code\":\"L10007\"}")); // a code but no msg

        // An openId no user holds is refused.
        MyHttp.UserBaseInfoAPI(h, 2, "10nobody");
        assertFalse(JsonParser.CheckCode((String) reply().obj)); // 未登录

        Activity a = login();
        // Login also stores the openId in preferences under openId.
        assertEquals(AppWord.myopenid, ShardPreferencesTool.getshare(a, "openId", ""));
        MyHttp.UserSloganModifyAPI(h, 3, "爱打网球", AppWord.myopenid);
        assertTrue(JsonParser.CheckCode((String) reply().obj));
        MyHttp.UserBaseInfoAPI(h, 2, AppWord.myopenid);
        String info = (String) reply().obj;
        assertTrue(JsonParser.CheckCode(info));
        RootConsumerInfo root = JsonParser.UserBaseInfoAPI(info);
        assertEquals("小明", root.nick_name);
        assertEquals("爱打网球", root.signature);
    }

    @Test
    public void thCheck_codeLoginPassesOnlyWithTheIssuedCode() {
        register();
        MyHttp.yanzhengDenglu(h, 0, "13800000001", "000000x");
        // A made-up code is refused by thCheck.
        assertFalse(JsonParser.thCheck((String) reply().obj));

        // A fresh code is requested and then read from the server's SMS log.
        MyHttp.GetCode(h, 15, "13800000001", "");
        reply();
        MyHttp.yanzhengDenglu(h, 0, "13800000001", s.lastSmsCode("13800000001"));
        String ok = (String) reply().obj;
        assertTrue(JsonParser.thCheck(ok));
        // A successful code login identifies the same user the server holds for that phone.
        assertEquals(s.userByPhone("13800000001").openId, JsonParser.UserInformation(ok).openId);
    }

    @Test
    public void checkCodebind_unknownMerchantGivesTheServerMessage_knownOneIsBound() {
        register();
        login();
        MyHttp.BindBusiness(h, 1, "nosuchshop");
        // For an unknown merchant, CheckCodebind returns the server's message; for a known one it
        // returns "true".
        assertEquals("商家不存在", JsonParser.CheckCodebind((String) reply().obj));

        MyHttp.BindBusiness(h, 1, "qiuyou");
        String bound = (String) reply().obj;
        assertEquals("true", JsonParser.CheckCodebind(bound));
        // The bind reply also carries the user's profile, now with business id 1.
        assertEquals("1", JsonParser.UserBaseInfoAPI(bound).business_id);
        MyHttp.getShangJia(h);
        assertEquals("球友网球用品店", JsonParser.getShangJiaRoot((String) reply().obj).busList.get(0).busi_name);
    }

    @Test
    public void failure_refusedConnectionAndUnknownPathReachWhat99() {
        MyHttp.SystemVersionCode(h, 3);
        // A served path answers with the caller's tag, here 3.
        assertEquals(3, reply().what);

        MyHttp.StoreCategoryListAPI(h, 7); // a path the server does not serve: 404
        Message notFound = reply();
        assertEquals(99, notFound.what);
        // For an HTTP error, the status reason becomes obj.
        assertEquals("Not Found", notFound.obj);

        s.stop();
        // With the server stopped, the connection failure still reaches what 99, with the
        // exception's text in obj.
        MyHttp.SystemVersionCode(h, 3);
        Message refused = reply();
        assertEquals(99, refused.what);
        assertTrue(refused.obj.toString().contains("ConnectException"));
    }

    @Test
    public void upload_multipartFileIsStoredAndServedBackUnderTheReturnedPath() throws Exception {
        register();
        login();
        File f = File.createTempFile("avatar", ".jpg");
        // Five known bytes, so the served copy can be checked by size.
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4, 5});
        MyHttp.SYSTEMCONTROL(h, 0, AppWord.myopenid, f, "04", 0);
        String json = (String) reply().obj;
        assertTrue(json.contains("path"));
        Imagepath p = JsonParser.GETPATH(json);
        assertNotNull(p.path);

        // Stored files are served under /yw_cloud/ at the address held in the tennis.server system
        // property.
        URL served = new URL("http://" + System.getProperty("tennis.server") + "/yw_cloud/" + p.path);
        try (InputStream in = served.openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            // transferTo copies the whole response body, so the size equals the bytes served.
            in.transferTo(b);
            assertEquals(5, b.size());
        }
        MyHttp.UserBaseInfoAPI(h, 2, AppWord.myopenid);
        assertEquals(p.path, JsonParser.UserBaseInfoAPI((String) reply().obj).avatar); // "04" is the avatar
    }
}
