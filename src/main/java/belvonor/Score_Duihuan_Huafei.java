/*
 * Lets the user trade points for phone credit. onResume fetches the list of face values, the grid
 * shows each one with its point cost, and a tap selects an affordable one, or opens Login when no
 * openId is stored. The handler receives the network replies, keyed by msg.what: 124 fills the
 * score and the grid, 125 takes an order number and sends the exchange request, and 126 shows the
 * result text and reloads the list. The confirm button needs a selection and an 11-character
 * number, then asks through a DeviceComfig dialog before it calls MyHttp.getChongZhi. userScore
 * and youbiao are shared by the click handlers and the adapter, which reads them on each redraw.
 */
package belvonor;

import activity_login.BaseActivity;
import activity_login.Login;
import activity_login.UserXieyi;

import activity_mine.FaceValueRemark;
import activity_mine.HuaFeiRoot;

import activity_shopping.DeviceComfig;
import activity_shopping.OrderInfoRemark;
import activity_shopping.OrderInfoRoot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.R;

import java.util.ArrayList;
import java.util.List;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

/**
 * 展示兑换话费页面
 */
public class Score_Duihuan_Huafei extends BaseActivity {

    private TextView duiHuanLeft;
    private TextView score_sure_duihuan;
    private TextView ruhe_get_score;
    private TextView mine_score;
    private MyGridView gvScore;
    private HuaFeiRoot huaFeiRoot;
    /**
     * Index into huaFeiRoot.face_value of the chosen face value; -1 means nothing is chosen, and
     * the confirm button rejects that. It is not reset when the list reloads, so the same position
     * stays highlighted after a refresh.
     */
    private int youbiao = -1;
    // 手机号码
    private String haoMa = "";

    /**
     * Point cost, as a string, of the last tapped grid item; each tap parses it with
     * Integer.parseInt.
     */
    private String mianE = "";

    private DeviceComfig deviceDialog;

