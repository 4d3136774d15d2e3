/*
 * Covers third-party sign-in, Login_Selfway and logging out. The system property tennis.social.uid
 * sets the identity the sign-in returns, and an empty value makes it fail. A successful sign-in
 * stores an openId whose prefix depends on the button: "12" for login_qq and "11" for login_weibo,
 * next to the "10" of a phone login. noIdentity clears the property after each test, so later
 * tests see no identity set.
 */
package logintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import activity_login.Login;
import activity_login.Login_Selfway;
import activity_login.Sex_Choice;
import activity_main.Main_InterFace;
import activity_mine.Mine_Main_Text;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.Wait;

/** B4 third-party sign-in through the sign-in stand-in; B10 Login_Selfway replays the gated row; B11 log out. */
public class SocialLoginTest extends LoginBase {

	@After
	public void noIdentity() {
		System.clearProperty("tennis.social.uid");
	}

	@Test
	public void qqSignInSavesTheIdentityAndReportsIt() {
		System.setProperty("tennis.social.uid", "qq-4711");
		Login a = start(Login.class);
		tap(a, R.id.login_qq);
		toast("登录成功");
		assertEquals("12qq-4711", pref("openId"));
		assertEquals("12qq-4711", AppWord.myopenid);
		assertEquals("qq", pref("loginstyle"));
		assertEquals("测试用户", pref("nick_name")); // the profile the server got from the sign-in
		Wait.until(a::isFinishing);
		// Sex_Choice is built from the intent Login sent, so it runs with that intent's extras.
		Sex_Choice guide = start(Sex_Choice.class, next(a, Sex_Choice.class));
		tap(guide, R.id.sex_choice_down); // skip: the server must know the signed-in user
		Wait.until(guide::isFinishing);
		assertEquals("107,2", pref("user_column")); // stored only when the server took the guide
	}

	@Test
	public void refusedSignInShowsTheReasonAndKeepsLoggedOut() {
		System.setProperty("tennis.social.uid", "");
		// A controller is kept so the activity can be destroyed by hand further down.
		ActivityController<Login> c = Robolectric.buildActivity(Login.class).setup();
		tap(c.get(), R.id.login_weixin);
		toast("授权失败");
		assertEquals("", pref("openId"));
		c.pause().stop().destroy(); // closed within the 2 s: the login gate still opens again
		// Advancing the main looper two seconds runs delayed work; the static canlogin must then
		// be true again even though the screen is gone.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(AppWord.canlogin);
	}

	@Test
	public void thePointsRowOpensLoginSelfwayWhichReplaysTheRowAfterSignIn() {
		Main_InterFace main = start(Main_InterFace.class);
		mineTab(main).getView().findViewById(R.id.mine_jifen_ll).performClick(); // logged out
		// Login_Selfway is built from the intent the points row sent; the login_weibo tap then
		// signs in with no uid property set.
		ActivityController<Login_Selfway> c = Robolectric.buildActivity(Login_Selfway.class, next(main, Login_Selfway.class)).setup();
		tap(c.get(), R.id.login_weibo);
		Wait.until(c.get()::isFinishing);
		assertEquals("11local-test-user", pref("openId"));
		c.pause().stop().destroy();
		// After Login_Selfway closes, the points row's action is replayed on the main screen: the
		// OnlineConsultation fragment appears and isviewonclick is saved as 0, while the read
		// defaults to 1.
		Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("OnlineConsultation") != null);
		assertEquals(0, tool.ShardPreferencesTool.getshare(main, "isviewonclick", 1));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(AppWord.canlogin); // the login gate opens again after the screen closed
	}

	@Test
	public void logOutClearsTheUserAndShowsTheLoggedOutHeader() {
		pref("openId", "10abc");
		pref("member_id", "m1");
		pref("loginstyle", "qq");
		AppWord.myopenid = "10abc";
		Main_InterFace main = start(Main_InterFace.class);
		Mine_Main_Text mine = mineTab(main);
		// Logging out from the mine tab clears both preferences and the static openId, and shows
		// the logged-out header in place of the logged-in one.
		mine.getView().findViewById(R.id.mine_outlogin_ll).performClick();
		assertEquals("", pref("openId"));
		assertEquals("", pref("member_id"));
		assertEquals("", AppWord.myopenid);
		assertNotNull(mine.getView().findViewById(R.id.mine_weidenglu));
		assertEquals(true, mine.getView().findViewById(R.id.mine_weidenglu).isShown());
	}
}
