package shoptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_InterFace;

import activity_shopping.DeviceComfig;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import httpurl.HttpFile;
import server.Wait;
import tool.AddNewWebView;
import tool.MyString;
import tool.ShardPreferencesTool;

/** D1 shop tab, D2 footprints, D3 points for phone credit. */
public class ShopTabTest extends ShopBase {

	/**
	 * The shop fragment's views do not exist right after the tap, so this waits until
	 * shop_text_foot can be found.
	 */
	private Main_InterFace openShopTab() {
		Main_InterFace a = startMain();
		a.findViewById(R.id.main_down_social).performClick();
		Wait.until(() -> a.findViewById(R.id.shop_text_foot) != null);
		return a;
	}

	private Fragment tag(Main_InterFace a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	@Test
	public void shopTabShowsItsBarAndText() {
		Main_InterFace a = openShopTab();
		assertTrue(shown(a, R.id.shop_bar));
		assertTrue(shown(a, R.id.shop_text_foot));
		assertTrue(shown(a, R.id.shop_text_huafei));
		assertTrue(shown(a, R.id.shop_bar_number));
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("Shop_Main_Bar").isVisible());
	}

	/** A goods page tells the app which goods it shows, as a page does through window.app. */
	private void goodsPage(Main_InterFace a, String id, String title) {
		// Sends JSON such as {"goods_id":"88","title":"网球拍",...,"goods_thumb":"goods/88.jpg"}
		// through the page's window.app object.
		app(a, HttpFile.head + HttpFile.shangpingxiangxi + id).footprint("{\"goods_id\":\"" + id + "\",\"title\":\"" + title
						+ "\",\"subtitle\":\"碳素\",\"price\":\"199\",\"goods_thumb\":\"goods/" + id + ".jpg\"}");
		// Runs whatever the footprint call posted to the main looper before the page is closed.
		shadowOf(Looper.getMainLooper()).idle();
		// Closes the web layer so the next page or tap starts from the shop screen.
		AddNewWebView.Close();
	}

	private ListView openFootprints(Main_InterFace a) {
		a.findViewById(R.id.shop_text_foot).performClick();
		Wait.until(() -> tag(a, "MyFoot") != null && tag(a, "MyFoot").isVisible());
		return (ListView) a.findViewById(R.id.foot_list);
	}

