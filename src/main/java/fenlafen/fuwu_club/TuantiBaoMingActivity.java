/*
 * Lets a user build a list of entries for one game item and then register them. Entries come back
 * from SeletcMemberActivity through onActivityResult. They are stored as UserZhuBie rows in
 * zhuBieLists, which the Tuanti adapter shows with a per-row checkbox and an edit arrow. The
 * shared fields ids and numRen are rebuilt by getAllIds or getSelectedIds right before each use,
 * so they only hold meaningful values just after that call. On confirm, selected rows are either
 * registered for free through MyHttp, with the reply handled by handler, or passed to
 * PaySaishi_Activity with a price and head count.
 */
package fenlafen.fuwu_club;

import fenlafen.GameItemByGame;
import fenlafen.PaySaishi_Activity;
import fenlafen.SureDeleteDialog;

import activity_login.BaseActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.HashMap;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;

/**
 * 团体报名
 */

public class TuantiBaoMingActivity extends BaseActivity implements View.OnClickListener {
    private LayoutInflater inflater;
    private TextView tv_itembm_title;
    private ImageView iv_quan_xuan;
    private TextView add_chengyuan;
    private TextView bm_sure;
    private TextView baoming_zhuyi;//报名注意
    private ListView lv;

    private String memberId;

    /**
     * Request code for both picker launches; RESULT marks rows to append, and RESULT_XIUGAI marks
     * a replacement for the row at xiugai_position.
     */
    private int REQUEST = 99;
    private int RESULT = 100;
    private int RESULT_XIUGAI = 101;
    private boolean isQuanXuan;
    /**
     * Set true in getIntentData when item_type starts with "-", the prefix the notice map uses for
     * the two singles types; true means one person per row, false means each row is a pair.
     */
    private boolean isDandaOrDouble = false;
    private Typeface font;
    private Tuanti adapter;

    String itemId;//活动赛事id
    GameItemByGame gameBean;//项目

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy only if it still
     * points at this instance, so an older instance being destroyed does not wipe a newer one.
     */
    public static TuantiBaoMingActivity tuantiBaoMingActivity_instance;

