package shoptest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import activity_main.Main_InterFace;

import activity_shopping.DeviceComfig;

import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Wait;
import tool.AddNewWebView;
import tool.MyString;
import tool.ShardPreferencesTool;

/** D1 shop tab, D2 footprints, D3 points for phone credit. */
public class ShopTabTest extends ShopBase {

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

	@Test
	public void footprintsListOpenAndGoBack() {
		List<Map<String, Object>> foot = new ArrayList<>();
		Map<String, Object> goods = new HashMap<>();
		goods.put("goods_id", "88");
		goods.put("title", "网球拍");
		goods.put("subtitle", "碳素");
		goods.put("price", "199");
		goods.put("goods_thumb", "goods/88.jpg");
		foot.add(goods);
		AppWord.SaveFileData("FootDate" + user.openId, -2, foot);

		Main_InterFace a = openShopTab();
		a.findViewById(R.id.shop_text_foot).performClick();
		Wait.until(() -> tag(a, "MyFoot") != null && tag(a, "MyFoot").isVisible());
		assertFalse(shown(a, R.id.shop_bar));
		ListView list = (ListView) a.findViewById(R.id.foot_list);
		assertEquals(1, list.getAdapter().getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("网球拍", ((TextView) row.findViewById(R.id.shop_list_item_1_title)).getText().toString());
		row.performClick();
		assertTrue(AddNewWebView.nowUrl().endsWith("88"));
		AddNewWebView.Close();

		a.findViewById(R.id.shop_foot_back_rl).performClick();
		Wait.until(() -> !tag(a, "MyFoot").isVisible());
		assertTrue(tag(a, "Shop_Main_Text").isVisible());
		assertTrue(shown(a, R.id.shop_bar));
		assertEquals(0, ShardPreferencesTool.getshare(a, MyString.BACKFRAGMENT, -1));
	}

	private GridView openExchange(Main_InterFace a) {
		a.findViewById(R.id.shop_text_huafei).performClick();
		Wait.until(() -> a.findViewById(R.id.gv_score) != null
				&& ((GridView) a.findViewById(R.id.gv_score)).getAdapter() != null);
		return (GridView) a.findViewById(R.id.gv_score);
	}

	private void tapAmount(GridView grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void phoneCreditIsExchangedForPoints() {
		user.score = 10000;
		Main_InterFace a = openShopTab();
		GridView grid = openExchange(a);
		assertEquals(31, ShardPreferencesTool.getshare(a, MyString.BACKFRAGMENT, 0));
		((EditText) a.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(grid, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof DeviceComfig && confirm.isShowing());
		confirm.findViewById(R.id.dia_device_ok).performClick();
		assertFalse(confirm.isShowing());
		Wait.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9000, user.score);

		a.onBackPressed();
		Wait.until(() -> tag(a, "Shop_Main_Text").isVisible());
		assertFalse(tag(a, "MyScoreDuiHuan").isVisible());
	}

	@Test
	public void exchangeRefusesShortPointsAndBadPhone() {
		user.score = 0;
		Main_InterFace a = openShopTab();
		GridView grid = openExchange(a);
		((EditText) a.findViewById(R.id.et_shuru)).setText("139123");
		tapAmount(grid, 0);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(grid, 0);
		assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DeviceComfig);
		assertEquals(0, user.score);
	}
}
