/*
 * Tests a club's member list and member detail screens: grouping and pending marks, joining,
 * approving, rejecting, promoting, removing, and calling a member. myClub seeds a club owned by
 * the user with one approved and one pending member. members opens the list the way the app does,
 * from ClubDetailsActivity, and member goes one step further into MemberDetailsActivity; both wait
 * for a given name to load. Outcomes are read back from the server through each membership's
 * status and role.
 */
package clubtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fenlafen.fuwu_club.ClubChengyuanActivity;
import fenlafen.fuwu_club.ClubDetailsActivity;
import fenlafen.fuwu_club.Member_list;
import fenlafen.fuwu_club.MemberDetailsActivity;
import fenlafen.fuwu_club.ShenQingOrNotDialog;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import servicetest.Svc;

/** F15 a club's members and joining a club, F16 a member's detail and the admin actions. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {
    private final C c = new C().login();
    /**
     * Set by myClub, which every test that uses them calls first.
     */
    private int club;
    private String li, chen;

    /** My club with an approved member (李华) and a pending one (陈静). */
    private void myClub() {
        // Status 3 is approved and 1 pending; the last argument is the role, 0 for a plain member
        // and 1 for a manager.
        club = c.clubs.addClub(c.me, "阳光俱乐部", 3);
        li = c.other("李华", "13900000011");
        c.clubs.addMember(club, li, 3, 0);
        chen = c.other("陈静", "13900000012");
        c.clubs.addMember(club, chen, 1, 0);
    }

    @After
    public void tearDown() {
        c.stop();
    }

    /** The members screen as the club detail opens it. */
    private ClubDetailsActivity detail;

    /**
     * Waits for a loaded club name before tapping members, because the members intent carries the
     * loaded club; the creator flag sets whether the list treats the user as a member.
     */
    private ClubChengyuanActivity members(int clubId, boolean creator, String shown) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubDetailsActivity.class)
                .putExtra("club_id", String.valueOf(clubId)).putExtra("is_chuangjian", creator);
        detail = Svc.start(ClubDetailsActivity.class, i);
        Svc.until(() -> !C.textOf(detail, R.id.club_details_name).isEmpty());
        Svc.tap(detail.findViewById(R.id.club_details_chengyuan));
        ClubChengyuanActivity a = Svc.start(ClubChengyuanActivity.class, C.next(detail, ClubChengyuanActivity.class));
        Svc.until(() -> Svc.text(a, shown) != null);
        return a;
    }

    /** Taps the member row with this name. */
    private static void tapMember(ClubChengyuanActivity a, String name) {
        ListView lv = (ListView) a.findViewById(R.id.cy_lv);
        // Position 0 is never examined, and only Member_list items are compared by user name.
        for (int p = 1; p < lv.getAdapter().getCount(); p++) {
            Object o = lv.getAdapter().getItem(p);
            if (o instanceof Member_list && name.equals(((Member_list) o).user_name)) {
                // performItemClick needs the row's view, whose child index is the adapter position
                // minus the first visible position, so the row must be on screen.
                lv.performItemClick(lv.getChildAt(p - lv.getFirstVisiblePosition()), p, p);
                // A short idle lets the click start the next screen or dialog before the caller
                // looks for it.
                Svc.idle(50);
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** The detail of a member of my club, opened from its members screen (the detail knows its creator by member id). */
    private MemberDetailsActivity member(String name) {
        // Opened without the creator flag; aPlainMemberCannotReviewOrPromote relies on this after
        // swapping the stored member_id.
        ClubChengyuanActivity a = members(club, false, name);
        tapMember(a, name);
        // The member detail is started for result, so the test launches it from the captured
        // intent.
        MemberDetailsActivity m = Svc.start(MemberDetailsActivity.class, C.forResult(a, MemberDetailsActivity.class).intent);
        Svc.until(() -> name.equals(C.textOf(m, R.id.member_name)));
        return m;
    }

    @Test
    public void f15_membersGroupedWithPendingMarkedARowOpensTheMemberAndReloadsOn201() {
        myClub();
        ClubChengyuanActivity a = members(club, true, "陈静");
        // The 管理员 group holds the creator 张明, and the members header and the pending mark follow
        // it.
        assertNotNull(Svc.text(a, "管理员"));
        assertNotNull(Svc.text(a, "张明"));
        assertNotNull(Svc.text(a, "成员(按最新加入顺序)"));
        assertNotNull(Svc.text(a, "待审核"));
        assertEquals("阳光俱乐部主席", C.textOf(a, R.id.cy_zhuxi));

        tapMember(a, "陈静");
        ShadowActivity.IntentForResult open = C.forResult(a, MemberDetailsActivity.class);
        assertEquals(chen, ((Member_list) open.intent.getSerializableExtra("member_user")).member_id);
        // With the creator flag set, the member intent carries is_guanli "2" together with the
        // club id.
        assertEquals("2", open.intent.getStringExtra("is_guanli"));
        assertEquals(club, open.intent.getIntExtra("club_id", 0));

        // A new pending member is added on the server so that a reload can be observed.
        c.clubs.addMember(club, c.other("周强", "13900000013"), 1, 0);
        Svc.idle(1500); // the refresh header has closed by the time the user comes back
        // Robolectric's clock stands still while the looper runs, so the header's scroll animation would never
        // end: the test turns it off, as UI tests turn animations off
        ((PtrClassicFrameLayout) a.findViewById(R.id.cy_shuaxin)).setDurationToCloseHeader(0);
        // Result 201 from the member screen makes the list reload and show 周强.
        shadowOf(a).receiveResult(open.intent, 201, null);
        Svc.until(() -> Svc.text(a, "周强") != null);
    }

    @Test
    public void aNonMembersTapAsksToJoinAndJoiningMakesThemPending() {
        // Another user's club, where the signed-in athlete is not a member.
        int other = c.clubs.clubId("市网球俱乐部");
        ClubChengyuanActivity a = members(other, false, "陈刚");
        tapMember(a, "林芳");
        // As a non-member, tapping a member opens the join dialog instead of the member detail.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShenQingOrNotDialog);
        Svc.choose("申请加入");
        // Joining leaves this user pending with status 1 and sets the list's result code to 1110.
        Svc.until(() -> c.clubs.status(other, c.me) == 1);
        Svc.until(() -> shadowOf(a).getResultCode() == 1110);
        // a second application waits for the first
        tapMember(a, "林芳");
        Svc.choose("申请加入");
        Svc.idle(500);
        // The status is still 1 after the second application; the idle gives any second request
        // time to land.
        assertEquals(1, c.clubs.status(other, c.me));
    }

    @Test
    public void f16_theCreatorApprovesAPendingMemberAndCallsAMember() {
        myClub();
        MemberDetailsActivity m = member("陈静");
        // For a pending member the action button reads 审核.
        assertEquals("审核", C.textOf(m, R.id.member_shenhe));
        Svc.tap(m.findViewById(R.id.member_shenhe));
        Svc.choose("通过");
        Svc.until(m::isFinishing);
        // Approval finishes with 201, the code the list reloads on, and the status becomes 3.
        assertEquals(201, shadowOf(m).getResultCode());
        assertEquals(3, c.clubs.status(club, chen));

        MemberDetailsActivity l = member("李华");
        Svc.tap(l.findViewById(R.id.member_yue_qiuyou));
        Intent call = shadowOf(l).getNextStartedActivity();
        // Calling starts ACTION_CALL with the member's phone as a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());
    }

    @Test
    public void rejectingKeepsThePendingMemberOut() {
        myClub();
        MemberDetailsActivity m = member("陈静");
        Svc.tap(m.findViewById(R.id.member_shenhe));
        Svc.choose("拒绝");
        Svc.until(m::isFinishing);
        // Rejection sets status 2.
        assertEquals(2, c.clubs.status(club, chen));
        // Reopened with the creator flag, waiting on 李华 so the list has loaded before checking
        // that 陈静 is absent.
        ClubChengyuanActivity a = members(club, true, "李华");
        assertEquals(null, Svc.text(a, "陈静"));
    }

    @Test
    public void managerOnAndOffThenRemoveAfterConfirm() {
        myClub();
        MemberDetailsActivity m = member("李华");
        // For an approved plain member the button offers promotion; one tap sets role 1 and keeps
        // the screen open with the label switched.
        assertEquals("添加为管理员", C.textOf(m, R.id.member_set_guanli));
        Svc.tap(m.findViewById(R.id.member_set_guanli));
        Svc.until(() -> "取消管理权限".equals(C.textOf(m, R.id.member_set_guanli)));
        assertEquals(1, c.clubs.role(club, li));
        // A second tap sets the role back to 0 and, unlike promotion, closes the screen.
        Svc.tap(m.findViewById(R.id.member_set_guanli));
        Svc.until(m::isFinishing);
        assertEquals(0, c.clubs.role(club, li));

        MemberDetailsActivity r = member("李华");
        // For an approved member the same button reads 移除; removal asks first and sets status 4.
        assertEquals("移除", C.textOf(r, R.id.member_shenhe));
        Svc.tap(r.findViewById(R.id.member_shenhe));
        Svc.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dia_device_ok));
        Svc.until(r::isFinishing);
        assertEquals(4, c.clubs.status(club, li));
    }

    @Test
    public void aPlainMemberCannotReviewOrPromote() {
        myClub();
        // c.me becomes a plain approved member, and the stored member_id changes with it, so the
        // detail screen sees that member as the viewer.
        c.clubs.addMember(club, c.me = c.other("黄丽", "13900000014"), 3, 0);
        tool.ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", c.me);
        MemberDetailsActivity m = member("陈静");
        Svc.tap(m.findViewById(R.id.member_shenhe));
        Svc.tap(m.findViewById(R.id.member_set_guanli));
        // Both taps get time to act; the screen stays open and 陈静 stays pending.
        Svc.idle(500);
        assertTrue(!m.isFinishing());
        assertEquals(1, c.clubs.status(club, chen));
    }
}
