/*
 * Shows one club member's profile, loaded from the server, and lets the viewer act on that member
 * according to the viewer's club role: approve or reject a pending member, remove an approved one,
 * grant or revoke manager rights, or phone the member. onCreate builds the views, reads the passed
 * Member_list and the viewer's role from the Intent, then requests the profile. Every network call
 * posts its reply to the single handler, which dispatches on msg.what. The viewer's role and the
 * member's status set the flags that onClick checks before it acts. A successful approval,
 * rejection, removal or manager revocation sets result code 201 and closes the screen.
 */
package fenlafen.fuwu_club;

import fenlafen.InfoUserRoot;
import fenlafen.UserInfoRemark;

import activity_login.BaseActivity;

import activity_main.SuperCustomToast;

import activity_shopping.DeviceComfig;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.httpurl.HttpUrl;
import tool.myiossheet.ActionSheet;

/**
 * 会员详情
 */
public class MemberDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The viewer's id is read from shared preferences, with "" as the default. It is sent as the
     * operator id in every write request, and it is compared with the member's id so a creator
     * viewing their own entry gets no management bar.
     */
    private String memberID;//自己id

    private int diliang;
    /**
     * The entry passed in as "member_user". Its status (3 = approved) and role choose which
     * actions are offered. role is updated locally after a manager change, so the next tap toggles
     * the other way.
     */
    private Member_list member;

    private TextView member_name;//名字
    private TextView member_jssp;//技术水平
    private TextView member_juli;//距离
    private TextView member_weixinhao;//微信
    private TextView member_fuzhi;//复制
    private TextView member_shenhe;//审核
    private TextView member_set_guanli;//设置管理
    private TextView member_yue_qiuyou;//约球友
    private TextView member_phone;//电话
    private TextView member_email;//邮箱
    private TextView member_danwei_name;//工作单位
    private TextView member_address;//联系地址
    private TextView sfz;//身份证
    private TextView zjlx;//证件类型
    private SimpleDraweeView member_icon;//会员头像

    /**
     * Filled from the MEMBER_DETAIL_HANDLER reply and null until then, so the call button does
     * nothing before the profile loads.
     */
    private UserInfoRemark userInfo;

    /**
     * A copy of member.member_id, used only for the profile request.
     */
    private String userID;//会员ID
    private String isGuanli = "0";//0是普通会员,1管理员,2创建者

    private ShenHeDialog dialog;
    private DeviceComfig deviceComfig;
    private ImageView member_sex_flag;//性别图片
    private int clubID;
    private int request = 200;
    /**
     * Passed to setResult after a successful change.
     */
    private int result = 201;

    /**
     * Message what codes. Each request hands one to MyHttp, and handleMessage switches on it to
     * route the reply.
     */
    private final int MEMBER_DETAIL_HANDLER = 0;
    private final int SHENHE_HANDLER = 1;  //审核
    private final int REMOVE_MEMBER_HANDLER = 2;   //移除会员
    private final int ADD_GUANLI_HANDLER = 3;
    private final int REMOVE_GUANL_HANDLER = 4;
    /**
     * True makes member_shenhe remove the member; false makes it open the approve/reject dialog.
     * It is cleared for managers and creators when member.status is not 3.
     */
    private boolean isShenheOrYichu = true;
    /**
     * Set only when the viewer is a manager or creator. Together with huibudian it gates the
     * manager toggle.
     */
    private boolean isAddGuanLi = false;
    /**
     * Cleared for plain-member viewers and for members not yet approved, so manager rights can
     * only change on approved members.
     */
    private boolean huibudian = true;
    /**
     * Cleared only for plain-member viewers, which disables member_shenhe entirely.
     */
    private boolean isHuiDianDian = true;
    private LinearLayout ll_zjlx;//证件类型
    private LinearLayout ll_sfz;//身份证号布局

    private LinearLayout member_set_ll;//整个布局


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_details);
        mToast = SuperCustomToast.getInstance(getApplicationContext());
        // initView must run before getIntentData, which writes into views. getIntentData must run
        // before sendHttp, because the request uses the userID taken from the intent.
        memberID = ShardPreferencesTool.getshare(this, "member_id", "");
        initView();
        getIntentData();
        sendHttp();
    }

    private void sendHttp() {
        // The reply arrives on handler with what = MEMBER_DETAIL_HANDLER, and msg.obj holds the
        // raw JSON text.
        MyHttp.getUserInfo(handler, MEMBER_DETAIL_HANDLER,
                userID);
    }

    /**
     * Created on the main thread, so handleMessage runs there and may touch views. All five
     * request types reply here.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MEMBER_DETAIL_HANDLER:
                    Logl.e("TAG", "会员详情页面json返回：" + msg.obj.toString());
                    InfoUserRoot root = JsonParser.getMemberInfo(msg.obj.toString());
                    // If parsing yields null, userInfo keeps its earlier value (null on first
                    // load), and the view setup below is skipped.
                    if (root != null) {
                        userInfo = root.userInfo;
                    }

                    if (userInfo != null) {
                        setViewData();
                        // Example: a manager viewer ("1") with a member whose status is not 3
                        // keeps the review mode, and the manager toggle is dimmed to 0.6 and
                        // blocked. With status 3 the button reads 移除 and the toggle works. Plain
                        // members ("0") get both buttons dimmed and disabled. Only managers and
                        // creators see the ID rows.
                        switch (isGuanli) {
                            case "1"://是管理员
                                if (member.status != 3) {
                                    isShenheOrYichu = false;
                                    member_set_guanli.setAlpha(0.6f);
                                    huibudian = false;
                                } else {
                                    member_shenhe.setText("移除");
                                }
                                isAddGuanLi = true;
                                ll_sfz.setVisibility(View.VISIBLE);
                                ll_zjlx.setVisibility(View.VISIBLE);
                                break;
                            case "0"://是普通会员
                                member_set_guanli.setAlpha(0.6f);
                                member_shenhe.setAlpha(0.6f);
                                isHuiDianDian = false;
                                huibudian = false;
                                break;
                            case "2"://是创建者
                                if (member.status != 3) {
                                    member_set_guanli.setAlpha(0.6f);
                                    isShenheOrYichu = false;
                                    huibudian = false;
                                } else {
                                    member_shenhe.setText("移除");
                                }
                                ll_sfz.setVisibility(View.VISIBLE);
                                ll_zjlx.setVisibility(View.VISIBLE);
                                isAddGuanLi = true;
                                break;
                        }
                    }
                    break;
                case SHENHE_HANDLER:
                    Logl.e("TAG", "SHENHE_HANDLER:" + msg.obj.toString());
                    // Success is any reply text containing "SUCCESS". Anything else is parsed as
                    // RootCode, and its msg is shown if present.
                    if (msg.obj.toString().contains("SUCCESS")) {
                        setChengyuanResult();
                        // isTongGuo was set by the dialog callback before the request, so it picks
                        // the toast wording.
                        if (isTongGuo) {
                            showToast("审核成功");
                        } else {
                            showToast("已拒绝");
                        }
                    } else {
                        RootCode rootCode = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (rootCode.msg != null) {
                            Toast.makeText(MemberDetailsActivity.this, rootCode.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case REMOVE_MEMBER_HANDLER:
                    Logl.e("TAG", "REMOVE_MEMBER_HANDLER:" + msg.obj.toString());
                    if (msg.obj.toString().contains("SUCCESS")) {
                        showToast("移除成功");
                        setChengyuanResult();
                    } else {
                        RootCode rootCode = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (rootCode.msg != null) {
                            Toast.makeText(MemberDetailsActivity.this, rootCode.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case ADD_GUANLI_HANDLER:
                    Logl.e("TAG", "ADD_GUANLI_HANDLER:" + msg.obj.toString());
                    if (msg.obj.toString().contains("SUCCESS")) {
                        // Granting keeps the screen open. Setting role to 1 makes the next tap on
                        // member_set_guanli call removeMemberManager.
                        setResult(result);
                        showToast("设置成功");
                        member_set_guanli.setText("取消管理权限");
                        member.role = 1;
                    } else {
                        RootCode rootCode = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (rootCode.msg != null) {
                            Toast.makeText(MemberDetailsActivity.this, rootCode.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case REMOVE_GUANL_HANDLER:
                    Logl.e("TAG", "REMOVE_GUANL_HANDLER:" + msg.obj.toString());
                    if (msg.obj.toString().contains("SUCCESS")) {
                        setResult(result);
                        // setChengyuanResult calls finish, so the text and role updates that
                        // follow only affect a closing screen.
                        setChengyuanResult();
                        showToast("取消成功");
                        member_set_guanli.setText("添加为管理员");
                        member.role = 0;
                    } else {
                        RootCode rootCode = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (rootCode.msg != null) {
                            Toast.makeText(MemberDetailsActivity.this, rootCode.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Result 201 tells the starting screen something changed; finish then returns to it.
     */
    private void setChengyuanResult() {
        setResult(result);
        finish();
    }

    private void call(String phone) {
        // ACTION_CALL dials straight away instead of opening the dialer. It needs the CALL_PHONE
        // permission, and startActivity throws a SecurityException without it.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * 设置数据
     */

    private void setViewData() {
        // Each field is written only when non-empty, so the layout's own text stays for missing
        // values.
        Logl.e("TAG", "setViewData调用:");
        if (!isKong(userInfo.user_name)) {
            member_name.setText(userInfo.user_name);
        }
        if (!isKong(userInfo.phnumber)) {
            member_phone.setText(userInfo.phnumber);
        }

        if (!isKong(userInfo.work_unit)) {
            member_danwei_name.setText(userInfo.work_unit);
        }

        if (!isKong(userInfo.link_addr)) {
            member_address.setText(userInfo.link_addr);
        }
        if (!isKong(userInfo.email)) {
            member_email.setText(userInfo.email);
        }

        if (!isKong(userInfo.jssp_name)) {
            member_jssp.setText(userInfo.jssp_name);
        }


        if (!isKong(userInfo.sex)) {
            // Only "m" gives the man_cy icon; any other non-empty value gives wman_cy.
            if ("m".equals(userInfo.sex)) {
                member_sex_flag.setImageResource(man_i);
            } else {
                member_sex_flag.setImageResource(wman_i);
            }
        }

        if (!isKong(userInfo.card_type)) {
            // Only "1" shows 身份证; any other non-empty card_type shows 其它证件.
            if ("1".equals(userInfo.card_type)) {
                zjlx.setText("身份证");
            } else {
                zjlx.setText("其它证件");
            }
        }

        if (!isKong(userInfo.sfz)) {
            sfz.setText(userInfo.sfz);
        }

        if (!isKong(userInfo.portrait_path)) {
            // The path goes through HttpUrl.checkUrl before the Fresco view loads it.
            String url = HttpUrl.checkUrl(userInfo.portrait_path);
            member_icon.setImageURI(Uri.parse(url));
        }


    }

    private void initView() {
        diliang = getResources().getColor(R.color.dai_shen);
        member_name = (TextView) findViewById(R.id.member_name);
        member_jssp = (TextView) findViewById(R.id.member_jssp);
        member_juli = (TextView) findViewById(R.id.member_juli);
        member_weixinhao = (TextView) findViewById(R.id.member_weixinhao);
        member_fuzhi = (TextView) findViewById(R.id.member_fuzhi);
        member_shenhe = (TextView) findViewById(R.id.member_shenhe);
        member_set_guanli = (TextView) findViewById(R.id.member_set_guanli);
        member_yue_qiuyou = (TextView) findViewById(R.id.member_yue_qiuyou);
        member_phone = (TextView) findViewById(R.id.member_phone);
        member_email = (TextView) findViewById(R.id.member_email);
        member_danwei_name = (TextView) findViewById(R.id.member_danwei_name);
        member_address = (TextView) findViewById(R.id.member_address);
        ll_sfz = (LinearLayout) findViewById(R.id.ll_sfz);
        ll_zjlx = (LinearLayout) findViewById(R.id.ll_zjlx);
        sfz = (TextView) findViewById(R.id.sfz);
        zjlx = (TextView) findViewById(R.id.zjlx);
        member_sex_flag = (ImageView) findViewById(R.id.member_sex_flag);
        member_set_ll = (LinearLayout) findViewById(R.id.member_set_ll);
        member_icon = (SimpleDraweeView) findViewById(R.id.member_icon);
        TextView login_left = (TextView) findViewById(R.id.login_left);
        // createFromAsset throws if the font asset is missing. The glyph set below only draws as
        // the icon with this font applied.
        Typeface font = Typeface.createFromAsset(getAssets(),"yanweiapp.ttf");
        login_left.setTypeface(font);
        login_left.setText("\ue618");//图标字体中的返回图标
        login_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // Only these three views route to onClick(View). The WeChat, copy and distance views get
        // no listener here.
        member_shenhe.setOnClickListener(this);
        member_set_guanli.setOnClickListener(this);
        member_yue_qiuyou.setOnClickListener(this);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        // The "member_user" extra is required; member is dereferenced on the next line.
        member = (Member_list) intent.getSerializableExtra("member_user");
        userID = member.member_id;
        isGuanli = intent.getStringExtra("is_guanli"); //是否是管理员
        // A creator opening their own entry gets the whole management bar hidden.
        if ("2".equals(isGuanli) && memberID.equals(member.member_id))
            member_set_ll.setVisibility(View.GONE);


        // Role 0 offers granting; any other role offers revoking.
        if (member.role == 0) {
            member_set_guanli.setText("添加为管理员");
        } else { //为管理员
            member_set_guanli.setText("取消管理权限");
        }

        // Defaults to 0 when absent, and is sent as a string in every write request.
        clubID = intent.getIntExtra("club_id", 0);
        Logl.e("TAG", "clubID:: " + clubID);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_shenhe:
                if (isHuiDianDian) {
                    // For a pending member, the dialog's doCancle sends status "3" (approved, per
                    // Member_list) and sets isTongGuo true. doConfirm sends "2" and reports a
                    // rejection.
                    if (!isShenheOrYichu) { //审核
                        dialog = new ShenHeDialog(this);
                        dialog.show();
                        dialog.setClicklistener(new ShenHeDialog.ClickListenerInterface() {
                            @Override
                            public void doCancle() {
                                isTongGuo = true;
                                shenheMember("3");
                                dialog.dismiss();
                            }

                            @Override
                            public void doConfirm() {
                                isTongGuo = false;
                                shenheMember("2");
                                dialog.dismiss();
                            }
                        }
                        );

                    } else { //移除
                        // For an approved member, a confirmation comes first, then a removal
                        // request of type "4".
                        deviceComfig = new DeviceComfig(this, "确定删除此会员吗？");
                        deviceComfig.show();
                        deviceComfig.setClicklistener(new DeviceComfig.ClickListenerInterface() {
                            @Override
                            public void doCancle() {
                                deviceComfig.dismiss();
                            }

                            @Override
                            public void doConfirm() {
                                shanchuMember("4");
                                deviceComfig.dismiss();
                            }
                        });
                    }
                }
                break;
            case R.id.member_set_guanli://设置管理员
                // Both flags must be true: the viewer is a manager or creator and the member is
                // approved. The role then picks grant or revoke.
                if (isAddGuanLi & huibudian) {
                    if (member.role == 0) {
                        addMemberManager();
                    } else {
                        removeMemberManager();
                    }
                }
                break;
            case R.id.member_yue_qiuyou://打电话
                // Works only once the profile has loaded with a phone number.
                if (userInfo != null && userInfo.phnumber != null) {
                    call(userInfo.phnumber);
                }
                break;
        }
    }

    /**
     * setTheme applies the iOS-style sheet style before the sheet is built. Item 0 calls
     * goToShare. Item 1 sends removal type "5" unless the viewer is the creator ("2"), who gets a
     * system toast instead. Tapping outside the sheet dismisses it.
     */
    private void openSheet(TextView textView, String... titles) {
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle("取消");
        menuView.addItems(titles);
        menuView.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int itemPosition) {
                switch (itemPosition) {
                    case 0://分享
                        goToShare();
                        break;
                    case 1:
                        if ("2".equals(isGuanli)) {
                            showToastYuanSheng("你是创建者，不能退出");
                        } else {
                            shanchuMember("5");
                        }
                        break;
                }
            }
        });

        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    private void goToShare() {


    }

    /**
     * Set in onCreate before any reply can arrive.
     */
    SuperCustomToast mToast;

    private void showToast(String str) {
        mToast.show(str);
    }

    /**
     * Uses the system Toast instead of the custom mToast.
     */
    private void showToastYuanSheng(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * True only for null or "". For example, " " counts as present and is displayed.
     */
    private boolean isKong(String str) {
        return str == null || str.equals("");
    }

    /**
     * 审核成员
     */
    private void shenheMember(String tong) {
        // tong is the new status ("3" approve, "2" reject). It is sent with the operator id, the
        // club id and the target member id.
        MyHttp.shenheMember(handler, SHENHE_HANDLER, memberID, String.valueOf(clubID),
                tong, member.member_id);
    }

    /**
     * 移除成员
     */
    private void shanchuMember(String str) {
        // str is the removal type: "4" from the remove dialog, "5" from the action sheet.
        MyHttp.removeMember(handler, REMOVE_MEMBER_HANDLER, memberID, String.valueOf(clubID),
                member.member_id, str);
    }

    /**
     * 添加为管理员
     */
    private void addMemberManager() {
        // The reply comes back as ADD_GUANLI_HANDLER.
        MyHttp.addManager(handler, ADD_GUANLI_HANDLER, memberID, String.valueOf(clubID),
                member.member_id);
    }

    /**
     * 取消管理员
     */
    private void removeMemberManager() {

        // The reply comes back as REMOVE_GUANL_HANDLER, which closes the screen on success.
        MyHttp.removeManager(handler, REMOVE_GUANL_HANDLER, memberID, String.valueOf(clubID),
                member.member_id);
    }
    /**
     * Resource ids picked by setViewData from userInfo.sex.
     */
    private int man_i = R.drawable.man_cy;//男生头像
    private int wman_i = R.drawable.wman_cy;//女生头像


    /**
     * Chosen in the review dialog before the request; read when the SHENHE_HANDLER reply arrives.
     */
    private boolean isTongGuo = true;
}
