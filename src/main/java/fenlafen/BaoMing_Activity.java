/*
 * Screen for choosing which members to register for one game item, then sending them to payment or
 * to free registration. onCreate reads the GameItemByGame extra, builds the views in initView and
 * calls sendHttp; the member list reply comes back through handler as BAOMING_HANDLER and
 * parseAndSetData fills listMenber and listGou. MemberAdapter draws each member and toggles its
 * listGou entry on tap. The confirm button collects the tapped members, checks the singles or
 * doubles count, then starts PaySaishi_Activity for a paid item or confirms a free one. The free
 * registration reply returns as NO_MONEY_HANDLER and on success triggers a fresh member list
 * request.
 */
package fenlafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import java.util.List;

import belvonor.Logl;

import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;

public class BaoMing_Activity extends Activity implements View.OnClickListener {
	
	/**
	 * Set in onCreate to the instance most recently created.
	 */
	public static BaoMing_Activity baoMing_activityInstance = null;
	private int bmLimitNum = -1;

	private MemberAdapter adapter;

	private TextView baoming_rl_left;
	private TextView baoming_zhuyi;
	private TextView bm_sure;
	private TextView tv_itembm_title;
	private TextView add_chengyuan;
	private LayoutInflater inflater;
	private ListView lv;
	/**
	 * Members from the last parsed reply, index-aligned with listGou.
	 */
	private List<UserList> listMenber = new ArrayList<UserList>();
	/**
	 * Notice text keyed by gameBean.item_type; keys starting with "-" are the singles types,
	 * matching the isDanDa test.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Per-member state: 0 selectable and unselected, 1 selected, 2 already registered; rebuilt on
	 * every parse, so earlier selections are dropped.
	 */
	private ArrayList<Integer> listGou = new ArrayList<Integer>();
	GameItemByGame gameBean;
	String id;
	String game_title;
	
	private static final int BAOMING_HANDLER = 0;
	private static final int NO_MONEY_HANDLER = 1;
	
	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity; both request replies arrive here with the raw reply text in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case BAOMING_HANDLER:
				Logl.e("TAG", "报名列表的json返回：" + msg.obj.toString());
				parseAndSetData(msg.obj.toString());
				break;
				
