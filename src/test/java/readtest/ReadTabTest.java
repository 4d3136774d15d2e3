/*
 * Tests the reading tab through the ReadBase helpers. Each test seeds the user's columns or server
 * routes, starts the reading screen with startRead, and then drives its tab strip, pages and title
 * bar. It checks titles, footers, started intents and loaded URLs. page(n) gives the NewFragment
 * of the n-th column, and Wait.until is used wherever a load finishes later than the call that
 * started it. Several tests replace a route with server.route after a first good load, so failure
 * handling is checked on a page that already has rows.
 */
package readtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity_main.Main_Center_Click;
import activity_main.Main_InterFace;
import activity_reading.MainBarDown;
import activity_reading.NewFragment;
import activity_reading.Read_Main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import server.AppServer;
import server.Wait;
import tool.AddNewWebView;
import tool.MyString;

/** C1 columns and pages, C3 news list, C5 title bar, C6 clipboard token. */
public class ReadTabTest extends ReadBase {

	@Test
	public void readTabShowsTheUsersColumnsAndEachPageListsItsArticles() {
		// userColumns takes id and name pairs: column "107" is named 网协 and column "2" is named
		// 推荐, so the strip must show exactly those two names, in that order.
		userColumns("107", "网协", "2", "推荐");
		Main_InterFace a = startRead();
		assertEquals(Arrays.asList("网协", "推荐"), tabs(a));
		assertEquals(Arrays.asList("市网协2026年会员大会召开", "青少年网球训练营开始报名"), titles(page(0).listView));
		// a page of 10 of the column's 12, with three-picture, video and topic (温网专题) rows
		assertEquals(Arrays.asList("市网协2026年会员大会召开", "业余联赛第三轮战报", "如何挑选第一支球拍", "女子组半决赛图集", "反手切削视频教学",
				"温网专题", "网球鞋怎么选", "发球抛球练习视频", "新款球线实测图集", "周末双打赛报名开始"), titles(page(1).listView));
		// Tapping the second child of the strip must move the pager to index 1, which ties each
		// strip position to the page at the same index.
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.read_hsv_content);
		strip.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) a.findViewById(R.id.mainbardown_viewpager)).getCurrentItem());
	}

	@Test
	public void newsListRefreshesLoadsMoreAndKeepsACachePerColumn() {
		userColumns("107", "网协", "2", "推荐");
		startRead();
		NewFragment f = page(1);
		// a page of two, so the column's third and fourth articles come with "load more"
		f.PageSize = 2;
		boolean[] offMain = { false };
		// The adapter's backing list is swapped for a subclass whose clear records whether it ran
		// off the main looper. offMain is a one-element array so that the anonymous class can
		// write to it.
		f.adapter1.InDATA = new ArrayList<Map<String, Object>>(f.adapter1.InDATA) {
			@Override
			public void clear() {
				offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
				super.clear();
			}
		};
		f.RefreshData();
		// getCount includes the header views, so this waits for exactly two data rows under the
		// headers.
		Wait.until(() -> f.listView.getCount() == f.listView.getHeaderViewsCount() + 2);
		assertFalse(offMain[0]); // the rows the ListView shows change on the main thread only
		// Selecting the last row and then reporting an idle scroll is what starts load-more here.
		// populateItems makes the shadowed list lay out its rows first.
		f.listView.setSelection(f.listView.getCount() - 1);
		Shadows.shadowOf(f.listView).populateItems();
		f.onScrollStateChanged(f.listView, NewFragment.SCROLL_STATE_IDLE);
		Wait.until(() -> f.adapter1.getCount() == 4);
		assertEquals("如何挑选第一支球拍", titles(f.listView).get(2));
		// The data stored under "NewsData" plus the user's openId must hold two entries after the
		// refresh and the load-more.
		assertEquals(2, AppWord.LoadFileData("NewsData" + user.openId, 2).size());
		// a load the server turns down leaves the next one possible
		server.route("/articleControl/getCLArticle", r -> AppServer.json(AppServer.reply("E10001", "系统异常")));
		f.LoadMore();
		// The loading footer must go away even though the server refused. The second LoadMore
		// adding a footer again shows that loading was not left blocked.
		Wait.until(() -> f.listView.getFooterViewsCount() == 0);
		f.LoadMore();
		assertEquals(1, f.listView.getFooterViewsCount());
		Wait.until(() -> f.listView.getFooterViewsCount() == 0);
	}

	@Test
	public void rowsArrivingForAPageTheUserHasLeftAreDropped() {
		userColumns("107", "网协", "2", "推荐");
		startRead();
		NewFragment f = page(1);
		f.LoadMore(); // more rows on their way
		// The fourth list is a copy of the current rows, and the other five are empty. RebackInIt
		// then rebuilds the pages, so the rows LoadMore requested arrive for a page that is no
		// longer shown, and its footer must still clear.
		f.RefreshPageData(new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(f.adapter1.InDATA),
				new ArrayList<>(), new ArrayList<>()); // refreshed, its banner still to build
		((MainBarDown) Read_Main.getFragment_MainBarDown()).RebackInIt(pref("baseConfig")); // new pages, as on logout
		Wait.until(() -> f.listView.getFooterViewsCount() == 0);
	}

	@Test
	public void failedRequestLeavesTheRetryButtonWhichReloads() {
		// An empty openId together with a stopped server makes the first load fail. With no stored
		// user, the strip shows five default columns.
		pref("openId", "");
		int port = server.port();
		server.stop();
		Main_InterFace a = startRead();
		assertEquals(Arrays.asList("网协", "推荐", "赛事", "装备", "教学"), tabs(a));
		Wait.until(() -> MainBarDown.fragments.size() > 0 && MainBarDown.fragments.get(0).getView() != null);
		View retry = MainBarDown.fragments.get(0).getView().findViewById(R.id.news_none_click_button);
		Wait.until(retry::isShown);
		// The server restarts on the same port, so the retry reaches the address the first request
		// failed on.
		server = AppServer.start(port);
		retry.performClick();
		Wait.until(() -> !retry.isShown());
		assertEquals(2, page(0).adapter1.getCount());
	}

	@Test
	public void titleBarSharesTheAppAndOpensSearch() {
		Main_InterFace a = startRead();
		a.findViewById(R.id.mainbartopimageright).performClick();
		Intent share = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Main_Center_Click.class.getName(), share.getComponent().getClassName());
		assertEquals(MyString.APP, share.getStringExtra("outurl"));
		a.findViewById(R.id.mainbartopimagesearch).performClick();
		assertEquals(HttpFile.head + HttpFile.wenzhangshoushuo, AddNewWebView.nowUrl());
	}

	@Test
	public void goodsTokenOnTheClipboardOpensTheGoodsPageOnce() {
		ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip holds the token "ywgoods-88" inside other text. The goods page must open for id
		// 88, and the clip must be emptied so that the token acts only once.
		cm.setPrimaryClip(ClipData.newPlainText("t", "快来看ywgoods-88"));
		startRead();
		assertEquals(HttpFile.head + HttpFile.shangpingxiangxi + "88", AddNewWebView.nowUrl());
		assertTrue(cm.getPrimaryClip().getItemAt(0).getText().length() == 0);
	}
}
