/*
 * Shows one event's detail screen: onCreate reads the "gameid" extra, binds the views and asks
 * MyHttp for the detail, which comes back as JSON through the handler. The handler parses it into
 * root, keeps gameDetails for sharing, fills the header views and the WebView, and hands the item
 * list to MyAdapter for my_ll. Each item row leads to the login screen, TuantiBaoMingActivity or
 * Cakan_BaoMing_Activity. The header buttons close the screen, share it or scroll it. The
 * isDestroyed flag, set in onDestroy, keeps late replies and the delayed scroll away from released
 * views.
 */
package fenlafen;

import fenlafen.fuwu_club.TuantiBaoMingActivity;
import fenlafen.linear_view.LinearLayoutBaseAdapter;
import fenlafen.linear_view.MyLinearLayoutForListView;

import activity_login.BaseActivity;
import activity_login.Login;

import activity_main.Main_Center_Click;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import belvonor.Logl;

import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

public class Saishi_XiangQing_Activity extends BaseActivity implements View.OnClickListener {





	/**
	 * Passed to MyHttp.getSaishiDetail as the msg.what the reply will carry, so the handler can
	 * tell the detail reply apart.
	 */
	private static final int SAISHI_DETAIL_HANDLER = 0x00;
	private TextView bmTitle;
	private TextView bmTime;
	private TextView bmAddr;
	private TextView bmJuBan;
	private WebView wbIntro;
	LayoutInflater inflater;
	/**
	 * Created on the UI thread in a field initializer, so results posted by MyHttp are handled on
	 * the UI thread. A reply that comes after onDestroy is dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (isDestroyed) return;
			switch (msg.what) {
			case SAISHI_DETAIL_HANDLER:
				Logl.e("TAG", "赛事详情返回json:" + msg.obj.toString());
				// root is replaced on every reply, even by null. The row click listeners read
				// root.gameDetails later, so they see whatever the latest reply held.
				root = JsonParser.getSaishiDetailRoot(msg.obj.toString());
				
				if (root != null) {
					// gameDetails is assigned even when the reply lacks it, so sharing stays
					// unavailable until a reply carries details.
					gameDetails = root.gameDetails;

					if (root.gameDetails != null) {
						Logl.e("TAG", "gameDetails.game_intro:"+root.gameDetails.game_intro);
						setViewData(root.gameDetails);
					}

					if (root.gameItemByGame != null) {
						Logl.e("TAG", "root.gameItemByGame sizi:"
								+ root.gameItemByGame.size());
						addMyllData(root.gameItemByGame);
					}
				} else {
					Logl.e("TAG", "SaishiDetailRoot为null，好惨");
				}
				break;
			}
		};
	};
	/**
	 * Set to the newest instance in onCreate; nothing in this class resets it when the activity is
	 * destroyed.
	 */
	public static Saishi_XiangQing_Activity saishi_xiangQing_activityInstance;
	private TextView bm_bt_main;
	private LinearLayout llCeju;
	private MyLinearLayoutForListView my_ll;
	SaishiDetailRoot root;
	GameDetails gameDetails;
	private TextView saishiBack;
	private TextView sashi_xiangqing_share;
	private String id;
	/**
	 * Checked by the handler and the scroll runnable, because both can run after onDestroy has
	 * released the views.
	 */
	private boolean isDestroyed = false;
	private StretchScrollView scrollView;
	/**
	 * Scrolls scrollView down by llCeju's measured height, which puts the content below llCeju at
	 * the top. It is posted 200 ms after a click on the signup button.
	 */
	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			if (!isDestroyed) {
				scrollView.scrollTo(0, llCeju.getMeasuredHeight());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.saishi_detail_fragment);

