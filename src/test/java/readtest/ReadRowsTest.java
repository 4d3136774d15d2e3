/*
 * Tests the read tab's news rows. cachedPage writes one row of each of the six types into the file
 * cache for column 2, then starts the read tab so its second tab shows those rows. The tests click
 * rows and slides and compare AddNewWebView.nowUrl, the server score and the read-mark
 * preferences. They also check slide images, the read mark on a rebuilt row and the tab order
 * saved in factor_column.
 */
package readtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import activity_main.Main_InterFace;
import activity_reading.NewFragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Wait;
import tool.AddNewWebView;
import tool.MyTextSliderView;
import tool.stylecolor.MyColor;

/** C4 each row type opens its page and is marked read; the tab-order and read-mark rules. */
public class ReadRowsTest extends ReadBase {
	/**
	 * These ids follow ITEMTYPE 0 to 5 in cachedPage, so the clicked addresses line up with the
	 * expected list.
	 */
	private static final int[] ROWS = { R.id.dantu_item, R.id.santushi_item, R.id.guanggao_item, R.id.shiping_item,
			R.id.zhuanji_item, R.id.zhuanti_item };

	/**
	 * Puts ITEMTYPE first, then the string pairs in order; an odd number of strings throws on kv[i
	 * + 1].
	 */
	private static Map<String, Object> row(int type, String... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("ITEMTYPE", type);
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	/** The column 推荐 (second tab) as cached by an earlier visit: one row of each type. */
	private NewFragment cachedPage() {
		// Fields shared by both article rows; concat adds each row's own title and ids after them.
		String[] art = { "author", "网协", "source", "网球天地", "intro", "简介", "read_num", "12", "isad", "0",
				"article_thumb", "pic/a.jpg", "source_avatar", "src/a.png", "pic1", "p1.jpg", "pic2", "p2.jpg", "pic3", "p3.jpg" };
		List<Map<String, Object>> rows = new ArrayList<>(Arrays.asList(
				row(0, concat(art, "title", "单图文章", "article_id", "501", "article_type", "11")),
				row(1, concat(art, "title", "三图文章", "article_id", "502", "article_type", "12")),
				row(2, "title", "球拍特卖", "intro", "全场八折", "ad_id", "7", "pic", "ad/7.jpg", "type", "104",
						"out_addr", "http://shop.example/sale"),
				row(3, "title", "正手教学视频", "article_id", "503", "article_type", "13", "article_thumb", "v.jpg"),
				row(4, "name", "冠军专辑", "remark", "历届冠军", "click_rate", "15", "album_id", "8", "pic", "al.jpg"),
				row(5, "special_name", "温网专题", "special_remark", "草地赛季", "special_id", "9", "article_id", "504",
						"special_pic", "sp.jpg")));
		// Saved for column 2, the id given to 推荐 below, so page(1) shows these six rows.
		AppWord.SaveFileData("NewsData" + user.openId, 2, rows);
		userColumns("107", "网协", "2", "推荐");
		startRead();
		return page(1);
	}

	private static String[] concat(String[] a, String... b) {
		// copyOf grows a to the combined length, and arraycopy then fills the tail with b.
		String[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	private static View find(ViewGroup list, int id) {
		// titles is called for its side effect of laying out the rows before they are searched.
		titles((android.widget.ListView) list);
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(id) != null)
				return list.getChildAt(i).findViewById(id);
		// Thrown when no laid-out row has the id.
		throw new AssertionError("no row " + id);
	}

	@Test
	public void eachRowTypeOpensItsPageAndAFirstAdReadEarnsPoints() {
		NewFragment f = cachedPage();
		assertEquals(Arrays.asList("单图文章", "三图文章", "球拍特卖", "正手教学视频", "冠军专辑", "温网专题"), titles(f.listView));
		List<String> urls = new ArrayList<>();
		for (int id : ROWS) {
			find(f.listView, id).performClick();
			urls.add(AddNewWebView.nowUrl());
		}
		String h = HttpFile.head;
		// Each address ends with sort equal to the row's position 0 to 5; the ad row uses its own
		// out_addr with only sort appended.
		assertEquals(Arrays.asList(h + "article.html?article_id=501&columns_id=2&sort=0&isad=0",
				h + "picture_article.html?article_id=502&columns_id=2&sort=1&isad=0",
				"http://shop.example/sale?sort=1",
				h + "video_article.html?article_id=503&columns_id=2&sort=3",
				h + "album_list.html?name=冠军专辑&albumid=8&spread_column=2&sort=4",
				h + "special.html?special_id=9&special_name=温网专题&columns_id=2&sort=5"), urls);
		// The server score must reach 2 from these clicks.
		Wait.until(() -> user.score == 2);
		// the second read of the same ad earns nothing
		find(f.listView, R.id.guanggao_item).performClick();
		// The ad address is recorded once between bars, and the repeat click leaves the record as
		// it was.
		assertEquals("|http://shop.example/sale|", pref("Add_GG" + user.openId));
	}

	@Test
	public void cachedBannerShowsItsSlidesAndAFirstAdSlideReadEarnsPoints() {
		List<Map<String, Object>> slides = new ArrayList<>(Arrays.asList(
				row(0, "description", "年度颁奖", "image", "pic/b1.jpg", "url", HttpFile.head + "article.html?article_id=501", "TYPE", "article"),
				row(0, "description", "球拍特卖", "image", "ad/7.jpg", "url", "http://shop.example/sale", "TYPE", "GG")));
		// The slides are saved for the same column 2 before cachedPage starts the tab.
		AppWord.SaveFileData("NewsSlider" + user.openId, 2, slides);
		NewFragment f = cachedPage();
		SliderLayout banner = (SliderLayout) f.getView().findViewById(R.id.view_slider);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Moving to slide 1 and then laying out the list makes the ad slide's text views findable
		// in the banner.
		banner.setCurrentPosition(1);
		titles(f.listView);
		View slide = null;
		List<TextView> found = new ArrayList<>();
		texts(banner, found);
		for (TextView t : found)
			if ("球拍特卖".equals(t.getText().toString()))
				slide = (View) t.getParent();
		// The slide is the parent of the text showing its description; if none matched, slide is
		// null and the test fails here.
		slide.performClick();
		assertEquals("http://shop.example/sale", AddNewWebView.nowUrl());
		Wait.until(() -> user.score == 2);
	}

	@Test
	public void fileAndResourceSlidesLoadTheirImage() {
		MyTextSliderView file = new MyTextSliderView(RuntimeEnvironment.getApplication());
		// One slide is given a File and the other a drawable id; both must leave the image view
		// with a controller set.
		file.image(new File(RuntimeEnvironment.getApplication().getFilesDir(), "slide.jpg"));
		MyTextSliderView res = new MyTextSliderView(RuntimeEnvironment.getApplication());
		res.image(R.drawable.agree_flag);
		for (MyTextSliderView s : new MyTextSliderView[] { file, res })
			assertTrue(((SimpleDraweeView) s.getView().findViewById(R.id.read_slider_image)).hasController());
	}

	/**
	 * Collects every TextView under v, depth first.
	 */
	private static void texts(View v, List<TextView> out) {
		if (v instanceof TextView)
			out.add((TextView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void readMarkStaysOnTheRowForThisUserOnly() {
		NewFragment f = cachedPage();
		// 502, 501 and then 502 again: the repeat adds no second entry, and the list reads 501
		// then 502.
		find(f.listView, R.id.santushi_item).performClick();
		find(f.listView, R.id.dantu_item).performClick();
		find(f.listView, R.id.santushi_item).performClick();
		assertEquals(Arrays.asList("501", "502"), AppWord.news_readIds);
		// a row built anew (after a refresh or scrolling) keeps the mark
		View again = f.adapter1.getView(0, null, f.listView).findViewById(R.id.mynews_out_item);
		assertEquals(MyColor.nowcheckedlistbackground, ((ColorDrawable) again.getBackground()).getColor());
		// With another openId saved, the same row is built without the mark, so marks belong to
		// the user.
		pref("openId", "someone-else");
		View other = f.adapter1.getView(0, null, f.listView).findViewById(R.id.mynews_out_item);
		assertNotEquals(MyColor.nowcheckedlistbackground, ((ColorDrawable) other.getBackground()).getColor());
	}

	@Test
	public void tabOrderPutsWangxieFirstAndTuijianSecond() {
		// The server gives 107, 5, 9, 2; the tabs put 网协 first and 推荐 second, and factor_column
		// stores the ids in tab order joined by "|".
		userColumns("107", "网协", "5", "赛事", "9", "装备", "2", "推荐");
		Main_InterFace a = startRead();
		assertEquals(Arrays.asList("网协", "推荐", "赛事", "装备"), tabs(a));
		assertEquals("107|2|5|9", pref("factor_column" + user.openId));
		page(0);
		page(1); // the first pages have loaded before the tabs are rebuilt
		((ViewGroup) a.findViewById(R.id.read_hsv_content)).getChildAt(3).performClick(); // on the last tab, 装备
		page(3);
		// without 网协 on the server it is put in front
		userColumns("2", "推荐", "9", "装备");
		// Setting MANBARDOWN to 2 before tapping the read tab makes it rebuild from the server's
		// columns.
		AppWord.MANBARDOWN = 2; // after a login the read tab rebuilds from the server
		a.findViewById(R.id.main_down_read).performClick();
		Wait.until(() -> tabs(a).size() == 3);
		// 107 is missing from the server, yet 网协 is put in front.
		assertEquals(Arrays.asList("网协", "推荐", "装备"), tabs(a));
		assertEquals("107|2|9", pref("factor_column" + user.openId));
		page(0);
		page(1);
		// 网协 later in the server's list moves to the front once
		userColumns("9", "装备", "107", "网协");
		AppWord.MANBARDOWN = 2;
		a.findViewById(R.id.main_down_read).performClick();
		// The tab count stays 3 here, so the wait is on the saved order changing instead.
		Wait.until(() -> !"107|2|9".equals(pref("factor_column" + user.openId)));
		assertEquals(Arrays.asList("网协", "装备", "推荐"), tabs(a));
		// With the server giving 9, 107, the new order is 网协, 装备, 推荐, saved as 107|9|2.
		assertEquals("107|9|2", pref("factor_column" + user.openId));
	}
}
