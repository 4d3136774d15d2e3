/*
 * Hosts three tabs (races, members, clubs) that share one pull-to-refresh ListView, swapping its
 * adapter and moving an indicator strip when a tab label is tapped. Each tab asks MyHttp for its
 * data and passes the shared handler with a tab code; the handler parses the JSON reply, replaces
 * the list behind that tab's adapter and refreshes the ListView only when that tab is the one
 * showing. The field isSaishiOrMenber records the showing tab and decides which request a
 * pull-down sends and what onResume refreshes. The flags isSaishiHttp, isMenberHttp and isClubHttp
 * decide whether a tab tap sends a new request; onResume clears two of them so the next tap
 * fetches again. The member reply can also store a default member id, which the club request then
 * sends.
 */
package fenlafen;

import fenlafen.fuwu_club.ClubDetailsActivity;
import fenlafen.fuwu_club.ClubRoot;
import fenlafen.fuwu_club.CreateClubActivity;
import fenlafen.fuwu_club.FinalClub;

import activity_login.Login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import belvonor.Logl;

import tool.AddFrament;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.httpurl.HttpUrl;

/**
 * Implements OnClickListener so the three tab labels and the add-member label all go through the
 * one onClick switch.
 */
public class Fuwu_Main extends Fragment implements View.OnClickListener {
    private TextView  fuwu_saishi;
    private TextView fuwu_club;
    private TextView fuwu_menber;
    private TextView zanwu_data;
    /**
     * The single ListView shared by all three tabs; only its adapter changes when the tab changes,
     * so the 80dp footer added in initView stays in place.
     */
    private ListView lv;
    private PtrClassicFrameLayout fuwu_shuaxin;
    private View view_padding;
    private FuwuAdapter fuwuAdapter;
    private ClubAdapter clubAdapter;
    private SaishiRoot saishiRoot;
    private Typeface font;
    private MemberAdapter memberAdapter;
    private LinearLayout ll_padding;
    /**
     * Left paddings of ll_padding that put the indicator under the race, club and member tab; all
     * three are computed once in initView from the screen width.
     */
    private int padding_1;
    private int padding_2;
    private int padding_3;
    private int colorWhite;
    /**
     * Colour given to the selected tab label; unselected labels get colorWhite.
     */
    private int colorTsShen;
    private int colorXuan;
    private LayoutInflater inflater;
    private TextView tianjia_member;
    View rootView;
    /**
     * Current tab: 0 races, 1 members, 2 clubs. The handler notifies an adapter only when this
     * matches its tab, and pull-to-refresh and onResume switch on it.
     */
    private int isSaishiOrMenber = 0;
    AddFrament AF = new AddFrament();
    private List<GameList> listSaishi = new ArrayList<>();
    private List<UserList> listMenber = new ArrayList<>();
    private List<FinalClub> finalClubList = new ArrayList<>();
    /**
     * Both paging values are fixed strings, so the race request always asks for the first 100
     * entries from index 0.
     */
    private String startIndex = "0";
    private String pageSize = "100";
    private String memberId;//会员ID
    /**
     * Hint texts for the extra last row of the member list: the first follows a non-empty list,
     * the second is the only row when the list is empty.
     */
    private String wuYunDongYuan = "暂无运动员";
    private String shenQingHint = "申请成为运动员\n你的信息还没有完善，去完善吧~";

