/*
 * Checks the match screens against a Svc fixture with no user logged in. These are the match list
 * inside Fuwu_Main, the detail screen Saishi_XiangQing_Activity opened by game id, sharing from
 * that detail, and the entries list Cakan_BaoMing_Activity. The detail helper waits for the item
 * rows, so the tests start from a loaded detail. Some tests replace a route to force an empty,
 * unreadable or delayed reply. They then wait on a later request's reply as the point by which the
 * earlier reply has been handled.
 */
package servicetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import activity_login.Login;
import activity_main.Main_Center_Click;
import fenlafen.Cakan_BaoMing_Activity;
import fenlafen.Fuwu_Main;
import fenlafen.Saishi_XiangQing_Activity;
import fenlafen.linear_view.MyLinearLayoutForListView;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import tool.ShardPreferencesTool;

/** F1-F4: the match list, a match's detail, sharing it, and an item's entries. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    private final Svc svc = new Svc();

    @After
    public void tearDown() {
        svc.stop();
    }

    private static Saishi_XiangQing_Activity detail(String gameId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Saishi_XiangQing_Activity.class).putExtra("gameid", gameId);
        Saishi_XiangQing_Activity a = Svc.start(Saishi_XiangQing_Activity.class, i);
        // The item rows are built from the detail reply, so at least one row means that reply has
        // been shown.
        Svc.until(() -> ((MyLinearLayoutForListView) a.findViewById(R.id.my_ll)).getChildCount() > 0);
        return a;
    }

    @Test
    public void f1_matchListWithStatesPullToRefreshAndARowOpensTheDetail() {
        Fuwu_Main f = Svc.fuwu();
        View root = f.getView();
        Svc.until(() -> Svc.text(root, "2026春季网球公开赛") != null);
        assertNotNull(Svc.text(root, "报名中"));
        assertNotNull(Svc.text(root, "赛事闭幕"));
        assertNotNull(Svc.text(root, "比赛地点：体育公园网球场"));

        // The server changes match 1's state to "2", and only a pull-to-refresh shows the new 报名结束
        // text.
        svc.data.matchState("1", "2");
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) root.findViewById(R.id.fuwu_shuaxin);
        ptr.setDurationToCloseHeader(0); // no header animation under the test clock
        ptr.autoRefresh();
        Svc.until(() -> Svc.text(root, "报名结束") != null);

        ListView lv = (ListView) root.findViewById(R.id.lv_fuwu);
        // Row 1 of the list is match 2, and tapping it opens the detail with gameid "2".
        Svc.tap(lv.getChildAt(1).findViewById(R.id.rl_saishi));
        Intent next = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Saishi_XiangQing_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("gameid"));

        // mainTiao(1) switches to the athletes tab, which asks a signed-out user to log in
        f.mainTiao(1);
        // The clock is advanced before reading the started activity. The prompt also records
        // isviewonclick as 1.
        Svc.idle(600);
        Intent login = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals(1, ShardPreferencesTool.getshare(f.getActivity(), "isviewonclick", 0));
    }

    @Test
    public void f2_detailShowsTheMatchAndItsItemsWithSignUpOnlyWhileOpen() {
        Saishi_XiangQing_Activity a = detail("1");
        assertEquals("2026春季网球公开赛", ((TextView) a.findViewById(R.id.bm_title)).getText().toString());
        assertEquals("举办方：市网球协会", ((TextView) a.findViewById(R.id.bm_juban_fang)).getText().toString());
        // The intro is loaded into the WebView from a URL ending in the game id.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.bm_intro)).getLastLoadedUrl().endsWith("gameId=1"));
        MyLinearLayoutForListView items = (MyLinearLayoutForListView) a.findViewById(R.id.my_ll);
        // Match 1 is open for sign-up and shows four items, with both the page button and each
        // item's button visible. Match 2 hides both.
        assertEquals(4, items.getChildCount());
        assertNotNull(Svc.text(a, "男子单打 ( 1 )"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bm_bt_main).getVisibility());
        assertEquals(View.VISIBLE, items.getChildAt(0).findViewById(R.id.bm_list_bt).getVisibility());

        Saishi_XiangQing_Activity closed = detail("2");
        assertEquals(View.GONE, closed.findViewById(R.id.bm_bt_main).getVisibility());
        MyLinearLayoutForListView closedItems = (MyLinearLayoutForListView) closed.findViewById(R.id.my_ll);
        assertEquals(View.GONE, closedItems.getChildAt(0).findViewById(R.id.bm_list_bt).getVisibility());
    }

    @Test
    public void f3_shareOpensTheSharePanelWithTheMatchLink() {
        Saishi_XiangQing_Activity a = detail("1");
        Svc.tap(a.findViewById(R.id.sashi_xiangqing_share));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Main_Center_Click.class.getName(), share.getComponent().getClassName());
        Bundle b = share.getExtras();
        // The share link is built from the match id, and the title and intro are passed on with
        // it.
        assertEquals("http://www.sportsapp.example/cloud/shareController.do?sharegame&game_id=1", b.getString("outurl"));
        assertEquals("2026春季网球公开赛", b.getString("title"));
        assertEquals("举办方：市网球协会", b.getString("intro"));
    }

    @Test
    public void f4_entriesOfAnItem() {
        Saishi_XiangQing_Activity a = detail("2");
        // The entries link of match 2's first item opens Cakan_BaoMing_Activity for that item.
        Svc.tap(((MyLinearLayoutForListView) a.findViewById(R.id.my_ll)).getChildAt(0).findViewById(R.id.bm_list_cakan));
        Cakan_BaoMing_Activity c = Svc.follow(a, Cakan_BaoMing_Activity.class);
        Svc.until(() -> Svc.text(c, "刘伟") != null);
        assertEquals("2025秋季网球联赛", ((TextView) c.findViewById(R.id.tv_game_title)).getText().toString());
        assertEquals("男子单打 ( 2 )", ((TextView) c.findViewById(R.id.tv_itembm_title)).getText().toString());
        ListView lv = (ListView) c.findViewById(R.id.lv_baoming_cakan);
        // Entries are numbered from 1, and times are shown as year.month.day hours:minutes.
        assertEquals("1", ((TextView) lv.getChildAt(0).findViewById(R.id.xuhao)).getText().toString());
        assertEquals("王强", ((TextView) lv.getChildAt(0).findViewById(R.id.member)).getText().toString());
        assertTrue(((TextView) lv.getChildAt(1).findViewById(R.id.time)).getText().toString().matches("\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d"));
    }

    @Test
    public void aTapOnTheSpacerBelowTheMatchesOpensNothingAndAReplyWithoutGamesEmptiesTheList() {
        Fuwu_Main f = Svc.fuwu();
        View root = f.getView();
        Svc.until(() -> Svc.text(root, "2026春季网球公开赛") != null);
        ListView lv = (ListView) root.findViewById(R.id.lv_fuwu);
        // The last position is the spacer below the matches. performItemClick takes the child at
        // that position relative to the first visible row, and clicking it must start nothing.
        int foot = lv.getCount() - 1;
        lv.performItemClick(lv.getChildAt(foot - lv.getFirstVisiblePosition()), foot, foot);
        assertNull(shadowOf(f.getActivity()).getNextStartedActivity());

        // A SUCCESS reply that has no game list must clear the rows that are shown.
        svc.server.route("/wangXieControl/findGameList", r -> "{\"code\":\"SUCCESS\",\"msg\":\"SUCCESS\"}");
        PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) root.findViewById(R.id.fuwu_shuaxin);
        ptr.setDurationToCloseHeader(0);
        ptr.autoRefresh();
        Svc.until(() -> Svc.text(root, "2026春季网球公开赛") == null);
    }

    @Test
    public void shareWaitsForTheDetailAndADetailThatComesAfterLeavingIsDropped() {
        CountDownLatch left = new CountDownLatch(1);
        // The detail reply is held until the latch is released, which happens only after the
        // activity is destroyed.
        svc.server.route("/wangXieControl/findGameDetails", r -> {
            left.await(5, TimeUnit.SECONDS);
            return "{\"gameDetails\":{\"id\":\"1\",\"game_name\":\"赛\",\"hold_start\":\"0\",\"giurl\":\"about:blank\"}}";
        });
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Saishi_XiangQing_Activity.class).putExtra("gameid", "1");
        ActivityController<Saishi_XiangQing_Activity> c = Robolectric.buildActivity(Saishi_XiangQing_Activity.class, i).setup();
        // Sharing before the detail has arrived must start nothing.
        Svc.tap(c.get().findViewById(R.id.sashi_xiangqing_share));
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.pause().stop().destroy();
        left.countDown();
        // The list reply arrives after the held detail reply, so once the list shows, the late
        // detail has been handled for the destroyed screen.
        View root = Svc.fuwu().getView();
        Svc.until(() -> Svc.text(root, "2026春季网球公开赛") != null); // this reply comes after the detail's
    }

    @Test
    public void anUnreadableEntriesReplyLeavesTheEntriesEmpty() {
        // The entries route answers with text that is not JSON.
        svc.server.route("/wangXieControl/findApplysByItem", r -> "not json");
        Saishi_XiangQing_Activity a = detail("2");
        Svc.tap(((MyLinearLayoutForListView) a.findViewById(R.id.my_ll)).getChildAt(0).findViewById(R.id.bm_list_cakan));
        Cakan_BaoMing_Activity c = Svc.follow(a, Cakan_BaoMing_Activity.class);
        detail("1"); // its reply comes after the entries' one
        // After the unreadable reply, the entries list has no adapter set.
        assertNull(((ListView) c.findViewById(R.id.lv_baoming_cakan)).getAdapter());
    }
}
