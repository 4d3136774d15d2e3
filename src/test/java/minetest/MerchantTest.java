/*
 * Tests the merchant pages opened from the mine tab's merchant row: binding a merchant, the list
 * with its default and QR-scan add, and the merchant card with call, share, QR code and unbind.
 * bound seeds the server-side user with merchant ids, makes the first the default and saves it as
 * business_id. serverBound reads the list back, so tests can check what the server holds. Three
 * tests leave a page before its server reply and check that the page below is still resumed, and
 * one recreates the card from its saved arguments.
 */
package minetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity_main.Main_Center_Click;

import activity_mine.BuinCodeDialog;
import activity_mine.MyBusinessInformation;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Wait;
import tool.AddFrament;
import zxing.activity.CaptureActivity;

/** E6 my merchants (list, default, add by QR scan), E7 the merchant card (call, share, unbind), E8 bind a merchant. */
public class MerchantTest extends MineBase {

	private void bound(String... ids) {
		// Copied into an ArrayList so the server's list can grow and shrink; ids[0] needs at least
		// one id.
		user.extra.put("busis", new ArrayList<>(Arrays.asList(ids)));
		user.extra.put("default_busi", ids[0]);
		pref("business_id", ids[0]);
	}

	@SuppressWarnings("unchecked")
	private List<String> serverBound() {
		return (List<String>) user.extra.get("busis");
	}

	private ListView openList() {
		openMine();
		open(R.id.mine_business_right_ll, "Mine_ShangJia");
		ListView list = (ListView) a.findViewById(R.id.lv_shangjia);
		// The list ends with a footer row, so one bound merchant already gives a count of 2; more
		// than 1 means the merchants have arrived.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		return list;
	}

	private View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** Taps a merchant of the list and waits for its card. */
	private void openCard(ListView list, int i) {
		row(list, i).findViewById(R.id.rl_shangjia).performClick();
		Wait.until(() -> tag("My_Business_Information") != null && tag("My_Business_Information").isResumed());
	}

