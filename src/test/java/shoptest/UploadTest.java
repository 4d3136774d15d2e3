/*
 * Tests the picture path from a gallery pick, through the ClipImageActivity crop, to the upload.
 * Three preferences decide where the result goes: loadpictype, callback and selectresource. Each
 * test sets them and then lets pickAndCrop deliver the gallery and crop results to the main
 * screen. With "04" and an empty selectresource, the server avatar and the "avatar" preference
 * change. With "01" and a callback, the page gets the uploaded path. When the server cannot be
 * reached, a toast appears and all three preferences are cleared.
 */
package shoptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import server.Wait;
import tool.AddNewWebView;
import tool.clipimage.ClipImageActivity;
import tool.http_use.httpurl.HttpUrl;

/** A11: a picture picked from the gallery is cropped and uploaded, for the avatar or for a web page. */
public class UploadTest extends ShopBase {

	/** The gallery stand-in hands back a picture file; the crop screen is confirmed; the result goes back. */
	private void pickAndCrop(Main_InterFace a) throws Exception {
		// A blank 400×300 PNG in the cache directory stands for the picked gallery picture.
		File picture = new File(a.getCacheDir(), "gallery.png");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
		// The request is started from the main screen with SELECT_PIC_BY_PICK_PHOTO, so the result
		// below comes back with that request code.
		a.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
				Main_InterFace.SELECT_PIC_BY_PICK_PHOTO);
		ShadowActivity main = shadowOf(a);
		// receiveResult matches the started intent, so the main screen's onActivityResult sees the
		// pick request with RESULT_OK and the file URI.
		main.receiveResult(main.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));

		// The main screen reacts to the pick by starting the crop screen, checked here by class
		// name.
		Intent crop = main.getNextStartedActivity();
		assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
		ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
		clip.findViewById(R.id.clip_image_ok).performClick();
		assertTrue(clip.isFinishing());
		// The crop screen's own result code and intent are delivered back as the answer to the
		// crop request.
		main.receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
	}

	@Test
	public void pickedPictureBecomesTheAvatar() throws Exception {
		Main_InterFace a = startMain();
		pref("loadpictype", "04");
		pref("selectresource", ""); // as an earlier upload leaves it
		pickAndCrop(a);
		// loadpictype being cleared is what marks the upload as finished.
		Wait.until(() -> pref("loadpictype").isEmpty());
		assertTrue(user.avatar.endsWith(".jpg"));
		// The stored preference is the server's avatar path as passed through HttpUrl.checkUrl.
		assertEquals(HttpUrl.checkUrl(user.avatar), pref("avatar"));
	}

	@Test
	public void uploadForAWebPageCallsItsCallback() throws Exception {
		Main_InterFace a = startMain();
		AddNewWebView.NewWebView(a, "http://www.tennis-club.example/photo.html");
		pref("loadpictype", "01");
		pref("callback", "picBack");
		pref("selectresource", "0");
		pickAndCrop(a);
		Wait.until(() -> pref("callback").isEmpty());
		String call = shadowOf((WebView) a.findViewById(R.id.main_webview)).getLastLoadedUrl();
		// The URL is also the failure message, and the pattern accepts, for example,
		// javascript:picBack('upload/x1.jpg').
		assertTrue(call, call.matches("javascript:picBack\\('upload/.*\\.jpg'\\)"));
	}

	@Test
	public void failedUploadClearsThePrefsAndSaysSo() throws Exception {
		Main_InterFace a = startMain();
		System.setProperty("tennis.server", "127.0.0.1:1"); // nothing answers there
		pref("loadpictype", "04");
		pref("callback", "picBack");
		pref("selectresource", "1");
		pickAndCrop(a);
		// No toast may exist yet, so null is checked before the failure suffix.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().endsWith("上传图片失败！"));
		assertEquals("网络异常，上传图片失败！", ShadowToast.getTextOfLatestToast());
		// Joining the three values gives "" only if every one of them was cleared.
		assertEquals("", pref("loadpictype") + pref("callback") + pref("selectresource"));
	}
}
