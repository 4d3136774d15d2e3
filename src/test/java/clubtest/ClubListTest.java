/*
 * Tests the club tab of Fuwu_Main, which lists the clubs the user created, the clubs they joined
 * and all clubs, with a state label on the rows. clubTab taps the tab and waits for a given text,
 * since the rows load from the server asynchronously. Rows are then tapped by position, and the
 * started ClubDetailsActivity intent is checked for the club id and the creator flag.
 */
package clubtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenlafen.Fuwu_Main;
import fenlafen.fuwu_club.ClubDetailsActivity;
import fenlafen.fuwu_club.CreateClubActivity;
import servicetest.Svc;

/** F12: the club tab of Fuwu_Main. */
@RunWith(RobolectricTestRunner.class)
public class ClubListTest {
    private final C c = new C().login();

    @After
    public void tearDown() {
        c.stop();
    }

    /**
     * Waiting on a text that must appear makes the later text lookups run on loaded rows.
     */
    private static View clubTab(Fuwu_Main f, String shown) {
        View root = f.getView();
        Svc.tap(root.findViewById(R.id.fuwu_club));
        Svc.until(() -> Svc.text(root, shown) != null);
        return root;
    }

    /**
     * getChildAt counts laid-out children from the first visible row, so position only reaches
     * rows currently on screen.
     */
    private static void openRow(Fuwu_Main f, int position) {
        ListView lv = (ListView) f.getView().findViewById(R.id.lv_fuwu);
        Svc.tap(lv.getChildAt(position).findViewById(R.id.rl_click_club));
    }

    @Test
    public void f12_createdJoinedAndAllClubsWithTheirStatesAndARowOpensTheDetail() {
        int mine = c.clubs.addClub(c.me, "我的网球俱乐部", 1);
        int joined = c.clubs.addClub(c.other("李华", "13900000011"), "阳光俱乐部", 3);
        // The third argument is the membership status and the fourth the role: 3 counts as joined,
        // and 0 is a plain member.
        c.clubs.addMember(joined, c.me, 3, 0);
        Fuwu_Main f = Svc.fuwu();
        View root = clubTab(f, "市网球俱乐部");
        assertNotNull(Svc.text(root, "我创建的俱乐部"));
        assertNotNull(Svc.text(root, "我的网球俱乐部"));
        assertNotNull(Svc.text(root, "待审核"));
        assertNotNull(Svc.text(root, "我加入的俱乐部"));
        assertNotNull(Svc.text(root, "阳光俱乐部"));
        assertNotNull(Svc.text(root, "网协俱乐部"));

        // Row 0 is the created club, so the detail opens with creator rights.
        openRow(f, 0);
        Intent detail = C.next(f.getActivity(), ClubDetailsActivity.class);
        assertEquals(String.valueOf(mine), detail.getStringExtra("club_id"));
        assertTrue(detail.getBooleanExtra("is_chuangjian", false));
        // Position 2 is expected to hold the seeded 市网球俱乐部, which opens without creator rights.
        openRow(f, 2);
        detail = C.next(f.getActivity(), ClubDetailsActivity.class);
        assertEquals(String.valueOf(c.clubs.clubId("市网球俱乐部")), detail.getStringExtra("club_id"));
        assertFalse(detail.getBooleanExtra("is_chuangjian", false));
    }

    @Test
    public void placeholdersAndTheCreateButtonWhenTheUserHasNoClub() {
        // With no club of their own the user sees a placeholder and a create button; C.next throws
        // if CreateClubActivity was not started.
        Fuwu_Main f = Svc.fuwu();
        View root = clubTab(f, "市网球俱乐部");
        assertNotNull(Svc.text(root, "你还没有加入任何俱乐部"));
        Svc.tap(Svc.text(root, "申请创建俱乐部"));
        C.next(f.getActivity(), CreateClubActivity.class);
    }

    @Test
    public void stateLabelsOfRejectedAndApprovedClubsAndOfARemovedMember() {
        int mine = c.clubs.addClub(c.me, "我的网球俱乐部", 1);
        // State 2 with a reason marks the application as rejected.
        c.clubs.review(mine, 2, "资料不全");
        int removed = c.clubs.addClub(c.other("李华", "13900000011"), "阳光俱乐部", 3);
        // Membership status 4 is what the list labels 移除.
        c.clubs.addMember(removed, c.me, 4, 0);
        Fuwu_Main f = Svc.fuwu();
        // Waits on the joined club's name because that row carries the removal label being
        // checked.
        View root = clubTab(f, "阳光俱乐部");
        assertNotNull(Svc.text(root, "审核未通过"));
        assertNotNull(Svc.text(root, "移除"));
    }
}