	@Test
	public void merchantIsBoundWithPasswordPhoneAndSmsCode() {
		openMine();
		// With no merchant bound, the row opens the bind page; once one is bound it opens the
		// list, as the end of this test shows.
		open(R.id.mine_business_right_ll, "BindMerchant");
		assertEquals("绑定商家", text(R.id.mine_bar_title));
		((EditText) a.findViewById(R.id.business_username)).setText("qiuyou");
		((EditText) a.findViewById(R.id.business_userpassword)).setText("888888");
		((EditText) a.findViewById(R.id.business_userphone)).setText("13912345678");
		a.findViewById(R.id.business_getcode).performClick();
		// The code button reads 已发送 after the send, and the code is then read from the server.
		Wait.until(() -> "已发送".equals(text(R.id.business_getcode)));
		((EditText) a.findViewById(R.id.business_usercode)).setText(server.lastSmsCode("13912345678"));
		a.findViewById(R.id.confirmbinding_button).performClick();
		Wait.until(() -> "绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Merchant 1 is saved as business_id and in the server's list, and the app goes back to
		// the mine tab.
		assertEquals("1", pref("business_id"));
		assertEquals(Arrays.asList("1"), serverBound());
		Wait.until(() -> tag("Mine_Main_Text") != null && tag("Mine_Main_Text").isResumed());
		open(R.id.mine_business_right_ll, "Mine_ShangJia"); // with a merchant bound the row lists them
	}

	@Test
	public void bindLeftBeforeTheCodeReplyStaysClosed() {
		openMine();
		open(R.id.mine_business_right_ll, "BindMerchant");
		replyAfter(() -> {
			((EditText) a.findViewById(R.id.business_userphone)).setText("13912345678");
			a.findViewById(R.id.business_getcode).performClick();
			a.onBackPressed();
		});
		assertTrue(tag("Mine_Main_Text").isResumed());
	}

	@Test
	public void listLeftBeforeItsReplyStaysClosed() {
		bound("1");
		openMine();
		replyAfter(() -> {
			open(R.id.mine_business_right_ll, "Mine_ShangJia");
			a.onBackPressed();
		});
		assertTrue(tag("Mine_Main_Text").isResumed());
	}

	@Test
	public void cardLeftBeforeItsReplyStaysClosed() {
		bound("1");
		ListView list = openList();
		replyAfter(() -> {
			openCard(list, 0);
			a.onBackPressed();
		});
		assertTrue(tag("Mine_ShangJia").isResumed());
	}

	@Test
	public void cardRecreatedByTheSystemKeepsItsMerchant() {
		bound("1", "2");
		ListView list = openList();
		openCard(list, 1);
		// as the system recreates it: the no-argument constructor, then the saved arguments
		Fragment again = Fragment.instantiate(a, MyBusinessInformation.class.getName(), tag("My_Business_Information").getArguments());
		new AddFrament().ShowFramentAll(a, R.id.mine_main_text, again, "My_Business_Information");
		Wait.until(() -> again.isResumed() && ((ListView) a.findViewById(R.id.businessinfo_list)).getAdapter() != null);
		ListView card = (ListView) a.findViewById(R.id.businessinfo_list);
		// Row 1 was merchant 2, so the recreated card must show that merchant, known only from the
		// arguments.
		assertEquals("王牌网球俱乐部", ((TextView) row(card, 0).findViewById(R.id.info_name)).getText().toString());
	}

	@Test
	public void listSetsTheDefaultAndAddsByQrScan() {
		bound("1");
		ListView list = openList();
		assertEquals("我的商家", text(R.id.mine_bar_title));
		assertEquals("球友网球用品店", ((TextView) row(list, 0).findViewById(R.id.shangjia_name)).getText().toString());
		assertEquals("默认", ((TextView) row(list, 0).findViewById(R.id.moren_or_zhiding)).getText().toString());

		// tennis.qr sets what the scan yields; it is cleared once the scanner has finished.
		System.setProperty("tennis.qr", "aceclub");
		a.findViewById(R.id.tianjia_shangjia).performClick();
		Intent scan = shadowOf(a).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		ac.pause();
		// The scanner is built from the intent the add button sent and finishes by itself after
		// the scan.
		CaptureActivity c = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Wait.until(c::isFinishing);
		System.clearProperty("tennis.qr");
		ac.resume(); // back from the scanner: the list is asked again
		Wait.until(() -> list.getAdapter().getCount() == 3); // two merchants and the footer
		assertEquals("王牌网球俱乐部", ((TextView) row(list, 1).findViewById(R.id.shangjia_name)).getText().toString());

		// Row 1's control makes merchant 2 the default on the server; the list then shows the
		// default first.
		row(list, 1).findViewById(R.id.moren_or_zhiding).performClick();
		Wait.until(() -> "2".equals(user.extra.get("default_busi")));
		assertEquals("王牌网球俱乐部", ((TextView) row(list, 0).findViewById(R.id.shangjia_name)).getText().toString());
		assertEquals("默认", ((TextView) row(list, 0).findViewById(R.id.moren_or_zhiding)).getText().toString());
	}

	@Test
	public void cardCallsSharesAndUnbindClearsTheMerchant() {
		bound("1", "2");
		ListView list = openList();
		openCard(list, 0);
		ListView card = (ListView) a.findViewById(R.id.businessinfo_list);
		Wait.until(() -> card.getAdapter() != null);
		// Eight rows: the tests use 0 for the name, 2 for the phone, 4 for a text value, 5 for the
		// QR code and 7 for unbind.
		assertEquals(8, card.getAdapter().getCount());
		assertEquals("球友网球用品店", ((TextView) row(card, 0).findViewById(R.id.info_name)).getText().toString());
		assertEquals("正品保障,七天退换", ((TextView) row(card, 4).findViewById(R.id.business_info_value)).getText().toString());

		row(card, 2).findViewById(R.id.rl_tel).performClick(); // no CALL_PHONE yet
		assertEquals("请到应用设置中打开应用拨打电话的权限", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		// With CALL_PHONE granted, the same tap starts an ACTION_CALL intent with the merchant's
		// tel: number.
		row(card, 2).findViewById(R.id.rl_tel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-88880001", call.getDataString());

		a.findViewById(R.id.mine_bar_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		// Share opens Main_Center_Click with a title made from the merchant's name.
		assertEquals(Main_Center_Click.class.getName(), share.getComponent().getClassName());
		assertEquals("球友网球用品店商家名片", share.getStringExtra("title"));
		row(card, 5).findViewById(R.id.buin_code_rl).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BuinCodeDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.business_fenxiang_dialog).performClick();
		// The QR dialog's share button starts an activity whose outurl is the page of merchant 1.
		assertEquals("http://www.appserver.example/busi/1", shadowOf(a).getNextStartedActivity().getStringExtra("outurl"));

		row(card, 7).findViewById(R.id.outbusiness_ll).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming unbinds merchant 1: business_id is emptied and the server keeps only 2. The
		// app returns to the list, now one merchant plus the footer, and the card is no longer
		// added.
		sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "成功解除绑定！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", pref("business_id"));
		assertEquals(Arrays.asList("2"), serverBound());
		Wait.until(() -> tag("Mine_ShangJia") != null && tag("Mine_ShangJia").isResumed());
		ListView again = (ListView) a.findViewById(R.id.lv_shangjia);
		Wait.until(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
		assertFalse(tag("My_Business_Information") != null && tag("My_Business_Information").isAdded());
	}
}
