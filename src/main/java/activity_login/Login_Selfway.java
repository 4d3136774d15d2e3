/*
 * Offers sign-in through Weibo, QQ or WeChat, plus a skip button, and then sends the user on from
 * its handler. A platform tap passes the platform, mController and handler to ShareDemo.login. The
 * handler treats what 0 as a login reply string: it stores the user JSON with the openId added and
 * passes the parsed user to HttpLoginReturn.saveUser with code 1. The what 1 branch picks the next
 * screen from the iswebintent and is_guide preferences and AppWord.isSocialLogin. The app-wide
 * AppWord.canlogin flag blocks repeat taps for 2000 ms, and onDestroy consumes isSocialLogin to
 * choose a bottom tab.
 */
package activity_login;

import activity_main.Main_InterFace;
import activity_main.RadioGroupDown;

import activity_mine.Mine_Main_Text;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.AddNewWebView;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;
import tool.ShareDemo;
import tool.http_use.JsonParser;
import tool.http_use.gsonclass.getuser_from_login.RootUserInformation;
import tool.http_use.httpurl.HttpLoginReturn;

public class Login_Selfway extends BaseActivity
		implements
			View.OnClickListener
{

	/******************************************************************
	 * 控件
	 *****************************************************************/
	private RelativeLayout login_down;
	private LinearLayout weixin, qq, weibo;

	/******************************************************************
	 * 控件 End
	 *****************************************************************/

	/**
	 * Handler事件
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			// A what of 0 carries the reply text in msg.obj. A what of 1 is the code handed to
			// HttpLoginReturn.saveUser below.
			if (msg.what == 0)
			{
				Log.i("login12", "loginmsg.obj========" + msg.obj);
				if (JsonParser.CheckCode((String) msg.obj))
				{

					String s = msg.obj + "";
					// Only the text before the first '}' is kept, and the openId field is
					// appended. For example, a reply {"a":1} with stored openId X is saved as
					// {"a":1,"openId":"X"}. This yields the reply plus one field only when the
					// reply has no '}' before its end.
					String[] tar = s.split("\\}");
					ShardPreferencesTool.saveshare(Login_Selfway.this,
							"myuser", tar[0] + ",\"openId\":"
									+ "\""
									+ ShardPreferencesTool.getshare(
											Login_Selfway.this, "openId", "")
									+ "\"" + "}");

					RootUserInformation root = JsonParser.UserInformation(s);

					HttpLoginReturn.saveUser(root, Login_Selfway.this,
							handler, 1);

					Toast.makeText(Login_Selfway.this, "登录成功", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// A failed reply clears the stored openId, so the next attempt starts without
					// one.
					ShardPreferencesTool.saveshare(Login_Selfway.this,
							"openId", "");
					Toast.makeText(Login_Selfway.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
			else if (msg.what == 1)
			{
				// Return to an embedded web page: the flag is reset so later logins route
				// normally. The mine fragment gets its item, the web view is refreshed and this
				// screen closes.
				if (ShardPreferencesTool.getshare(Login_Selfway.this,
						"iswebintent", false)
						&& !AppWord.isSocialLogin)
				{

					ShardPreferencesTool.saveshare(Login_Selfway.this,
							"iswebintent", false);

					// This branch requires AppWord.MainActivity to be set. The fragment lookup
					// itself may return null, which is checked.
					Mine_Main_Text mine_main_text = (Mine_Main_Text) AppWord.MainActivity
							.getSupportFragmentManager().findFragmentByTag(
									"Mine_Main_Text");

					if (mine_main_text != null)
					{
						mine_main_text.addItem();
					}
					AddNewWebView.Refresh();
					AppWord.MANBARDOWN = 2;
					finish();

				}
				else if (AppWord.isSocialLogin)
				{
					FragmentManager FM = AppWord.MainActivity
							.getSupportFragmentManager();

					AppWord.MANBARDOWN = 2;
					Mine_Main_Text mine_main_text = (Mine_Main_Text) FM.findFragmentByTag("Mine_Main_Text");
					if(mine_main_text != null){
						mine_main_text.addItem();
					}
					finish();

				}
				else
				{
					// An is_guide of 0 sends a first-time user to Sex_Choice, and 1 goes straight
					// to the main screen. Any other stored value starts nothing and leaves this
					// screen open.
					if (ShardPreferencesTool.getshare(Login_Selfway.this,
							"is_guide", 0) == 0)
					{
						Intent i = new Intent(Login_Selfway.this,
								Sex_Choice.class);
						startActivity(i);
						finish();
					}
					else if (ShardPreferencesTool.getshare(Login_Selfway.this,
							"is_guide", 0) == 1)
					{
						Intent i = new Intent(Login_Selfway.this,
								Main_InterFace.class);
						startActivity(i);
						finish();
					}

				}
			}

		}
	};

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_item);

		findView(); // 找到对应控件

		initMobclickAgent();

	}

	private void findView()
	{
		weixin = (LinearLayout) findViewById(R.id.login_weixin);
		qq = (LinearLayout) findViewById(R.id.login_qq);
		weibo = (LinearLayout) findViewById(R.id.login_weibo);
		login_down = (RelativeLayout) findViewById(R.id.login_down);

		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
		weibo.setOnClickListener(this);
		login_down.setOnClickListener(this);
	}

	/**
	 * The three platform taps and onActivityResult use this same service instance, so the SSO
	 * handler is looked up where the login was started.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	/**
	 * Set by back press or by the social-login skip, and read only in onDestroy.
	 */
	Boolean closedWithoutLogin = false;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The shared AppWord.canlogin gate is cleared before the login starts, so a second tap
			// within 2000 ms only shows a toast until sendKeyUpdate reopens it. The QQ and WeChat
			// cases differ only in the platform.
			case R.id.login_weibo :
				// 2s内按钮不能连续点击
				if (AppWord.canlogin)
				{
					AppWord.canlogin = false;
					ShareDemo.login(Login_Selfway.this, SHARE_MEDIA.SINA, mController,
							handler);

					sendKeyUpdate();
				}
				else
				{
					Toast.makeText(this, "正在登录请稍候", Toast.LENGTH_SHORT).show();

				}
				break;
			case R.id.login_qq :
				// 2s内按钮不能连续点击
				if (AppWord.canlogin)
				{
					AppWord.canlogin = false;
					ShareDemo.login(Login_Selfway.this, SHARE_MEDIA.QQ, mController,
							handler);

					sendKeyUpdate();
				}
				else
				{
					Toast.makeText(this, "正在登录请稍候", Toast.LENGTH_SHORT).show();

				}

				break;
			case R.id.login_weixin :
				// 2s内按钮不能连续点击
				if (AppWord.canlogin)
				{
					AppWord.canlogin = false;
					ShareDemo.login(Login_Selfway.this, SHARE_MEDIA.WEIXIN, mController,
							handler);

					sendKeyUpdate();
				}
				else
				{
					Toast.makeText(this, "正在登录请稍候", Toast.LENGTH_SHORT).show();

				}

				break;
			// Skip: with neither a web return nor a social login pending, it opens the main
			// screen, still gated by canlogin. The other two cases only close.
			case R.id.login_down :
				if (!ShardPreferencesTool.getshare(Login_Selfway.this,
						"iswebintent", false)
						&& !AppWord.isSocialLogin)
				{
					ShardPreferencesTool.saveshare(Login_Selfway.this,
							"iswebintent", false);

					// 2s内按钮不能连续点击
					if (AppWord.canlogin)
					{

						Intent i = new Intent(Login_Selfway.this,
								Main_InterFace.class);
						startActivity(i);

						finish();

						sendKeyUpdate();

					}
					else
					{
						Toast.makeText(this, "正在登录请稍候", Toast.LENGTH_SHORT).show();
					}

				}
				else if (AppWord.isSocialLogin)
				{
					// The screen closes without a login, so onDestroy selects
					// bottom tab 0 instead of 1.
					closedWithoutLogin = true;
					finish();
				}
				else
				{
					finish();
				}

				break;
		}
	}

	/**
	 * 2s内按钮不能连续点击
	 */
	private void sendKeyUpdate()
	{

		// This is posted on a handler of its own, so it runs on the main thread 2000 ms later even
		// when onDestroy has cleared this screen's handler.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				AppWord.canlogin = true;
			}
		}, 2000);
	}

	@Override
	public void onBackPressed()
	{
		AddNewWebView.Close();

		// Back counts as closing without login, so onDestroy checks tab 0 when isSocialLogin is
		// set.
		closedWithoutLogin = true;

		if (!ShardPreferencesTool.getshare(Login_Selfway.this,
				"iswebintent", false))
		{
			ShardPreferencesTool.saveshare(Login_Selfway.this,
					"iswebintent", false);
		}

		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 根据requestCode获取相应的SsoHandler
		ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);

		}
	}

	/**
	 * Holds only the handler found by the latest onActivityResult.
	 */
	UMSsoHandler ssoHandler;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		try
		{
			// Drops every queued message and Runnable on this handler so no login reply is
			// processed after the screen is gone. Any exception here is ignored.
			handler.removeCallbacksAndMessages(null);
		}
		catch (Exception e)
		{
		}

		// Each close consumes the social-login flag. If a login finished, closedWithoutLogin stays false and tab
		// 1 is checked; otherwise tab 0.
		if (AppWord.isSocialLogin)
		{
			AppWord.isSocialLogin = false;
			if (AppWord.MainActivity != null)
			{
				RadioGroupDown BottomBar = (RadioGroupDown) AppWord.MainActivity
						.getSupportFragmentManager().findFragmentByTag(
								"BottomBar");
				if (BottomBar != null && !closedWithoutLogin)
				{
					BottomBar.checkid(1);
				}
				else if (BottomBar != null)
				{
					BottomBar.checkid(0);
				}
			}

		}

		// A nonzero isviewonclick is consumed once. For example, 3 is read and the key is reset to
		// 0 so the next close skips this, then the mine fragment runs addItem and click(3).
		if (ShardPreferencesTool.getshare(this, "isviewonclick", 0) != 0)
		{
			int pointnum = ShardPreferencesTool.getshare(this,
					"isviewonclick", 0);
			ShardPreferencesTool.saveshare(this, "isviewonclick", 0);
			if (AppWord.MainActivity != null)
			{
					 Mine_Main_Text Mine_Main_Text = (Mine_Main_Text)
					 AppWord.MainActivity.getSupportFragmentManager()
					 .findFragmentByTag("Mine_Main_Text");
					 if(Mine_Main_Text != null){
						 Mine_Main_Text.addItem();
						 Mine_Main_Text.click(pointnum);
					 }
					AppWord.MANBARDOWN = 2;
			}

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with MyMobclickAgent.Pause in onPause; each visible period is bracketed by the
		// two calls.
		MyMobclickAgent.Resume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MyMobclickAgent.Pause(this);
	}

	private void initMobclickAgent()
	{
		MyMobclickAgent.initMobclickAgent();
	}

}
