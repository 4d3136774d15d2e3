/*
 * Tests the mine tab's header and signature field against the user record on the server. It covers
 * what the logged-in and logged-out headers show, what logging out clears and starts, and three
 * ways an edited signature reaches the server. Values are set on the server-side user before the
 * tab opens, and the tests poll that same object for server writes.
 */
package minetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_login.Login;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Wait;

/** E1 header from the server's user info (logged in, logged out), B11 log out, E2 signature edit (Enter, leaving the field, a pause in typing). */
public class HeaderTest extends MineBase {

	@Test
	public void loggedInHeaderShowsTheServersUserInfo() {
		user.nickName = "网球王";
		user.score = 120;
		user.signature = "天天打球";
		openMine();
		a.findViewById(R.id.main_down_mine).performClick(); // tapping the tab again reloads the user info
		Wait.until(() -> text(R.id.username).equals("网球王"));
		// The score is shown with a label in front, so 120 appears as 积分：120.
		assertEquals("积分：120", text(R.id.userjifen));
		assertEquals("天天打球", text(R.id.mine_write));
		assertTrue(shown(R.id.mine_denglu));
		assertFalse(shown(R.id.mine_weidenglu));
		assertTrue(shown(R.id.mine_outlogin_ll));
	}

	@Test
	public void logOutShowsTheLoggedOutHeaderWhoseTapStartsLogin() {
		pref("member_id", "m1");
		openMine();
		// Logging out empties openId and member_id and switches which header and rows are shown.
		a.findViewById(R.id.mine_outlogin_ll).performClick();
		assertEquals("", pref("openId"));
		assertEquals("", pref("member_id"));
		assertTrue(shown(R.id.mine_weidenglu));
		assertFalse(shown(R.id.mine_denglu));
		assertFalse(shown(R.id.mine_outlogin_ll));
		// A tap on the logged-out header starts Login directly.
		a.findViewById(R.id.mine_weidenglu).performClick();
		assertEquals(Login.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signatureIsSentOnEnterAndOnLeavingTheField() {
		openMine();
		EditText write = (EditText) a.findViewById(R.id.mine_write);
		write.performClick();
		write.setText("新签名");
		// Enter sends the text at once, and the app confirms with a toast.
		write.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Wait.until(() -> "个性签名更新成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("新签名", user.signature);

		write.performClick();
		write.setText("再改一次");
		// A click on the screen's root view, away from the field, sends the new text as well.
		a.findViewById(R.id.traceroute_rootview).performClick();
		Wait.until(() -> "再改一次".equals(user.signature));

		write.performClick(); // a pause in typing sends it too
		write.setText("停一下就发");
		// Idling the main looper two seconds runs the delayed work after the last change, so the
		// text is sent without Enter or a click elsewhere.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Wait.until(() -> "停一下就发".equals(user.signature));
	}
}
