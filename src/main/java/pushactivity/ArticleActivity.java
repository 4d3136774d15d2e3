/*
 * Routes on intent extras: type picks a URL path, id is appended to it, and the result opens in a
 * web view, while types 5 and 6 instead open the main screen or show a toast. Preference flags set
 * before the web view opens are reversed in onDestroy, which also calls AddNewWebView.returnback
 * and starts Main_InterFace or MainActivity, depending on whether AppWord holds a main activity. A
 * new intent delivered to a running instance replaces the current one and reruns the same routing
 * through handler. Resume and pause are reported to MyMobclickAgent.
 */
package pushactivity;

import activity_main.Main_InterFace;
import activity_main.RadioGroupDown;

import activity_social.Social_Text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.MainActivity;
import com.syraren.tennis.R;

import httpurl.HttpFile;

import tool.AddNewWebView;
import tool.MyLog;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;

public class ArticleActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.activity_threewind);
		// pushfirst is set to 0 on every creation, before the routing runs.
		ShardPreferencesTool.saveshare(this,"pushfirst", 0);
		inIt();
		initMobclickAgent();
	}

	// 启动WebView
	private void inIt() {
		String url = "";
		String id = getIntent().getStringExtra("id");
		// type must be a decimal string; a missing or non-numeric extra makes parseInt throw
		// before any routing happens.
		int type = Integer.parseInt(getIntent().getStringExtra("type"));
		switch (type) {
		case 0:
			url = HttpFile.head + HttpFile.putongwenzhang;
			break;
		case 1:
			url = HttpFile.head + HttpFile.shipingwenzhang;
			break;
		case 2:
			url = HttpFile.head + HttpFile.tupianwenzhang;
			break;
		case 3:
			url = HttpFile.head + HttpFile.shangpingxiangxi;
			break;
		// Opens the main screen and, when a main activity is already held, switches its bottom
		// bar to tab 1. Types 5 and 6 open no web page.
		case 5:
			Intent i = new Intent(ArticleActivity.this,
					Main_InterFace.class);
			startActivity(i);
			if (AppWord.MainActivity != null) {
				FragmentManager FM = AppWord.MainActivity
						.getSupportFragmentManager();
				RadioGroupDown BottomBar = (RadioGroupDown) FM
						.findFragmentByTag("BottomBar");
				if (BottomBar != null) {
					// Tab 1 is selected through the BottomBar fragment, and setCheck is called on
					// Social_Text only when that fragment is found.
					BottomBar.checkid(1);
					Social_Text social_text = (Social_Text) FM
							.findFragmentByTag("Social_Text");
					if (social_text != null)
						social_text.setCheck();
				}
			}
			// finish still leads to onDestroy, which resets the flags and starts Main_InterFace or
			// MainActivity.
			finish();
			return;

		case 6:
			String msg = getIntent().getStringExtra("msg");
			MyLog.L("pushmsgurl="+msg);
			Toast.makeText(ArticleActivity.this, msg, Toast.LENGTH_LONG).show();
			finish();
			return;
		default:
			// Type 4 and any value not listed fall back to the same path as type 0.
			url = HttpFile.head + HttpFile.putongwenzhang;
			break;
		}
		// webviewactivity is 1 while the page is open and becomes 2 in onDestroy; pushactivity
		// goes from true to false the same way.
		ShardPreferencesTool.saveshare(this,"webviewactivity", 1);
		ShardPreferencesTool.saveshare(this, "pushactivity",true);
		AddNewWebView.NewWebView(this,url+id);
	}

	@Override
	protected void onDestroy() {
		ShardPreferencesTool.saveshare(ArticleActivity.this,
				"webviewactivity", 2);
		ShardPreferencesTool.saveshare(this, "pushactivity",false);
		// Order of cleanup: the flags first, then returnback, then the next screen is started
		// before super.onDestroy.
		AddNewWebView.returnback();
		if (AppWord.MainActivity != null)
			startActivity(new Intent(ArticleActivity.this,
					Main_InterFace.class));
		else
			startActivity(new Intent(ArticleActivity.this,
					MainActivity.class));
		super.onDestroy();
	}
	/**
	 * Reruns inIt from a posted message instead of inside onNewIntent, so the routing happens on a
	 * later pass of the main loop and uses the replaced intent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			inIt();
		}
	};
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent, so inIt reads the new id and type.
		setIntent(intent);
		handler.sendEmptyMessage(0);
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When AppWord.BackKeyFunction reports that it handled the key, the event is consumed
		// here.
		if (AppWord.BackKeyFunction(keyCode, event, ArticleActivity.this))
			return true;
		return super.onKeyDown(keyCode, event);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		MyMobclickAgent.Resume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyMobclickAgent.Pause(this);
	}
	private void initMobclickAgent() {
		MyMobclickAgent.initMobclickAgent();

	}

}
