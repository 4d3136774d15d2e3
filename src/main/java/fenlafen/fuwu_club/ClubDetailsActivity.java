/*
 * Shows one club's details. onCreate reads the member id from preferences and club_id and
 * is_chuangjian from the Intent, builds the views, then requests the club from the server. The
 * Handler gets the JSON reply, keeps the parsed root in clubDetailsRoot and fills the views
 * through setViewData; on a failed check it toasts the server's message instead. The click
 * handlers open the members, info and edit screens and do nothing until a reply has been stored. A
 * RESULT_SHUAXIN returned from a child screen makes onActivityResult fetch the details again.
 */
package fenlafen.fuwu_club;

import activity_login.BaseActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.httpurl.HttpUrl;

/**
 * 俱乐部详情：由俱乐部列表打开（club_id，is_chuangjian），可查看成员、俱乐部信息，创建者可修改
 */
public class ClubDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The what code passed to MyHttp for the details reply, which the Handler switches on.
     */
    private final int CLUB_DETAILS_HANDLER = 0;
    /**
     * Request codes for the edit and member screens. onActivityResult checks only the result code,
     * so a refresh from either one reloads.
     */
    private final int REQUEST_XIUGAI = 100;
    private final int REQUEST_CHENGYUAN = 101;
    /**
     * CreateClubActivity（修改）和 ClubChengyuanActivity（申请加入）成功后返回的结果码
     */
    private final int RESULT_SHUAXIN = 1110;

    /**
     * Club id from the club_id extra; it is sent with every details request.
     */
    private String clubId;
    /**
     * From the is_chuangjian extra; when true the user counts as the creator even before any reply
     * arrives.
     */
    private boolean isChuangjian;
    /**
     * Logged-in member id from preferences, or an empty string when none is saved; isCreator
     * compares it with the club's member_id.
     */
    private String memberId;
    /**
     * Last good server reply. It is null until one arrives, and the click handlers do nothing
     * while it is null.
     */
    private ClubDetailsRoot clubDetailsRoot;

    private TextView club_details_name;
    private TextView club_details_state;
    private TextView club_details_leader;
    private TextView club_details_address;
    private TextView club_details_time;
    private TextView club_details_xiugai;
    private SimpleDraweeView club_details_logo;
    private LinearLayout club_details_pics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_details);
        memberId = ShardPreferencesTool.getshare(this, "member_id", "");
        clubId = getIntent().getStringExtra("club_id");
        isChuangjian = getIntent().getBooleanExtra("is_chuangjian", false);
        initView();
        sendHttp();
    }

    private void initView() {
        // The back button's text is drawn with this asset font.
        Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
        TextView login_left = (TextView) findViewById(R.id.login_left);
        login_left.setTypeface(font);
        login_left.setText("\ue618");
        login_left.setOnClickListener(this);
        club_details_name = (TextView) findViewById(R.id.club_details_name);
        club_details_state = (TextView) findViewById(R.id.club_details_state);
        club_details_leader = (TextView) findViewById(R.id.club_details_leader);
        club_details_address = (TextView) findViewById(R.id.club_details_address);
        club_details_time = (TextView) findViewById(R.id.club_details_time);
        club_details_xiugai = (TextView) findViewById(R.id.club_details_xiugai);
        club_details_logo = (SimpleDraweeView) findViewById(R.id.club_details_logo);
        club_details_pics = (LinearLayout) findViewById(R.id.club_details_pics);
        findViewById(R.id.club_details_chengyuan).setOnClickListener(this);
        findViewById(R.id.club_details_xinxi).setOnClickListener(this);
        club_details_xiugai.setOnClickListener(this);
    }

    private void sendHttp() {
        // The handler expects the reply as a message with what set to CLUB_DETAILS_HANDLER and the
        // JSON text in obj.
        MyHttp.getClubDetails(handler, CLUB_DETAILS_HANDLER, memberId, clubId);
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage runs on the main thread and can update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLUB_DETAILS_HANDLER:
                    Logl.e("TAG", "俱乐部详情json返回：" + msg.obj);
                    // thCheck decides success; only then is the body parsed as ClubDetailsRoot.
                    if (JsonParser.thCheck(msg.obj.toString())) {
                        ClubDetailsRoot root = JsonParser.getClubDetailsRoot(msg.obj.toString());
                        // A reply without clubDetail leaves the stored root and the views as they
                        // were.
                        if (root != null && root.clubDetail != null) {
                            clubDetailsRoot = root;
                            setViewData(root.clubDetail);
                        }
                    } else {
                        // On failure the body is read as RootCode, its msg is toasted if present,
                        // and no views change.
                        RootCode root = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (root.msg != null)
                            Toast.makeText(ClubDetailsActivity.this, root.msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Before any reply only the extra counts; after one, matching the loaded club's member_id with
     * the logged-in id also makes the user the creator.
     */
    private boolean isCreator() {
        return isChuangjian || (clubDetailsRoot != null && memberId.equals(clubDetailsRoot.clubDetail.member_id));
    }

    private void setViewData(ClubDetail club) {
        club_details_name.setText(club.club_name);
        club_details_leader.setText("主席：" + club.leader);
        club_details_address.setText("地址：" + club.address);
        // set_time is treated as seconds, and Date takes milliseconds, hence the * 1000. The date
        // is formatted in the device's default time zone.
        club_details_time.setText("创立时间：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(club.set_time * 1000)));
        // A null or empty logo leaves whatever image the view already shows.
        if (!isKong(club.logo)) {
            club_details_logo.setImageURI(Uri.parse(HttpUrl.checkUrl(club.logo)));
        }
        // The row is emptied first so that a reload after editing does not add the pictures a
        // second time.
        club_details_pics.removeAllViews();
        if (!isKong(club.pic)) {
            // 60 dp in pixels; e.g. at density 2.0 each picture is 120 px square with a 20 px
            // right margin.
            int size = (int) (60 * getResources().getDisplayMetrics().density);
            // pic is split on commas, and each part is passed through HttpUrl.checkUrl before
            // loading.
            for (String pic : club.pic.split(",")) {
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = size / 6;
                draweeView.setImageURI(Uri.parse(HttpUrl.checkUrl(pic)));
                club_details_pics.addView(draweeView, lp);
            }
        }
        // 审核状态只给创建者看：0、1 待审核，2 审核未通过，3 已创建，4 移除
        if (isCreator()) {
            club_details_xiugai.setVisibility(View.VISIBLE);
            club_details_state.setVisibility(View.VISIBLE);
            // State 2 appends the audit note when there is one; any value not listed, not just 0
            // and 1, shows as pending.
            switch (club.state) {
                case 2:
                    club_details_state.setText("审核未通过" + (isKong(club.audit_idea) ? "" : "：" + club.audit_idea));
                    break;
                case 3:
                    club_details_state.setText("已创建");
                    break;
                case 4:
                    club_details_state.setText("移除");
                    break;
                default:
                    club_details_state.setText("待审核");
                    break;
            }
        } else {
            // Non-creators see neither the edit button nor the state line.
            club_details_xiugai.setVisibility(View.GONE);
            club_details_state.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_left:
                finish();
                break;
            case R.id.club_details_chengyuan:
                // The member screen gets the ClubDetail object and a flag saying whether the user
                // may see member details.
                if (clubDetailsRoot != null) {
                    Intent intent = new Intent(this, ClubChengyuanActivity.class);
                    intent.putExtra("club_details_root", clubDetailsRoot.clubDetail);
                    // 已通过审核的成员（创建者也是）点成员看详情，其他人点成员会提示申请加入
                    intent.putExtra("is_this_club_member", isCreator() || clubDetailsRoot.clubDetail.join_status == 3);
                    startActivityForResult(intent, REQUEST_CHENGYUAN);
                }
                break;
            case R.id.club_details_xinxi:
                if (clubDetailsRoot != null) {
                    Intent intent = new Intent(this, ClubInfoActivity.class);
                    // The info screen receives only the intro text.
                    intent.putExtra("club_xinxi", clubDetailsRoot.clubDetail.intro);
                    startActivity(intent);
                }
                break;
            case R.id.club_details_xiugai:
                if (clubDetailsRoot != null) {
                    Intent intent = new Intent(this, CreateClubActivity.class);
                    // The edit screen gets the whole root, not just clubDetail.
                    intent.putExtra("create_club", clubDetailsRoot);
                    startActivityForResult(intent, REQUEST_XIUGAI);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts; the refetch then runs setViewData again, which rebuilds the
        // picture row and the creator-only views.
        if (resultCode == RESULT_SHUAXIN) {
            sendHttp();
        }
    }

    /**
     * True for null or the empty string; a string of spaces counts as content.
     */
    private boolean isKong(String str) {
        return str == null || "".equals(str);
    }
}
