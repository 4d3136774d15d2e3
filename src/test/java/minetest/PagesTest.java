/*
 * Tests on the mine tab's feedback, help, legend, customer-service, about, settings and web rows,
 * each starting from openMine with one logged-in user on the test server. Feedback is checked on
 * the server side through user.score, while the other rows are checked through toasts, the started
 * intent, the page's title or AddNewWebView.nowUrl. The tests named "left before its reply" run
 * their steps inside replyAfter, so the page is closed before the server answers. They then
 * require the mine main page to still be resumed.
 */
package minetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_login.UserXieyi;

import activity_mine.Mine_Help_1;
import activity_mine.OnlineConsultation;

import activity_social.mychat.MyChat2;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.syraren.tennis.R;

import httpurl.HttpFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Wait;
import tool.AddFrament;
import tool.AddNewWebView;
import tool.ShardPreferencesTool;

/** E9 feedback (points once, empty refused), E10 legend pages, E11 help pager, E12-E15 the other rows. */
public class PagesTest extends MineBase {

	/**
	 * Words go in before the tap because the send button carries a click listener only while the
	 * words field has text, as emptyFeedbackCannotBeSent shows.
	 */
	private void feedback(String words, String phone) {
		((EditText) a.findViewById(R.id.feedback_words)).setText(words);
		((EditText) a.findViewById(R.id.feedback_phone)).setText(phone);
		a.findViewById(R.id.mine_set_feedback_bar_button).performClick();
	}

	@Test
	public void feedbackGivesPointsOnlyTheFirstTime() {
		// Stored before openMine, so the value is already in the preferences when the tab and its
		// pages are created.
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "10016", 5);
		openMine();
		open(R.id.fankui_youli, "Mine_Setting_Feedback");
		// user is the server's own record, so this reads the score the server holds, not what the
		// app shows.
		int before = user.score;
		feedback("球场灯太暗", "13800138000");
		// A handled send returns to the mine main page, so waiting for it to resume means the
		// reply has been processed before the score is read.
		Wait.until(() -> tag("Mine_Main_Text") != null && tag("Mine_Main_Text").isResumed());
		assertEquals("反馈成功，积分+5", ShadowToast.getTextOfLatestToast());
		int after = user.score;
		// Only a rise is required, not an exact amount.
		assertTrue(after > before);

