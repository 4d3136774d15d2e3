/*
 * Checks two screens around login. UserXieyi picks its title and the page its WebView loads from
 * the int extra isuser_xieyi. Sex_Choice saves the chosen or stored sex, reports it to the server
 * and then opens the main screen.
 */
package logintest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity_login.Sex_Choice;
import activity_login.UserXieyi;
import activity_main.Main_InterFace;

import android.content.Intent;
import android.webkit.WebView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.Wait;

/** B8 the agreement / points rules / about pages; B9 the gender guide after the first login. */
public class GuideTest extends LoginBase {

	@Test
	public void userXieyiShowsItsThreePages() {
		// Each entry pairs the expected title with the file the loaded URL must end in; the loop
		// index n is the extra value, 0 to 2.
		String[][] pages = { { "用户协议", "user_agreement.html" }, { "积分攻略", "getScoreRule.html" }, { "关于网悦", "about.html" } };
		for (int n = 0; n < 3; n++) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), UserXieyi.class);
			i.putExtra("isuser_xieyi", n);
			UserXieyi a = start(UserXieyi.class, i);
			assertEquals(pages[n][0], text(a, R.id.tv_user_xieyi));
			String url = shadowOf((WebView) a.findViewById(R.id.user_webviewe)).getLastLoadedUrl();
			assertEquals(true, url.startsWith("http://www.tennis-club.example/cloud/") && url.endsWith(pages[n][1]));
		}
	}

	@Test
	public void genderChoiceIsSavedAndSent() {
		AppServer.User u = server.addUser(PHONE, "123456", "小明");
		pref("openId", "10" + u.openId);
		Sex_Choice a = start(Sex_Choice.class);
		tap(a, R.id.sex_choice_girl_tv);
		assertEquals("女", pref("sex"));
		next(a, Main_InterFace.class);
		// The server's copy of the user is filled in asynchronously, so the test polls it;
		// is_guide 1 marks the guide as done.
		Wait.until(() -> "女".equals(u.sex));
		assertEquals(1, u.extra.get("is_guide"));
	}

	@Test
	public void skipSendsTheSavedSexThenSavesTheColumnsAndGoesOn() {
		AppServer.User u = server.addUser(PHONE, "123456", "小明");
		pref("openId", "10" + u.openId);
		pref("sex", "男");
		Sex_Choice a = start(Sex_Choice.class);
		tap(a, R.id.sex_choice_down);
		// Waiting for the screen to finish lets the server update and the saved column preference
		// land before they are checked.
		Wait.until(a::isFinishing);
		assertEquals("男", u.sex);
		assertEquals("107,2", pref("user_column"));
		next(a, Main_InterFace.class);
	}
}
