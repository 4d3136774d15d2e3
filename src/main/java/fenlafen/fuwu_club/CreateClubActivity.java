/*
 * Builds the form for applying to create a club, or for editing one passed in the intent extra
 * "create_club", and submits it. Tapping the icon or photo area opens an action sheet (album or
 * camera). The chosen image goes through ClipImageActivity and is then compressed and uploaded
 * with MyHttp.SYSTEMCONTROL. The handler receives each reply, sets the club icon or appends to the
 * photo list backing the grid, and also receives the result of submitting through
 * MyHttp.addToWangxie. The steps also share the field lingHuo_handler (0 for the icon, 1 for
 * gallery photos) and the shared-preference keys loadpictype, selectresource and callback, which
 * later steps read and clear.
 */
package fenlafen.fuwu_club;

import activity_login.BaseActivity;

import activity_shopping.DeviceComfig;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import belvonor.Logl;
import belvonor.MyGridView;

import tool.AddWebView;
import tool.GetPhotoPathByUrl;
import tool.MyDialogStyle;
import tool.MyTool;
import tool.PicturePress;
import tool.ShardPreferencesTool;
import tool.clipimage.ClipImageActivity;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.gsonclass.imagepath.Imagepath;
import tool.http_use.httpurl.HttpUrl;
import tool.myiossheet.ActionSheet;
import tool.pickerview.TimePopupWindow;

/**
 * The activity is also the click listener for the upload areas, the date row and the submit
 * button, so each of those taps is routed through onClick by view id.
 */