		inflater = LayoutInflater.from(this);
		// If the extra is missing, id is null and is passed to MyHttp unchanged.
		id = this.getIntent().getStringExtra("gameid");
		saishi_xiangQing_activityInstance = this;
		initView();
		// Runs after initView because the reply handler writes straight into the views bound
		// there.
		sendMyHttp();
		
	}
	private void setViewData(GameDetails game_details) {
		bmTitle.setText(game_details.game_name);
		String jutiTime = getJutiTime(game_details.hold_start);
		bmTime.setText(jutiTime);
		
		
		bmAddr.setText(game_details.game_addr);
		bmJuBan.setText("举办方：" + game_details.sponsor);


		wbIntro.loadUrl(game_details.giurl);
		
		// This only ever shows the signup button and never hides it, so its starting visibility
		// comes from the layout.
		if ("1".equals(game_details.game_state)) {
			bm_bt_main.setVisibility(View.VISIBLE);
		}

	}

	private void addMyllData(List<GameItemByGame> gameItemByGame) {
		MyAdapter adapter = new MyAdapter(this, gameItemByGame);
		my_ll.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		
	
		super.onResume();
	}
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         
        // Result code 564 is only logged. No data is reloaded here.
        if(resultCode ==564){
        	Logl.e("TAG", "赛事详情：" +"onActivityResult");
        	
        }
        
        
     }
	




	private void sendMyHttp() {
		Logl.e("TAG", "传递的ID值为：" + id);
		MyHttp.getSaishiDetail(handler, SAISHI_DETAIL_HANDLER, id);

	}


	/**
	 * Combines item name and apply_num, e.g. "Singles" and "12" give "Singles ( 12 )".
	 */
	private String getWanzhengTitle(String ti, String ap){
		
		return ti+" ( "+ap+" )"; 
	}

	private String getJutiTime(String ti) {
		// hh is the 12-hour clock with no AM/PM marker, and E prints the weekday name in the
		// device's default locale and time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 E hh:mm");

		// The server value is in seconds, e.g. "1500000000" becomes 1500000000000 ms. A null or
		// non-numeric string makes parseLong throw NumberFormatException.
		long t1 = Long.parseLong(ti) * 1000;

		Date date = new Date(t1);

		return format.format(date);

	}

	private void initView() {

		bmTitle = (TextView) findViewById(R.id.bm_title);
		bmTime = (TextView) findViewById(R.id.bm_time);
		bmAddr = (TextView) findViewById(R.id.bm_addr);
		bmJuBan = (TextView) findViewById(R.id.bm_juban_fang);
		bm_bt_main = (TextView) findViewById(R.id.bm_bt_main);

		saishiBack = (TextView) findViewById(R.id.sashi_xiangqing_left);
		sashi_xiangqing_share = (TextView) findViewById(R.id.sashi_xiangqing_share);

		// The back and share TextViews draw icon glyphs from this asset font, so the font must
		// exist in assets or createFromAsset fails.
		Typeface font = Typeface.createFromAsset(this.getAssets(), "yanweiapp.ttf");

		saishiBack.setTypeface(font);
		saishiBack.setText("\ue618");
		saishiBack.setOnClickListener(this);
		
		sashi_xiangqing_share.setTypeface(font);
		sashi_xiangqing_share.setText("\ue653");
		sashi_xiangqing_share.setOnClickListener(this);
	
		// The cast requires the layout to declare a MerchantWebView at bm_intro. Disabling the
		// scroll container leaves scrolling to the outer StretchScrollView.
		wbIntro = (MerchantWebView) findViewById(R.id.bm_intro);
		wbIntro.setVisibility(View.VISIBLE);
		wbIntro.setScrollContainer(false);
		scrollView = (StretchScrollView) findViewById(R.id.scroll_view);

		llCeju = (LinearLayout) findViewById(R.id.ll_ceju);
		my_ll = (MyLinearLayoutForListView) findViewById(R.id.my_ll);

		bmAddr.setOnClickListener(this);
		bm_bt_main.setOnClickListener(this);
		saishiBack.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
	
		switch (v.getId()) {
		case R.id.sashi_xiangqing_left:

			this.finish();
			Logl.e("TAG", "返回按钮现在有点击事件没有？");
			break;
		case R.id.sashi_xiangqing_share://分享
			// Nothing to share until the detail has loaded.
			if (gameDetails == null) break;
			Intent share = new Intent(this , Main_Center_Click.class);
			Bundle bun = new Bundle();
			// The shared link and text come from the loaded gameDetails, which the guard above
			// makes non-null.
			bun.putString("outurl", "http://www.sportsapp.example/cloud/shareController.do?sharegame&game_id="+gameDetails.id);
			bun.putString("title", gameDetails.game_name);
			bun.putString("intro", "举办方：" + gameDetails.sponsor);
			bun.putString("imageurl", "");
			bun.putString("articid", "");
			share.putExtras(bun);
			// Clears the "callback" preference before the share screen opens.
			ShardPreferencesTool.saveshare(this, "callback", "");
			this.startActivity(share);
			break;
			
		case R.id.bm_bt_main://报名
			Logl.e("TAG", "bm_bt_main点击事件");
			
			// The scroll goes through the same handler with a 200 ms delay, and the runnable
			// checks isDestroyed before touching scrollView.
			handler.postDelayed(runnable, 200);
			
			break;
		
			
		default:
			break;
		}
		
	
	}

	

	/**
	 * Builds one row per GameItemByGame for MyLinearLayoutForListView, reading the item list and
	 * root from the enclosing activity.
	 */
	class MyAdapter extends LinearLayoutBaseAdapter {
		private List<GameItemByGame> list;

		public MyAdapter(Context context, List<? extends Object> list) {
			super(context, list);
			if (list != null) {
				this.list = (List<GameItemByGame>) list;

			}
			Logl.e("TAG", "(List<GameItemByGame>):size" + list.size());
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null instead of throwing when no list was kept.
			return list != null ? list.get(position) : null;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position) {
			/*
			 * 创建局部变量显示xml布局
			 */
			Logl.e("TAG", "getViewgetView调用次数");

			// A new row is inflated on every call. No view is reused.
			View v = inflater.inflate(R.layout.bm_list_item, null);

			TextView bm_list_title = (TextView) v
					.findViewById(R.id.bm_list_title);
			bm_list_title.setText(getWanzhengTitle(list.get(position).item_name, list.get(position).apply_num));

			TextView tvBm = (TextView) v.findViewById(R.id.bm_list_bt);
			v.findViewById(R.id.bm_list_bt).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// A null or empty openid both lead to Login with "isviewonclick" saved
							// as 1. Only a non-empty openid opens group signup with this row's
							// item and the event name.
							if (AppWord.myopenid == null) {
								Intent i = new Intent(
										Saishi_XiangQing_Activity.this,
										Login.class);
								ShardPreferencesTool.saveshare(Saishi_XiangQing_Activity.this,
										"isviewonclick", 1);
								startActivity(i);
								
							} else {

								if (AppWord.myopenid.length() == 0) {
									Intent i = new Intent(
											Saishi_XiangQing_Activity.this,
											Login.class);
									ShardPreferencesTool.saveshare(Saishi_XiangQing_Activity.this,
											"isviewonclick", 1);
									startActivity(i);
								} else {
									Intent intent = new Intent(
											Saishi_XiangQing_Activity.this,
											TuantiBaoMingActivity.class);
									// putExtra takes the item object, so GameItemByGame must be
									// Serializable or Parcelable.
									intent.putExtra("game_lei", list.get(position));
									intent.putExtra("game_title", root.gameDetails.game_name);
									startActivity(intent);
								}

							}
						}
					});

			v.findViewById(R.id.bm_list_cakan).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									Saishi_XiangQing_Activity.this,
									Cakan_BaoMing_Activity.class);

							intent.putExtra("game_lei", list
									.get(position));
							intent.putExtra("game_title", root.gameDetails.game_name);
							startActivity(intent);
						}
					});
			// Per-row signup follows the same rule as the header button: visible only when
			// game_state is "1".
			if (root.gameDetails.game_state.equals("1")) {
				tvBm.setVisibility(View.VISIBLE);
			} else {
				tvBm.setVisibility(View.GONE);
			}
			return v;
		}
	}
	
	@Override
	public void onDestroy() {
		// The flag is raised before the WebView is released, so a pending reply or scroll that
		// runs afterwards returns early.
		isDestroyed = true;
		destroyWebView();
		super.onDestroy();
	}

	 /**
	  * Empties and stops the WebView, then drops the reference. pauseTimers acts on every WebView
	  * in the process, not just this one.
	  */
	 private void destroyWebView() {
		 Logl.e("TAG", "回收webView调用");
	        if (null != wbIntro) {
	            wbIntro.clearHistory();
	            wbIntro.clearCache(true);
	            wbIntro.loadUrl("about:blank");
	            wbIntro.freeMemory();
	            wbIntro.pauseTimers();
	            wbIntro.setVisibility(View.GONE);
	            wbIntro = null;
	        }
	    }
	 
	 
	
}
