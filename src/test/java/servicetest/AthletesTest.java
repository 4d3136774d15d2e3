/*
 * Covers the athlete screens against a Svc fixture. setUp logs a user in and tearDown stops the
 * fixture, so each test runs signed in. The helpers open AddMember_Activity in add mode (no mbid)
 * or edit mode (with an mbid), type into its fields and read them back. They also drive the avatar
 * flow through the album and crop activities by handing each result back with receiveResult. Each
 * test taps through the list or form, then checks both what the screen shows and what svc.data
 * holds for the user's athletes.
 */
package servicetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import fenlafen.AddMember_Activity;
import fenlafen.BaoMing_Record_Activity;
import fenlafen.Fuwu_Main;
import fenlafen.linear_view.MyLinearLayoutForListView;
import tool.MyDialogStyle;
import tool.ShardPreferencesTool;
import tool.clipimage.ClipImageActivity;
import tool.http_use.MyHttp;

/** F9-F11: my athletes, adding and editing one (with its checks), and an athlete's sign-up history. */
@RunWith(RobolectricTestRunner.class)
public class AthletesTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Svc.
     */
    private final Svc svc = new Svc();

    @Before
    public void setUp() {
        svc.login();
    }

    @After
    public void tearDown() {
        svc.stop();
    }

    /**
     * With a null id the extra is not set at all, which gives the empty add form. A non-null id
     * makes the screen load and edit that athlete, as the edit tests show.
     */
    private static AddMember_Activity addMember(String mbid) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddMember_Activity.class);
        if (mbid != null) i.putExtra("mbid", mbid);
        return Svc.start(AddMember_Activity.class, i);
    }

    /**
     * setText replaces the whole field, so passing "" empties it, which the last check of
     * addAthleteChecksEachFieldInTurn relies on.
     */
    private static void type(AddMember_Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String shown(AddMember_Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the newest popup the shadow application recorded, which is how the level list and
     * the birthday picker are reached after their buttons are tapped.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Avatar: album, crop, upload. */
    private static void avatar(AddMember_Activity a) throws Exception {
        // Choosing 相册 on the sheet must start a GET_CONTENT request for a result, which is
        // answered below.
        Svc.tap(a.findViewById(R.id.shangchuang_club_tubiao));
        Svc.choose("相册");
        Intent album = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // A 40 by 40 PNG in a temp file is returned as the picked photo, through its file Uri.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The album result must lead to a crop request to ClipImageActivity. Returning its
        // crop_image path is the last step before the upload.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        shadowOf(a).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent().putExtra("crop_image", photo.getPath()));
    }

    @Test
    public void f9_athletesTabListsMyAthletesAndTheFirstBecomesTheDefault() {
        // The level 3.0 and identity 普通会员 asserted below are not typed anywhere, so they come from
        // what svc.athlete stores for each athlete.
        String a1 = svc.athlete("张三", "13900000011", "m");
        String a2 = svc.athlete("李四", "13900000012", "w");
        Fuwu_Main f = Svc.fuwu();
        View root = f.getView();
        // mainTiao(1) switches the service screen to its athletes tab.
        f.mainTiao(1);
        Svc.until(() -> Svc.text(root, "李四") != null);
        assertNotNull(Svc.text(root, "联系方式：13900000011"));
        assertNotNull(Svc.text(root, "技术水平：3.0"));
        assertNotNull(Svc.text(root, "身份：普通会员"));
        assertNotNull(Svc.text(root, "暂无运动员"));
        // The first athlete becomes the default: its id ends up both in AppWord.mymemberid and in
        // the member_id preference.
        assertEquals(a1, AppWord.mymemberid);
        assertEquals(a1, ShardPreferencesTool.getshare(f.getActivity(), "member_id", ""));

        ListView lv = (ListView) root.findViewById(R.id.lv_fuwu);
        // Row 1 holds the second athlete seeded, and tapping it opens the edit form with that
        // athlete's id as mbid.
        Svc.tap(lv.getChildAt(1).findViewById(R.id.rl_mb));
        Intent edit = shadowOf(f.getActivity()).getNextStartedActivity();
        assertEquals(AddMember_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(a2, edit.getStringExtra("mbid"));
    }

    @Test
    public void f10_addAnAthleteWithAnIdCardAndThePickers() {
        AddMember_Activity a = addMember(null);
        type(a, R.id.et_name, "赵六");
        // No sex or birthday is entered. The saved birthday 19900307 matches characters 7 to 14 of
        // this number, and sex is saved as m.
        type(a, R.id.et_sfz, "110101199003071234");
        type(a, R.id.et_phone, "13912345678");
        type(a, R.id.et_gongzuo_danwei, "市体育局");
        Svc.tap(a.findViewById(R.id.bt_hobby));
        Svc.choose("双打");
        Svc.tap(a.findViewById(R.id.bt_role_type));
        Svc.choose("教练");
        Svc.tap(a.findViewById(R.id.bt_jishu));
        // The level popup lists values such as "4.0". Picking one shows it in js_value, while the
        // stored jssp is "4".
        Svc.tap(Svc.text(popup().getContentView(), "4.0"));
        assertEquals("4.0", shown(a, R.id.js_value));
        Svc.tap(a.findViewById(R.id.add_tianjia_member));
        Svc.until(() -> Svc.toasted("添加成功"));
        assertTrue(a.isFinishing());
        // Result code 18 is also what SignUpTest hands back to BaoMing_Activity when it makes that
        // screen reload.
        assertEquals(18, shadowOf(a).getResultCode());
        Map<String, Object> added = svc.data.athletesOf(svc.user.openId).get(0);
        assertEquals("赵六", added.get("user_name"));
        // Both the 双打 hobby and the 教练 role are stored as "1".
        assertEquals("1", added.get("hobby"));
        assertEquals("1", added.get("role_type"));
        assertEquals("4", added.get("jssp"));
        assertEquals("m", added.get("sex"));
        assertEquals("19900307", added.get("birthday"));
    }

    @Test
    public void f10_otherDocumentWithSexBirthdayAndAnUploadedAvatar() throws Exception {
        AddMember_Activity a = addMember(null);
        type(a, R.id.et_name, "小红");
        Svc.tap(a.findViewById(R.id.zj_number_value));
        // 其它证件 reveals the ll_huzhao row and is stored as card_type "9". With it, sex and birthday
        // have to be picked by hand.
        Svc.choose("其它证件");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_huzhao).getVisibility());
        type(a, R.id.et_sfz, "G12345678");
        Svc.tap(a.findViewById(R.id.bt_sex));
        Svc.choose("女");
        Svc.tap(a.findViewById(R.id.bt_chusheng));
        View picker = popup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.tp_year)).setValue(1995);
        ((NumberPicker) picker.findViewById(R.id.tp_month)).setValue(6);
        ((NumberPicker) picker.findViewById(R.id.tp_day)).setValue(12);
        // Year, month and day are set on the pickers directly. Submitting writes them as eight
        // digits, with month and day zero-padded: 1995, 6, 12 becomes 19950612.
        Svc.tap(picker.findViewById(R.id.tp_submit));
        assertEquals("19950612", shown(a, R.id.chusheng_value));

        avatar(a);
        // The upload button is hidden once the avatar upload has finished, so the test waits for
        // that before submitting.
        Svc.until(() -> a.findViewById(R.id.shangchuang_club_tubiao).getVisibility() == View.GONE);

        type(a, R.id.et_phone, "13912345679");
        type(a, R.id.et_gongzuo_danwei, "市体育局");
        Svc.tap(a.findViewById(R.id.bt_hobby));
        Svc.choose("单打");
        Svc.tap(a.findViewById(R.id.bt_role_type));
        Svc.choose("普通会员");
        Svc.tap(a.findViewById(R.id.add_tianjia_member));
        Svc.until(() -> Svc.toasted("添加成功"));
        Map<String, Object> added = svc.data.athletesOf(svc.user.openId).get(0);
        assertEquals("9", added.get("card_type"));
        assertEquals("w", added.get("sex"));
        assertEquals("19950612", added.get("birthday"));
        // The stored portrait path is the one the upload reply gave, under "upload/".
        assertTrue(((String) added.get("portrait_path")).startsWith("upload/"));
    }

    @Test
    public void f10_editModeFillsTheFormAndSavesOnTheBackArrow() {
        String id = svc.athlete("张三", "13900000011", "m");
        AddMember_Activity a = addMember(id);
        // The edit form is filled from a server reply, so the test waits for the name before
        // checking the other fields.
        Svc.until(() -> shown(a, R.id.et_name).equals("张三"));
        assertEquals("会员信息", shown(a, R.id.add_top_title));
        assertEquals("确定", shown(a, R.id.add_tianjia_member));
        assertEquals(View.VISIBLE, a.findViewById(R.id.baoming_jilu).getVisibility());
        assertEquals("3.0", shown(a, R.id.js_value));
        assertEquals("男", shown(a, R.id.sex_value));

        // Focusing a field turns the left title item into 保存. Tapping it then closes the screen at
        // once, and the server update is awaited after the screen has finished.
        a.findViewById(R.id.et_phone).requestFocus();
        assertEquals("保存", shown(a, R.id.login_left));
        type(a, R.id.et_phone, "13900000099");
        Svc.tap(a.findViewById(R.id.login_left));
        assertTrue(a.isFinishing());
        Svc.until(() -> "13900000099".equals(svc.data.athlete(id).get("phnumber")));
    }

    @Test
    public void aFailedAvatarUploadClosesTheProgressAndSaysSo() throws Exception {
        // The upload route answers with an error code, so the crop result leads to a failed
        // upload.
        svc.server.route("/systemControl/upload", r -> "{\"code\":\"U10001\",\"msg\":\"没有上传文件\"}");
        AddMember_Activity a = addMember(null);
        avatar(a);
        Svc.until(() -> Svc.toasted("上传图片失败！"));
        // A null MyDialogStyle.dialog shows that the progress dialog was closed after the failure.
        assertNull(MyDialogStyle.dialog);
    }

    @Test
    public void editModeConfirmSendsWhatTheSheetsChanged() {
        String id = svc.athlete("张三", "13900000011", "m");
        // Before the form opens, the stored athlete gets a number that is not an 18-digit id card
        // and a birthday. Changing only the hobby sheet must then reach the server as hobby "1".
        svc.data.athlete(id).put("sfz", "G12345678");
        svc.data.athlete(id).put("birthday", "19900101");
        AddMember_Activity a = addMember(id);
        Svc.until(() -> shown(a, R.id.et_name).equals("张三"));
        Svc.tap(a.findViewById(R.id.bt_hobby));
        Svc.choose("双打");
        Svc.tap(a.findViewById(R.id.add_tianjia_member));
        Svc.until(() -> Svc.toasted("修改信息成功"));
        assertEquals("1", svc.data.athlete(id).get("hobby"));
    }

    @Test
    public void addAthleteChecksEachFieldInTurn() {
        AddMember_Activity a = addMember(null);
        View add = a.findViewById(R.id.add_tianjia_member);
        Svc.tap(add);
        assertEquals("姓名不能为空", Svc.toast());
        type(a, R.id.et_name, "赵六");
        // This number has 17 characters and is turned down as an id card.
        type(a, R.id.et_sfz, "11010119900230123");
        Svc.tap(add);
        assertEquals("请输入正确的身份证号", Svc.toast());
        type(a, R.id.et_sfz, "110101199003071234");
        type(a, R.id.et_phone, "1391234");
        Svc.tap(add);
        assertEquals("请输入正确的手机号", Svc.toast());
        type(a, R.id.et_phone, "13912345678");
        Svc.tap(add);
        assertEquals("工作单位不能为空", Svc.toast());
        type(a, R.id.et_gongzuo_danwei, "市体育局");
        Svc.tap(add);
        assertEquals("请选择爱好", Svc.toast());
        Svc.tap(a.findViewById(R.id.bt_hobby));
        Svc.choose("单打");
        Svc.tap(add);
        assertEquals("请选择角色", Svc.toast());

        Svc.tap(a.findViewById(R.id.bt_zj_number));
        Svc.choose("其它证件");
        Svc.tap(add);
        assertEquals("出生日期不能为空", Svc.toast());
        ((TextView) a.findViewById(R.id.chusheng_value)).setText("19950612");
        Svc.tap(add);
        assertEquals("性别选择不能为空", Svc.toast());
        Svc.tap(a.findViewById(R.id.bt_sex));
        Svc.choose("男");
        // The number is cleared last, so its check is reached only after birthday and sex pass.
        type(a, R.id.et_sfz, "");
        Svc.tap(add);
        assertEquals("请输入正确的证件号码", Svc.toast());
        // None of the refused taps added an athlete on the server.
        assertTrue(svc.data.athletesOf(svc.user.openId).isEmpty());
    }

    @Test
    public void f11_signUpHistoryListsEachMatchWithItsItems() {
        String a1 = svc.athlete("张三", "13900000011", "m");
        String a2 = svc.athlete("李四", "13900000012", "m");
        android.os.Handler h = new android.os.Handler();
        // Signs a1 up for item 11 on its own, then a1 and a2 for item 13, with ids joined by "|".
        MyHttp.baoMingNoMoney(h, 1, "11", a1, a1);
        Svc.until(() -> svc.data.entrants("11").contains("张三"));
        MyHttp.baoMingNoMoney(h, 1, "13", a1 + "|" + a2, a1);
        Svc.until(() -> svc.data.entrants("13").size() == 2);

        AddMember_Activity a = addMember(a1);
        Svc.until(() -> shown(a, R.id.et_name).equals("张三"));
        Svc.tap(a.findViewById(R.id.baoming_jilu));
        BaoMing_Record_Activity r = Svc.follow(a, BaoMing_Record_Activity.class);
        assertEquals("报名记录张三", ((TextView) r.findViewById(R.id.record_name)).getText().toString());
        ListView lv = (ListView) r.findViewById(R.id.lv_record);
        // Both items belong to one match, so the history shows one match row holding two item
        // rows.
        Svc.until(() -> lv.getChildCount() == 1);
        assertEquals("2026春季网球公开赛", ((TextView) lv.getChildAt(0).findViewById(R.id.game_name)).getText().toString());
        assertTrue(((TextView) lv.getChildAt(0).findViewById(R.id.game_time)).getText().toString().startsWith("比赛时间："));
        MyLinearLayoutForListView items = (MyLinearLayoutForListView) lv.getChildAt(0).findViewById(R.id.my_ll);
        assertEquals(2, items.getChildCount());
        assertEquals("男子双打", ((TextView) items.getChildAt(1).findViewById(R.id.record_list_title)).getText().toString());
    }
}