    String game_title;
    private SureDeleteDialog dialog;
    /**
     * Row index being edited; -1 means no edit is pending, and a RESULT_XIUGAI reply is ignored in
     * that state.
     */
    private int xiugai_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuanti_baoming);
        tuantiBaoMingActivity_instance = this;

        // Clears the stored select_userlist preference so a fresh screen starts without an earlier
        // selection; onDestroy clears it again.
        ShardPreferencesTool.saveshare(this, "select_userlist", "");
        memberId = ShardPreferencesTool.getshare(this, "member_id", "");

        getIntentData();
        initView();
        inflater = LayoutInflater.from(this);
    }

    private void getIntentData() {
        gameBean = (GameItemByGame) getIntent().getSerializableExtra("game_lei");
        game_title = getIntent().getStringExtra("game_title");
        if (gameBean != null) {
            itemId = gameBean.id;
            // For example, item_type "-1" or "-0" sets the flag, while "11", "01" and "00" leave
            // it false.
            if (gameBean.item_type.startsWith("-")) {
                isDandaOrDouble = true;
            }
        }
    }

    private void initView() {
        font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
        baoming_zhuyi = (TextView) findViewById(R.id.baoming_zhuyi);
        tv_itembm_title = (TextView) findViewById(R.id.tv_itembm_title);
        TextView login_left = (TextView) findViewById(R.id.login_left);
        login_left.setTypeface(font);
        login_left.setText("\ue618");
        login_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_chengyuan = (TextView) findViewById(R.id.add_chengyuan);
        bm_sure = (TextView) findViewById(R.id.bm_sure);
        iv_quan_xuan = (ImageView) findViewById(R.id.iv_quan_xuan);
        lv = (ListView) findViewById(R.id.lv_tuanti_baoming);

        tv_itembm_title.setText(getWanzhengTitle(gameBean.item_name, gameBean.apply_num));

        mapp.put("-0", "女单项目仅限女性报名");
        mapp.put("11", "男双项目仅限两名男性报名");
        mapp.put("-1", "男单项目仅限男性报名");
        mapp.put("01", "混双项目仅限两人报名");
        mapp.put("00", "女双项目仅限两名女性报名");
        // Keys are item_type codes; a type with no entry gets null, which leaves the notice text
        // empty.
        baoming_zhuyi.setText(mapp.get(gameBean.item_type));

        adapter = new Tuanti();
        lv.setAdapter(adapter);

        add_chengyuan.setOnClickListener(this);
        iv_quan_xuan.setOnClickListener(this);
        bm_sure.setOnClickListener(this);

    }

    /**
     * Builds the header text, e.g. name "X" with apply_num "8" gives "X ( 8 )".
     */
    private String getWanzhengTitle(String ti, String ap) {
        return ti + " ( " + ap + " )";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加成员
            case R.id.add_chengyuan:
                goToSeletYeMian();
                break;
            //确定报名
            case R.id.bm_sure:
                // numRen is reset here because getSelectedIds only increments it; without the
                // reset, repeated confirm taps would keep adding to the count.
                numRen = 0;
                // With no rows at all the tap does nothing, not even the "nobody selected" toast.
                if (zhuBieLists.size() == 0) {
                    return;
                }
                getSelectedIds();

                // Pair rows hold two people, so the head count doubles: three selected pair rows
                // give numRen 3, then 6, which goes to the payment screen as "num".
                if (!isDandaOrDouble) {
                    numRen = numRen * 2;
                }

                if (ids == null) {
                    return;
                }

                if ("".equals(ids)) {
                    Toast.makeText(this, "你还没有选择任何人", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Drops the trailing comma left by the join, e.g. "7,9," becomes "7,9".
                ids = ids.substring(0, ids.length() - 1);
                Logl.e("TAG", "ids ids::::" + ids);

                Logl.e("TAG", "gameBean.cost_num:" + gameBean.cost_num);

                // Only a null price or the exact text "0.0" counts as free; every other value
                // takes the payment route.
                if (gameBean.cost_num == null || "0.0".equals(gameBean.cost_num)) {
                    dialog = new SureDeleteDialog(this, "此项目免报名费，确认报名吗？");
                    dialog.setClicklistener(new SureDeleteDialog.ClickListenerInterface() {
                        @Override
                        public void doCancle() {
                            dialog.dismiss();
                        }

                        @Override
                        public void doConfirm() {
                            // The reply arrives later on handler as NO_MONEY_HANDLER; the dialog
                            // closes at once without waiting for it.
                            MyHttp.baoMingNoMoney(handler, NO_MONEY_HANDLER, gameBean.id, ids, memberId);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // The title joins the event title and item name, danjia is the raw cost_num
                    // text, and num is the head count computed above.
                    Intent intent = new Intent(this, PaySaishi_Activity.class);
                    intent.putExtra("title", game_title + "一一" + gameBean.item_name);
                    intent.putExtra("danjia", gameBean.cost_num);
                    intent.putExtra("num", numRen);
                    intent.putExtra("ids", ids);
                    intent.putExtra("itemId", gameBean.id);

                    startActivity(intent);
                }
                break;
            case R.id.iv_quan_xuan:
                // Select-all flips the header icon and forces every row to the same state; the
                // adapter refresh then redraws each row checkbox.
                if (isQuanXuan) {
                    isQuanXuan = false;
                    iv_quan_xuan.setImageResource(quan_gou[0]);
                } else {
                    isQuanXuan = true;
                    iv_quan_xuan.setImageResource(quan_gou[1]);
                }
                for (UserZhuBie zhuBie : zhuBieLists) {
                    zhuBie.isSelected = isQuanXuan;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /*
    * 将列表中所有用户的id连接成String，并使用，分隔
    * */
    private void getAllIds() {
        // Builds the exclusion list for the picker from every row; in pair mode "|" becomes ",",
        // so rows "1|2" and "3|4" give "1,2,3,4," with the trailing comma kept.
        ids = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < zhuBieLists.size(); i++) {
            sb.append(zhuBieLists.get(i).userId);
            sb.append(",");
        }
        ids = sb.toString();

        if (!isDandaOrDouble) {
            ids = ids.replaceAll("\\|", ",");
            Logl.e("TAG", "idssssL:" + ids);
        }
    }

    /*
    * 将已经拥有的用户id加入改选择列表,以防重复添加
    * */
    private void getAllIds(int positions) {
        // Same join as above but skips the row being edited, so its current members can be chosen
        // again as its replacement.
        ids = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < zhuBieLists.size(); i++) {
            if (i != positions) {
                sb.append(zhuBieLists.get(i).userId);
                sb.append(",");
            }
        }
        ids = sb.toString();

        if (!isDandaOrDouble) {
            ids = ids.replaceAll("\\|", ",");
            Logl.e("TAG", "idssssL:" + ids);
        }
    }

    /**
     * Scratch outputs of the id helpers, read right after the helper that fills them.
     */
    private String ids;
    private int numRen;

    /**
     * Joins the userId of each selected row with a trailing comma and adds one to numRen per
     * selected row; pair rows keep their "a|b" form here, unlike in getAllIds.
     */
    private void getSelectedIds() {
        ids = "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < zhuBieLists.size(); i++) {
            if (zhuBieLists.get(i).isSelected) {
                numRen++;
                sb.append(zhuBieLists.get(i).userId);
                sb.append(",");
            }
        }
        ids = sb.toString();
    }

    /*
    * 跳转到选择联系人界面
     */

    private void goToSeletYeMian() {
        Intent intent = new Intent(this, SeletcMemberActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("is_danda_or_double", isDandaOrDouble);
        getAllIds();
        // An empty string means there are no rows yet, so no chongfu_yichu extra is sent.
        if (!"".equals(ids)) {
            intent.putExtra("chongfu_yichu", ids);
        }
        startActivityForResult(intent, REQUEST);
    }

    private void goToSeletYeMianXiuGai(int position) {
        // Remembered so the RESULT_XIUGAI reply knows which row to replace.
        xiugai_position = position;
        getAllIds(position);
        Intent intent = new Intent(this, SeletcMemberActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("is_danda_or_double", isDandaOrDouble);
        // is_xiugai marks this launch as an edit of one row rather than an append.
        intent.putExtra("is_xiugai", true);
        if (!"".equals(ids)) {
            intent.putExtra("chongfu_yichu", ids);
        }
        startActivityForResult(intent, REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST) {
            if (resultCode == RESULT) {
                Logl.e("TAG", "此处为新建或添加");
                ArrayList<UserList> fanHuiLists = (ArrayList<UserList>) data.getSerializableExtra("fanhui_lists");

                // Serial numbers continue from the current row count, e.g. two rows plus three
                // returned singles get xulie 3, 4 and 5.
                int zhuSize = zhuBieLists.size();

                if (isDandaOrDouble) {
                    for (UserList user :
                            fanHuiLists) {
                        UserZhuBie zhu = new UserZhuBie();
                        zhu.namePhone = user.user_name + "    " + user.phnumber;
                        zhu.xulie = ++zhuSize;
                        zhu.userId = user.id;
                        zhuBieLists.add(zhu);
                    }
                } else {
                    // In pair mode only the first two returned users are used, merged into one row
                    // with userId "idA|idB" and namePhone split over two lines.
                    UserZhuBie zhuShuang = new UserZhuBie();
                    zhuShuang.xulie = ++zhuSize;
                    zhuShuang.userId = fanHuiLists.get(0).id + "|" + fanHuiLists.get(1).id;
                    zhuShuang.namePhone = fanHuiLists.get(0).user_name + "    " + fanHuiLists.get(0).phnumber + "\n" + fanHuiLists.get(1).user_name + "    " + fanHuiLists.get(1).phnumber;
                    zhuBieLists.add(zhuShuang);
                }
            } else if (resultCode == RESULT_XIUGAI) {
                Logl.e("TAG", "此处为修改");
                ArrayList<UserList> fanHuiLists = (ArrayList<UserList>) data.getSerializableExtra("fanhui_lists");
                if (xiugai_position != -1) {
                    if (isDandaOrDouble) {
                        UserZhuBie zhuXiugai = new UserZhuBie();
                        UserList userXiugai = fanHuiLists.get(0);
                        // The replacement keeps the slot's serial number, position + 1, matching
                        // how appended rows are numbered from 1.
                        zhuXiugai.xulie = xiugai_position + 1;
                        zhuXiugai.namePhone = userXiugai.user_name + "    " + userXiugai.phnumber;
                        zhuXiugai.userId = userXiugai.id;
                        zhuBieLists.set(xiugai_position, zhuXiugai);
                    } else {
                        Logl.e("TAG", "双打修改:" + fanHuiLists.get(0).user_name);
                        UserZhuBie zhuShuang = new UserZhuBie();
                        zhuShuang.xulie = xiugai_position + 1;
                        zhuShuang.userId = fanHuiLists.get(0).id + "|" + fanHuiLists.get(1).id;
                        zhuShuang.namePhone = fanHuiLists.get(0).user_name + "    " + fanHuiLists.get(0).phnumber + "\n" + fanHuiLists.get(1).user_name + "    " + fanHuiLists.get(1).phnumber;
                        Logl.e("TAG", "Lists到这里应该是设置了的");
                        zhuBieLists.set(xiugai_position, zhuShuang);
                    }
                }
            }

            // Runs for any result code under REQUEST, including a cancel, which just redraws the
            // unchanged list.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShardPreferencesTool.saveshare(this, "select_userlist", "");
        if (tuantiBaoMingActivity_instance == this) tuantiBaoMingActivity_instance = null;
    }

    /**
     * Rows in display order; with only appends and in-place replacements, index i carries xulie i
     * + 1.
     */
    private ArrayList<UserZhuBie> zhuBieLists = new ArrayList<>();


    /**
     * Index 0 is the unchecked image and 1 the checked one, used for both the header and the row
     * checkboxes.
     */
    private int[] quan_gou = {R.drawable.disagree_flag, R.drawable.agree_flag};

    /**
     * Caches row views for a recycled convertView; the arrow glyph is set once here because it
     * never changes.
     */
    class TuantiHolder {
        public TuantiHolder(View v) {
            tvXulie = (TextView) v.findViewById(R.id.xulie);
            tvPhone = (TextView) v.findViewById(R.id.mb_namephone);
            tvYoujiantou = (TextView) v.findViewById(R.id.mb_youjiantou);
            tvYoujiantou.setTypeface(font);
            tvYoujiantou.setText("\ue637");
            rl_mb = (RelativeLayout) v.findViewById(R.id.rl_mb);
            ivXuan = (ImageView) v.findViewById(R.id.iv_xuan);
        }

        private TextView tvXulie, tvPhone, tvYoujiantou;
        private RelativeLayout rl_mb;
        private ImageView ivXuan;
    }

    class Tuanti extends BaseAdapter {
        @Override
        public int getCount() {
            return zhuBieLists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            TuantiHolder holder = null;
            // A recycled view reuses its holder from the tag instead of looking its views up
            // again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tuanti_bm_item, null);
                holder = new TuantiHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TuantiHolder) convertView.getTag();
            }

            holder.tvXulie.setText(zhuBieLists.get(position).xulie + "组");

            holder.tvPhone.setText(zhuBieLists.get(position).namePhone);

            // Binding also keeps isQuanXuan in step: any unselected row turns the header icon off
            // immediately.
            if (zhuBieLists.get(position).isSelected) {
                isQuanXuan = true;
                holder.ivXuan.setImageResource(quan_gou[1]);
            } else {
                if (isQuanXuan) {
                    isQuanXuan = false;
                    iv_quan_xuan.setImageResource(quan_gou[0]);
                }
                holder.ivXuan.setImageResource(quan_gou[0]);
            }

            // Select-all is kept on only if every row is selected, whichever rows are bound.
            if (isQuanXuan) {
                for (UserZhuBie zhh : zhuBieLists) {
                    if (!zhh.isSelected) {
                        isQuanXuan = false;
                        break;
                    }
                }

                if (isQuanXuan) {
                    iv_quan_xuan.setImageResource(quan_gou[1]);
                } else {
                    iv_quan_xuan.setImageResource(quan_gou[0]);
                }
            }

            // Listeners are reattached on every bind because the captured position changes when a
            // view is recycled for another row.
            holder.ivXuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggling the row and then redrawing lets the binding code above recompute
                    // the select-all header.
                    if (zhuBieLists.get(position).isSelected) {
                        zhuBieLists.get(position).isSelected = false;
                    } else {
                        zhuBieLists.get(position).isSelected = true;
                    }
                    Logl.e("TAG", "ivXuan,notifyDataSetChanged");
                    notifyDataSetChanged();
                }
            });

            holder.tvYoujiantou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow reopens the picker to replace this row's members.
                    goToSeletYeMianXiuGai(position);
                }
            });

            return convertView;
        }
    }

    /**
     * Created on the main thread, so replies are handled there and may update views and finish the
     * screen.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NO_MONEY_HANDLER:
                    Logl.e("TAG", "免费报名的json返回：" + msg.obj.toString());
                    // Any reply whose text contains "SUCCESS" counts as success; otherwise the
                    // body is parsed as RootCode and its msg, if present, is shown.
                    if (msg.obj.toString().contains("SUCCESS")) {
                        Toast.makeText(TuantiBaoMingActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        RootCode root = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
                        });
                        if (root.msg != null) {
                            Toast.makeText(TuantiBaoMingActivity.this, root.msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    private static final int NO_MONEY_HANDLER = 1;
    /**
     * Notice text per item_type code, filled in initView; as a field initializer it exists before
     * onCreate runs.
     */
    private HashMap<String, String> mapp = new HashMap<>();
}
