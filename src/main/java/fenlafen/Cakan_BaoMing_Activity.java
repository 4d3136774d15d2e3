/*
 * Shows the sign-up list for one event item passed in the intent. onCreate reads the item and a
 * title, initView fills the header and back button, then sendHttp asks MyHttp for the list using
 * the item id. The reply arrives in handler, which parses it with JsonParser into root, keeps
 * root.apply in list and attaches a CakanAdapter to the ListView. The adapter reads list and
 * inflater, so both must be set before it is attached. When the item extra is missing, the screen
 * stays empty and no request is sent.
 */
package fenlafen;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belvonor.Logl;

import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

public class Cakan_BaoMing_Activity extends Activity {
    /**
     * Event item from the "game_lei" extra; its id drives the request, and its name and sign-up
     * count fill the header.
     */
    GameItemByGame gameBean;
    String game_title;
    private TextView login_left;

    private LayoutInflater inflater;
    private ListView lv;
    private List<Apply> list;
    private CakanRoot root;
    private TextView tv_itembm_title, tv_game_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cakan_baoming);
        gameBean = (GameItemByGame) getIntent().getSerializableExtra("game_lei");
        // Without the item nothing else runs: the views stay unbound and no request is sent.
        if (gameBean == null) {
            Logl.e("TAG", "gameBean居然为null");
        } else {
            Logl.e("TAG", "gameBean.id：" + gameBean.id);

            game_title = getIntent().getStringExtra("game_title");


            // Set before sendHttp so that the adapter created later in handler can inflate rows.
            inflater = LayoutInflater.from(this);
            initView();
            sendHttp();


        }

    }



    private void initView() {
        lv = (ListView) findViewById(R.id.lv_baoming_cakan);

        login_left = (TextView) findViewById(R.id.login_left);
        tv_itembm_title = (TextView) findViewById(R.id.tv_itembm_title);
        tv_game_title = (TextView) findViewById(R.id.tv_game_title);
        Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
        login_left.setTypeface(font);
        login_left.setText("\ue618");
        login_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Cakan_BaoMing_Activity.this.finish();
            }
        });
        tv_game_title.setText(game_title);
        tv_itembm_title.setText(getWanzhengTitle(gameBean.item_name, gameBean.apply_num));
    }

    private void sendHttp() {
        //0	根据赛事项目类别，获取报名列表
        MyHttp.getBaomingList(handler, 0, gameBean.id, "", "");
    }

    /**
     * Created while the activity is built, so it is bound to the main thread's looper and may
     * touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logl.e("TAG", "查看报名json返回：" + msg.obj);
            // A null reply is ignored. A parse failure is treated like a reply without an apply
            // list and is only logged.
            if (msg.obj != null) {
                try {
                    root = JsonParser.getCakanRoot(msg.obj.toString());
                } catch (Exception e) {
                    root = null;
                }
                if (root != null && root.apply != null) {
                    list = root.apply;
                    CakanAdapter adapter = new CakanAdapter();
                    lv.setAdapter(adapter);
                } else {
                    Logl.e("TAG", "很伤心，root.apply居然为空");
                }
            }
        }
    };

    class CakanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return (list != null) ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position,View convertView,ViewGroup parent) {
            // Each row is inflated once and its holder is kept in the view's tag, so recycled
            // views reuse it.
            if(convertView==null){
                convertView=inflater.inflate(R.layout.cakan_bm_item,null);
                CakanHolder holder=new CakanHolder(convertView);
                convertView.setTag(holder);
            }
            CakanHolder holder=(CakanHolder)convertView.getTag();
            // Rows are numbered from 1, so position 0 shows "1".
            holder.xuhao.setText(""+(position+1));
            holder.member.setText(list.get(position).user_name);
            holder.time.setText(getShijiTime(list.get(position).apply_time));
            return convertView;
        }

    }
    class CakanHolder {
        TextView xuhao;
        TextView member;
        TextView time;

        public CakanHolder(View v) {
            xuhao = (TextView)v.findViewById(R.id.xuhao);
            member = (TextView) v.findViewById(R.id.member);
            time = (TextView) v.findViewById(R.id.time);
        }
    }
    /**
     * One formatter is shared by all rows and uses the device's default time zone.
     */
    private   SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    /**
     * Treats time as seconds since the epoch, so "90" becomes 90000 ms before formatting. Null or
     * non-numeric input makes parseLong throw, and the catch returns an empty string.
     */
    private String getShijiTime(String time) {
        String s = "";
        try {
            long ti = Long.parseLong(time)*1000;
            Date da = new Date(ti);
            s = sdfYear.format(da);
        } catch (Exception e) {

        }
        return s;
    }
    /**
     * Joins the name and count with spaces and brackets, e.g. "Singles" and "8" give "Singles ( 8
     * )". A null part is printed as "null".
     */
    private String getWanzhengTitle(String ti, String ap) {
        return ti + " ( " + ap + " )";
    }
}
