/*
 * Tests the share panel Main_Center_Click, opened with the extras an article page passes. Its grid
 * holds nine targets. Positions 0 to 5 each share and earn 5 points from the server. Positions 6
 * and 7 are Alipay targets that only toast and keep the panel open. Position 8 copies the link to
 * the clipboard and, when a main-screen page is open with a stored "callback", calls it with '1'
 * and clears the preference.
 */
package shoptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_Center_Click;
import activity_main.Main_InterFace;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Wait;
import tool.AddNewWebView;

/** A10: the share panel as an article page opens it. */
public class ShareTest extends ShopBase {
	/**
	 * Has no scheme, and the clipboard is expected to hold exactly this string after a copy.
	 */
	private static final String URL = "www.tennis-club.example/article.html?id=7";

	private Main_Center_Click openPanel() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Main_Center_Click.class);
		i.putExtra("outurl", URL);
		i.putExtra("title", "网球新闻");
		i.putExtra("imageurl", "");
		i.putExtra("articid", "7");
		return Robolectric.buildActivity(Main_Center_Click.class, i).setup().get();
	}

	private void tap(Main_Center_Click panel, int position) {
		GridView grid = (GridView) panel.findViewById(R.id.center_button_gridview);
		assertEquals(9, grid.getAdapter().getCount());
		// Builds a fresh row and passes it to performItemClick with the position also used as the
		// id, which fires the grid's item listener as a tap would.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void eachShareTargetSharesAndEarnsSharePoints() {
		// A finished share closes the panel, so each target gets a new panel. before is re-read
		// every round, so the score climbs 0, 5, 10 and so on.
		for (int position = 0; position < 6; position++) {
			int before = user.score;
			Main_Center_Click panel = openPanel();
			tap(panel, position);
			Wait.until(panel::isFinishing);
			assertEquals(before + 5, user.score);
		}
	}

	@Test
	public void alipayTargetsWithoutAlipayAndCopyLink() {
		Main_Center_Click panel = openPanel();
		tap(panel, 6);
		// Only the toast from target 7 is checked because it is the latest one, and the panel must
		// still be open after both taps.
		tap(panel, 7);
		assertEquals("版本过低，暂时无法分享到生活圈", ShadowToast.getTextOfLatestToast());
		assertFalse(panel.isFinishing());

		// The copy-link callback is loaded into the main screen's web view, so the main screen and
		// a page must exist before the panel opens.
		Main_InterFace a = startMain();
		AddNewWebView.NewWebView(a, "http://www.tennis-club.example/article.html?id=7");
		pref("callback", "copied");
		panel = openPanel();
		tap(panel, 8);
		ClipboardManager cmb = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(URL, cmb.getText().toString());
		assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:copied('1')", shadowOf((WebView) a.findViewById(R.id.main_webview)).getLastLoadedUrl());
		assertTrue(pref("callback").isEmpty());
	}
}