    /**
     * While true, the next non-empty member reply stores its first member's id as the default;
     * onResume sets it back to true.
     */
    private boolean isYiciCunMemberId = true;//是否需要存储会员的ID
    /**
     * Maps the skill code "1".."6" to the label shown after the skill prefix in a member row; a
     * code not in the map gives null, which string concatenation prints as "null".
     */
    private HashMap<String, String> mapJs = new HashMap<>(6);
    /**
     * Message.what routes the response: HANDLER_SAISHI is the race list, HANDLER_MEMBER the member
     * list, HANDLER_CLUB the club lists. Every message ends the pull-to-refresh animation first,
     * including responses that return early.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            fuwu_shuaxin.refreshComplete();
            Logl.e("TAG", "handler收到消息：" + msg.what);
            switch (msg.what) {
                case HANDLER_SAISHI://赛事列表

                    // A race reply sets this back to true, so the next clickSaishi sends a new
                    // race request.
                    isSaishiHttp = true;
                    Logl.e("TAG", "msg详细信息：" + msg.obj.toString());
                    // When parsing fails, the empty-data label is shown and listSaishi keeps its
                    // previous contents.
                    saishiRoot = JsonParser.getSaishiRoot("" + msg.obj);
                    if (saishiRoot == null) {
                        Logl.e("TAG", "saishiRoot为空");
                        zanwu_data.setVisibility(View.VISIBLE);
                        return;
                    }

                    if (saishiRoot.gameList == null) {
                        Logl.e("TAG", "saishiRoot.gameList 为空。怎么办，怎么办？");
                    }
                    // listSaishi is replaced by reference; a null gameList becomes an empty list
                    // so FuwuAdapter.getCount can call size().
                    listSaishi = saishiRoot.gameList;
                    if (listSaishi == null) {
                        Logl.e("TAG", "listSaishi为空。怎么办，怎么办？");
                        listSaishi = new ArrayList<>();
                    }
                    // While another tab is showing, only the list changes; clickSaishi later sets
                    // fuwuAdapter on the ListView again, which makes the ListView read the new
                    // list.
                    if (fuwuAdapter != null) {
                        if (isSaishiOrMenber == 0) {
                            if (listSaishi != null) {
                                fuwuAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case HANDLER_MEMBER://会员

                    Logl.e("TAG", "会员json信息：" + msg.obj);
                    isMenberHttp = true;
                    // A null root or null userList returns here and leaves listMenber unchanged.
                    MemberRoot memberRoot = JsonParser.getMemberRoot(msg.obj.toString());
                    if(memberRoot==null)return;
                    if (memberRoot.userList == null)return;


                    // The hint row below is added only when the member tab is showing and
                    // memberAdapter exists, so a list that arrives on another tab has no hint row.
                    listMenber = memberRoot.userList;


                    if (memberAdapter != null) {

                        if (isSaishiOrMenber == 1) {
                            if (listMenber != null) {
//会员人数
                                if (listMenber.size() != 0) {
                                    if (tianjia_member!=null){
                                        tianjia_member.setVisibility(View.GONE);
                                    }

                                    // The hint row goes after the real members, so getCount
                                    // includes it; for two members the list has three rows and the
                                    // third carries wuYunDongYuan.
                                    listMenber.add(new UserList(1, wuYunDongYuan));
                                    // Stores the first member as the default in three places:
                                    // AppWord.mymemberid, the "member_id" preference and memberId.
                                    // It also clears isClubHttp so the next clickClub requests
                                    // clubs with this id.
                                    if (isYiciCunMemberId) {
                                        isYiciCunMemberId = false;
                                        isClubHttp = false;
                                        Logl.e("TAG", "这里在运行没有");
                                        //默认选择第一个参赛人员
                                        AppWord.mymemberid = listMenber.get(0).id;
                                        ShardPreferencesTool.saveshare(getActivity(), "member_id", listMenber.get(0).id);
                                        memberId = listMenber.get(0).id;
                                    }
                                } else {
                                    if (tianjia_member!=null){
                                        tianjia_member.setVisibility(View.VISIBLE);
                                    }

                                    // With no members, the add-member label appears and the list
                                    // shows a single hint row carrying shenQingHint.
                                    listMenber.add(new UserList(1, shenQingHint));
                                }
                                memberAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    break;
                case HANDLER_CLUB://俱乐部
                    Logl.e("TAG", "俱乐部json信息：" + msg.obj);
                    // Set before parsing, so even an error reply stops clickClub from sending
                    // again until onResume or the member reply clears the flag.
                    isClubHttp = true;
                    // Any exception while parsing or building the rows is caught and ignored; rows
                    // already added stay in finalClubList.
                    try {
                        // When thCheck reports false, the reply is read as a RootCode, its msg is
                        // shown as a toast and no club rows are added; the list stays empty
                        // because sendClubHttp cleared it.
                        boolean isThBack = JsonParser.thCheck(msg.obj.toString());
                        if (!isThBack) {
                            Logl.e("TAG", "到底跳到else里面来了没有？");
                            RootCode root = JSON.parseObject(msg.obj.toString(),
                                    new TypeReference<RootCode>() {
                                    });
                            if (root.msg != null) {
                                Toast.makeText(getActivity(), root.msg, Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        ClubRoot clubRoot = JsonParser.getClubRoot(msg.obj.toString());
                        if (clubRoot == null) {
                            return;
                        }

                        // Rows are appended in three groups in a fixed order: apply_list (clubType
                        // 2) or a JIARU_WX row, then join_list (clubType 1) or a MEIJIARU row,
                        // then club_list or a NO_MORE_DATA row. For an empty apply_list, two
                        // joined and three other clubs this gives six rows: JIARU_WX, join, join,
                        // club, club, club.
                        if (clubRoot.apply_list != null) {
                            if (clubRoot.apply_list.size() != 0) {
                                for (FinalClub finalClub : clubRoot.apply_list) {
                                    finalClub.setClubType(2);
                                }
                                // The rows are appended to the list that sendClubHttp emptied
                                // before the request, so each reply builds on an empty list.
                                finalClubList.addAll(clubRoot.apply_list);
                            } else {
                                finalClubList.add(new FinalClub(JIARU_WX, 1));
                            }
                        } else {
                            finalClubList.add(new FinalClub(JIARU_WX, 1));
                        }

                        if (clubRoot.join_list != null) {
                            if (clubRoot.join_list.size() != 0) {
                                for (FinalClub finalClub : clubRoot.join_list) {
                                    finalClub.setClubType(1);
                                }
                                finalClubList.addAll(clubRoot.join_list);
                            } else {
                                finalClubList.add(new FinalClub(MEIJIARU, 2));
                            }
                        } else {
                            finalClubList.add(new FinalClub(MEIJIARU, 2));
                        }
                        if (clubRoot.club_list != null) {
                            if (clubRoot.club_list.size() != 0) {
                                finalClubList.addAll(clubRoot.club_list);
                            } else {
                                //空提示
                                finalClubList.add(new FinalClub(NO_MORE_DATA, 0));
                            }
                        } else {
                            //空提示
                            finalClubList.add(new FinalClub(NO_MORE_DATA, 0));
                        }

                        // The club rows are shown only when the club tab is showing; otherwise
                        // clickClub shows them when it sets clubAdapter on the ListView.
                        if (clubAdapter != null) {
                            if (isSaishiOrMenber == 2) {
                                if (finalClubList != null) {
                                    Logl.e("TAG", "clubAdapter.notifyDataSetChanged() :" + finalClubList.size());
                                    clubAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * The race flag starts true, so the first clickSaishi sends a race request even though
     * onCreateView already sent one through sendHttps.
     */
    private boolean isSaishiHttp = true;
    private boolean isMenberHttp = false;
    private boolean isClubHttp = false;
    /**
     * Grey marks a race with state "9" and green marks every other state; both are applied to the
     * status label and the left box of a race row.
     */
    private int saishiDise = Color.parseColor("#aaaaaa");
    private int zhuSe = Color.parseColor("#02aa42");
    /**
     * When true, onResume on the club tab refreshes the club list. A tap on any club row except
     * row 0 sets it to false, so coming back from that detail screen skips one refresh; onResume
     * then sets it back to true.
     */
    private boolean isClubDetailShuaXin = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stores 0 under "backfragment", fills mapJs, takes memberId from AppWord or from the
        // "member_id" preference, and only then runs initView and sendHttps. This order means the
        // views and fuwuAdapter that the handler uses are set up before the first race request.
        rootView = inflater.inflate(R.layout.fuwu_main, container, false);
        ShardPreferencesTool.saveshare(getActivity(), "backfragment", 0);
        // Calling put again on a later onCreateView overwrites the same six keys, so the map never
        // gains duplicates.
        mapJs.put("1", "1.0");
        mapJs.put("2", "2.0");
        mapJs.put("3", "3.0");
        mapJs.put("4", "4.0");
        mapJs.put("5", "5.0");
        mapJs.put("6", "5.0以上");
        memberId = AppWord.mymemberid;
        // AppWord.mymemberid wins; the stored preference, with "" as default, is used only when it
        // is null or empty.
        if (isKong(memberId)) {
            memberId = ShardPreferencesTool.getshare(getActivity(), "member_id", "");
        }
        Log.e("TAG", "Fuwu memberId::" + memberId);
        initView();
        sendHttps();
        return rootView;
    }

    /**
     * Sends the first race request when the view is created; it passes the same startIndex and
     * pageSize as sendSaishiHttps.
     */
    private void sendHttps() {
        MyHttp.getSaishiList(handler, HANDLER_SAISHI, "" + startIndex, "" + pageSize);

    }

    private void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    private void initView() {
        // The asset font is later set on the icon text views of member and club rows so their
        // private-use characters draw as icons.
        font = Typeface.createFromAsset(getActivity().getAssets(), "yanweiapp.ttf");
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screen_width = metric.widthPixels;     // 屏幕宽度（像素）

        padding_1 = getActivity().getResources().getDimensionPixelOffset(R.dimen.ll_padding);
        int view_width = getActivity().getResources().getDimensionPixelOffset(R.dimen.main_view_width);
        // Worked example: a 1080px screen and a 200px indicator give padding_2 = (1080 - 200) / 2
        // = 440, which centres the indicator.
        padding_2 = (screen_width - view_width) / 2;
        // With padding_1 = 40 in the same example, padding_3 = 1080 - 40 - 200 = 840, so the
        // indicator sits 40px from the right edge, mirroring the left tab.
        padding_3 = screen_width - padding_1 - view_width;
        colorWhite = getActivity().getResources().getColor(R.color.ts_x);
        colorXuan = getActivity().getResources().getColor(R.color.zilan);
        colorTsShen = getActivity().getResources().getColor(R.color.zilan);

        inflater = LayoutInflater.from(getActivity());
        fuwu_saishi = (TextView) rootView.findViewById(R.id.fuwu_saishi);
        fuwu_club = (TextView) rootView.findViewById(R.id.fuwu_club);
        fuwu_menber = (TextView) rootView.findViewById(R.id.fuwu_member);
        zanwu_data = (TextView) rootView.findViewById(R.id.zanwu_data);
        lv = (ListView) rootView.findViewById(R.id.lv_fuwu);
        fuwu_shuaxin = (PtrClassicFrameLayout) rootView.findViewById(R.id.fuwu_shuaxin);
        // The loading header stays at least 500 ms, and closing the header takes 800 ms, even when
        // a reply comes back sooner.
        fuwu_shuaxin.setLoadingMinTime(500);

        fuwu_shuaxin.setDurationToCloseHeader(800);

        fuwu_shuaxin.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content cannot scroll further up,
                // that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refreshes only the showing tab. The member refresh skips the login check that
                // clickMember makes. The club refresh first re-reads memberId from preferences
                // when it is empty.
                switch (isSaishiOrMenber) {
                    case 0:
                        sendSaishiHttps();
                        break;
                    case 1:
                        sendMemberHttp();
                        break;
                    case 2:
                        if (isKong(memberId)) {
                            memberId = ShardPreferencesTool.getshare(getActivity(), "member_id", "");
                        }
                        sendClubHttp();
                        break;
                }
            }
        });

        ll_padding = (LinearLayout) rootView.findViewById(R.id.ll_padding);
        view_padding = rootView.findViewById(R.id.view_padding);

        // A light grey spacer 80dp high is added as a footer before the first setAdapter call; it
        // stays below every tab's rows.
        View vFoot = new View(getActivity());
        vFoot.setBackgroundColor(0xfff7f7f7);
        AbsListView.LayoutParams parm = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(80));
        vFoot.setLayoutParams(parm);
        lv.addFooterView(vFoot);

        tianjia_member = (TextView) rootView.findViewById(R.id.tianjia_member);

        // Races are the starting tab, matching the initial value 0 of isSaishiOrMenber.
        fuwuAdapter = new FuwuAdapter();
        lv.setAdapter(fuwuAdapter);
        fuwu_saishi.setOnClickListener(this);
        fuwu_club.setOnClickListener(this);
        fuwu_menber.setOnClickListener(this);
        tianjia_member.setOnClickListener(this);
        // Only race rows react to this item click; member and club rows open their screens through
        // listeners set on views inside the row.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logl.e("TAG", "setOnItemClickListener:点击事件");
                // The spacer footer's position is past the last race, so a tap on it opens nothing.
                if (isSaishiOrMenber == 0 && position < listSaishi.size()) {
                    Intent intent = new Intent(getActivity(), Saishi_XiangQing_Activity.class);
                    Logl.e("TAG", "startActivity:Saishi_XiangQing_Activity");
                    intent.putExtra("gameid", listSaishi.get(position).id);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, 80dp gives 80 * 2 +
     * 0.5 = 160.5, truncated to 160; at density 1.5, 25dp gives 38.
     */
    public int dip2px(float dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fuwu_saishi:
                clickSaishi();
                break;
            case R.id.fuwu_club:
                clickClub();
                break;
            case R.id.fuwu_member:
                clickMember();
                break;

            case R.id.tianjia_member:
                // Clearing the flag makes the next clickMember fetch the list again, so changes
                // made in AddMember_Activity are shown.
                isMenberHttp = false;
                Intent intent = new Intent(getActivity(), AddMember_Activity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the race tab: highlights its label, moves the indicator to padding_1, hides the
     * add-member label and sets fuwuAdapter on the list, which also resets the scroll position. A
     * request is sent only when the previous race reply has set isSaishiHttp back to true.
     */
    public void clickSaishi() {
        isSaishiOrMenber = 0;
        fuwu_saishi.setTextColor(colorTsShen);
        fuwu_menber.setTextColor(colorWhite);
        fuwu_club.setTextColor(colorWhite);
        ll_padding.setPadding(padding_1, 0, 0, 0);
        tianjia_member.setVisibility(View.GONE);
        if (fuwuAdapter == null) {
            fuwuAdapter = new FuwuAdapter();
            lv.setAdapter(fuwuAdapter);
        } else {
            lv.setAdapter(fuwuAdapter);
        }
        if (isSaishiHttp) {
            isSaishiHttp = false;
            sendSaishiHttps();
        }
    }

    private void sendSaishiHttps() {
        MyHttp.getSaishiList(handler, HANDLER_SAISHI, startIndex, pageSize);
    }

    /**
     * Selects the club tab and sets clubAdapter on the list. Without an open id it stores
     * "isviewonclick" as 1 and opens Login; otherwise it requests clubs only when isClubHttp is
     * false.
     */
    public void clickClub() {
        isSaishiOrMenber = 2;
        fuwu_saishi.setTextColor(colorWhite);
        fuwu_menber.setTextColor(colorWhite);
        fuwu_club.setTextColor(colorTsShen);
        ll_padding.setPadding(padding_2, 0, 0, 0);
        tianjia_member.setVisibility(View.GONE);
        if (clubAdapter == null) {
            clubAdapter = new ClubAdapter();
            lv.setAdapter(clubAdapter);
        } else {
            lv.setAdapter(clubAdapter);
        }
        // A null open id and an empty one take the same path to Login.
        if (AppWord.myopenid == null) {
            Intent i = new Intent(getActivity(), Login.class);
            ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
            getActivity().startActivity(i);
        } else if (AppWord.myopenid.length() == 0) {
            Intent i = new Intent(getActivity(), Login.class);
            ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
            getActivity().startActivity(i);
        } else {
            // The toast does not stop the request; with no member id, clubs are requested with
            // memberId empty.
            if (isKong(memberId)){
                showToast("你还没有添加会员，请先到运动员页面添加自己为会员");
            }
            if (!isClubHttp) {
//如果没有，再次去Http
                memberId = AppWord.mymemberid;
                if (isKong(memberId)) {
                    memberId = ShardPreferencesTool.getshare(getActivity(), "member_id", "");
                }
                Log.e("TAG", "sendClubHttp memberId:" + memberId);
                sendClubHttp();
                // Setting the flag right after sending stops repeated tab taps from starting more
                // requests before the reply arrives.
                isClubHttp = true;
            }
        }
    }

    /**
     * True only for null or "", so an id made of spaces counts as present.
     */
    private boolean isKong(String value) {
        if (value == null || "".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties the club list before each request, so the reply's rows are not appended to the rows
     * from a previous reply.
     */
    private void sendClubHttp() {
        Logl.e("TAG", "sendClubHttp");
        finalClubList.clear();
        finalClubList = new ArrayList<>();
        MyHttp.getClubAllList(handler, HANDLER_CLUB, memberId, "0", "0");
    }

    /**
     * Selects the member tab, moves the indicator to padding_3 and shows the add-member label when
     * no member id is known. Only when isMenberHttp is false does it check the login and then
     * request members, and it sets the flag before sending.
     */
    public void clickMember() {
        isSaishiOrMenber = 1;
        fuwu_saishi.setTextColor(colorWhite);
        fuwu_club.setTextColor(colorWhite);
        fuwu_menber.setTextColor(colorTsShen);
        ll_padding.setPadding(padding_3, 0, 0, 0);
        Log.e("TAG", "clickMember:" + memberId);
        if (isKong(memberId)) {
//如果数据为空，则显示添加会员的按钮
            tianjia_member.setVisibility(View.VISIBLE);
        }
        if (memberAdapter == null) {
            memberAdapter = new MemberAdapter();
            lv.setAdapter(memberAdapter);
        } else {
            lv.setAdapter(memberAdapter);
        }
        if (!isMenberHttp) {
            if (AppWord.myopenid == null) {
                Intent i = new Intent(getActivity(), Login.class);
                ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
                getActivity().startActivity(i);
            } else if (AppWord.myopenid.length() == 0) {
                Intent i = new Intent(getActivity(), Login.class);
                ShardPreferencesTool.saveshare(getActivity(), "isviewonclick", 1);
                getActivity().startActivity(i);
            } else {
                isMenberHttp = true;
                sendMemberHttp();
            }
        }
    }

    private void sendMemberHttp() {
        MyHttp.getMemberList(handler, HANDLER_MEMBER);
    }

    /**
     * Binds one race per row from listSaishi: year and month-day of hold_start, title, application
     * deadline, venue and status text with its colour.
     */
    class FuwuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listSaishi.size();
        }

        @Override
        public Object getItem(int position) {
            return listSaishi.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflating with a null parent ignores the layout params of the row layout's root.
                convertView = inflater.inflate(R.layout.fuwu_list_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // The holder is read from the tag for new and recycled rows alike, so every bind below
            // writes through it.
            holder = (ViewHolder) convertView.getTag();
            holder.tvYear.setText(getYear(listSaishi.get(position).hold_start));
            holder.tvRiqi.setText(getRiqi(listSaishi.get(position).hold_start));

            holder.tvTitle.setText(listSaishi.get(position).game_name);
            holder.tvTime.setText(getBaoMingTime(listSaishi.get(position).apply_start, listSaishi.get(position).apply_end));
            holder.tvAddress.setText("比赛地点：" + listSaishi.get(position).game_addr);
            holder.tvZhuangtai.setText(getZhuangTai(listSaishi.get(position).game_state));
            // Both colours are set in both branches because recycled rows would otherwise keep the
            // previous race's colour.
            if ("9".equals(listSaishi.get(position).game_state)) {
                holder.tvZhuangtai.setBackgroundColor(saishiDise);
                holder.rl_left_kuang.setBackgroundColor(saishiDise);
            } else {
                holder.tvZhuangtai.setBackgroundColor(zhuSe);
                holder.rl_left_kuang.setBackgroundColor(zhuSe);
            }
            // A new listener is set on each bind so it captures this row's position.
            holder.rl_saishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isSaishiOrMenber == 0) {
                        Intent intent = new Intent(getActivity(), Saishi_XiangQing_Activity.class);
                        Logl.e("TAG", "startActivity:Saishi_XiangQing_Activity");
                        intent.putExtra("gameid", listSaishi.get(position).id);
                        getActivity().startActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Only endStr is used: it is read as seconds since the epoch, multiplied by 1000 to
     * milliseconds and formatted with sdfTime in the default time zone. Input that cannot be
     * parsed, null included, leaves only the prefix text.
     */
    private String getBaoMingTime(String startStr, String endStr) {

        StringBuilder sb = new StringBuilder();
        String xxEnd = "";
        try {
            long ti = Long.parseLong(endStr);
            Date da = new Date(ti * 1000);
            xxEnd = sdfTime.format(da);
        } catch (Exception e) {
        }
        sb.append("报名截止：");
        sb.append(xxEnd);
        return sb.toString();
    }

    /**
     * Maps the status codes 0, 1, 2, 3 and 9 to labels; null becomes the unknown label and any
     * other code is returned as it came.
     */
    private String getZhuangTai(String zt) {
        if (zt == null) {
            zt = "未知";
        } else {
            switch (zt) {
                case "0":
                    zt = "筹备中";
                    break;
                case "1":
                    zt = "报名中";
                    break;
                case "2":
                    zt = "报名结束";
                    break;
                case "3":
                    zt = "进行中";
                    break;
                case "9":
                    zt = "赛事闭幕";
                    break;
            }
        }
        return zt;
    }


    /**
     * Caches the eight views of a race row so getView does not look them up on each bind.
     */
    class ViewHolder {
        TextView tvYear;
        TextView tvRiqi;
        TextView tvTitle;
        TextView tvTime;
        TextView tvAddress;
        TextView tvZhuangtai;
        RelativeLayout rl_saishi;
        RelativeLayout rl_left_kuang;

        public ViewHolder(View view) {
            tvYear = (TextView) view.findViewById(R.id.tv_year);
            tvRiqi = (TextView) view.findViewById(R.id.tv_riqi);
            tvTitle = (TextView) view.findViewById(R.id.wx_title);
            tvTime = (TextView) view.findViewById(R.id.wx_time);
            tvAddress = (TextView) view.findViewById(R.id.wx_address);
            tvZhuangtai = (TextView) view.findViewById(R.id.baoming_zhuangtai);
            rl_saishi = (RelativeLayout) view.findViewById(R.id.rl_saishi);
            rl_left_kuang = (RelativeLayout) view.findViewById(R.id.rl_left_kuang);
        }
    }

    /**
     * 显示时间
     */
    private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    /**
     * The three formatters are shared by every row and use the default locale and time zone.
     */
    private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
    private SimpleDateFormat sdfRiqi = new SimpleDateFormat("MM.dd");

    /**
     * Gives the four-digit year of a seconds timestamp, or "" when the text is null or not a
     * number.
     */
    private String getYear(String time) {
        String year = "";
        try {
            long ti = Long.parseLong(time);
            Date da = new Date(ti * 1000);
            year = sdfYear.format(da);
        } catch (Exception e) {
        }
        return year;
    }

    /**
     * Gives month and day, as in sdfRiqi, of a seconds timestamp, or "" when parsing fails.
     */
    private String getRiqi(String time) {
        String riqi = "";
        try {
            long ti = Long.parseLong(time);
            Date da = new Date(ti * 1000);
            riqi = sdfRiqi.format(da);
        } catch (Exception e) {
        }
        return riqi;
    }

    /**
     * Shows listMenber, whose real member rows use member_list_item and whose hint row uses
     * info_no_wanshan; the row type comes from each entry's mbType.
     */
    class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listMenber.size();
        }

        @Override
        public Object getItem(int position) {
            return listMenber.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * These values must match UserList.mbType; getItemViewType returns mbType as it is, and
         * ListView requires it to be below getViewTypeCount, which is 3.
         */
        private final int MB_ZIJI = 0;//普通会员
        private final int MB_TUPIAN = 1;//图片+文字
        private final int MB_QITA = 2;//其他view的会员

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return listMenber.get(position).mbType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MemberHolder memberHolder = null;
            TupianHolder tuPianHolder = null;
            if (convertView == null) {
//先判断类型
                switch (listMenber.get(position).mbType) {
                    case MB_ZIJI:
                        convertView = inflater.inflate(R.layout.member_list_item, null);
                        memberHolder = new MemberHolder(convertView);
                        convertView.setTag(memberHolder);
                        break;
                    case MB_TUPIAN:
                        convertView = inflater.inflate(R.layout.info_no_wanshan, null);
                        tuPianHolder = new TupianHolder(convertView);
                        convertView.setTag(tuPianHolder);
                        break;
                    case MB_QITA:

                        break;

                }
            } else {
                // ListView offers a recycled view only from the same type pool, so the tag can be
                // cast to the holder matching this row's type.
                switch (listMenber.get(position).mbType) {
                    case MB_ZIJI:
                        memberHolder = (MemberHolder) convertView.getTag();
                        break;
                    case MB_TUPIAN:
                        tuPianHolder = (TupianHolder) convertView.getTag();
                        break;
                    case MB_QITA:

                        break;

                }
            }
//进行赋值
            switch (listMenber.get(position).mbType) {
                case MB_ZIJI:
                    memberHolder.tvName.setText(listMenber.get(position).user_name);
                    memberHolder.link_way.setText("联系方式：" + listMenber.get(position).phnumber);

                    // The skill text is looked up through mapJs on each bind.
                    memberHolder.member_jssp.setText("技术水平：" + mapJs.get(listMenber.get(position).jssp));
                    if (listMenber.get(position).portrait_path != null) {
                        // The portrait path goes through HttpUrl.checkUrl before being parsed as a
                        // Uri; with a null path no image is set on this bind.
                        String mbtx = HttpUrl.checkUrl(listMenber.get(position).portrait_path);
                        memberHolder.member_icon.setImageURI(Uri.parse(mbtx));
                    }
                    // Role codes 0, 1 and 2 get a label; any other code leaves the text the view
                    // already had.
                    switch (listMenber.get(position).role_type) {
                        case "0":
                            memberHolder.mb_role_type.setText("身份：普通会员");
                            break;
                        case "1":
                            memberHolder.mb_role_type.setText("身份：教练");
                            break;
                        case "2":
                            memberHolder.mb_role_type.setText("身份：裁判");
                            break;
                    }
                    switch (listMenber.get(position).hobby) {
                        case "0":
                            memberHolder.member_shanchang.setText("擅长：单打");
                            break;
                        case "1":
                            memberHolder.member_shanchang.setText("擅长：双打");
                            break;
                    }
                    // Tapping a member opens AddMember_Activity with its id under "mbid"; the
                    // add-member label opens the same screen without that extra.
                    memberHolder.rl_mb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AddMember_Activity.class);
                            intent.putExtra("mbid", listMenber.get(position).id);
                            getActivity().startActivity(intent);
                        }
                    });
                    // Only "m" gets the male icon; any other value, null included, gets the female
                    // one.
                    if ("m".equals(listMenber.get(position).sex)) {
                        memberHolder.member_sex_flag.setImageResource(manman);
                    } else {
                        memberHolder.member_sex_flag.setImageResource(wmanwman);
                    }
                    break;
                case MB_TUPIAN:
                    tuPianHolder.shenqing_or_wanshan.setText(listMenber.get(position).hintStr);
                    break;
                case MB_QITA:

                    break;

            }


            return convertView;
        }
    }

    /**
     * Holds the single text view of the hint row.
     */
    class TupianHolder {
        private TextView shenqing_or_wanshan;

        public TupianHolder(View view) {
            shenqing_or_wanshan = (TextView) view.findViewById(R.id.shenqing_or_wanshan);
        }
    }

    /**
     * Drawable ids of the two sex icons used in member rows.
     */
    private int manman = R.drawable.man_cy;
    private int wmanwman = R.drawable.wman_cy;

    /**
     * Caches the views of a member row; mb_youjian is given the asset font and a fixed icon
     * character once, when the holder is created.
     */
    class MemberHolder {
        private TextView member_shanchang;
        private TextView tvName;
        private TextView member_jssp;
        private TextView mb_role_type;
        private TextView link_way;
        private RelativeLayout rl_mb;
        private ImageView member_sex_flag;
        private SimpleDraweeView member_icon;
        private TextView mb_youjian;

        public MemberHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.mb_name);
            member_jssp = (TextView) view.findViewById(R.id.member_jssp);
            member_shanchang = (TextView) view.findViewById(R.id.member_shanchang);
            mb_role_type = (TextView) view.findViewById(R.id.mb_role_type);
            link_way = (TextView) view.findViewById(R.id.link_way);
            rl_mb = (RelativeLayout) view.findViewById(R.id.rl_mb);
            member_sex_flag = (ImageView) view.findViewById(R.id.member_sex_flag);
            member_icon = (SimpleDraweeView) view.findViewById(R.id.member_icon);
            mb_youjian = (TextView) view.findViewById(R.id.mb_youjian);
            mb_youjian.setTypeface(font);
            mb_youjian.setText("\ue637");
        }
    }

    /**
     * Message codes passed to MyHttp and matched in the handler; below them, the four club row
     * types used as FinalClub.type and as ClubAdapter view types.
     */
    public static final int HANDLER_SAISHI = 0;
    public static final int HANDLER_MEMBER = 1;
    public static final int HANDLER_CLUB = 2;
    private static final int NO_MORE_DATA = 3;
    private static final int MEIJIARU = 1;
    private static final int NORMAL_WX = 0;
    private static final int JIARU_WX = 2;


    /**
     * Shows finalClubList in the group order built by the handler; each row's FinalClub.type picks
     * one of four layouts, and only club rows (type 0) have their views set here.
     */
    class ClubAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return finalClubList.size();
        }

        @Override
        public Object getItem(int position) {
            return finalClubList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 0：俱乐部
         * 1：你还没有加入任何俱乐部
         * 2：申请加入
         * 3：没有更多数据
         */
        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            return finalClubList.get(position).type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The view type is read once and drives inflating, holder lookup and binding, so all
            // three stay consistent.
            int viewType = getItemViewType(position);
            NoMoreDataHolder noMoreDataHolder;
            ClubHolder clubHolder = null;
            NoJoinHolder noJoinHolder;
            JiaRuHolder jiaRuHolder;
            if (convertView == null) {
                switch (viewType) {
                    // The MEIJIARU and NO_MORE_DATA layouts have no views filled in; their holders
                    // serve only as tags.
                    case NORMAL_WX:
                        convertView = inflater.inflate(R.layout.club_list, null);
                        clubHolder = new ClubHolder(convertView);
                        convertView.setTag(clubHolder);
                        break;
                    case MEIJIARU:
                        convertView = inflater.inflate(R.layout.club_item_hint_1, null);
                        noJoinHolder = new NoJoinHolder();
                        convertView.setTag(noJoinHolder);
                        break;
                    case JIARU_WX:
                        convertView = inflater.inflate(R.layout.club_item_jiaru, null);
                        jiaRuHolder = new JiaRuHolder(convertView);
                        convertView.setTag(jiaRuHolder);


                        break;
                    case NO_MORE_DATA:
                        convertView = inflater.inflate(R.layout.club_item_hint_2, null);
                        noMoreDataHolder = new NoMoreDataHolder();
                        convertView.setTag(noMoreDataHolder);
                        break;
                }
            } else {
                switch (viewType) {
                    case NORMAL_WX:
                        clubHolder = (ClubHolder) convertView.getTag();
                        break;
                    case MEIJIARU:
                        noJoinHolder = (NoJoinHolder) convertView.getTag();
                        break;
                    case JIARU_WX:
                        jiaRuHolder = (JiaRuHolder) convertView.getTag();
                        break;
                    case NO_MORE_DATA:
                        noMoreDataHolder = (NoMoreDataHolder) convertView.getTag();
                        break;
                }

            }

            switch (viewType) {
                case NORMAL_WX://俱乐部
//进行判断
                    if (position == 0) {
                        if (finalClubList.get(0).type == NORMAL_WX) {
                            clubHolder.club_hint_title.setVisibility(View.VISIBLE);
                            clubHolder.club_hint_title.setText("我创建的俱乐部");
                            clubHolder.club_item_position_icon.setTextSize(14);
                            if (finalClubList.get(0).state == 0) {
                                clubHolder.club_item_position_icon.setText("待审核");
                            } else if (finalClubList.get(0).state == 1) {
                                clubHolder.club_item_position_icon.setText("待审核");
                            } else if (finalClubList.get(0).state == 2) {
                                clubHolder.club_item_position_icon.setText("审核未通过");
                            } else if (finalClubList.get(0).state == 3) {
                                clubHolder.club_item_position_icon.setText("已创建");
                            } else if (finalClubList.get(0).state == 4) {
                                clubHolder.club_item_position_icon.setText("移除");
                            }
                        }
                    } else {
                        boolean isDeng;
                        // A header shows only where clubType changes from the row above. Example:
                        // rows applied (2), joined (1), other (0) put the joined header on row 1
                        // and the other-clubs header on row 2. When rows 0 and 1 share a clubType,
                        // row 1 still gets the joined header.
                        if (finalClubList.get(position).clubType == finalClubList.get(position - 1).clubType) {
                            isDeng = true;
                        } else {
                            isDeng = false;
                        }
                        Logl.e("TAG", "isDeng:" + isDeng);
                        if (isDeng) {
                            clubHolder.club_hint_title.setVisibility(View.GONE);
                            if (position == 1) {
                                clubHolder.club_hint_title.setVisibility(View.VISIBLE);
                                clubHolder.club_hint_title.setText("我加入的俱乐部");
                            }
                        } else {
                            Logl.e("TAG", "isDeng:" + isDeng);
                            clubHolder.club_hint_title.setVisibility(View.VISIBLE);
                            if (finalClubList.get(position).clubType == 0) {
                                clubHolder.club_hint_title.setText("网协俱乐部");
                            } else {
                                clubHolder.club_hint_title.setText("我加入的俱乐部");
                            }
                        }
//        显示分类
                        Logl.e("TAG", "state::" + finalClubList.get(position).status);
                        // The size is reset to 14 on each bind because recycled rows may hold size
                        // 24. Statuses 0 and 3 use size 24 and show an icon character drawn with
                        // the asset font.
                        clubHolder.club_item_position_icon.setTextSize(14);
                        if (finalClubList.get(position).status == 0) {
                            clubHolder.club_item_position_icon.setTextSize(24);
                            clubHolder.club_item_position_icon.setText("\ue681");
                        } else if (finalClubList.get(position).status == 1) {
                            clubHolder.club_item_position_icon.setText("待审核");
                        } else if (finalClubList.get(position).status == 2) {
                            clubHolder.club_item_position_icon.setText("审核未通过");
                        } else if (finalClubList.get(position).status == 3) {
                            clubHolder.club_item_position_icon.setTextSize(24);
                            clubHolder.club_item_position_icon.setText("\ue681");
                        } else if (finalClubList.get(position).status == 4) {
                            clubHolder.club_item_position_icon.setText("移除");
                        }
                    }
                    // Opens ClubDetailsActivity with this club's club_id. Row 0 also sends
                    // is_chuangjian true and keeps the refresh for onResume; any other row sets
                    // isClubDetailShuaXin false so onResume skips one refresh.
                    clubHolder.rl_click_club.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), ClubDetailsActivity.class);
                            intent.putExtra("club_id", finalClubList.get(position).club_id);
                            if (position == 0) {
                                intent.putExtra("is_chuangjian", true);
                                isClubDetailShuaXin = true;
                            } else {
                                isClubDetailShuaXin = false;
                            }
                            getActivity().startActivity(intent);
                        }
                    });
                    clubHolder.club_name.setText(finalClubList.get(position).club_name);
                    break;
                case MEIJIARU:

                    break;
                case JIARU_WX:
                    break;
                case NO_MORE_DATA:

                    break;

            }
            return convertView;
        }
    }

    /**
     * Caches the views of a club row; the status view gets the asset font so its icon characters
     * draw.
     */
    class ClubHolder {
        TextView club_hint_title;
        TextView club_item_position_icon;
        TextView club_name;
        TextView club_distance;
        RelativeLayout rl_click_club;

        public ClubHolder(View view) {
            club_hint_title = (TextView) view.findViewById(R.id.club_hint_title);
            club_name = (TextView) view.findViewById(R.id.club_name);
            club_item_position_icon = (TextView) view.findViewById(R.id.club_item_position_icon);
            club_distance = (TextView) view.findViewById(R.id.club_distance);
            rl_click_club = (RelativeLayout) view.findViewById(R.id.rl_click_club);
            club_item_position_icon.setTypeface(font);
        }
    }

    /**
     * Holds no views; it only marks a recycled row as the MEIJIARU layout.
     */
    class NoJoinHolder {
        TextView viewNoJogin;
    }

    class JiaRuHolder {
        TextView jiaru_wangxie;

        /**
         * The join button switches to the member tab when no member id is known, and otherwise
         * opens CreateClubActivity.
         */
        public JiaRuHolder(View view) {
            jiaru_wangxie = (TextView) view.findViewById(R.id.jiaru_wangxie);
            jiaru_wangxie.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isKong(memberId)) {
                        clickMember();
                    } else {
                        getActivity().startActivity(new Intent(getActivity(), CreateClubActivity.class));
                    }
                }
            });
        }
    }

    /**
     * Holds no views; it only tags the NO_MORE_DATA row.
     */
    class NoMoreDataHolder {
        TextView noMoreData;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Set in onDestroyView and checked by the delayed auto-refresh runnables from onResume, so
     * they do not start a refresh on a destroyed view.
     */
    private boolean isDestroy=false;

    /**
     * Lets other code pick a tab: 0 races, 1 members, 2 clubs. The switch runs on the handler
     * after 500 ms, and any other value does nothing.
     */
    public void mainTiao(final int tabType) {
        Logl.e("TAG", "mainTiao调用了，好高兴哦:" + tabType);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (tabType) {
                    case 0:
                        clickSaishi();
                        break;
                    case 1:
                        clickMember();
                        break;
                    case 2:
                        clickClub();
                        break;
                }
            }
        }, 500);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing these makes the next member or club tap fetch again and lets the next member
        // reply store its first member as the default id once more.
        isClubHttp = false;
        isMenberHttp = false;
        isYiciCunMemberId = true;
        // On the member tab, an automatic pull-to-refresh starts after 1 s, which reaches
        // sendMemberHttp through onRefreshBegin. The race tab gets no refresh here.
        switch (isSaishiOrMenber) {
            case 1:
                Logl.e("TAG", "确定调了你");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroy) {
                            fuwu_shuaxin.autoRefresh();
                        }
                    }
                }, 1000);
                break;
            case 2:
                // On the club tab it reloads memberId and refreshes after 1 s, unless a tap on a
                // non-first club row switched the refresh off; the flag is then set back to true.
                if (isClubDetailShuaXin) {//判断是否需要刷新
                    memberId = AppWord.mymemberid;
                    if (isKong(memberId)) {
                        memberId = ShardPreferencesTool.getshare(getActivity(), "member_id", "");
                    }
                    Logl.e("TAG", "确定调的你");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroy) {
                                fuwu_shuaxin.autoRefresh();
                            }
                        }
                    }, 1000);
                }
                isClubDetailShuaXin = true;
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Marks the view as gone so pending delayed refreshes from onResume do nothing.
        super.onDestroyView();
        isDestroy=true;

    }
}