public class CreateClubActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout shangchuang_club_tubiao;
    private RelativeLayout shangchuang_club_pics;
    private MyGridView gv_create_club;
    private LayoutInflater inflter;
    private EditText et_club_name;
    private EditText et_club_zhuxi_name;
    private EditText et_club_mishuzhang_name;
    private EditText et_club_mishuzhang_phone;
    private EditText et_club_lianxiren_name;
    private EditText et_club_lianxiren_phone;
    private EditText et_club_details_address;
    private EditText et_club_jianjie;
    private SimpleDraweeView tubiao_create_club;
    private TextView you_jiantou_shangchuan;
    private TextView ziti_tubiao_jia1;
    private TextView ziti_tubiao_jia2;
    private TextView create_club_shengqing;
    private LinearLayout ll_click_time;
    private TextView bt_chusheng;
    private TextView chusheng_value;
    private Typeface font;
    /**
     * Backing list for CreateClubAdapter, in display order. Entries come from the edited club's
     * comma-separated pic field or from upload replies, and on submit they are joined back with
     * commas.
     */
    private ArrayList<String> clubZhaopians = new ArrayList<>();
    private CreateClubAdapter adapter;
    /**
     * Set only by doPhoto and resolved there into picPath before upload.
     */
    private Uri photoUri;
    private String picPath;
    /**
     * Request codes for startActivityForResult. Picking and the camera both lead to the crop
     * screen, which returns with GETPHOTO.
     */
    public static final int SELECT_PIC_BY_PICK_VIDEO= 1;
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_VIDEO = 19;
    public static final int GETPHOTO = 20;
    /**
     * Same value as SELECT_PIC_BY_PICK_PHOTO, but one is a Message.what and the other an activity
     * request code, so they never meet.
     */
    private static final int HANDLER_ADD_TO_WANGXIE = 2;
    /**
     * Null when the screen opens without the "create_club" extra, which puts it in create mode.
     */
    private ClubDetailsRoot clubRoot;
    /**
     * Stays null in create mode. When it is non-empty the button is relabelled and the id is sent
     * with the submit, and the success branch takes the edit path.
     */
    private String clubId;
    private String clubState;
    private DeviceComfig deviceComfig;
    /**
     * Raw path from the icon upload reply, without HttpUrl.checkUrl applied. It stays null until
     * an icon upload succeeds and is sent as-is on submit.
     */
    private String clubTubiao;
    /**
     * Read once in onCreate from shared preferences, defaulting to "", and sent with the submit.
     */
    private String memberId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before the
        // edit data is written into those views.
        setContentView(R.layout.activity_create_club);
        memberId = ShardPreferencesTool.getshare(this,"member_id","");
        getIntentData();
        initView();
        if(clubRoot!=null){
            // Concatenating with "" turns each server value, numbers included, into the string
            // shown in the field or kept for the submit.
            clubId=clubRoot.clubDetail.club_id+"";
            clubState=clubRoot.clubDetail.state+"";
            et_club_name.setText(""+clubRoot.clubDetail.club_name);
            et_club_zhuxi_name.setText(""+clubRoot.clubDetail.leader);
            et_club_mishuzhang_name.setText(""+clubRoot.clubDetail.clerk);
            et_club_mishuzhang_phone.setText(""+clubRoot.clubDetail.clerk_link);
            et_club_lianxiren_name.setText(""+clubRoot.clubDetail.linkman);
            et_club_lianxiren_phone.setText(""+clubRoot.clubDetail.link_phone);
            et_club_details_address.setText(""+clubRoot.clubDetail.address);
            // set_time is stored in seconds, and getJutiTime turns it into the same yyyy-MM-dd
            // text the date picker writes.
            chusheng_value.setText(getJutiTime(clubRoot.clubDetail.set_time));
            et_club_jianjie.setText(""+clubRoot.clubDetail.intro);
            if(!isKong(clubRoot.clubDetail.pic)){
                // split drops trailing empty strings, so "a.jpg,b.jpg," yields two entries. That
                // is the same shape the submit produces, since it appends a comma after every
                // photo.
                String[] strZhaopian = clubRoot.clubDetail.pic.split(",");
                if(strZhaopian !=null && strZhaopian.length!=0) {
                    for (int ii = 0; ii < strZhaopian.length; ii++) {
                        clubZhaopians.add(strZhaopian[ii]);
                    }
                    // The adapter is created here only when the edited club has photos. Otherwise
                    // the first successful photo upload creates it.
                    adapter = new CreateClubAdapter();
                    gv_create_club.setAdapter(adapter);
                }
            }
        }
        // With no club id the button keeps its layout label. With one it reads as an edit.
        if(!isKong(clubId)){
            create_club_shengqing.setText("修改");
        }
    }
    /**
     * Uses the same pattern as getTime, so a date loaded from the server and a date picked by the
     * user look alike and are submitted in the same form.
     */
    private String getJutiTime(long ti) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // set_time is in seconds and Date takes milliseconds. For example, 1000000000 becomes
        // 1000000000000 ms, which formats as 2001-09-09 in UTC. The output uses the device's
        // default time zone.
        long t1 = ti*1000;
        Date date = new Date(t1);
        return format.format(date);

    }

    private void getIntentData() {
        // getSerializableExtra returns null when the extra is absent, and the null cast leaves
        // clubRoot null for create mode.
        clubRoot = (ClubDetailsRoot) getIntent().getSerializableExtra("create_club");
    }
    private void initView(){
        // Loads the icon font used by the glyph text views below. Those views only render their
        // glyphs with this typeface set.
        font = Typeface.createFromAsset(this.getAssets(),"yanweiapp.ttf");
        inflter = LayoutInflater.from(this);
        gv_create_club = (MyGridView) findViewById(R.id.gv_create_club);
        // A long press asks, then deletes that photo; set here so the photos of a club being
        // edited can be deleted too.
        gv_create_club.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // A new dialog replaces deviceComfig on every long press, and the callbacks below
                // dismiss whichever dialog is current.
                deviceComfig = new DeviceComfig(CreateClubActivity.this,"确定删除此照片吗？");
                deviceComfig.show();
                deviceComfig.setClicklistener(new  DeviceComfig.ClickListenerInterface() {
                    @Override
                    public void doCancle() {
                        deviceComfig.dismiss();
                    }

                    @Override
                    public void doConfirm() {
                        deviceComfig.dismiss();
                        // position is the index captured at the long press. The grid only has
                        // items once the adapter exists, so adapter is set here.
                        clubZhaopians.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        shangchuang_club_tubiao = (RelativeLayout) findViewById(R.id.shangchuang_club_tubiao);
        shangchuang_club_pics = (RelativeLayout) findViewById(R.id.shangchuang_club_pics);
        ll_click_time = (LinearLayout) findViewById(R.id.ll_click_time);
        et_club_name = (EditText) findViewById(R.id.et_club_name);
        et_club_zhuxi_name = (EditText) findViewById(R.id.et_club_zhuxi_name);
        et_club_mishuzhang_name = (EditText) findViewById(R.id.et_club_mishuzhang_name);
        et_club_mishuzhang_phone = (EditText) findViewById(R.id.et_club_mishuzhang_phone);
        et_club_lianxiren_name = (EditText) findViewById(R.id.et_club_lianxiren_name);
        et_club_lianxiren_phone = (EditText) findViewById(R.id.et_club_lianxiren_phone);
        et_club_details_address = (EditText) findViewById(R.id.et_club_details_address);
        et_club_jianjie = (EditText) findViewById(R.id.et_club_jianjie);
        tubiao_create_club = (SimpleDraweeView) findViewById(R.id.tubiao_create_club);
        you_jiantou_shangchuan = (TextView) findViewById(R.id.you_jiantou_shangchuan);
        create_club_shengqing = (TextView) findViewById(R.id.create_club_shengqing);
        bt_chusheng = (TextView) findViewById(R.id.bt_chusheng);
        chusheng_value= (TextView) findViewById(R.id.chusheng_value);
        ziti_tubiao_jia1 = (TextView) findViewById(R.id.ziti_tubiao_jia1);
        ziti_tubiao_jia2 = (TextView) findViewById(R.id.ziti_tubiao_jia2);
        TextView login_left= (TextView)findViewById(R.id.login_left);
        login_left.setTypeface(font);
        login_left.setText("\ue618");
        // The back glyph simply finishes the activity without saving anything.
        login_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_chusheng.setTypeface(font);
        ziti_tubiao_jia1.setTypeface(font);
        ziti_tubiao_jia2.setTypeface(font);
        you_jiantou_shangchuan.setTypeface(font);
        bt_chusheng.setText("\ue610");
        you_jiantou_shangchuan.setText("\ue637");
        ziti_tubiao_jia1.setText("\ue61b");
        ziti_tubiao_jia2.setText("\ue61b");
        // All of these taps are routed to onClick below.
        create_club_shengqing.setOnClickListener(this);
        shangchuang_club_tubiao.setOnClickListener(this);
        shangchuang_club_pics.setOnClickListener(this);
        tubiao_create_club.setOnClickListener(this);
        bt_chusheng.setOnClickListener(this);
        ll_click_time.setOnClickListener(this);
    }
    /**
     * First tries a generic content picker. If no app handles it, it falls back to ACTION_PICK on
     * the media store. Both use the same request code, so onActivityResult treats their results
     * alike.
     */
    private void pickPhoto(){
        try{
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
        }catch(ActivityNotFoundException e) {
            e.printStackTrace();
            try{
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
            }catch (Exception e1){
                e.printStackTrace();
            }
        }
    }

    /**
     * The camera writes its full image to the fixed file clip_temp at the external storage root.
     * The REQUEST_CODE_CAMERA branch reads that same path, because the returned intent is not
     * used.
     */
    private void selectPicFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                "clip_temp")));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker, camera or crop returns without any state change.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PIC_BY_PICK_VIDEO: {
                    Log.e("vadio=", "回调2");
                    //视频传输
                    doPhoto(requestCode, data);
                    break;
                }
                case REQUEST_CODE_VIDEO: {
                    Log.e("vadio=", "回调1");
                    vadio();
                    break;
                }
                case SELECT_PIC_BY_PICK_PHOTO: {
                    Logl.e("TAG", "startCropImageActivity");
                    // The content Uri is turned into a file path before cropping.
                    // ClipImageActivity receives a path, not a Uri.
                    startCropImageActivity(CreateClubActivity.this,MyTool.getFilePath(CreateClubActivity.this,data.getData()));
                    break;
                }
                case REQUEST_CODE_CAMERA:
                    // Same file the camera intent was told to write.
                    startCropImageActivity(CreateClubActivity.this,Environment.getExternalStorageDirectory()+"/clip_temp");
                    break;
                case GETPHOTO:
                    // The crop screen returns the cropped file's path in the extra "crop_image".
                    // Passing GETPHOTO on makes sendMyHttp compress it.
                    String path = data.getStringExtra("crop_image");
                    Log.e("dsadwphoto", " path==" + path);
                    sendMyHttp(CreateClubActivity.this, path, requestCode);
                    break;
            }
        }
    }
    private void startCropImageActivity(Activity con,String path) {
        ClipImageActivity.startActivity(con,path, GETPHOTO);
    }
    /**
     * Picks the file by request code: compressed for photo and crop codes, the raw file for the
     * video code. It then reads the upload type, openId and selectresource from shared preferences
     * and starts the upload. Setting timeOut to true arms the failure report in handler case 99.
     */
    private void sendMyHttp(final FragmentActivity activity, String mpicPath, int requestCode) {
        File file = null;
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO||requestCode == GETPHOTO) {
            file = PicturePress.compressToFile(mpicPath);
        } else
        if (requestCode == SELECT_PIC_BY_PICK_VIDEO) {
            file = new File(mpicPath);
        }
        Log.i("dsadwphoto", " file1==" + file.length());
        String stype = ShardPreferencesTool.getshare(activity, "loadpictype", "");
        String openId = ShardPreferencesTool.getshare(activity, "openId", "");
        // openSheet stores "1" before each pick, so this parses as a number even after timeOut has
        // cleared the key.
        String iscut = ShardPreferencesTool.getshare(activity, "selectresource", "1");
        // lingHuo_handler is passed along with the handler. The handler's case 0 sets the icon and
        // case 1 adds a gallery photo.
        MyHttp.SYSTEMCONTROL(handler, lingHuo_handler, openId, file, stype, Integer.parseInt(iscut));
        timeOut = true;
        MyDialogStyle.openDialog(0, this, 2);
    }
    /**
     * Uploads AddWebView.file, if it exists, with 0 as the value passed beside the handler. It
     * warns first when the file is over 10,000,000 bytes (1000 * 1000 * 10). timeOut is not set
     * here, so a case 99 message shows no failure toast for this upload.
     */
    private void vadio() {
        if (AddWebView.file != null) { //视频传输
            if (AddWebView.file.exists()) {
                if (AddWebView.file.length() > (1000 * 1000 * 10))
                    Toast.makeText(getApplicationContext(), "视频过大，请耐心等待！", Toast.LENGTH_SHORT).show();
                MyHttp.SYSTEMCONTROL(handler, 0, ShardPreferencesTool.getshare(CreateClubActivity.this, "openId", ""), AddWebView.file, ShardPreferencesTool.getshare(this, "loadpictype", ""), 1);
                MyDialogStyle.openDialog(0, this);
                // Closes the progress dialog after 20000 ms from a background thread, whether or
                // not the upload has finished.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(20000);
                            MyDialogStyle.closeDialog();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }
    /**
     * Reached only from the SELECT_PIC_BY_PICK_VIDEO result. It checks the intent and its Uri and
     * toasts on a missing one. It then resolves the Uri into a file path, with
     * GetPhotoPathByUrl.getPath on API 19 and above and getDataColumn below, and uploads that file
     * uncompressed.
     */
    private void doPhoto(int requestCode, Intent data) {
        if (requestCode == SELECT_PIC_BY_PICK_PHOTO || requestCode == SELECT_PIC_BY_PICK_VIDEO||requestCode == GETPHOTO) {
            if (data == null) {
                Toast.makeText(this, "选择图片文件出错data", Toast.LENGTH_LONG).show();
                return;
            }
            photoUri = null;
            photoUri = data.getData();
            if (photoUri == null) {
                Toast.makeText(this, "选择图片文件出错photoUri", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (photoUri != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                picPath = GetPhotoPathByUrl.getPath(this, photoUri);
            } else {
                picPath = GetPhotoPathByUrl.getDataColumn(this, photoUri, null, null);
            }
            if (picPath != null) {
                sendMyHttp(this, picPath, requestCode);
            } else {
                Toast.makeText(this, "选择文件不正确" + picPath, Toast.LENGTH_LONG).show();
                // Clears the stored upload type so a failed selection does not leave it set for
                // the next upload.
                ShardPreferencesTool.saveshare(this, "loadpictype", "");
            }
        }
    }
    /**
     * Decides whether the next upload fills the icon (0) or adds a gallery photo (1). It is set on
     * the tap that opens the sheet and read when sendMyHttp starts the upload.
     */
    private int lingHuo_handler = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tubiao_create_club:
                lingHuo_handler=0;
                openSheet("相册", "拍照");
                break;
            case R.id.shangchuang_club_tubiao:
                lingHuo_handler=0;
                openSheet("相册", "拍照");
                break;
            case R.id.ll_click_time:
                timeChoice(chusheng_value);
                break;
            case R.id.shangchuang_club_pics:
                lingHuo_handler=1;
                openSheet("相册", "拍照");
                break;
            // Checks run in the order below. The first empty field shows its toast and stops the
            // submit. The intro field is optional.
            case R.id.create_club_shengqing:
                //必选的
                if(isKong(et_club_name.getText().toString())){
                    showToast("俱乐部名称不能为空");
                    break;
                }
                if(isKong(et_club_zhuxi_name.getText().toString())){
                    showToast("主席名字不能为空");
                    break;
                }
                if(isKong(et_club_mishuzhang_name.getText().toString())){
                    showToast("秘书长名字不能为空");
                    break;
                }
                if(isKong(et_club_mishuzhang_phone.getText().toString())){
                    showToast("秘书电话不能为空");
                    break;
                }
                if(isKong(et_club_lianxiren_name.getText().toString())){
                    showToast("联系人不能为空");
                    break;
                }
                if(isKong(et_club_lianxiren_phone.getText().toString())){
                    showToast("联系人电话不能为空");
                    break;
                }
                if(isKong(et_club_details_address.getText().toString())){
                    showToast("俱乐部地址不能为空");
                    break;
                }
                if(isKong(chusheng_value.getText().toString())){
                    showToast("你还没有选择俱乐部创立时间");
                    break;
                }
                //组装图片地址
                StringBuilder sb=new StringBuilder();
                for(String pic:clubZhaopians){
                    sb.append(pic);
                    sb.append(",");
                }
                String pics = sb.toString();
                if(pics==null){
                    pics="";
                }
                // In create mode clubId and clubState are null. The reply arrives in the handler
                // under HANDLER_ADD_TO_WANGXIE.
                MyHttp.addToWangxie(handler, HANDLER_ADD_TO_WANGXIE, et_club_name.getText().toString(), pics, clubTubiao,
                        et_club_zhuxi_name.getText().toString(), et_club_mishuzhang_name.getText().toString(), et_club_mishuzhang_phone.getText().toString()
                        , et_club_lianxiren_name.getText().toString(), et_club_lianxiren_phone.getText().toString(), et_club_details_address.getText().toString()
                        , "", "",et_club_jianjie.getText().toString(), chusheng_value.getText().toString(),memberId,"",clubId,clubState);
                break;
        }
    }
    /**
     * Built once on first use and reused. Its select listener keeps the TextView from that first
     * call, which here is always chusheng_value.
     */
    TimePopupWindow pwTime;
    //时间选择器---------------------------------------------------------------------
    private void timeChoice(final TextView tvTime){
        // Dims the activity window while the picker is shown. PoponDismissListener restores full
        // opacity when it closes.
        backgroundAlpha(.6f);
        if(pwTime==null){
            pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
            Date mdate = new Date();
            pwTime.setOnDismissListener(new PoponDismissListener());
            pwTime.setTime(mdate);
            //控制时间范围
            Calendar c = Calendar.getInstance();
            // Years from 1950 up to the current year can be picked.
            pwTime.setRange(1950, c.get(Calendar.YEAR));
            pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                @Override
                public void onTimeSelect(Date date) {
                    tvTime.setText(getTime(date));
                    tvTime.setVisibility(View.VISIBLE);
                }
            });
            // dateChengyuan preselects the last picked date, or the time the activity was created
            // if none has been picked.
            pwTime.showAtLocation(bt_chusheng, Gravity.CENTER, 0, 0, dateChengyuan);
        }else{
            pwTime.showAtLocation(bt_chusheng, Gravity.CENTER, 0, 0, dateChengyuan);
        }
    }
    /**
     * A null date gives "" and leaves dateChengyuan unchanged. Any other date is remembered for
     * the next opening and formatted as yyyy-MM-dd.
     */
    private String getTime(Date date) {
        String s;
        if (date == null) {
            s = "";
        } else {
            this.dateChengyuan=date;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            s = format.format(date);
        }
        return s;
    }
    Date dateChengyuan = new Date();
    /**
     * 1f is fully opaque and 0.6f is the dimmed level used while the picker is open.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    //PopWindow的关闭事件
    class PoponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            Logl.e("List_noteTypeActivity:", "我是关闭事件");
            backgroundAlpha(1f);
        }
    }
    // ----------------------------------IOS开始-----------------------------------------------------
    private void openSheet(String... titles) {
        //构造对象
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems(titles);
        // Resets selectresource to "1" for the upload that follows this pick.
        ShardPreferencesTool.saveshare(this, "selectresource", 1+ "");
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                if (itemPosition == 0) {
                    pickPhoto();
                } else {
                    selectPicFromCamera();
                }
            }
        });
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }
    // ----------------------------------IOS结束-----------------------------------------------------
    private void showToast(String str){
        Toast.makeText(this,str,Toast.LENGTH_SHORT).show();
    }
    /**
     * Only null and "" count as empty.
     */
    private boolean isKong(String str) {
        return str == null || "".equals(str);
    }
    /**
     * Armed by sendMyHttp and cleared by timeOut(), so a run of case 99 messages for one upload
     * produces at most one failure toast.
     */
    private Boolean timeOut = false;
    /**
     * Created on the main thread during activity construction, so replies are handled on the UI
     * thread. Cases 0 and 1 are upload replies, case 2 is the submit reply, and case 99 is a
     * failed upload. An upload reply whose text lacks "path" is re-posted as an empty 99, which
     * takes the timeout message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logl.e("TAG", "来打一下你到底返回了什么:" + msg.obj);
            switch (msg.what) {
                case 1:
                    if(!msg.obj.toString().contains("path")){
                        handler.sendEmptyMessage(99);
                        return;
                    }
                    MyDialogStyle.closeDialog();
                    Imagepath root = JsonParser.GETPATH(""+msg.obj);
                    Log.e("TAG", "如果跳到这里来了就OK了");
                    // The gallery list keeps the full checkUrl form of the path, while the icon
                    // keeps the raw path.
                    String url = HttpUrl.checkUrl(root.path);
                    clubZhaopians.add(url);
                    // The adapter is created on the first uploaded photo, unless onCreate made it
                    // for the photos of the club being edited.
                    if(adapter==null){
                        adapter = new CreateClubAdapter();
                        gv_create_club.setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                    // Clears the per-upload preference keys so they do not carry over into the
                    // next upload.
                    ShardPreferencesTool.saveshare(CreateClubActivity.this, "loadpictype", "");
                    MyDialogStyle.closeDialog();
                    JsonParser.GETPATH(""+msg.obj);
                    //回调路径
                    ShardPreferencesTool.saveshare(CreateClubActivity.this, "callback", "");
                    break;
                case 0:
                    Logl.e("TAG", "CreateClubActivity HANLDER");
                    Logl.e("dsadwphoto", "getFactoryurl2url==" + msg.obj);
                    if(!msg.obj.toString().contains("path")){
                        handler.sendEmptyMessage(99);
                        return;
                    }
                    MyDialogStyle.closeDialog();
                    Imagepath iconRoot = JsonParser.GETPATH(""+msg.obj);
                    Log.e("TAG", "如果跳到这里来了就OK了");
                    String iconUrl = HttpUrl.checkUrl(iconRoot.path);
                    Logl.e("TAG", "最终处理后的图片链接 ：" + iconUrl);
                    // The raw path is what the submit sends, and iconUrl is used only for display.
                    clubTubiao = iconRoot.path;
                    if(clubTubiao!=null){
                    }
                    tubiao_create_club.setImageURI(Uri.parse(iconUrl));
                    // Hides the upload placeholder once an icon is shown. Tapping the icon view
                    // itself still reopens the sheet to replace it.
                    shangchuang_club_tubiao.setVisibility(View.GONE);
                    ShardPreferencesTool.saveshare(CreateClubActivity.this, "loadpictype", "");
                    MyDialogStyle.closeDialog();
                    //回调路径
                    ShardPreferencesTool.saveshare(CreateClubActivity.this, "callback", "");
                    break;
                case HANDLER_ADD_TO_WANGXIE:
                    // Success is detected by the reply text containing "SUCCESS". An edit sets
                    // result code 1110 for the caller before finishing, and a new application only
                    // shows a toast.
                    if(msg.obj.toString().contains("SUCCESS")){
                        if(isKong(clubId)){
                            showToast("申请成功，请耐心等待网协审核");
                        }else{
                            setResult(1110);
                            showToast("修改成功");
                        }
                        CreateClubActivity.this.finish();
                    }else{
                        // On failure the reply is parsed as RootCode and its msg is shown when
                        // present.
                        RootCode rootCode = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (rootCode.msg != null)
                            Toast.makeText(CreateClubActivity.this, rootCode.msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 99:
                    // A non-null obj gets the network-error prefix, and the empty message posted
                    // for a reply without "path" gets the timeout prefix.
                    if (timeOut) {
                        String text = "";
                        if (msg.obj != null)
                            text += "网络异常，";
                        else
                            text += "请求超时，";

                        timeOut(text);
                    }
                    break;

                default:
                    break;
            }

        }
    };
    /**
     * Ends a failed upload: closes the dialog, disarms timeOut and clears the upload-related
     * preference keys before showing the toast.
     */
    private void timeOut(String text) {
        MyDialogStyle.closeDialog();
        timeOut = false;
        ShardPreferencesTool.saveshare(CreateClubActivity.this, "loadpictype", "");
        //回调路径
        ShardPreferencesTool.saveshare(CreateClubActivity.this, "callback", "");
        ShardPreferencesTool.saveshare(this, "selectresource", "");
        Toast.makeText(this, text + "上传图片失败！", Toast.LENGTH_SHORT).show();
    }
    /**
     * Reads clubZhaopians directly, so every change to that list must be followed by
     * notifyDataSetChanged or setAdapter.
     */
    class CreateClubAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return clubZhaopians.size();
        }

        @Override
        public Object getItem(int position) {
            return clubZhaopians.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreateClubActivity.CreateClubHolder holder;
            // Recycled cells reuse their holder from the view tag, so the layout is inflated only
            // for new cells.
            if(convertView==null){
                convertView = inflter.inflate(R.layout.create_club_pic_item,null);
                holder = new CreateClubActivity.CreateClubHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (CreateClubActivity.CreateClubHolder) convertView.getTag();
            }
            if(clubZhaopians.get(position)!=null){
                // checkUrl is applied to every entry at display time, whether it came from the
                // edited club or from an upload reply.
                String url = HttpUrl.checkUrl(clubZhaopians.get(position));
                holder.draweeView.setImageURI(Uri.parse(url));
            }
            return convertView;
        }
    }
    /**
     * Caches the cell's image view so getView does not call findViewById for a recycled cell.
     */
    class CreateClubHolder{
        SimpleDraweeView draweeView;
        public CreateClubHolder(View v){
            draweeView = (SimpleDraweeView) v.findViewById(R.id.member_pic_icon);
        }
    }
}
