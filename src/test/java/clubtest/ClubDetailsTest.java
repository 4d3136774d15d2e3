package clubtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import fenlafen.fuwu_club.ClubChengyuanActivity;
import fenlafen.fuwu_club.ClubDetail;
import fenlafen.fuwu_club.ClubDetailsActivity;
import fenlafen.fuwu_club.ClubInfoActivity;
import fenlafen.fuwu_club.CreateClubActivity;
import servicetest.Svc;

/** F14 the club detail (and editing the club from it, F13), F17 the club's info text. */
@RunWith(RobolectricTestRunner.class)
public class ClubDetailsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server and signed-in
     * user.
     */
    private final C c = new C().login();

    @After
    public void tearDown() {
        // Stops the server and clears the static ids, so no later test inherits this user.
        c.stop();
    }

    /**
     * club_id goes as a string, the same form the club list sends.
     */
    private static ClubDetailsActivity details(int clubId, boolean creator, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ClubDetailsActivity.class)
                .putExtra("club_id", String.valueOf(clubId)).putExtra("is_chuangjian", creator);
        ClubDetailsActivity a = Svc.start(ClubDetailsActivity.class, i);
        Svc.until(() -> name.equals(C.textOf(a, R.id.club_details_name)));
        return a;
    }

    @Test
    public void f14_theCreatorSeesTheClubOpensItsMembersAndEditsIt() {
        // The third argument is the club's state: 3 shows 已创建 here, while 1 is pending and a
        // review with 2 rejects.
        int id = c.clubs.addClub(c.me, "我的网球俱乐部", 3);
        ClubDetailsActivity a = details(id, true, "我的网球俱乐部");
        assertEquals("主席：我的网球俱乐部主席", C.textOf(a, R.id.club_details_leader));
        assertEquals("已创建", C.textOf(a, R.id.club_details_state));

        Svc.tap(a.findViewById(R.id.club_details_chengyuan));
        // The members intent carries the loaded ClubDetail, and the creator counts as a member.
        Intent members = C.next(a, ClubChengyuanActivity.class);
        assertEquals(id, ((ClubDetail) members.getSerializableExtra("club_details_root")).club_id);
        assertTrue(members.getBooleanExtra("is_this_club_member", false));

        Svc.tap(a.findViewById(R.id.club_details_xiugai));
        // Editing is started for result, so the test launches the edit screen from the captured
        // intent and later delivers its result back to the detail.
        ShadowActivity.IntentForResult edit = C.forResult(a, CreateClubActivity.class);
        CreateClubActivity e = Svc.start(CreateClubActivity.class, edit.intent);
        assertEquals("修改", C.textOf(e, R.id.create_club_shengqing));
        ((EditText) e.findViewById(R.id.et_club_name)).setText("我的网球俱乐部二队");
        Svc.tap(e.findViewById(R.id.create_club_shengqing));
        Svc.until(e::isFinishing);
        // The edit screen finishes with 1110; handing that code to the detail is what brings the
        // new name onto it.
        assertEquals(1110, shadowOf(e).getResultCode());
        shadowOf(a).receiveResult(edit.intent, 1110, null);
        Svc.until(() -> "我的网球俱乐部二队".equals(C.textOf(a, R.id.club_details_name)));
    }

    @Test
    public void f17_theInfoPageShowsTheIntroAndOthersCannotEditOrSeeTheReview() {
        int id = c.clubs.clubId("市网球俱乐部");
        ClubDetailsActivity a = details(id, false, "市网球俱乐部");
        // Without the creator flag, both the edit button and the state label are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.club_details_xiugai).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.club_details_state).getVisibility());
        Svc.tap(a.findViewById(R.id.club_details_chengyuan));
        // The default of true makes the assertion fail if the extra is missing.
        assertFalse(C.next(a, ClubChengyuanActivity.class).getBooleanExtra("is_this_club_member", true));

        Svc.tap(a.findViewById(R.id.club_details_xinxi));
        ClubInfoActivity info = Svc.start(ClubInfoActivity.class, C.next(a, ClubInfoActivity.class));
        assertEquals("市网球俱乐部简介", C.textOf(info, R.id.xinxi_tv));
        Svc.tap(info.findViewById(R.id.login_lefttt));
        assertTrue(info.isFinishing());
    }

    @Test
    public void aRejectedApplicationShowsTheReasonToItsCreator() {
        int id = c.clubs.addClub(c.me, "我的网球俱乐部", 1);
        // A review with state 2 and a reason rejects the application; the creator sees the reason
        // after the label.
        c.clubs.review(id, 2, "资料不全");
        ClubDetailsActivity a = details(id, true, "我的网球俱乐部");
        assertEquals("审核未通过：资料不全", C.textOf(a, R.id.club_details_state));
    }
}
