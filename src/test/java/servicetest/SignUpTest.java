/*
 * Drives sign-up from a match detail through the sign-up screen TuantiBaoMingActivity, the athlete
 * picker SeletcMemberActivity, the payment screens, and the single sign-up screen
 * BaoMing_Activity. setUp empties the select_userlist preference before each test. Most tests log
 * in, seed athletes and store the first one as member_id. The pick helper passes the picker's
 * result code and intent back into the sign-up screen's pending request, because Robolectric does
 * not deliver results between activities on its own. Outcomes are checked through toasts, list
 * rows, and svc.data entrants and unpaid orders.
 */
package servicetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import activity_login.Login;
import activity_shopping.AlipayUserCopy;
import activity_shopping.WxpayUserCopy;
import fenlafen.BaoMing_Activity;
import fenlafen.Cakan_BaoMing_Activity;
import fenlafen.GameItemByGame;
import fenlafen.PaySaishi_Activity;
import fenlafen.Saishi_XiangQing_Activity;
import fenlafen.fuwu_club.SeletcMemberActivity;
import fenlafen.fuwu_club.TuantiBaoMingActivity;
import fenlafen.linear_view.MyLinearLayoutForListView;
import tool.ShardPreferencesTool;

/** F5-F8: signing athletes up for an item, free or paid, and the rules on the way. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private final Svc svc = new Svc();

    @Before
    public void setUp() {
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "select_userlist", "");
    }

    @After
    public void tearDown() {
        svc.stop();
    }

    /** The detail of the open match, and the row of item number row. */
    private static View itemRow(Saishi_XiangQing_Activity a, int row) {
        // Row 0 is 男子单打, row 1 is the paid 女子单打 and row 2 is a doubles item, as the tests below
        // use them.
        Svc.until(() -> ((MyLinearLayoutForListView) a.findViewById(R.id.my_ll)).getChildCount() > 0);
        return ((MyLinearLayoutForListView) a.findViewById(R.id.my_ll)).getChildAt(row);
    }

    private static Saishi_XiangQing_Activity openMatch() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Saishi_XiangQing_Activity.class).putExtra("gameid", "1");
        return Svc.start(Saishi_XiangQing_Activity.class, i);
    }

    /** Sign-up screen of an item as the detail's sign-up button opens it. */
    private static TuantiBaoMingActivity signUp(int row) {
        Saishi_XiangQing_Activity a = openMatch();
        // The item's sign-up button opens the sign-up screen for that item.
        Svc.tap(itemRow(a, row).findViewById(R.id.bm_list_bt));
        return Svc.follow(a, TuantiBaoMingActivity.class);
    }

    /** Opens the athlete picker from the sign-up screen (add, or re-pick a row), taps the named athletes, returns the result. */
    private static SeletcMemberActivity pick(TuantiBaoMingActivity t, View opener, String... names) {
        Svc.tap(opener);
        // peek keeps the pending request available, so it can be answered by receiveResult after
        // the picker is done.
        Intent request = shadowOf(t).peekNextStartedActivityForResult().intent;
        SeletcMemberActivity s = Svc.follow(t, SeletcMemberActivity.class);
        ListView lv = (ListView) s.findViewById(R.id.lv_select_member);
        Svc.until(() -> lv.getAdapter() != null && lv.getChildCount() > 0);
        // For each name, every visible row showing that name is clicked. Idling 50 ms after each
        // name lets the click take effect before the next one.
        for (String n : names) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.cy_name);
                if (name.getText().toString().equals(n)) lv.performItemClick(lv.getChildAt(i), i, i);
            }
            Svc.idle(50);
        }
        // A doubles picker finishes on its own after the second pick. Otherwise tapping the count
        // indicator confirms the choice.
        if (!s.isFinishing()) Svc.tap(s.findViewById(R.id.select_indi));
        shadowOf(t).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Svc.idle(50);
        return s;
    }

    private static String rowText(TuantiBaoMingActivity t, int row) {
        ListView lv = (ListView) t.findViewById(R.id.lv_tuanti_baoming);
        return ((TextView) lv.getChildAt(row).findViewById(R.id.mb_namephone)).getText().toString();
    }

    @Test
    public void f5_freeSinglesSignUpThenTheAthletesAreAmongTheEntries() {
        svc.login();
        String a1 = svc.athlete("张三", "13900000011", "m");
        svc.athlete("李四", "13900000012", "m");
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", a1);
        TuantiBaoMingActivity t = signUp(0);
        assertEquals("男单项目仅限男性报名", ((TextView) t.findViewById(R.id.baoming_zhuyi)).getText().toString());
        pick(t, t.findViewById(R.id.add_chengyuan), "张三", "李四");
        // Each row shows the name, four spaces and the phone number.
        assertEquals("张三    13900000011", rowText(t, 0));
        assertEquals("李四    13900000012", rowText(t, 1));

        Svc.tap(t.findViewById(R.id.bm_sure));
        Svc.choose("确定");
        Svc.until(() -> Svc.toasted("报名成功"));
        assertTrue(t.isFinishing());
        // Item 11 already had 王强. The two new athletes follow in the order they were picked.
        assertEquals(Arrays.asList("王强", "张三", "李四"), svc.data.entrants("11"));

        Saishi_XiangQing_Activity a = openMatch();
        Svc.tap(itemRow(a, 0).findViewById(R.id.bm_list_cakan));
        Cakan_BaoMing_Activity c = Svc.follow(a, Cakan_BaoMing_Activity.class);
        Svc.until(() -> Svc.text(c, "李四") != null);
        assertNotNull(Svc.text(c, "张三"));
    }

    @Test
    public void f6_pickerExcludesChosenAthletesRePicksARowAndSelectAllToggles() {
        svc.login();
        String a1 = svc.athlete("张三", "13900000011", "m");
        svc.athlete("李四", "13900000012", "m");
        svc.athlete("王五", "13900000013", "m");
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", a1);
        TuantiBaoMingActivity t = signUp(0);
        pick(t, t.findViewById(R.id.add_chengyuan), "张三");
        SeletcMemberActivity second = pick(t, t.findViewById(R.id.add_chengyuan), "李四");
        ListView shown = (ListView) second.findViewById(R.id.lv_select_member);
        // With 张三 already chosen, the picker lists only two of the three athletes.
        assertEquals(2, shown.getCount()); // 张三 is already chosen
        assertEquals("李四    13900000012", rowText(t, 1));

        ListView rows = (ListView) t.findViewById(R.id.lv_tuanti_baoming);
        // Opening the picker from a row's arrow replaces that row rather than adding one. The
        // picker finishes with code 101, and row 0 becomes 王五 in 1组.
        SeletcMemberActivity edit = pick(t, rows.getChildAt(0).findViewById(R.id.mb_youjiantou), "王五");
        assertEquals(101, shadowOf(edit).getResultCode());
        assertEquals("王五    13900000013", rowText(t, 0));
        assertEquals("1组", ((TextView) rows.getChildAt(0).findViewById(R.id.xulie)).getText().toString());

        Svc.tap(t.findViewById(R.id.iv_quan_xuan)); // all rows start selected: this clears them
        Svc.tap(t.findViewById(R.id.bm_sure));
        assertEquals("你还没有选择任何人", Svc.toast());
        // After clearing, only row 1 (李四) is selected again, so only 李四 joins 王强 on item 11.
        Svc.tap(rows.getChildAt(1).findViewById(R.id.iv_xuan));
        Svc.tap(t.findViewById(R.id.bm_sure));
        Svc.choose("确定");
        Svc.until(() -> Svc.toasted("报名成功"));
        assertEquals(Arrays.asList("王强", "李四"), svc.data.entrants("11"));
    }

    @Test
    public void f6_doublesPickerTakesExactlyTwoAndSignsUpThePair() {
        svc.login();
        String a1 = svc.athlete("张三", "13900000011", "m");
        svc.athlete("李四", "13900000012", "m");
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", a1);
        TuantiBaoMingActivity t = signUp(2);
        Svc.tap(t.findViewById(R.id.add_chengyuan));
        Intent request = shadowOf(t).peekNextStartedActivityForResult().intent;
        SeletcMemberActivity s = Svc.follow(t, SeletcMemberActivity.class);
        TextView indi = (TextView) s.findViewById(R.id.select_indi);
        // The indicator counts picks against the two a pair needs: 0/2, then 1/2. The second pick
        // finishes the picker.
        assertEquals("0/2", indi.getText().toString());
        ListView lv = (ListView) s.findViewById(R.id.lv_select_member);
        Svc.until(() -> lv.getChildCount() == 2);
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals("1/2", indi.getText().toString());
        assertTrue(!s.isFinishing());
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertTrue(s.isFinishing());
        shadowOf(t).receiveResult(request, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Svc.idle(50);
        // A pair fills one row, with its two athletes on separate lines.
        assertTrue(rowText(t, 0).contains("\n"));
        Svc.tap(t.findViewById(R.id.bm_sure));
        Svc.choose("确定");
        Svc.until(() -> Svc.toasted("报名成功"));
        assertEquals(2, svc.data.entrants("13").size());
    }

    @Test
    public void f7_paidItemGoesToPaymentAndBothBillingServicesAnswerUnpaid() {
        svc.login();
        String a1 = svc.athlete("小红", "13900000021", "w");
        svc.athlete("小丽", "13900000022", "w");
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", a1);
        TuantiBaoMingActivity t = signUp(1);
        pick(t, t.findViewById(R.id.add_chengyuan), "小红", "小丽");
        Svc.tap(t.findViewById(R.id.bm_sure));
        PaySaishi_Activity p = Svc.follow(t, PaySaishi_Activity.class);
        // The title joins the match name and the item with 一一. The total is the fee of 50.0 per
        // person times the two athletes picked, which gives 100.0.
        assertEquals("2026春季网球公开赛一一女子单打", ((TextView) p.findViewById(R.id.saishi_title)).getText().toString());
        assertEquals("报名费：￥50.0/人", ((TextView) p.findViewById(R.id.bm_danjia)).getText().toString());
        assertEquals("100.0", ((TextView) p.findViewById(R.id.heji_num)).getText().toString());

        Svc.tap(p.findViewById(R.id.pay_sure));
        assertEquals("请选择支付方式", Svc.toast());

        Svc.tap(p.findViewById(R.id.rl_weixin));
        Svc.tap(p.findViewById(R.id.pay_sure));
        // The WeChat attempt ends in 支付失败. WxpayUserCopy finishes but the payment screen stays
        // open, and one unpaid order exists for item 12.
        Svc.until(() -> shadowOf(p).peekNextStartedActivity() != null);
        WxpayUserCopy wx = Svc.follow(p, WxpayUserCopy.class);
        assertEquals("支付失败", Svc.toast());
        assertTrue(wx.isFinishing());
        assertTrue(!p.isFinishing());
        assertEquals(1, svc.data.unpaidOrders("12").size());

        Svc.tap(p.findViewById(R.id.rl_zfb));
        Svc.tap(p.findViewById(R.id.pay_sure));
        Svc.until(() -> shadowOf(p).peekNextStartedActivity() != null);
        // The Alipay attempt also fails, and this time the payment screen closes. There is still
        // one unpaid order and no entrant.
        AlipayUserCopy ali = Svc.follow(p, AlipayUserCopy.class);
        Svc.until(ali::isFinishing);
        assertTrue(Svc.toasted("支付失败"));
        assertTrue(!Svc.toasted("报名成功"));
        assertTrue(p.isFinishing());
        assertEquals(1, svc.data.unpaidOrders("12").size());
        assertTrue(svc.data.entrants("12").isEmpty());
    }

    @Test
    public void f8_singleSignUpScreenNeedsTwoForDoublesThenSignsThemUp() {
        svc.login();
        svc.athlete("张三", "13900000011", "m");
        svc.athlete("李四", "13900000012", "m");
        // The item is built by hand and passed as game_lei, so BaoMing_Activity opens without a
        // detail screen before it.
        GameItemByGame item = new GameItemByGame();
        item.id = "13";
        item.item_name = "男子双打";
        item.item_type = "11";
        item.apply_num = "0";
        item.cost_num = "0.0";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BaoMing_Activity.class)
                .putExtra("game_lei", item).putExtra("game_title", "2026春季网球公开赛");
        BaoMing_Activity b = Svc.start(BaoMing_Activity.class, i);
        ListView lv = (ListView) b.findViewById(R.id.lv_baoming);
        Svc.until(() -> lv.getChildCount() == 2);
        Svc.tap(b.findViewById(R.id.bm_sure));
        // Confirming with no one chosen, then with one athlete for a doubles item, is refused with
        // two different toasts before the pair is accepted.
        assertEquals("请选择要报名的成员", Svc.toast());
        Svc.tap(lv.getChildAt(0).findViewById(R.id.rl_mb));
        Svc.tap(b.findViewById(R.id.bm_sure));
        assertEquals("双打项目只能两人同时报名", Svc.toast());
        Svc.tap(lv.getChildAt(1).findViewById(R.id.rl_mb));
        Svc.tap(b.findViewById(R.id.bm_sure));
        Svc.choose("确定");
        // After success, the selection marks of the signed-up rows become invisible.
        Svc.until(() -> Svc.toasted("报名成功") && lv.getChildAt(0).findViewById(R.id.iv_xuan).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, lv.getChildAt(1).findViewById(R.id.iv_xuan).getVisibility());
        assertEquals(Arrays.asList("张三", "李四"), svc.data.entrants("13"));

        // back from the athlete screen the list reloads; an empty reply keeps the rows as they are
        svc.server.route("/wangXieControl/findApplyUserList", r -> "");
        Svc.tap(b.findViewById(R.id.add_chengyuan));
        // Result code 18 from the athlete screen makes the list reload, and the route now answers
        // with an empty body.
        shadowOf(b).receiveResult(shadowOf(b).getNextStartedActivityForResult().intent, 18, null);
        // The detail's reply arrives after the reload's, so the empty reply has been handled by
        // the time this returns.
        itemRow(openMatch(), 0); // its reply comes after the reload's
        // The rows survive the empty reload, and tapping a signed-up row leaves its mark
        // invisible.
        Svc.tap(lv.getChildAt(0).findViewById(R.id.rl_mb));
        assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.iv_xuan).getVisibility());
    }

    @Test
    public void signUpAsksASignedOutUserToLogIn() {
        // No one is logged in here. The item's sign-up button must start Login alone, with
        // isviewonclick stored as 1.
        Saishi_XiangQing_Activity a = openMatch();
        Svc.tap(itemRow(a, 0).findViewById(R.id.bm_list_bt));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ShardPreferencesTool.getshare(a, "isviewonclick", 0));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverRefusesWhatTheItemDoesNotAllow() {
        svc.login();
        String w = svc.athlete("小红", "13900000021", "w");
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", w);
        TuantiBaoMingActivity t = signUp(0); // 男子单打: the woman is not offered
        Svc.tap(t.findViewById(R.id.add_chengyuan));
        Activity s = Svc.follow(t, SeletcMemberActivity.class);
        ListView lv = (ListView) s.findViewById(R.id.lv_select_member);
        Svc.until(() -> lv.getAdapter() != null);
        // The woman is not offered, so the picker gets an adapter but no rows.
        assertEquals(0, lv.getCount());
    }
}