			case NO_MONEY_HANDLER:
				Logl.e("TAG", "免费报名的json返回：" + msg.obj.toString());
				// Success is detected by the substring "SUCCESS" in the raw reply; ids is cleared
				// and the list re-fetched so newly registered members come back as state 2.
				if (msg.obj.toString().contains("SUCCESS")) {
						Toast.makeText(BaoMing_Activity.this,"报名成功", Toast.LENGTH_SHORT).show();
						ids = "";
						sendHttp();
				}else{
					// Any other reply is parsed as RootCode, and its msg is shown only when
					// present.
					RootCode root = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>(){});
					if (root.msg != null) {
						Toast.makeText(BaoMing_Activity.this, root.msg, Toast.LENGTH_SHORT).show();
					} 
				}
				break;

			default:
				break;
			}
		};
	};
	private SureDeleteDialog dialog;

	/**
	 * Comma-joined ids of the selected members, built on each confirm click.
	 */
	String ids = "";

	private int numRen = 0;
	/**
	 * True when item_type starts with "-"; then any positive member count is accepted, otherwise
	 * exactly two are required.
	 */
	private boolean isDanDa = false;
	private int bgf0 = Color.parseColor("#f7f7f7");
	private int bgff = Color.parseColor("#ffffff");

	/**
	 * Index 0 is the unselected image, index 1 the selected one, matching the listGou codes 0 and
	 * 1.
	 */
	private int quan_gou[] = { R.drawable.disagree_flag,
			R.drawable.agree_flag };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baoming);
		baoMing_activityInstance = BaoMing_Activity.this;
		gameBean = (GameItemByGame) getIntent().getSerializableExtra("game_lei");
		game_title = getIntent().getStringExtra("game_title");
		if(gameBean!=null)
			id = gameBean.id;

		inflater = LayoutInflater.from(this);

		initView();
		// Runs after initView so that lv exists when the reply reaches parseAndSetData.
		sendHttp();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void initView() {
		
		map.put("-0", "女单项目仅限女性报名");
		map.put("11", "男双项目仅限两名男性报名");
		map.put("-1", "男单项目仅限男性报名");
		map.put("01", "混双项目仅限两人报名");
		map.put("00", "女双项目仅限两名女性报名");
		
		bm_sure = (TextView) findViewById(R.id.bm_sure);
		baoming_zhuyi = (TextView) findViewById(R.id.baoming_zhuyi);
		add_chengyuan = (TextView) findViewById(R.id.add_chengyuan);
		add_chengyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaoMing_Activity.this,
						AddMember_Activity.class);
				// onActivityResult tests the result code 18, not this request code, before
				// re-fetching.
				startActivityForResult(intent, 18);
			}
		});
		tv_itembm_title = (TextView) findViewById(R.id.tv_itembm_title);
		lv = (ListView) findViewById(R.id.lv_baoming);
		// 获取注册小箭头
		baoming_rl_left = (TextView) findViewById(R.id.login_left);
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		baoming_rl_left.setTypeface(font);
		baoming_rl_left.setText("\ue618");
		baoming_rl_left.setOnClickListener(this);

		
		//判断是否是单打
		if(gameBean.item_type.startsWith("-"))
		{
			isDanDa = true;
		}
		baoming_zhuyi.setText(map.get(gameBean.item_type));
		// For example item_name "A" and apply_num "3" give "A ( 3 )".
		tv_itembm_title.setText(getWanzhengTitle(gameBean.item_name, gameBean.apply_num));
		/**
		 * 点击报名事件
		 */
		bm_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Reset on each click so counts from an earlier click do not add up.
				numRen = 0;
				// No reply parsed yet, or an empty member list: the click does nothing.
				if(listGou.size() == 0)
				{
				}else{
					StringBuilder sb = new StringBuilder();
					// Only state 1 counts; already registered members (state 2) are skipped. With
					// listGou [1,2,1] and member ids a, b, c this gives "a,c," and numRen 2.
					for(int i =0;i<listGou.size();i++)
					{
						if(listGou.get(i) == 1)
						{
							numRen++;
							sb.append(listMenber.get(i).id);
							sb.append(",");
						}
					}
					ids = sb.toString();
					if(ids!=null)
					{
						if("".equals(ids))
						{
							Toast.makeText(BaoMing_Activity.this, "请选择要报名的成员", Toast.LENGTH_SHORT).show();
						}else{
							// A doubles item with one or three selected members stops here.
							if(!isDanDa && numRen!=2)
							{
								Toast.makeText(BaoMing_Activity.this, "双打项目只能两人同时报名", Toast.LENGTH_SHORT).show();
							}else{
								if(ids!=null)
								{
									// Drops the trailing comma: "a,c," becomes "a,c".
									ids = ids.substring(0, ids.length()-1);
								}
								Logl.e("TAG", "ids ids::::" + ids);
								Logl.e("TAG", "gameBean.cost_num:" + gameBean.cost_num);
								// The item counts as free only when cost_num is null or the exact
								// string "0.0"; any other text takes the payment path.
								if(gameBean.cost_num!=null && !"0.0".equals(gameBean.cost_num))
								{
									Intent intent = new Intent(BaoMing_Activity.this,PaySaishi_Activity.class);
									intent.putExtra("title", game_title+"一一"+gameBean.item_name);
									intent.putExtra("danjia", gameBean.cost_num);
									// The payment screen receives the member count alongside the
									// unit price in danjia.
									intent.putExtra("num", numRen);
									intent.putExtra("ids", ids);
									intent.putExtra("itemId", gameBean.id);
									startActivity(intent);
								}else{
									dialog = new SureDeleteDialog(BaoMing_Activity.this, "此项目免报名费，确认报名吗？");
									dialog.setClicklistener(new SureDeleteDialog.ClickListenerInterface() {

										@Override
										public void doConfirm() {
											// The reply arrives in handler as NO_MONEY_HANDLER.
											MyHttp.baoMingNoMoney(handler, NO_MONEY_HANDLER, gameBean.id, ids, "");
											dialog.dismiss();
										}

										@Override
										public void doCancle() {
											dialog.dismiss();
										}
									});
									dialog.show();
								}
							}
						}
					}
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logl.e("TAG", "BaoMingActivity: onActivityResult");
		// Result code 18 from the add-member screen re-fetches the list so a new member appears.
		if (resultCode == 18) {
			Logl.e("TAG", "BaoMingActivity: onActivityResult调用了！！");
			sendHttp();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	private String getWanzhengTitle(String ti,String ap)
	{
		return ti+" ( "+ap+" )";
	}

	/**
	 * Null or empty replies are ignored. Each member's is_apply of "0" maps to state 0 and any
	 * other value to 2. The adapter is created once and later only notified, because it reads
	 * listMenber and listGou directly from the activity.
	 */
	private void parseAndSetData(String obj) {
		if(obj!=null && !obj.toString().equals("")){
			listGou = new ArrayList<Integer>();
			MemberRoot memberRoot = JsonParser.getMemberRoot(obj);
			listMenber = memberRoot.userList;
			if(listMenber!=null){
				for(int i=0;i<listMenber.size();i++)
				{
					if(listMenber.get(i).is_apply.equals("0"))
					{
						listGou.add(0);
					}else{
						listGou.add(2);
					}
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}else{
					adapter = new MemberAdapter();
					lv.setAdapter(adapter);
				}
			}
		}
	}

	private void sendHttp() {
		MyHttp.getMemberBaomingInfo(handler, BAOMING_HANDLER, id);
	}

	class MemberHolder {
		private TextView tvName;
		private TextView tvPhone;
		private RelativeLayout rl_mb;
		private ImageView ivXuan;

		public MemberHolder(View v) {
			tvName = (TextView) v.findViewById(R.id.mb_name);
			tvPhone = (TextView) v.findViewById(R.id.mb_phone);
			rl_mb = (RelativeLayout) v.findViewById(R.id.rl_mb);
			ivXuan = (ImageView) v.findViewById(R.id.iv_xuan);
		}
	}

	/**
	 * getView reads the activity's listMenber and listGou at call time, so reassigning them and
	 * notifying is enough to refresh.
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

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Views are inflated only when none is recycled, and the holder is kept in the view's
			// tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.bm_member_list_item,
						null);
				MemberHolder memberHolder = new MemberHolder(convertView);
				convertView.setTag(memberHolder);
			}
			MemberHolder memberHolder = (MemberHolder) convertView.getTag();
			memberHolder.tvName.setText(listMenber.get(position).user_name);
			memberHolder.tvPhone.setText(listMenber.get(position).phnumber);
			// Only an is_apply of exactly "1" hides the selector and greys the row with bgf0.
			if (listMenber.get(position).is_apply.equals("1")) {
				memberHolder.ivXuan.setVisibility(View.INVISIBLE);
				memberHolder.rl_mb.setBackgroundColor(bgf0);
			} else {
				memberHolder.ivXuan.setVisibility(View.VISIBLE); 
				memberHolder.rl_mb.setBackgroundColor(bgff);
			}
			Logl.e("TAG", "(listGou.get(position):" + listGou.get(position));
			// State 2 sets no image; for is_apply "1" the selector is already hidden.
			if(listGou.get(position) == 0)
			{
				memberHolder.ivXuan.setImageResource(quan_gou[0]);
			}else if(listGou.get(position) == 1)
			{
				memberHolder.ivXuan.setImageResource(quan_gou[1]);
			}
			// Set on every bind so the listener captures the current position; a tap flips 0 and
			// 1, leaves 2 unchanged, and redraws all rows.
			memberHolder.rl_mb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listGou.get(position) == 0)
					{
						listGou.set(position, 1);
					}else if(listGou.get(position) == 1)
					{
						listGou.set(position, 0);
					}
					Logl.e("TAG", "memberHolder.rl_mb 点击事件");
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		
	}
}
