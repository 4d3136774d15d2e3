/*
 * Tests the points page, reached from the mine_jifen_ll row and shown under the fragment tag
 * "OnlineConsultation", and the phone-credit exchange screen. Each test seeds user.score and
 * entries in user.extra on the server, and the page shows them. openExchange goes from the points
 * page to the exchange activity, which it builds from the intent the button started, and tapAmount
 * picks a grid cell. Results are checked on the server's user.score, with toasts and dialogs as
 * the visible signs.
 */
package minetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import activity_shopping.DeviceComfig;
import belvonor.ScoreBuzuDialog;
import belvonor.Score_Duihuan_Huafei;
import server.AppServer;
import server.Wait;

/** E4 points history, E5 phone credit for points (and the not-enough-points notice). */
public class PointsTest extends MineBase {

	/** Opens the points page from the mine tab and its exchange button's screen. */
	private Score_Duihuan_Huafei openExchange() {
		// Opens the points page, waits for its history and available total to load, taps exchange
		// and returns the exchange activity once its amount grid has an adapter.
		openMine();
		// The points page lives under the tag OnlineConsultation, so that is the tag open waits
		// for.
		open(R.id.mine_jifen_ll, "OnlineConsultation");
		ListView list = (ListView) a.findViewById(R.id.lv_jifen);
		// Both the list adapter and the available-points text are filled from the server's reply,
		// so together they show the page has loaded.
		Wait.until(() -> list.getAdapter() != null && text(R.id.keyong_value).length() > 0);
		a.findViewById(R.id.score_duihuan).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		// Robolectric does not launch the started screen by itself, so the intent the click
		// recorded is taken and the activity is built and set up from it.
		Score_Duihuan_Huafei s = Robolectric.buildActivity(Score_Duihuan_Huafei.class, i).setup().get();
		Wait.until(() -> ((GridView) s.findViewById(R.id.gv_score)).getAdapter() != null);
		return s;
	}

	private void tapAmount(Score_Duihuan_Huafei s, int position) {
		GridView grid = (GridView) s.findViewById(R.id.gv_score);
		// performItemClick needs a row view, so one is made from the adapter at the same position;
		// the position is also passed as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	@Test
	public void pointsPageShowsTotalsAndHistory() {
		// score feeds the available total (keyong_value), have_score feeds the sum (sum_value) and
		// consLog the history list.
		user.score = 30;
		user.extra.put("have_score", 50);
		List<Map<String, Object>> log = new ArrayList<>();
		log.add(line("兑换10元话费", "-20"));
		log.add(line("意见反馈增加积分", "+50"));
		user.extra.put("consLog", log);
		openMine();
		open(R.id.mine_jifen_ll, "OnlineConsultation");
		Wait.until(() -> text(R.id.keyong_value).equals("30"));
		assertEquals("积分管理", text(R.id.mine_bar_title));
		assertEquals("50", text(R.id.sum_value));
		ListView list = (ListView) a.findViewById(R.id.lv_jifen);
		// The two log lines plus a header row and a footer row give 4 adapter items.
		assertEquals(4, list.getAdapter().getCount()); // header, two lines, footer
		// Position 1 is the first log line, because the header takes position 0.
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("兑换10元话费", ((TextView) row.findViewById(R.id.score_title)).getText().toString());
		assertEquals("-20", ((TextView) row.findViewById(R.id.score_value)).getText().toString());
	}

	@Test
	public void pointsPageLeftBeforeAFailedReplyStaysClosed() {
		// This route replaces the default consLogList reply with an error code for this test only.
		server.route("/consumerControl/consLogList", r -> AppServer.json(AppServer.reply("E10001", "系统异常")));
		openMine();
		// Opening the page and pressing back both happen before the failure reply can arrive.
		replyAfter(() -> {
			open(R.id.mine_jifen_ll, "OnlineConsultation");
			a.onBackPressed();
		});
		assertTrue(tag("Mine_Main_Text").isResumed());
	}

	/**
	 * Builds one history line with the remark and lsum keys the list reads.
	 */
	private static Map<String, Object> line(String remark, String lsum) {
		Map<String, Object> m = new HashMap<>();
		m.put("remark", remark);
		m.put("lsum", lsum);
		return m;
	}

	@Test
	public void phoneCreditIsBoughtWithPoints() {
		// The exchange at grid position 1 takes 2500 down to the 500 asserted below, so that
		// amount costs 2000 points.
		user.score = 2500;
		Score_Duihuan_Huafei s = openExchange();
		assertEquals("2500", ((TextView) s.findViewById(R.id.mine_score)).getText().toString());
		((EditText) s.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(s, 1);
		s.findViewById(R.id.score_sure_duihuan).performClick();
		// The sure button only opens a DeviceComfig dialog, and the order is sent when its OK
		// button is tapped.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm instanceof DeviceComfig);
		confirm.findViewById(R.id.dia_device_ok).performClick();
		Wait.until(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(500, user.score);
		// The page's score label is refreshed to the new total after the exchange.
		Wait.until(() -> ((TextView) s.findViewById(R.id.mine_score)).getText().toString().equals("500"));
	}

	@Test
	public void orderReplyWithoutOrderInfoSendsNoExchange() {
		user.score = 2500;
		Score_Duihuan_Huafei s = openExchange();
		// The route is swapped only after openExchange, so the page loads with the default replies
		// and just createOrder answers with the O10001 error.
		server.route("/scoreStoreControl/createOrder", r -> AppServer.json(AppServer.reply("O10001", "没有这个面值")));
		((EditText) s.findViewById(R.id.et_shuru)).setText("13912345678");
		tapAmount(s, 1);
		s.findViewById(R.id.score_sure_duihuan).performClick();
		// The OK tap runs while replies are held back, then the reply gets its second to arrive
		// before the score is checked.
		replyAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dia_device_ok).performClick());
		assertEquals(2500, user.score);
	}

	@Test
	public void tooFewPointsShowTheNotice() {
		// 1500 is below the 2000 that position 1 costs, so the tap brings up ScoreBuzuDialog and
		// no amount stays selected; the sure button then only toasts that no amount was chosen.
		user.score = 1500;
		Score_Duihuan_Huafei s = openExchange();
		tapAmount(s, 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreBuzuDialog);
		s.findViewById(R.id.score_sure_duihuan).performClick();
		assertEquals("你还没有选择兑换的话费面额", ShadowToast.getTextOfLatestToast());
		assertEquals(1500, user.score);
	}
}
