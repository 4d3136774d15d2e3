/*
 * Exercises the Login screen against the app server: login by SMS code, switching to password
 * mode, skipping, and the refusal toasts. After a success the tests check the preferences the
 * screen stored and which screen it opened next. That screen is Sex_Choice for a user whose
 * is_guide is 0, and Main_InterFace for one whose is_guide is 1.
 */
package logintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import activity_login.Login;
import activity_login.Sex_Choice;
import activity_main.Main_InterFace;

import com.syraren.tennis.R;

import org.junit.Test;

import server.AppServer;
import server.Wait;

/** B1-B3: phone login by SMS code and by password, and skipping the login. */
public class LoginTest extends LoginBase {

	@Test
	public void smsCodeLoginStoresTheUserAndOpensTheGuide() {
		AppServer.User u = server.addUser(PHONE, "123456", "小明");
		Login a = start(Login.class);
		type(a, R.id.et_phone, PHONE);
		tap(a, R.id.bt_send);
		Wait.until(() -> server.lastSmsCode(PHONE) != null);
		// Once the code is out, the send button shows a countdown instead of its label.
		assertTrue(text(a, R.id.bt_send).endsWith("秒后重试"));
		type(a, R.id.et_password, server.lastSmsCode(PHONE));
		tap(a, R.id.bt_login);
		toast("登录成功");
		Wait.until(a::isFinishing);
		assertEquals("10" + u.openId, pref("openId"));
		assertEquals(u.consumerId, pref("consumer_id"));
		assertEquals("小明", pref("nick_name"));
		next(a, Sex_Choice.class); // is_guide 0
	}

	@Test
	public void passwordLoginOfAGuidedUserOpensTheMainScreen() {
		// is_guide 1 marks a user who has seen the guide, so the main screen follows instead of
		// Sex_Choice.
		server.addUser(PHONE, "123456", "小明").extra.put("is_guide", 1);
		Login a = start(Login.class);
		tap(a, R.id.qiehuan_denglu);
		assertEquals("忘记密码", text(a, R.id.bt_send));
		type(a, R.id.et_phone, PHONE);
		type(a, R.id.et_password, "123456");
		tap(a, R.id.bt_login);
		Wait.until(a::isFinishing);
		next(a, Main_InterFace.class);
	}

	@Test
	public void skipOpensTheMainScreenOrReturnsToTheWebPage() {
		Login a = start(Login.class);
		tap(a, R.id.bt_tiaoguo);
		// Skip finishes the screen at once, without any server call.
		assertTrue(a.isFinishing());
		next(a, Main_InterFace.class);

		// With iswebintent saved, skip finishes without starting anything, which the null
		// next-activity check confirms.
		tool.ShardPreferencesTool.saveshare(a, "iswebintent", true); // a web page asked for the login
		Login b = start(Login.class);
		tap(b, R.id.bt_tiaoguo);
		assertTrue(b.isFinishing());
		assertEquals(null, org.robolectric.Shadows.shadowOf(b).getNextStartedActivity());
	}

	@Test
	public void anEmptyPhoneAWrongCodeAndAWrongPasswordAreRefused() {
		server.addUser(PHONE, "123456", "小明");
		Login a = start(Login.class);
		tap(a, R.id.bt_login);
		toast("手机号、密码不能为空");
		type(a, R.id.et_phone, PHONE);
		type(a, R.id.et_password, "999999"); // code mode, and no code was sent
		tap(a, R.id.bt_login);
		toast("验证码错误");
		// The switch turns the same field from code to password input, so the next failure gets a
		// different toast; none of the three stores an openId or finishes the screen.
		tap(a, R.id.qiehuan_denglu);
		type(a, R.id.et_password, "wrong1");
		tap(a, R.id.bt_login);
		toast("账户或者密码错误");
		assertEquals("", pref("openId"));
		assertTrue(!a.isFinishing());
	}
}