    private EditText etShuru;
    private int colorQianLan;
    private int colorGrey;
    /**
     * Points the user holds, from the last 124 reply that parsed; the adapter compares it with
     * each item's cost to choose the text colour.
     */
    private int userScore;
    /**
     * Converts dp to pixels by scaling with the screen density and adding 0.5 before the int cast,
     * which rounds to nearest for positive values: at density 2.0, 10.3 dp gives 20.6 + 0.5 =
     * 21.1, so 21 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_score_duihuan);
        initView();
    }

    private void initView() {
        // Both colours are read once here, so getView can reuse them for every row.
        colorQianLan = getResources().getColor(R.color.zilan);
        colorGrey = getResources().getColor(R.color.score_gray);
        score_sure_duihuan = (TextView)findViewById(R.id.score_sure_duihuan);
        ruhe_get_score = (TextView)findViewById(R.id.ruhe_get_score);
        mine_score = (TextView)findViewById(R.id.mine_score);
        etShuru = (EditText)findViewById(R.id.et_shuru);
        gvScore = (MyGridView)findViewById(R.id.gv_score);
        duiHuanLeft = (TextView)findViewById(R.id.duihuan_left);
        // The back control draws a glyph from the bundled icon font, so the text set next only
        // shows correctly with this typeface.
        duiHuanLeft.setTypeface(Typeface.createFromAsset(getAssets(), "yanweiapp.ttf"));
        duiHuanLeft.setText("\ue618");
        duiHuanLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ruhe_get_score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击进入积分协议
                Intent intent = new Intent(Score_Duihuan_Huafei.this, UserXieyi.class);
                intent.putExtra("isuser_xieyi", 1);
                startActivity(intent);
            }
        });
        score_sure_duihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // youbiao is only set by a grid tap that passes the score and login checks, so -1
                // here means no valid item was picked.
                if(youbiao == -1){
                    Toast.makeText(Score_Duihuan_Huafei.this,"你还没有选择兑换的话费面额",Toast.LENGTH_SHORT).show();
                }
                else{
                    haoMa = etShuru.getText().toString();
                    // Only the length is checked, so any 11 characters pass; nothing checks that
                    // they are digits.
                    if(haoMa == null || haoMa.length() != 11){
                        Toast.makeText(Score_Duihuan_Huafei.this,"请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // A new dialog is built on each press. The request goes out only from
                        // doConfirm, and both buttons close the dialog.
                        deviceDialog = new DeviceComfig(Score_Duihuan_Huafei.this);
                        deviceDialog.show();
                        deviceDialog.setClicklistener(new DeviceComfig.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                // Sends the typed number and the phoneBill of the selected face
                                // value; the reply comes back on handler.
                                MyHttp.getChongZhi(handler, haoMa, huaFeiRoot.face_value.get(youbiao).phoneBill);
                                deviceDialog.cancel();
                            }

                            @Override
                            public void doCancle() {
                                deviceDialog.cancel();
                            }
                        });
                    }
                }
            }
        });
    }
    private void getHuaFeiHttp(){
        MyHttp.getHuaFeiList(handler);
    }

    @Override
    public void onResume() {
        //当此界面出现在最前端的时候重新走初始化
        getHuaFeiHttp();
        super.onResume();
    }

    /**
     * Main-thread hub for the network replies, keyed by msg.what. The early return in case 124
     * skips the super.handleMessage call at the end.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 124://返回话费列表
                    Logl.e("TAG", "返回Json：" + msg.obj.toString());
                    // A parse failure or a non-numeric userScore returns early and leaves the
                    // screen, huaFeiRoot and userScore unchanged.
                    try{
                        HuaFeiRoot root = JsonParser.getHuaFeiYeMian(msg.obj.toString());
                        userScore = Integer.parseInt(root.userScore);
                        huaFeiRoot = root;
                    }catch (Exception e){
                        return;
                    }

                    // This runs only after a successful parse, so the score shown always matches
                    // the userScore the adapter uses for colours.
                    mine_score.setText(userScore + "");
                    if(huaFeiRoot != null){
                        // A new adapter is made for each reply. The listener below captures this
                        // instance, so notifyDataSetChanged redraws the grid that is on screen.
                        final HuaFeiAdapter adapter = new HuaFeiAdapter(Score_Duihuan_Huafei.this,huaFeiRoot.face_value );
                        gvScore.setAdapter(adapter);
                        //此处为点击事件，每次点击后需要刷新数据然后还要处理
                        gvScore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Example: with userScore 500, an item costing "300" passes and
                                // becomes selected, while one costing "1000" opens ScoreBuzuDialog
                                // and leaves the selection as it was.
                                mianE = huaFeiRoot.face_value.get(position).score;
                                if(userScore < Integer.parseInt(mianE)){
                                    new ScoreBuzuDialog(Score_Duihuan_Huafei.this).show();
                                }
                                else{
                                    // A stored, non-empty openId counts as logged in. Otherwise
                                    // isviewonclick is saved as 1 and Login is started.
                                    if (ShardPreferencesTool.getshare(Score_Duihuan_Huafei.this, "openId", "").length() > 0) {
                                        if (!TextUtils.isEmpty(mianE)) {
                                            if (userScore >= Integer.parseInt(mianE)) {
                                                youbiao = position;
                                                // The redraw makes getView move the outlined
                                                // background to the new position and clear it from
                                                // the old one.
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(Score_Duihuan_Huafei.this, "您的积分不足",
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        Intent i = new Intent(Score_Duihuan_Huafei.this,
                                                Login.class);
                                        ShardPreferencesTool.saveshare(Score_Duihuan_Huafei.this,
                                                "isviewonclick", 1);
                                        startActivity(i);
                                    }
                                }
                            }
                        });
                    }
                    break;

                case 125:
                    Logl.e("TAG", "125返回:" + msg.obj.toString());
                    // A null result, or one without orderInfo, stops the chain here, and no exchange
                    // request is sent.
                    OrderInfoRoot odroot = JsonParser.getDingDanNum(msg.obj.toString());
                    if(odroot == null || odroot.orderInfo == null){
                        Logl.e("TAG","odroot为空");
                        break;
                    }
                    OrderInfoRemark remark = odroot.orderInfo;
                    if(remark != null){
                        Logl.e("TAG","order_sn:" + remark.order_sn);
                    }
                    // The order_sn from the reply is passed to MyHttp.getDuiHuan, which is given
                    // the same handler.
                    String order = odroot.orderInfo.order_sn;
                    MyHttp.getDuiHuan(handler,order);
                    break;

                case 126:
                    Logl.e("TAG","126返回:" + msg.obj.toString());
                    // The result's msg text is shown as it is, since no branch depends on it. The
                    // list is then fetched again so the score and row colours are updated.
                    String zhuangTai = JsonParser.getOrderSuccess(msg.obj.toString()).msg;

                    //请求话费列表
                    getHuaFeiHttp();
                    Toast.makeText(Score_Duihuan_Huafei.this, zhuangTai, Toast.LENGTH_SHORT).show();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Caches the three views of one grid cell, so a recycled cell does not need findViewById
     * again.
     */
    class HuaFeiHolder {
        TextView tvHuaFei;
        TextView tvScore;
        RelativeLayout rl_score_on;

