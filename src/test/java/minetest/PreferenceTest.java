/*
 * Tests the personal-info page, opened from the user_imag view under the tag MyPreference.
 * openInfo waits until loading has cleared AppWord.isfirstinfactory and saved the page's data
 * under mypreferencethis. Rows are edited through the dialogs they open, and the preferences
 * change at once. Pressing back sends everything to the server, where user fields and the
 * "factory" and "appli" maps in user.extra are checked. The avatar test follows pick, crop and
 * upload across two activities.
 */
package minetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import activity_mine.MyPreference;
import server.Wait;
import tool.clipimage.ClipImageActivity;

/** E3 personal info: loaded from the server (area from the location when the server has none), edited row by row, saved on back. */
public class PreferenceTest extends MineBase {

	private ListView openInfo() {
		// The flag is set before the page opens, and the wait below treats its return to false as
		// the end of loading.
		AppWord.isfirstinfactory = true;
		openMine();
		open(R.id.user_imag, "MyPreference");
		ListView list = (ListView) a.findViewById(R.id.myPreference_list);
		Wait.until(() -> !AppWord.isfirstinfactory && pref("mypreferencethis").length() > 0);
		return list;
	}

	private void tapRow(ListView list, int row) {
		// Makes the row's view from the adapter and clicks that view, so the row's own click
		// listener runs rather than a list item click.
		list.getAdapter().getView(row, null, list).performClick();
	}

	@Test
	public void rowsAreEditedAndSavedOnBack() {
		user.sex = "男";
		ListView list = openInfo();
		// The user has no area on the server, so city comes from the device location.
		assertEquals("北京市", pref("city")); // the server has no area: the location's
		assertEquals("男", pref("sex"));

		tapRow(list, 1);
		// The name row opens an AlertDialog whose content view is the EditText.
		AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(name).getView()).setText("小明同学");
		name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the dialog's result take effect before the next row is
		// tapped.
		shadowOf(Looper.getMainLooper()).idle();
		tapRow(list, 2);
		AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(area).getView()).setText("广东省 广州市 天河区");
		area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小明同学", pref("nick_name"));
		assertEquals("天河区", pref("county"));
		tapRow(list, 4);
		// Rows 4 and 5 open list dialogs; the choices made here are what the server later holds as
		// sex 女 and income 5000-8000.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		tapRow(list, 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		tapRow(list, 7);
		// Row 7 sets the static friend_auth field at once, without a dialog.
		assertEquals("0", MyPreference.friend_auth);

		a.onBackPressed();
		Wait.until(() -> "修改信息成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小明同学", user.nickName);
		assertEquals("女", user.sex);
		@SuppressWarnings("unchecked")
		Map<String, String> factory = (Map<String, String>) user.extra.get("factory");
		assertEquals("广州市", factory.get("city"));
		assertEquals("5000-8000", factory.get("income"));
		@SuppressWarnings("unchecked")
		Map<String, String> appli = (Map<String, String>) user.extra.get("appli");
		assertEquals("0", appli.get("friend_auth"));
		assertTrue(tag("Mine_Main_Text").isResumed());
	}

	@Test
	public void infoLeftBeforeItsReplyStillSaves() {
		// Set here by hand because this test does not go through openInfo.
		AppWord.isfirstinfactory = true;
		openMine();
		// The page is opened and left before its load reply can arrive, yet back must still save
		// and show the success toast.
		replyAfter(() -> {
			open(R.id.user_imag, "MyPreference");
			a.onBackPressed();
		});
		assertTrue(tag("Mine_Main_Text").isResumed());
		assertEquals("修改信息成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarRowUploadsThePickedPicture() throws Exception {
		ListView list = openInfo();
		tapRow(list, 0);
		ShadowActivity main = shadowOf(a);
		Intent pick = main.getNextStartedActivity();
		// Row 0 starts the system picker with ACTION_PICK.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(a.getCacheDir(), "me.png");
		// A real 300 by 300 PNG is written to the cache so the crop screen has an image file to
		// open.
		ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Delivering the pick result makes the main activity start the crop screen, whose intent
		// is read next.
		main.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = main.getNextStartedActivity();
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
		clip.findViewById(R.id.clip_image_ok).performClick();
		// The crop screen's own result code and data are handed back to the main activity, which
		// is how the upload starts.
		main.receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
		// An empty loadpictype together with a .jpg avatar on the server shows the upload has
		// finished.
		Wait.until(() -> pref("loadpictype").isEmpty() && user.avatar != null && user.avatar.endsWith(".jpg"));
		assertTrue(pref("avatar").endsWith(user.avatar));
	}
}
