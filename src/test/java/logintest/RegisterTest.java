/*
 * Walks the two-step registration and the password reset against the app server. RegistActivity
 * checks the phone and SMS code and passes both to WanshanActivity as extras. WanshanActivity
 * creates the account from a nickname and password; it and WangjiMama then open Login with the
 * phone and password filled in. loginWithPrefill checks that state in password mode and logs in
 * with it. The remaining tests cover refusals: an already registered phone, a wrong or expired
 * code, and short or mismatched passwords.
 */
package logintest;

import static org.junit.Assert.assertEquals;

import activity_login.Login;
import activity_login.RegistActivity;
import activity_login.WangjiMama;
import activity_login.WanshanActivity;

import android.content.Intent;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Wait;

/** B5-B7: register (phone and code, then nickname and password), forgot password; and their rules. */
public class RegisterTest extends LoginBase {

	RegistActivity codeSent() {
		RegistActivity a = start(RegistActivity.class);
		type(a, R.id.et_regist_phone, PHONE);
		tap(a, R.id.bt_send);
		Wait.until(() -> server.lastSmsCode(PHONE) != null);
		return a;
	}

	WanshanActivity wanshan() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WanshanActivity.class);
		i.putExtra("phone", PHONE);
		// Step two starts straight from intent extras, with the code from issueSmsCode instead of
		// one carried over from step one.
		i.putExtra("code", server.issueSmsCode(PHONE));
		return start(WanshanActivity.class, i);
	}

	/** Login as it is opened with the extras, then logging in with them. */
	void loginWithPrefill(Intent i, String password) {
		Login l = start(Login.class, i);
		assertEquals(PHONE, text(l, R.id.et_phone));
		assertEquals(password, text(l, R.id.et_password));
		assertEquals("忘记密码", text(l, R.id.bt_send)); // password mode
		tap(l, R.id.bt_login);
		toast("登录成功");
	}

	@Test
	public void registerStepOneChecksThePhoneAndTheCode() {
		RegistActivity a = codeSent();
		String code = server.lastSmsCode(PHONE);
		tap(a, R.id.bt_send); // during the countdown: no second code is asked for
		// Waits one real second, so a second request, had the tap sent one, would have reached the
		// server; the last code must still be the first one.
		long t = System.currentTimeMillis() + 1000;
		Wait.until(() -> System.currentTimeMillis() > t);
		assertEquals(code, server.lastSmsCode(PHONE));
		type(a, R.id.et_yanzheng, code);
		tap(a, R.id.bt_next);
		toast("验证码正确");
		Intent i = next(a, WanshanActivity.class);
		assertEquals(PHONE, i.getStringExtra("phone"));
		// The code passed on is the one the server issued.
		assertEquals(server.lastSmsCode(PHONE), i.getStringExtra("code"));
	}

	@Test
	public void registerStepTwoMakesTheAccountAndOpensLoginPrefilled() {
		WanshanActivity a = wanshan();
		type(a, R.id.et_nichen, "小明");
		type(a, R.id.et_mima, "abc123");
		type(a, R.id.et_queren_mima, "abc123");
		// A valid form creates the user on the server, finishes, and opens Login with the new
		// credentials.
		tap(a, R.id.bt_wancheng);
		Wait.until(a::isFinishing);
		assertEquals("小明", server.userByPhone(PHONE).nickName);
		loginWithPrefill(next(a, Login.class), "abc123");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		server.addUser(PHONE, "old123", "小明");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WangjiMama.class);
		i.putExtra("phone", PHONE);
		WangjiMama a = start(WangjiMama.class, i);
		tap(a, R.id.bt_send);
		Wait.until(() -> server.lastSmsCode(PHONE) != null);
		type(a, R.id.et_yanzheng, server.lastSmsCode(PHONE));
		type(a, R.id.et_new_mima, "new123");
		type(a, R.id.et_queren_mima, "new123");
		tap(a, R.id.bt_wancheng);
		toast("修改密码成功");
		assertEquals("new123", server.userByPhone(PHONE).password);
		loginWithPrefill(next(a, Login.class), "new123");
	}

	@Test
	public void aRegisteredPhoneGetsNoCodeAndAWrongCodeIsRefused() {
		server.addUser("13900000000", "123456", "老王");
		RegistActivity a = start(RegistActivity.class);
		type(a, R.id.et_regist_phone, "13900000000");
		tap(a, R.id.bt_send);
		toast("该手机号已经注册了");
		assertEquals(null, server.lastSmsCode("13900000000"));

		RegistActivity b = codeSent();
		// Picks a code that cannot match the issued one: 111111 if the issued code happens to be
		// 000000, otherwise 000000.
		type(b, R.id.et_yanzheng, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
		tap(b, R.id.bt_next);
		toast("验证码不正确");
		// The checkCode route is replaced so the server answers with an error code; the screen
		// must still refuse.
		server.route("/oauthControl/checkCode", r -> AppServer.json(AppServer.reply("C10001", "验证码已失效")));
		ShadowToast.reset(); // an error reply is no "status":1 either
		// After the reset, the wait needs a fresh toast from this tap, not the earlier one with
		// the same text.
		tap(b, R.id.bt_next);
		toast("验证码不正确");
	}

	@Test
	public void passwordsMustBeLongEnoughAndTheSame() {
		WanshanActivity a = wanshan();
		type(a, R.id.et_nichen, "小明");
		type(a, R.id.et_mima, "abc");
		type(a, R.id.et_queren_mima, "abc");
		tap(a, R.id.bt_wancheng);
		toast("密码不能少于6位");
		type(a, R.id.et_mima, "abc123");
		type(a, R.id.et_queren_mima, "abc124");
		tap(a, R.id.bt_wancheng);
		toast("两次密码输入不一致");
		// Neither refused attempt created an account for the phone.
		assertEquals(null, server.userByPhone(PHONE));
	}
}