        public HuaFeiHolder(View v) {
            tvHuaFei = (TextView) v.findViewById(R.id.huafei_value);
            tvScore = (TextView) v.findViewById(R.id.score_value);
            rl_score_on = (RelativeLayout)v.findViewById(R.id.rl_score_on);
        }
    }

    /**
     * Renders face values from the list it is given. It reads userScore and youbiao from the
     * activity on every getView call, so changing those fields and calling notifyDataSetChanged
     * updates both the colours and the highlight.
     */
    class HuaFeiAdapter extends BaseAdapter {
        private Context context;
        private List<FaceValueRemark> faceValues = new ArrayList<FaceValueRemark>();

        public HuaFeiAdapter(Context context, List<FaceValueRemark> faceValues) {
            this.context = context;
            // A null list leaves the empty ArrayList in place, so getCount returns 0 and the grid
            // stays blank.
            if (faceValues != null)
                this.faceValues = faceValues;
        }

        @Override
        public int getCount() {
            return faceValues.size();
        }

        @Override
        public Object getItem(int position) {
            return faceValues.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HuaFeiHolder holder;
            Logl.e("TAG","youbiao:" + youbiao);
            // A new cell is inflated only when no recycled one is passed in; the holder is stored
            // in its tag for later reuse.
            if (convertView == null) {
                convertView=LayoutInflater.from(context).inflate(
                        R.layout.score_duihuan_item, null);
                holder = new HuaFeiHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (HuaFeiHolder) convertView.getTag();
            }
            holder.tvHuaFei.setText(faceValues.get(position).phoneBill + "元");
            holder.tvScore.setText(faceValues.get(position).score + "积分");
            //如果用户积分不低于所需积分则字体颜色为蓝色，否则为灰色
            if(userScore >= Integer.parseInt(faceValues.get(position).score)){
                // Example: with userScore 500, a row costing 500 is drawn blue and a row costing
                // 501 grey.
                holder.tvHuaFei.setTextColor(colorQianLan);
                holder.tvScore.setTextColor(colorQianLan);
            }
            else{
                holder.tvHuaFei.setTextColor(colorGrey);
                holder.tvScore.setTextColor(colorGrey);
            }
            //判断youbiao与position相同的话则填充为有线图，否则填充为无线图
            if(youbiao == position){
                holder.rl_score_on.setBackgroundResource(R.drawable.score_bg_xian);
            }else{
                holder.rl_score_on.setBackgroundResource(R.drawable.score_bg_noxian);
            }
            return convertView;
        }

    }
}
