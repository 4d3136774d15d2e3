/*
 * Drives two calls an H5 page makes through the web layer's bridge object, which app(activity,
 * url) from ShopBase returns on a freshly started Main_InterFace. Each test then checks what the
 * call leaves behind: the intent the activity starts next, and the values written to preferences,
 * read back with pref.
 */
package shoptest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;

import activity_shopping.AlipayUser;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import tool.MyString;

/** An H5 page reaches payment and the picture upload through the web layer's window.app. */
public class WebBridgeTest extends ShopBase {

	@Test
	public void orderPageStartsThePaymentScreenWithItsOrder() {
		Main_InterFace a = startMain();
		app(a, "http://www.tennis-club.example/order.html?id=5001").pay("2", "5001", "ali", "30", "0", "payBack");
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(AlipayUser.class.getName(), i.getComponent().getClassName());
		// Joining the five extras with '|' compares them in one assertion, so a failure shows
		// every field at once; the callback name is not an extra but goes to the CALLBACK
		// preference instead.
		assertEquals("2|5001|ali|30|0", i.getStringExtra("paytype") + "|" + i.getStringExtra("order") + "|"
				+ i.getStringExtra("channel") + "|" + i.getStringExtra("money") + "|" + i.getStringExtra("score"));
		assertEquals("payBack", pref(MyString.CALLBACK));
	}

	@Test
	public void pickRequestOpensTheGalleryForTheUploadFlow() {
		Main_InterFace a = startMain();
		app(a, "http://www.tennis-club.example/photo.html").pickPicture("01", "picBack", "0", false);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(Main_InterFace.SELECT_PIC_BY_PICK_PHOTO, pick.requestCode);
		// The picker's three arguments other than the boolean land in three preferences, checked
		// in argument order.
		assertEquals("01|picBack|0", pref("loadpictype") + "|" + pref("callback") + "|" + pref("selectresource"));
	}
}
