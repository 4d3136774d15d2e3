package shoptest;

import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import tool.AddNewWebView;
import tool.ShardPreferencesTool;

/** The server stand-in with one logged-in user, and the main screen as the app opens it after login. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopBase {
	AppServer server;
	AppServer.User user;

	@Before
	public void startServer() {
		server = AppServer.start(0);
		user = server.addUser("13800138000", "123456", "小明");
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "openId", user.openId);
		AppWord.myopenid = user.openId;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	Main_InterFace startMain() {
		testutil.FreshTabs.reset("fragment_Shop_Main");
		return Robolectric.buildActivity(Main_InterFace.class).setup().get();
	}

	/** The object the page calls as window.app, once the web layer has opened the page at url. */
	static AddNewWebView.App app(Main_InterFace a, String url) {
		AddNewWebView.NewWebView(a, url);
		return (AddNewWebView.App) shadowOf((WebView) a.findViewById(R.id.main_webview)).getJavascriptInterface("app");
	}

	static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	String pref(String key) {
		return ShardPreferencesTool.getshare(RuntimeEnvironment.getApplication(), key, "");
	}

	void pref(String key, String value) {
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), key, value);
	}
}