		open(R.id.fankui_youli, "Mine_Setting_Feedback");
		feedback("再提一条", "13800138000");
		Wait.until(() -> tag("Mine_Main_Text") != null && tag("Mine_Main_Text").isResumed());
		// After the second send the server score must not move from the value after the first.
		assertEquals(after, user.score);
	}

	@Test
	public void feedbackLeftBeforeItsReplyStaysClosed() {
		openMine();
		open(R.id.fankui_youli, "Mine_Setting_Feedback");
		// replyAfter holds the server back while the send and the back press both run, so the
		// reply can only land after the feedback page is gone.
		replyAfter(() -> {
			feedback("球场灯太暗", "13800138000");
			a.onBackPressed();
		});
		// The late reply must not reopen the feedback page or move off the mine main page.
		assertTrue(tag("Mine_Main_Text").isResumed());
	}

	@Test
	public void emptyFeedbackCannotBeSent() {
		openMine();
		open(R.id.fankui_youli, "Mine_Setting_Feedback");
		((EditText) a.findViewById(R.id.feedback_phone)).setText("13800138000");
		// With only a phone number the button has no listener, so a tap does nothing.
		assertFalse(a.findViewById(R.id.mine_set_feedback_bar_button).hasOnClickListeners());
		((EditText) a.findViewById(R.id.feedback_words)).setText("有内容");
		assertTrue(a.findViewById(R.id.mine_set_feedback_bar_button).hasOnClickListeners());
		((EditText) a.findViewById(R.id.feedback_words)).setText("");
		// Emptying the words again removes the listener, so the check follows each change of the
		// text, not only the first.
		assertFalse(a.findViewById(R.id.mine_set_feedback_bar_button).hasOnClickListeners());
	}

	@Test
	public void helpPagerShowsTheArticleFeedbackAndOnlineConsultation() {
		openMine();
		// The help page is put straight into the mine_main_text container under the tag
		// Mine_Help_1, not reached through a row.
		new AddFrament().ShowFramentAll(a, R.id.mine_main_text, new Mine_Help_1(), "Mine_Help_1");
		// The article is loaded with loadDataWithBaseURL, so the shadow's last such call shows
		// when the html has arrived.
		Wait.until(() -> a.findViewById(R.id.legend_text) != null
				&& shadowOf((WebView) a.findViewById(R.id.legend_text)).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf((WebView) a.findViewById(R.id.legend_text)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.startsWith("<html>"));
		// The html must open with <html> and must not hold a src attribute that starts with that
		// server-relative path.
		assertFalse(html.contains("src=\"/yw_cloud"));

		a.findViewById(R.id.help_ti3).performClick();
		// help_ti3 moves the pager to index 2, its third page.
		assertEquals(2, ((ViewPager) a.findViewById(R.id.help_viewpager)).getCurrentItem());
		// The consultation page is a child fragment of the help page, so it is looked up by type
		// in the child manager; get() throws and fails the test if it is absent.
		Fragment online = tag("Mine_Help_1").getChildFragmentManager().getFragments().stream()
				.filter(f -> f instanceof OnlineConsultation).findFirst().get();
		((EditText) online.getView().findViewById(R.id.online_keyword)).setText("球友");
		online.getView().findViewById(R.id.online_send).performClick();
		ListView lines = (ListView) online.getView().findViewById(R.id.online_list);
		// The list holds two lines: the sent keyword at index 0 and the service's answer at index
		// 1.
		Wait.until(() -> lines.getAdapter().getCount() == 2);
		assertTrue(lines.getAdapter().getItem(1).toString().startsWith("客服：为您找到：球友网球用品店"));
	}

	@Test
	public void shopCopyOfTheLegendPageLoadsTheArticle() {
		openMine();
		// The shop's legend class is shown in the same container, and the check is only that it
		// loads its article and sets the bar title.
		new AddFrament().ShowFramentAll(a, R.id.mine_main_text, new activity_shopping.Main_Text_Legend(), "Legend");
		Wait.until(() -> a.findViewById(R.id.legend_text) != null
				&& shadowOf((WebView) a.findViewById(R.id.legend_text)).getLastLoadDataWithBaseURL() != null);
		assertEquals("言味传说", text(R.id.mine_bar_title));
	}

	@Test
	public void customerServiceRowSignsInToTheChat() {
		// The consumer id is saved before the tab opens, so the chat sign-in can use it.
		pref("consumer_id", user.consumerId);
		openMine();
		a.findViewById(R.id.mine_setting_legend).performClick();
		// peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
		// still returns it.
		Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(MyChat2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aboutRowOpensTheAboutPage() {
		openMine();
		// The row with this id starts UserXieyi; the default of 0 passed to getIntExtra means a
		// missing extra fails the check for 2.
		a.findViewById(R.id.mine_setting_feedback).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(UserXieyi.class.getName(), i.getComponent().getClassName());
		assertEquals(2, i.getIntExtra("isuser_xieyi", 0));
	}

	@Test
	public void settingsPageClearsTheCacheAndGoesBack() {
		openMine();
		open(R.id.mine_setting_ll, "Setting");
		assertEquals("设置", text(R.id.mine_bar_title));
		// The bottom bar down_fram is hidden while the settings page is up and must be shown again
		// after back.
		assertFalse(shown(R.id.down_fram));
		a.findViewById(R.id.setting_clear).performClick();
		// The toast is read right after the click with no wait, so the cache clearing has to show
		// it within the click.
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		a.onBackPressed();
		Wait.until(() -> tag("Mine_Main_Text") != null && tag("Mine_Main_Text").isResumed());
		assertTrue(shown(R.id.down_fram));
	}

	@Test
	public void webRowsOpenTheirPages() {
		openMine();
		// rows and pages are matched by index: tapping rows[i] must load head + pages[i].
		int[] rows = {R.id.mine_address_ll, R.id.mine_cengjin_ll, R.id.mine_dingyue_ll, R.id.mine_shoucang_ll};
		String[] pages = {HttpFile.dizhi, HttpFile.cengjing, HttpFile.dingyue, HttpFile.shouchang};
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			// Each tap replaces the current page's address without the web page being closed in
			// between.
			assertEquals(HttpFile.head + pages[i], AddNewWebView.nowUrl());
		}
		// Closing first lets the check below prove that the network row opens exactly one page.
		AddNewWebView.Close();
		a.findViewById(R.id.mine_Network_right_ll).performClick();
		// Only the beginning up to "?city=" is fixed, because the city value is appended after it.
		assertTrue(AddNewWebView.nowUrl().startsWith(HttpFile.head + HttpFile.renzheng + "?city="));
		assertFalse(AddNewWebView.CanBack()); // one page, not the plain one under it
	}
}
