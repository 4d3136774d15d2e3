/*
 * Checks that AlipayUser, started with an order's extras while a page is open in the web layer,
 * reports the payment outcome to that page and then finishes. Each test opens the main screen from
 * ShopBase, loads an order page, stores the callback name in preferences and waits for the pay
 * screen to finish. It then reads the main web view's last loaded URL and the preference. An
 * unpaid Alipay order expects 'FILED' and a failure toast. A points-only order expects 'SUCCESS'
 * and the user's score lowered by the server.
 */
package shoptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;

import activity_shopping.AlipayUser;

import android.content.Intent;
import android.webkit.WebView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Wait;
import tool.AddNewWebView;
import tool.MyString;

/** D4: an H5 order asks for a payment; the screen reports the result to the page's callback and closes. */
public class PayTest extends ShopBase {

	/** The order page open in the web layer, with its callback stored, asks AlipayUser to pay. */
	private AlipayUser pay(Main_InterFace a, String paytype, String score, String money) {
		AddNewWebView.NewWebView(a, "http://www.tennis-club.example/order.html?id=5001");
		// The callback name lives in preferences under MyString.CALLBACK, and both tests expect it
		// reset to "" once the result is delivered.
		pref(MyString.CALLBACK, "payBack");
		Intent i = new Intent(a, AlipayUser.class);
		i.putExtra("paytype", paytype);
		i.putExtra("order", "5001");
		i.putExtra("channel", "ali");
		i.putExtra("money", money);
		i.putExtra("score", score);
		ActivityController<AlipayUser> c = Robolectric.buildActivity(AlipayUser.class, i).setup();
		Wait.until(() -> c.get().isFinishing());
		return c.get();
	}

	private String lastPageCall(Main_InterFace a) {
		// The result reaches the page as a javascript: URL loaded into main_webview, so this
		// returns a value such as "javascript:payBack('SUCCESS')".
		return shadowOf((WebView) a.findViewById(R.id.main_webview)).getLastLoadedUrl();
	}

	@Test
	public void unpaidAlipayOrderTellsThePageFiled() {
		Main_InterFace a = startMain();
		pay(a, "2", "0", "30");
		assertEquals("javascript:payBack('FILED')", lastPageCall(a));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", pref(MyString.CALLBACK));
	}

	@Test
	public void pointsOnlyOrderSucceedsFromTheServersAnswer() {
		// With 500 points and an order of score 200 and money 0, the server should leave 500 - 200
		// = 300.
		user.score = 500;
		Main_InterFace a = startMain();
		pay(a, "1", "200", "0");
		assertEquals("javascript:payBack('SUCCESS')", lastPageCall(a));
		assertEquals(300, user.score);
		assertEquals("", pref(MyString.CALLBACK));
	}
}
