/*
 * Exercises the main tab screen Main_InterFace, the push landing ArticleActivity and the app's
 * connectivity receiver under Robolectric, against an AppServer started anew for each test. setUp
 * clears the static main-screen pointer and the tab fragments, then signs a user in with St.login,
 * so every test begins from the same state. tearDown takes any main screen built by main() through
 * pause, stop and destroy before the server stops. Idling the main looper after clicks and
 * broadcasts runs the posted fragment changes and receiver work before assertions read views or
 * preferences.
 */
package starttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;
import activity_main.RadioGroupDown;
import fenlafen.Fuwu_Main;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import httpurl.HttpFile;
import pushactivity.ArticleActivity;
import server.AppServer;
import server.Wait;
import tool.AddNewWebView;
import tool.MyString;
import tool.ShardPreferencesTool;

/** The main screen, its tabs, the network receiver and the push landing page (jobs A6-A9). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Built in setUp for the current test and stopped last in tearDown.
	 */
	AppServer server;
	AppServer.User user;
	/**
	 * Set only by main(), so tearDown can tell whether a main screen was built; the push and
	 * connectivity tests leave it null.
	 */
	ActivityController<Main_InterFace> shown;

	@Before
	public void setUp() {
		server = AppServer.start(0);
		AppWord.MainActivity = null; // no main screen from an earlier test
		// The tab test reads these four fragments through static RadioGroupDown getters, so
		// without this reset they would carry over from the previous test's activity.
		testutil.FreshTabs.reset("fragment_Read_Main", "fragment_Social_Main", "fragment_Shop_Main", "fragment_Mine_Main");
		user = St.login(server);
	}

	@After
	public void tearDown() {
		St.statusBar(false);
		// Running the full lifecycle teardown lets the tab fragments leave this activity before
		// setUp resets them for the next test.
		if (shown != null)
			shown.pause().stop().destroy(); // its tab fragments are shared by the next main screen
		server.stop();
	}

	private Main_InterFace main() {
		// setup() takes the activity through create, start and resume, so its views and first tab
		// fragment exist when the test goes on.
		shown = Robolectric.buildActivity(Main_InterFace.class).setup();
		return shown.get();
	}

	@Test
	public void mainScreenLoadsTheUserAndRunsTheWebLayerAndBack() {
		Main_InterFace a = main();
		// The nickname arrives from an asynchronous load from the server, so the test waits for
		// it; consumer_id and myuser are read only after it has appeared.
		Wait.until(() -> "网球迷".equals(ShardPreferencesTool.getshare(a, "nick_name", "")));
		assertEquals(user.consumerId, ShardPreferencesTool.getshare(a, "consumer_id", ""));
		// myuser holds the user as JSON text; checking for the openId pair alone avoids depending
		// on field order.
		assertTrue(ShardPreferencesTool.getshare(a, "myuser", "").contains("\"openId\":\"" + user.openId + "\""));

		// the web layer keeps its history; back steps through it, then closes it
		AddNewWebView.NewWebView(a, "http://www.tennis-club.example/a.html");
		AddNewWebView.NewWebView(a, "http://www.tennis-club.example/b.html");
		assertTrue(St.shown(a, R.id.main_webview));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("http://www.tennis-club.example/a.html", St.lastUrl(a, R.id.main_webview));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With only page a left, a second back closes the web layer instead of loading another
		// page.
		assertFalse(St.shown(a, R.id.main_webview));

		// with no sub-page marked, back twice leaves the app
		a.onBackPressed();
		// The first back with no sub-page marked only leaves the activity running; the second
		// finishes it.
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void backFromAMineSubPageShowsTheMinePageThenExits() {
		Main_InterFace a = main();
		a.findViewById(R.id.main_down_mine).performClick();
		// performClick posts the fragment change to the main looper; idling runs it, so the Mine
		// page's views exist before 设置 is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		St.tap(a.findViewById(R.id.main_fram), "设置");
		shadowOf(Looper.getMainLooper()).idle();
		// Opening the settings sub-page stores 42 under BACKFRAGMENT; the next back press then
		// returns to the Mine page instead of counting toward leaving the app.
		assertEquals(42, ShardPreferencesTool.getshare(a, MyString.BACKFRAGMENT, 0));

		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(St.tagged(a, "Mine_Main_Text").isVisible());
		assertTrue(St.shown(a, R.id.down_fram));
		// Once back on the Mine page, back behaves as on the main screen: two presses finish the
		// activity.
		a.onBackPressed();
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void eachTabShowsItsFragmentAndTheCentreButtonOpensTheWritePage() {
		// Turns on the emulated status bar so the window has a top inset; tearDown turns it off
		// again.
		St.statusBar(true);
		Main_InterFace a = main();
		shadowOf(Looper.getMainLooper()).idle();
		// the translucent, tinted status bar lies over the window: the tabs' title bars start below it
		int[] at = new int[2];
		a.findViewById(R.id.main_fram).getLocationInWindow(at);
		int bar = a.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop();
		assertTrue(bar > 0);
		// The content frame's top in window coordinates must equal the inset height; for example,
		// a 36 px bar puts the frame at y = 36.
		assertEquals(bar, at[1]);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_fram).isVisible());
		int[] buttons = { R.id.main_down_social, R.id.main_down_shop, R.id.main_down_mine, R.id.main_down_read };
		// Paired by index with buttons: main_down_social expects the Shop fragment and
		// main_down_shop the Social one, while mine and read map to their own fragments.
		Fragment[] tabs = { RadioGroupDown.getFragment_Shop_Main(), RadioGroupDown.getFragment_Social_Main(),
				RadioGroupDown.getFragment_Mine_Main(), RadioGroupDown.getFragment_Read_Main() };
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			for (Fragment f : tabs)
				assertEquals(f.getClass().getSimpleName(), f == tabs[i], f.isVisible() && f.getId() == R.id.main_fram);
		}
		// After the loop, which ends on the read button, a Fuwu_Main fragment must be registered
		// under that tag.
		assertTrue(St.tagged(a, "Fuwu_Main") instanceof Fuwu_Main);
		a.findViewById(R.id.main_down_center_button).performClick();
		// lastUrl reads the shadow WebView's last loaded URL, here the writing page built from
		// HttpFile.head.
		assertEquals(HttpFile.head + HttpFile.writing, St.lastUrl(a, R.id.main_webview));
	}

	@Test
	public void pushOfTypeZeroOpensItsArticleAndBackLeaves() {
		Intent push = new Intent(St.app(), ArticleActivity.class).putExtra("id", "12").putExtra("type", "0");
		// Passing the intent to buildActivity makes the id and type extras available from onCreate
		// on.
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, push).setup().get();
		assertTrue(St.shown(a, R.id.main_webview));
		assertEquals(HttpFile.head + HttpFile.putongwenzhang + "12", St.lastUrl(a, R.id.main_webview));
		// The pushactivity preference marks that the article screen was opened from a push.
		assertTrue(ShardPreferencesTool.getshare(a, "pushactivity", false));

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With one page loaded, back finishes the activity rather than stepping through history.
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushOfTypeFiveWithNoMainScreenOpensItAndNoPage() {
		Intent push = new Intent(St.app(), ArticleActivity.class).putExtra("id", "12").putExtra("type", "5");
		ArticleActivity a = Robolectric.buildActivity(ArticleActivity.class, push).setup().get();
		// With type 5 and AppWord.MainActivity null (cleared in setUp), the screen starts
		// Main_InterFace, finishes itself and loads no page; St.next reads the application's queue
		// of started activities.
		assertEquals(Main_InterFace.class.getName(), St.next().getComponent().getClassName());
		assertTrue(a.isFinishing());
		assertFalse(St.shown(a, R.id.main_webview));
	}

	@Test
	public void connectivityChangeUpdatesCanAddPicture() {
		ConnectivityManager cm = (ConnectivityManager) St.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is the no-connection case. Each getshare default is the opposite
		// of the expected value, so a missing write fails the assertion.
		shadowOf(cm).setActiveNetworkInfo(null);
		St.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShardPreferencesTool.getshare(St.app(), "canaddpicture", true));
		assertFalse(AppWord.ISCANDOWNLOADPICTURE);

		// mobile data follows the "canrecive" setting
		ShardPreferencesTool.saveshare(St.app(), "canrecive", false);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		St.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AppWord.ISCANDOWNLOADPICTURE);

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		St.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// Wifi sets both the canaddpicture preference and the ISCANDOWNLOADPICTURE static to true,
		// whatever canrecive holds.
		assertTrue(ShardPreferencesTool.getshare(St.app(), "canaddpicture", false));
		assertTrue(AppWord.ISCANDOWNLOADPICTURE);
	}
}
