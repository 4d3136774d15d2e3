/*
 * Shows one club's members: a header with the leader, clerk and contact, then a list loaded by
 * pull-to-refresh. onCreate reads the stored member_id and the club_details_root extra before
 * building views, because initView reads clubDetail at once. Each refresh sends a request whose
 * reply comes back to the shared handler under CHENGYUAN_LIST_HANDLER. That reply fills mbLists
 * and creates or refreshes CyAdapter. Tapping a row opens member details if isThisClubMember is
 * set; otherwise it offers a join request, whose reply comes back under ADDCLUB_HANDLER.
 */
package fenlafen.fuwu_club;

import activity_login.BaseActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.httpurl.HttpUrl;

/**
 * 马队的成员
 */

public class ClubChengyuanActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private TextView cy_zhuxi;
    private TextView cy_mishuzhang;
    private TextView cy_lianxiren;
    private LayoutInflater inflater;
    Typeface font;
    private MemberListRoot memberListRoot;
    private List<Member_list> mbLists;
    private PtrClassicFrameLayout cy_shuaxin;
    /**
     * The what code for the member-list reply in handler.
     */
    private final int CHENGYUAN_LIST_HANDLER=0x00;
    private ClubDetail clubDetail;
    /**
     * Starts true and is cleared after the first successful list load, so the item click listener
     * is attached only once.
     */
    private boolean yiciSet=true;
    private ShenQingOrNotDialog dialog;
    /**
     * The what code for the join-club reply in handler.
     */
    private final int ADDCLUB_HANDLER=0x03;
    /**
     * Taken from the is_this_club_member extra, default false; decides whether a row tap opens
     * details or the join dialog.
     */
    private boolean isThisClubMember;
    /**
     * Defaults to an empty string when nothing is stored; it is sent with both the list request
     * and the join request.
     */
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, because initView starts the first refresh and getChengyuanList
        // sends memberId.
        memberId = ShardPreferencesTool.getshare(this, "member_id", "");

        setContentView(R.layout.activity_club_chengyuan);
        // Must run before initView, which reads clubDetail fields right away; the intent must
        // carry club_details_root.
        getIntentData();
        initView();
    }
    private void initView() {
        font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
        lv = (ListView) findViewById(R.id.cy_lv);
        cy_shuaxin = (PtrClassicFrameLayout)findViewById(R.id.cy_shuaxin);
        // The loading header stays at least 500 ms and then takes 800 ms to close.
        cy_shuaxin.setLoadingMinTime(500);
        cy_shuaxin.setDurationToCloseHeader(800);
        cy_shuaxin.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the library's default check, so a pull starts a refresh only when the list
                // is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getChengyuanList();
            }
        });
        // autoRefresh fires onRefreshBegin, so the first list request goes out as the screen
        // opens, with no pull from the user.
        cy_shuaxin.autoRefresh(true);
        inflater = LayoutInflater.from(this);
        View viewHeader = inflater.inflate(R.layout.club_chengyuan_header, null);
        cy_zhuxi = (TextView) viewHeader.findViewById(R.id.cy_zhuxi);
        cy_mishuzhang = (TextView) viewHeader.findViewById(R.id.cy_mishuzhang);
        cy_lianxiren = (TextView) viewHeader.findViewById(R.id.cy_lianxiren);
        TextView login_left=(TextView)findViewById(R.id.login_left);
        login_left.setTypeface(font);
        // The back button is a private-use glyph drawn with the bundled font.
        login_left.setText("\ue618");
        login_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cy_zhuxi.setText(clubDetail.leader);
        // The name and the contact value are joined by four spaces; the contact line is built the
        // same way.
        cy_mishuzhang.setText(clubDetail.clerk+"    "+clubDetail.clerk_link);
        cy_lianxiren.setText(clubDetail.linkman+"    "+clubDetail.link_phone);

        // The header takes ListView position 0, so click positions are one higher than the
        // matching mbLists index.
        lv.addHeaderView(viewHeader);
    }

    private void getIntentData() {
        isThisClubMember=getIntent().getBooleanExtra("is_this_club_member",false);
        Log.e("TAG", "isThisClubMember:" +isThisClubMember );
        clubDetail =(ClubDetail)getIntent().getSerializableExtra("club_details_root");
    }

    /**
     * position here is already an mbLists index, because the click listener subtracts the header
     * row.
     */
    private void gotoMemberDetail(int position) {
        Intent intent=new Intent(ClubChengyuanActivity.this,MemberDetailsActivity.class);
        intent.putExtra("member_user",mbLists.get(position));
        Log.e("TAG", "memberListRoot.club_role: "+memberListRoot.club_role );
        //登录用户在该俱乐部中的角色
        intent.putExtra("is_guanli",memberListRoot.club_role);
        intent.putExtra("club_id", clubDetail.club_id);
        Logl.e("TAG","clubID:: "+clubDetail.club_id);
        // The request code is 200; onActivityResult reloads the list when this screen returns
        // result code 201.
        startActivityForResult(intent,request);
    }

    @Override
    public void onClick(View v) {

    }
    private void showToast(String s) {
        Toast.makeText(ClubChengyuanActivity.this, s, Toast.LENGTH_SHORT).show();
    }
    /**
     * Passed to MyHttp along with a what code; each reply is sent to the case that matches that
     * code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CHENGYUAN_LIST_HANDLER:

                    Log.e("TAG", "ClubChengyuan json返回：" + msg.obj.toString());
                    // Stops the refresh header first, whether the reply turns out valid or not.
                    cy_shuaxin.refreshComplete();
                    // When thCheck rejects the reply, it is parsed as RootCode instead, and its
                    // msg is toasted if present.
                    if (JsonParser.thCheck(msg.obj.toString())){
                        memberListRoot= JsonParser.getMemberListRoot(msg.obj.toString());
                        // If parsing gives null, mbLists keeps its earlier value, so the rows
                        // already shown stay.
                        if (memberListRoot!=null)
                            mbLists=memberListRoot.member_list;
                        if (mbLists!=null){
                            // The adapter is built on the first good load and reused after that;
                            // CyAdapter reads the mbLists field directly, so notifyDataSetChanged
                            // picks up the new list.
                            if (adapter==null){
                                adapter=new CyAdapter();
                                lv.setAdapter(adapter);
                            }else {
                                adapter.notifyDataSetChanged();
                            }

                            if (yiciSet){
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Members go to the detail screen; anyone else is offered
                                        // a join request instead.
                                        if (isThisClubMember){
                                            // 位置0是列表头
                                            if (position > 0)
                                                gotoMemberDetail(position-1);
                                        }else {
                                            // The dialog is built once and reused; its listener is
                                            // set only at creation.
                                            if (dialog==null){
                                                dialog=new ShenQingOrNotDialog(ClubChengyuanActivity.this);
                                                dialog.show();
                                                dialog.setClicklistener(new ShenQingOrNotDialog.ClickListenerInterface() {
                                                    @Override
                                                    public void doCancle() {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void doConfirm() {
                                                        // The join reply comes back to handler under
                                                        // ADDCLUB_HANDLER.
                                                        sendAddToClub();
                                                        dialog.dismiss();

                                                    }
                                                });
                                            }else {
                                                dialog.show();
                                            }

                                        }

                                    }
                                });
                                yiciSet=false;
                            }

                        }

                    }else {
                        RootCode root= JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {});
                        if(root.msg!=null)
                            Toast.makeText(ClubChengyuanActivity.this, root.msg, Toast.LENGTH_SHORT).show();
                    }


                    break;
                case ADDCLUB_HANDLER:
                    // Success is judged by the raw reply containing SUCCESS; this only sets result
                    // code 1110 for the caller and does not close the screen.
                    if (msg.obj.toString().contains("SUCCESS")){
                        ClubChengyuanActivity.this.setResult(1110);
                    }
                    break;

                default:


            }
        }
    };
    private CyAdapter adapter;
    /**
     * Request code passed to startActivityForResult for the member detail screen.
     */
    private int request=200;
    /**
     * The result code from the detail screen that triggers a reload.
     */
    private int result=201;
    private void sendAddToClub() {
        MyHttp.addToClub(handler,ADDCLUB_HANDLER,memberId,String.valueOf(clubDetail.club_id));
    }
    private int man_i= R.drawable.man_cy;
    private int wman_i=R.drawable.wman_cy;
    /**
     * Adapter positions are plain mbLists indices; the list header is not counted here.
     */
    class CyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mbLists.size();
        }

        @Override
        public Object getItem(int position) {
            return mbLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CyHolder holder;
            // A new row is inflated only when there is none to recycle; recycled rows reuse the
            // CyHolder stored in their tag.
            if (convertView==null){
                convertView = inflater.inflate(R.layout.cy_item_1, null);
                holder=new CyHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder=(CyHolder)convertView.getTag();

            }
            if (mbLists.get(position).portrait_path!=null){
                // The path is run through HttpUrl.checkUrl before the Fresco view loads it.
                String url = HttpUrl.checkUrl(mbLists.get(position).portrait_path);
                holder.cy_icon.setImageURI(Uri.parse(url));
            }



            holder.cy_name.setText(mbLists.get(position).user_name);
            // Only an exact "m" gets the male icon; any other value, null included, gets the other
            // icon.
            if ("m".equals(mbLists.get(position).sex)) {
                holder.cy_m_or_wm.setImageResource(man_i);
            } else {
                holder.cy_m_or_wm.setImageResource(wman_i);
            }

            // Section labels: row 0 always shows "管理员" (administrator), and a later row shows the
            // member label only when its role differs from the row above. For roles [1,1,2,2],
            // labels appear at rows 0 and 2.
            if (position == 0) {
                holder.guanli_or_cy.setVisibility(View.VISIBLE);
                holder.guanli_or_cy.setText("管理员");
            } else {
                if (mbLists.get(position - 1).role == mbLists.get(position).role) {

                    holder.guanli_or_cy.setVisibility(View.GONE);
                } else {
                    holder.guanli_or_cy.setVisibility(View.VISIBLE);
                    holder.guanli_or_cy.setText("成员(按最新加入顺序)");
                }
            }
            // The dai_shen_he marker shows for any status other than 3.
            if (mbLists.get(position).status!=3){
                holder.dai_shen_he.setVisibility(View.VISIBLE);
            }else {
                holder.dai_shen_he.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
    class CyHolder{
        SimpleDraweeView cy_icon;
        TextView guanli_or_cy;
        TextView cy_name;
        TextView cy_jssp;
        TextView cy_you_jiantou;
        TextView dai_shen_he;

        ImageView cy_m_or_wm;
        public CyHolder(View v){
            cy_icon = (SimpleDraweeView)v.findViewById(R.id.cy_icon);
            guanli_or_cy = (TextView) v.findViewById(R.id.guanli_or_cy);
            cy_name = (TextView) v.findViewById(R.id.cy_name);
            cy_jssp = (TextView) v.findViewById(R.id.cy_jssp);

            cy_you_jiantou = (TextView) v.findViewById(R.id.cy_you_jiantou);
            dai_shen_he = (TextView) v.findViewById(R.id.dai_shen_he);
            cy_m_or_wm = (ImageView) v.findViewById(R.id.cy_m_or_wm);
            // The arrow is a glyph from the bundled font, so the holder needs font loaded first.
            cy_you_jiantou.setTypeface(font);
            cy_you_jiantou.setText("\ue637");
        }
    }
    private void getChengyuanList() {
        // club_id is turned into a string; "0" and "100" are fixed arguments on every request.
        MyHttp.getChengyuanMemberList(handler, CHENGYUAN_LIST_HANDLER, memberId, clubDetail.club_id + "", "0", "100");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when both the request code and the result code match.
        if (requestCode==request&&resultCode==result)
            cy_shuaxin.autoRefresh();
    }
}