	private String footTitle(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row for that position.
		android.view.View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.shop_list_item_1_title)).getText().toString();
	}

	@Test
	public void footprintsListOpenAndGoBack() {
		Main_InterFace a = openShopTab();
		goodsPage(a, "88", "网球拍");
		goodsPage(a, "89", "网球鞋");
		ListView list = openFootprints(a);
		assertFalse(shown(a, R.id.shop_bar));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("网球鞋", footTitle(list, 0)); // newest first
		assertEquals("网球拍", footTitle(list, 1));
		// Row 1 holds goods 88, so its page should open in the web layer.
		list.getAdapter().getView(1, null, list).performClick();
		assertTrue(AddNewWebView.nowUrl().endsWith("88"));
		AddNewWebView.Close();
		goodsPage(a, "88", "网球拍"); // opened again: moves to the top, no second row

		a.findViewById(R.id.shop_foot_back_rl).performClick();
		Wait.until(() -> !tag(a, "MyFoot").isVisible());
		assertTrue(tag(a, "Shop_Main_Text").isVisible());
		assertTrue(shown(a, R.id.shop_bar));
		// Returning from the footprints stores 0 as BACKFRAGMENT, and the default -1 makes a
		// missing key fail. The exchange screen stores 31 instead.
		assertEquals(0, ShardPreferencesTool.getshare(a, MyString.BACKFRAGMENT, -1));
		list = openFootprints(a);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("网球拍", footTitle(list, 0));
		// The in-memory foot_list must equal the list loaded from the file named FootDate plus the
		// openId, so the reordered list was written per user.
		assertEquals(AppWord.LoadFileData(AppWord.FootDate + user.openId, -2), AppWord.foot_list); // saved
	}

	@Test
	public void footprintRowsShowGoodsWithoutAPictureAndPointsOnAReusedRow() {
		Main_InterFace a = openShopTab();
		goodsPage(a, "88", "网球拍"); // no points
		app(a, HttpFile.head + HttpFile.shangpingxiangxi + "90")
				.footprint("{\"goods_id\":\"90\",\"title\":\"护腕\",\"price\":\"9\",\"score\":\"30\"}"); // no picture
		shadowOf(Looper.getMainLooper()).idle();
		AddNewWebView.Close();
		ListView list = openFootprints(a);
		assertEquals("护腕", footTitle(list, 0));
		// Row 1 (goods without points) is passed as convertView, so the adapter has to switch the
		// reused row's points view back to VISIBLE for the 30-point item.
		android.view.View row = list.getAdapter().getView(0, list.getAdapter().getView(1, null, list), list);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.shop_list_item_1_jifen).getVisibility());
	}

	private GridView openExchange(Main_InterFace a) {
		a.findViewById(R.id.shop_text_huafei).performClick();
		// The grid can exist before its adapter is set, so both are awaited.
		Wait.until(() -> a.findViewById(R.id.gv_score) != null
				&& ((GridView) a.findViewById(R.id.gv_score)).getAdapter() != null);
		return (GridView) a.findViewById(R.id.gv_score);
	}

	private void tapAmount(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void phoneCreditIsExchangedForPoints() {
		// Amount 0 costs 1000 points here: 10000 becomes 9000 after confirming.
		user.score = 10000;
		Main_InterFace a = openShopTab();
		GridView grid = openExchange(a);
		assertEquals(31, ShardPreferencesTool.getshare(a, MyString.BACKFRAGMENT, 0));
		((EditText) a.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(grid, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof DeviceComfig && confirm.isShowing());
		// OK closes the dialog at once, while the success toast comes only after the server
		// replies, hence the wait.
		confirm.findViewById(R.id.dia_device_ok).performClick();
		assertFalse(confirm.isShowing());
		Wait.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9000, user.score);

		// Back from the exchange should show Shop_Main_Text again and hide MyScoreDuiHuan.
		a.onBackPressed();
		Wait.until(() -> tag(a, "Shop_Main_Text").isVisible());
		assertFalse(tag(a, "MyScoreDuiHuan").isVisible());
	}

	@Test
	public void exchangeLeftBeforeItsReplyIsStillMade() {
		user.score = 10000;
		Main_InterFace a = openShopTab();
		GridView grid = openExchange(a);
		((EditText) a.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(grid, 0);
		synchronized (server) { // the replies come after the user went back and opened the exchange anew
			ShadowDialog.getLatestDialog().findViewById(R.id.dia_device_ok).performClick();
			a.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			a.findViewById(R.id.shop_text_huafei).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The single exchange still takes effect: 10000 becomes 9000 even though its screen was
		// left and reopened.
		Wait.until(() -> user.score == 9000);
		// Keeps the test running one more second so anything the late reply triggers on the
		// replaced screen happens inside it.
		long end = System.currentTimeMillis() + 1000;
		Wait.until(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void exchangeRefusesShortPointsAndBadPhone() {
		// "139123" is refused for its format before the points are checked. The 11-digit number
		// then passes that check and is refused for lack of points.
		user.score = 0;
		Main_InterFace a = openShopTab();
		GridView grid = openExchange(a);
		((EditText) a.findViewById(R.id.et_shuru)).setText("139123");
		tapAmount(grid, 0);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(grid, 0);
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		// No confirmation dialog and an unchanged score show that nothing reached the server.
		assertFalse(ShadowDialog.getLatestDialog() instanceof DeviceComfig);
		assertEquals(0, user.score);
	}
}
