/*
 * Lists a member's past registrations, taking the member id and name from intent extras. onCreate
 * sets up the title and list view, then sendHttp requests the records. handler parses the reply
 * into UserRecordRoot and sets a new RecordAdapter. Each row shows the game name, a formatted
 * start date and a nested MyRecordAdapter that lists the row's item names in a
 * MyLinearLayoutForListView.
 */
package fenlafen;

import fenlafen.linear_view.LinearLayoutBaseAdapter;
import fenlafen.linear_view.MyLinearLayoutForListView;

import activity_login.BaseActivity;

import android.content.Context;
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

public class BaoMing_Record_Activity extends BaseActivity {

	private TextView baoming_rl_left;
	private LayoutInflater inflater;
	private ListView lv;
	private TextView record_name;
	private List<ApplyByUser> list;
	private UserRecordRoot root;
	String id = "";
	String name = "";
	
	/**
	 * msg.what is not checked; any message is treated as the record reply, and each reply installs
	 * a new adapter.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Logl.e("TAG", "用户报名记录返回："+msg.obj.toString());
			root = JsonParser.getUserRecord(msg.obj.toString());
			// Without a root or an applyByUser list the previous list view content stays as it
			// was.
			if(root!=null && root.applyByUser!=null)
			{
				list = root.applyByUser;
				RecordAdapter adapter = new RecordAdapter();
				lv.setAdapter(adapter);
			}
		};
	};
	
	private SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy.MM.dd");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming_record);
		inflater = LayoutInflater.from(this);
		// memberid selects whose records are requested; membername only feeds the title.
		id = getIntent().getStringExtra("memberid");
		name = getIntent().getStringExtra("membername");
		// 获取注册小箭头
		baoming_rl_left = (TextView) findViewById(R.id.login_left);
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		baoming_rl_left.setTypeface(font);
		baoming_rl_left.setText("\ue618");
		baoming_rl_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		record_name = (TextView) findViewById(R.id.record_name);
		if(name!=null)
		{
			// The name is appended after the fixed prefix, and the title is left unchanged when no
			// name was passed.
			record_name.setText("报名记录"+name);
		}
		lv = (ListView) findViewById(R.id.lv_record);
		sendHttp();
	}
	
	
	/**
	 * hold_start is read as seconds and multiplied by 1000 for Date; null or non-numeric input
	 * such as "abc" throws, is caught, and yields "".
	 */
	private String getRecordTime(String time)
	{
		String s = "";
		try {
			long ti = Long.parseLong(time)*1000;
			Date da = new Date(ti);
			s = "比赛时间：" + sdfTime.format(da);
		} catch (Exception e) {
		}
		return s;
	}
	
	
	private void sendHttp() {
		// 请求数据
		Logl.e("TAG", "scorde  sendHttp");
		// The what code 0 is passed but the handler ignores it.
		MyHttp.getBmInfoByUser(handler, 0, id);
	}
	
	class RecordHolder {
		MyLinearLayoutForListView ll;
		TextView game_name;
		TextView game_time;
		public RecordHolder(View v) {
			ll = (MyLinearLayoutForListView) v.findViewById(R.id.my_ll);
			game_name = (TextView) v.findViewById(R.id.game_name);
			game_time = (TextView) v.findViewById(R.id.game_time);
		}

	}
	
	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bm_record_item, null);
				holder = new RecordHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (RecordHolder) convertView.getTag();
			}
			
			holder.game_time.setText(getRecordTime(list.get(position).hold_start));
			holder.game_name.setText(list.get(position).game_name);
			// A fresh nested adapter is built on every bind, so a recycled row shows only the
			// current entry's items.
			holder.ll.setAdapter(new MyRecordAdapter(BaoMing_Record_Activity.this, list.get(position).itemlist));
			return convertView;
		}
	}
	
	
	/**
	 * Casts the list to Itemlist only when it is non-null. getView inflates a new view per
	 * position without recycling, and sets the title only when item_name is non-null.
	 */
	class MyRecordAdapter extends LinearLayoutBaseAdapter {
		private List<Itemlist> listt;

		public MyRecordAdapter(Context context, List<? extends Object> listt) {
			super(context, listt);
			if(listt!=null)
				this.listt = (List<Itemlist>) listt;
		}

		@Override
		public View getView(int position) {
			View v = inflater.inflate(R.layout.record_gamename_item, null);
			TextView tvName = (TextView) v.findViewById(R.id.record_list_title);
			if(listt.get(position).item_name !=null){
				tvName.setText(listt.get(position).item_name);
			}
			return v;
		}
	}
}
