/*
 * Checks the launcher MainActivity's start sequence against an AppServer that setUp starts and
 * tearDown stops for each test. It covers the first-run guide, the version check and its dialog,
 * base config from the server or from cache, the offline and server-down waits, and the launch
 * page with its ads, countdown and exit to Login or the main screen. setUp clears AppWord's static
 * main-screen pointer and openId, so one test's sign-in cannot steer the next. Version check and
 * config answers arrive from other threads, so most checks wait with Wait.until.
 */
package starttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_login.SkipAdCircle;
import activity_login.YingDao_Activity;
import activity_main.Main_InterFace;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.Main;
import com.syraren.tennis.MainActivity;
import com.syraren.tennis.R;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import httpurl.HttpFile;
import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/** The start from the launcher MainActivity (jobs A1-A5) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	AppServer server;

	@Before
	public void setUp() {
		server = AppServer.start(0);
		AppWord.MainActivity = null; // no main screen from an earlier test
		// An empty openId is the signed-out case, which sends the launch page to Login; tests that
		// need a user call St.login.
		AppWord.myopenid = "";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private MainActivity startNotFirst() {
		// Marks the guide as already seen, so the start goes straight to the version check.
		ShardPreferencesTool.saveshare(St.app(), "is_first_in", false);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static boolean launchPageShown(MainActivity m) {
		// The launch page counts as shown once a Main fragment fills app_main_fra; before that the
		// version check or a wait dialog is still in front.
		return m.getSupportFragmentManager().findFragmentById(R.id.app_main_fra) instanceof Main;
	}

	@Test
	public void appWordSetsUpTheApp() {
		// Idling first runs work posted while the application started, before its statics are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppWord.image.endsWith("/"));
		assertTrue(PushAgent.getInstance(St.app()).isEnabled());
		assertEquals("北京市", AppWord.location.getCity());
		assertEquals("member_photos.html", AppWord.WhiteList.get(AppWord.WhiteList.size() - 1).toHtml);
		assertEquals(ShardPreferencesTool.getshare(St.app(), "canaddpicture", false), AppWord.ISCANDOWNLOADPICTURE);
		assertTrue(AppWord.HASINTERNATE);
		String pic = "http://img.example/a.jpg";
		// For the same picture and size, 300 here, ImgURLPress2 must give the same URL as
		// loadFileZip.
		assertEquals(AppWord.loadFileZip(pic, 300), AppWord.ImgURLPress2(pic, 300));
	}

	@Test
	public void firstRunShowsTheGuideOnceThenGoesOn() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent guide = St.next();
		assertEquals(YingDao_Activity.class.getName(), guide.getComponent().getClassName());
		// The guide flag is already false once the guide is launched, so a later start skips the
		// guide.
		assertFalse(ShardPreferencesTool.getshare(St.app(), "is_first_in", true));

		YingDao_Activity g = St.open(guide);
		g.findViewById(R.id.yingdao_go).performClick();
		assertEquals(291, shadowOf(g).getResultCode());
		// Robolectric delivers no activity results itself, so the guide's code 291 is passed back
		// to MainActivity by hand.
		shadowOf(m).receiveResult(guide, 291, null);

		// version check, base config saved (values as ints), then the launch page
		Wait.until(() -> launchPageShown(m) && ShardPreferencesTool.getshare(m, "10001", 0) == 3);
		assertEquals("100", ShardPreferencesTool.getshare(m, "scorebili", ""));
		assertTrue(ShardPreferencesTool.getshare(m, "baseConfig", "").contains("10007"));
	}

	@Test
	public void newerVersionShowsTheDialogAndCancelGoesOn() {
		// The version route answers with 2.5.0, a version above the one the other tests return, so
		// the update dialog must appear before the launch page.
		server.route("/versionControl/getLastVersion", r -> AppServer.json(AppServer.ok("version", "2.5.0",
				"download_addr", "http://www.appserver.example/tennis.apk", "upgrade", "0")));
		MainActivity m = startNotFirst();
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本有更新，需要更新吗？", shadowOf(d).getMessage().toString());
		// The launch page stays behind the dialog until the negative button is tapped.
		assertFalse(launchPageShown(m));

		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> launchPageShown(m));
	}

	@Test
	public void offlineStartUsesTheCachedConfig() {
		// A cached baseConfig whose code is SUCCESS lets the start go on while HASINTERNATE marks
		// it offline.
		ShardPreferencesTool.saveshare(St.app(), "baseConfig", "{\"code\":\"SUCCESS\",\"msg\":\"SUCCESS\"}");
		AppWord.HASINTERNATE = false;
		MainActivity m = startNotFirst();
		// With no network call involved, one idle of the main looper is enough to bring up the
		// launch page.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(launchPageShown(m));
	}

	@Test
	public void offlineWithoutCacheWaitsForTheNetwork() {
		AppWord.HASINTERNATE = false;
		MainActivity m = startNotFirst();
		// Offline with no cached config, MainActivity shows this ProgressDialog at once instead of
		// the launch page.
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("你还未连接网络，请连接...", shadowOf(wait).getMessage().toString());
		// the poll finds the network (3 s), closes the dialog and loads the base config
		Wait.until(() -> launchPageShown(m) && !wait.isShowing());
		Wait.until(() -> ShardPreferencesTool.getshare(m, "baseConfig", "").length() > 0);
	}

	@Test
	public void serverDownWithoutCacheRetriesUntilItAnswers() throws InterruptedException {
		// The port is kept so the server can come back at the address the app is already retrying.
		int port = server.port();
		server.stop();
		MainActivity m = startNotFirst();
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog wait = ShadowDialog.getLatestDialog();
		// With the server down and nothing cached, the app keeps its waiting dialog up and must
		// not show the launch page.
		assertFalse(launchPageShown(m));
		server = AppServer.start(port);
		// A one-element array lets the route lambda count calls, since a lambda can only capture
		// effectively final locals.
		int[] checks = { 0 };
		server.route("/versionControl/getLastVersion", r -> {
			checks[0]++;
			return AppServer.json(AppServer.ok("version", "2.4.6", "download_addr", "", "upgrade", "0"));
		});
		Wait.until(() -> launchPageShown(m) && !wait.isShowing());
		// the answer ends the poll: no further version check (and no second start) 3 s later
		Thread.sleep(3500);
		assertEquals(1, checks[0]);
	}

	@Test
	public void refusedVersionCheckStillShowsTheLaunchPage() {
		// Even an error reply from the version route must lead on to the launch page.
		server.route("/versionControl/getLastVersion", r -> AppServer.json(AppServer.reply("V10001", "系统异常")));
		MainActivity m = startNotFirst();
		Wait.until(() -> launchPageShown(m));
	}

	@Test
	public void launchPageSkipLeadsToLoginWithoutOpenIdAndFetchesTheNextAds() {
		// Two ads are cached under the launcher key, the key used while no openId is set; the
		// indicator row below gets one child per ad, hence 2.
		AppWord.SaveFileData("launcher", "[{\"pic\":\"ads/a.png\",\"type\":\"101\",\"goods_id\":\"7\",\"ad_id\":\"1\",\"out_addr\":\"\"},"
				+ "{\"pic\":\"ads/b.png\",\"type\":\"104\",\"out_addr\":\"http://x.example/\"}]");
		MainActivity m = startNotFirst();
		Wait.until(() -> launchPageShown(m) && ((ViewPager) m.findViewById(R.id.laoding_viewpager)).getAdapter() != null);
		assertEquals(2, ((LinearLayout) m.findViewById(R.id.viewGroup)).getChildCount());
		// the next start's ads come from the server
		Wait.until(() -> AppWord.LoadFileData("launcher").size() == 3);

		// tapping the ad opens its page in the web layer
		ViewPager pager = (ViewPager) m.findViewById(R.id.laoding_viewpager);
		View first = pager.getChildAt(pager.getChildCount() - 1); // pages are added at index 0
		first.findViewById(R.id.loading_viewpager_image).performClick();
		assertTrue(St.shown(m, R.id.main_webview));
		// The first ad's goods_id 7 and ad_id 1 end up in the mall_show.html URL that the web
		// layer loads.
		assertEquals(HttpFile.head + "mall_show.html?goodsid=7&ad_id=1", St.lastUrl(m, R.id.main_webview));
		// BackBotton returns true when it closes the web layer, which is then hidden.
		assertTrue(AppWord.BackBotton(m));
		assertFalse(St.shown(m, R.id.main_webview));

		first.findViewById(R.id.skip_circle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without an openId, skipping starts Login and finishes the launcher.
		assertEquals("activity_login.Login", St.next().getComponent().getClassName());
		assertTrue(m.isFinishing());
	}

	@Test
	public void launchPageCountsDownOnTheShownPageAndBackingOutEndsItsCarousel() throws ReflectiveOperationException {
		ShardPreferencesTool.saveshare(St.app(), "10001", 3); // 3 s a page, as the base config sets it
		AppWord.SaveFileData("launcher", "[{\"pic\":\"ads/a.png\",\"type\":\"104\",\"out_addr\":\"\"},"
				+ "{\"pic\":\"ads/b.png\",\"type\":\"104\",\"out_addr\":\"\"}]");
		ShardPreferencesTool.saveshare(St.app(), "is_first_in", false);
		// Kept as a controller so the test can destroy the activity later and watch the carousel
		// thread end.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager[] pager = new ViewPager[1];
		Wait.until(() -> launchPageShown(c.get())
				&& (pager[0] = (ViewPager) c.get().findViewById(R.id.laoding_viewpager)).getChildCount() == 2);
		// one tick chain, on the page shown (pages are added at index 0): ticks at 1 s and 1.25 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1250));
		// At 1.25 s the shown page, child index 1, has had two ticks, so its circle's progress
		// reads 2.
		assertEquals(2, ((SkipAdCircle) pager[0].getChildAt(1).findViewById(R.id.skip_circle)).getProgress());

		// The carousel thread is a private field of Main, read by reflection to check that it runs
		// before teardown and has ended after.
		java.lang.reflect.Field f = Main.class.getDeclaredField("mythThread");
		f.setAccessible(true);
		Thread carousel = (Thread) f.get(c.get().getSupportFragmentManager().findFragmentById(R.id.app_main_fra));
		assertTrue(carousel.isAlive());
		c.pause().stop().destroy();
		// Destroying the activity must stop the thread; Wait.until gives it time to notice and
		// exit.
		Wait.until(() -> !carousel.isAlive());
	}

	@Test
	public void launchPageWithOpenIdAndNoAdsOpensTheMainScreenOnce() {
		St.login(server);
		MainActivity m = startNotFirst();
		// with no pages it leaves after 500 ms, the UI thread free meanwhile
		Wait.until(() -> launchPageShown(m) && ((ViewPager) m.findViewById(R.id.laoding_viewpager)).getAdapter() != null);
		// Nothing has started yet, because the 500 ms delay has not passed.
		assertNull(St.next());
		Intent next = St.waitNext();
		assertEquals(Main_InterFace.class.getName(), next.getComponent().getClassName());
		// A further idle would run any second start posted to the main looper; none may appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(St.next());
		// The launcher finishes once it has handed off to Main_InterFace.
		assertTrue(m.isFinishing());
	}
}
