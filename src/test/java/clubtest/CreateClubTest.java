package clubtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import android.graphics.Bitmap;
import belvonor.MyGridView;
import fenlafen.fuwu_club.ClubDetail;
import fenlafen.fuwu_club.ClubDetailsRoot;
import fenlafen.fuwu_club.CreateClubActivity;
import servicetest.Svc;

/** F13: applying to create a club (icon, photos, date, submit). Editing is in ClubDetailsTest. */
@RunWith(RobolectricTestRunner.class)
public class CreateClubTest {
    /**
     * Each test instance signs in anew, and c.me is the applicant's member id.
     */
    private final C c = new C().login();

    @After
    public void tearDown() {
        c.stop();
    }

    /** A picture the gallery would hand back. */
    private static File png(String name) throws Exception {
        // The file goes into the app's cache directory, so each test run writes its own copy
        // there.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A blank 40 by 40 bitmap is enough, since only a decodable PNG file is needed.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Taps an upload area, picks 相册, the gallery returns the file and the crop screen returns it cropped. */
    private static void upload(Activity a, int area, File picture) {
        Svc.tap(a.findViewById(area));
        Svc.choose("相册");
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        // The first request for a result must be a content pick; this check fails if choosing 相册
        // started something else.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning RESULT_OK with the file URI makes the screen start the crop step, whose
        // request is read next.
        s.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        // The crop result hands the path back under crop_image, and the original file serves as
        // the cropped image.
        s.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("crop_image", picture.getPath()));
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    @Test
    public void f13_applyWithIconPhotosAndFoundingDate() throws Exception {
        CreateClubActivity a = Svc.start(CreateClubActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateClubActivity.class));
        upload(a, R.id.shangchuang_club_tubiao, png("icon"));
        // Once the icon is set, the upload area is hidden.
        Svc.until(() -> a.findViewById(R.id.shangchuang_club_tubiao).getVisibility() == View.GONE);
        MyGridView gv = (MyGridView) a.findViewById(R.id.gv_create_club);
        upload(a, R.id.shangchuang_club_pics, png("p1"));
        // The adapter can be null until the first photo arrives, so it is checked before its
        // count.
        Svc.until(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 1);
        upload(a, R.id.shangchuang_club_pics, png("p2"));
        Svc.until(() -> gv.getAdapter().getCount() == 2);
        // a long press asks first, then deletes that photo
        gv.getOnItemLongClickListener().onItemLongClick(gv, null, 0, 0);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(Svc.text(ask.getWindow().getDecorView(), "确定删除此照片吗？") != null);
        Svc.tap(ask.findViewById(R.id.dia_device_ok));
        // After confirming, one of the two photos is left.
        assertEquals(1, gv.getAdapter().getCount());

        type(a, R.id.et_club_name, "新星网球俱乐部");
        type(a, R.id.et_club_zhuxi_name, "张明");
        type(a, R.id.et_club_mishuzhang_name, "王芳");
        type(a, R.id.et_club_mishuzhang_phone, "13800000002");
        type(a, R.id.et_club_lianxiren_name, "赵磊");
        type(a, R.id.et_club_lianxiren_phone, "13800000003");
        // The address is left empty so the form check's toast can be asserted before the real
        // submission.
        Svc.tap(a.findViewById(R.id.create_club_shengqing));
        assertEquals("俱乐部地址不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_club_details_address, "滨江路1号");
        type(a, R.id.et_club_jianjie, "周末一起打球");
        Svc.tap(a.findViewById(R.id.ll_click_time));
        // The date row opens a TimePopupWindow, which Robolectric reports as the latest popup.
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((NumberPicker) pw.getContentView().findViewById(R.id.tp_year)).setValue(2015);
        ((NumberPicker) pw.getContentView().findViewById(R.id.tp_month)).setValue(5);
        ((NumberPicker) pw.getContentView().findViewById(R.id.tp_day)).setValue(1);
        // Setting a value from code does not fire NumberPicker's change listener, so the day
        // maximum is not recomputed; day 1 is valid in any month. Submit then yields 1 May 2015.
        Svc.tap(pw.getContentView().findViewById(R.id.tp_submit));
        // The screen shows the chosen date as year-month-day with two-digit month and day.
        assertEquals("2015-05-01", C.textOf(a, R.id.chusheng_value));

        Svc.tap(a.findViewById(R.id.create_club_shengqing));
        Svc.until(a::isFinishing);
        assertEquals("申请成功，请耐心等待网协审核", ShadowToast.getTextOfLatestToast());
        Map<String, Object> club = c.clubs.detail(c.clubs.clubId("新星网球俱乐部"));
        // State 1 is a pending application, made in the name of the signed-in athlete.
        assertEquals(1, club.get("state"));
        assertEquals(c.me, club.get("member_id"));
        assertEquals("周末一起打球", club.get("intro"));
        // The logo keeps a relative upload/ path, while pic lists full URLs, each followed by a
        // comma; exactly one is left after the deletion.
        assertTrue(((String) club.get("logo")).startsWith("upload/"));
        assertTrue(((String) club.get("pic")).matches("http://[^,]+/upload/[^,]+,"));
    }

    @Test
    public void editingAClubWithPhotosCanDeleteOne() {
        // Passing a ClubDetailsRoot under create_club opens the screen in edit mode with the
        // existing photos taken from the comma-separated pic list.
        ClubDetailsRoot root = new ClubDetailsRoot();
        root.clubDetail = new ClubDetail();
        root.clubDetail.club_id = 1;
        root.clubDetail.pic = "upload/a.png,upload/b.png,";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreateClubActivity.class).putExtra("create_club", root);
        CreateClubActivity a = Svc.start(CreateClubActivity.class, i);
        MyGridView gv = (MyGridView) a.findViewById(R.id.gv_create_club);
        gv.getOnItemLongClickListener().onItemLongClick(gv, null, 0, 0);
        Svc.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dia_device_ok));
        // The list held two entries, the trailing comma adding none, so one remains after deleting
        // position 0.
        assertEquals(1, gv.getAdapter().getCount());
    }
}
