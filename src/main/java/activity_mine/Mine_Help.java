/*
 * Shows the points screen: a list with a header for total and available points and a footer with
 * withdraw and exchange buttons. onCreateView builds the header and footer, then calls
 * MyHttp.getScoreDetail with the handler. The handler parses the JSON into scoreRoot, and
 * refreshScoreData fills the header and sets a ScoreAdapter over the consLog entries. Withdraw
 * opens a web page and exchange starts the Score_Duihuan_Huafei activity. The activity's bottom
 * frame is hidden from onStart until onDestroyView.
 */
package activity_mine;

import activity_main.Main_InterFace;
import activity_main.SuperCustomToast;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.R;

import httpurl.HttpFile;

import java.util.ArrayList;
import java.util.List;

import tool.AddNewWebView;
import tool.MyString;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

/***
 * 积分管理
 */

public class Mine_Help extends Fragment {
    private ListView listView;//listview
    private ScoreRoot scoreRoot = new ScoreRoot();
    private TextView tvSumScore;//总积分
    private TextView tvKeyongScore;//可用积分
    private TextView tvTixian;//提现
    private TextView tvDuihuan;//兑换

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for the soft keyboard to be shown while this screen is open.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Runs only when the host activity implements Main_InterFace; otherwise the
        // ClassCastException is swallowed and the screen still opens.
        try{
            ((Main_InterFace) getActivity()).yingCangDiBu();
        }catch (Exception e){

        }

        View v=inflater.inflate(R.layout.mine_help,container,false);
        MyMineBarChange.setBar(getActivity(), View.VISIBLE, "积分管理", View.GONE);
        listView = (ListView) v.findViewById(R.id.lv_jifen);

        //顶部积分
        View viewHeader = inflater.inflate(R.layout.score_list_header,null);
        tvSumScore = ((TextView) viewHeader.findViewById(R.id.sum_value));
        tvKeyongScore = ((TextView) viewHeader.findViewById(R.id.keyong_value));

        //底部
        View viewBottom = inflater.inflate(R.layout.score_list_bottom,null);
        tvTixian = (TextView) viewBottom.findViewById(R.id.score_tixian);
        tvDuihuan = (TextView) viewBottom.findViewById(R.id.score_duihuan);

        tvTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an in-app web page whose address is HttpFile.head joined with
                // HttpFile.tixian.
                AddNewWebView.NewWebView(getActivity(), HttpFile.head + HttpFile.tixian);
            }
        });

        final SuperCustomToast mToast=SuperCustomToast.getInstance(getActivity().getApplicationContext());
        tvDuihuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new android.content.Intent(getActivity(), belvonor.Score_Duihuan_Huafei.class));
            }
        });
        // The header and footer are added here, before refreshScoreData sets the adapter.
        listView.addHeaderView(viewHeader);
        listView.addFooterView(viewBottom);

        getHttpScore();
        return v;
    }

    /***
     * 获取服务器积分
     */
    private void getHttpScore() {
        // The reply comes back to the handler below as a JSON string.
        MyHttp.getScoreDetail(handler);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Guards against a reply that arrives after the fragment has left its activity.
            if (getActivity() == null) return;
            if (JsonParser.CheckCode((String) msg.obj)) {
                Log.e("TAG", "积分JSON数据：：" + msg.obj.toString());
                // getScoreRoot may replace scoreRoot with null; refreshScoreData then returns
                // without changing the screen.
                scoreRoot = JsonParser.getScoreRoot(msg.obj + "");
                refreshScoreData();
            } else {
                Toast.makeText(getActivity(), "获取积分信息失败！", Toast.LENGTH_SHORT).show();
            }
        }
    };


    /***
     * 刷新积分数据
     */
    private void refreshScoreData() {
        if (scoreRoot == null) {
            return;
        }
        // have_score is shown as the total and score as the available amount; both are strings, so
        // setText takes them directly.
        tvSumScore.setText(scoreRoot.have_score);
        tvKeyongScore.setText(scoreRoot.score);
        // A new adapter is built on each refresh instead of updating the old one.
        listView.setAdapter(new ScoreAdapter(getActivity(), scoreRoot.consLog));
    }
    @Override
    public void onStart() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.GONE);
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,0);
        // Records 42 under the shared BACKFRAGMENT key.
        ShardPreferencesTool.saveshare(getActivity(), MyString.BACKFRAGMENT,42);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        getActivity().findViewById(R.id.down_fram).setVisibility(View.VISIBLE);
        int hight= getActivity().findViewById(R.id.down_fram).getHeight();
        getActivity().findViewById(R.id.mine_main_text).setPadding(0,0,0,hight);
        super.onDestroyView();
    }

    class ScoreAdapter extends BaseAdapter {
        private Context context;
        /**
         * Defaults to an empty list, so a null consLog from the server gives a row count of 0
         * instead of an error.
         */
        private List<ScoreRemark> consLogg = new ArrayList<>();
        public ScoreAdapter(Context context, List<ScoreRemark> consLogg) {
            this.context = context;
            if(consLogg!=null){
                this.consLogg = consLogg;
            }
        }

        @Override
        public int getCount() {
            return consLogg.size();
        }

        @Override
        public Object getItem(int position) {
            return consLogg.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.score_list, null);
                holder = new ScoreViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ScoreViewHolder) convertView.getTag();
            }

            // Each row shows the entry's remark as its title and lsum as its value.
            holder.tvTitle.setText(consLogg.get(position).remark);
            holder.tvValue.setText(consLogg.get(position).lsum);

            return convertView;
        }
    }

    /**
     * Caches a row's two TextViews so getView does not look them up again on every scroll.
     */
    class ScoreViewHolder {
        TextView tvTitle;
        TextView tvValue;

        public ScoreViewHolder(View v) {
            tvTitle = (TextView) v.findViewById(R.id.score_title);
            tvValue = (TextView) v.findViewById(R.id.score_value);
        }
    }
}
