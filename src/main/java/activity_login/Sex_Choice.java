/*
 * Asks a new user to pick a sex or skip. The choice is saved under the "sex" preference and sent
 * with SetTool.getId and the stored openId through MyHttp.UserSexSettingAPI. Picking a sex opens
 * Main_InterFace with IS_YING_DAO and finishes at once, while skip waits for the handler. Handler
 * case 0 saves SetTool.getLanmu as user_column on a good reply. Only on the skip path, flagged by
 * isTiaoGuo, does it navigate, in the same way whether the reply is good or not. On KitKat and
 * later the status bar is made translucent and tinted.
 */
package activity_login;

import activity_main.Main_InterFace;
import activity_main.SystemBarTintManager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import tool.AddNewWebView;
import tool.MyLog;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;

public class Sex_Choice extends Activity implements View.OnClickListener
{

	/*********************************************************************
	 * 控件
	 ********************************************************************/

	private RelativeLayout choice_down;
	private RelativeLayout man, girl;

	/*********************************************************************
	 * 控件 End
	 ********************************************************************/

	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0 :
					MyLog.L("测试偏好：msg="+msg.obj);
					// Success only adds the user_column save; the navigation below matches the
					// failure branch.
					if (JsonParser.CheckCode((String) msg.obj))
					{
						ShardPreferencesTool.saveshare(Sex_Choice.this,
								"user_column", SetTool.getLanmu()); // 保存主栏目ID：默认主栏排序
						
						// With no web return pending, skip opens the main screen; with one, skip
						// just closes back to the previous screen.
						if (!ShardPreferencesTool.getshare(Sex_Choice.this,
								"iswebintent", false))
						{

							ShardPreferencesTool.saveshare(Sex_Choice.this,
									"iswebintent", false);
							Intent i = new Intent(Sex_Choice.this,
									Main_InterFace.class);
							// isTiaoGuo false means a sex was picked, and that tap already started
							// the main screen and finished, so the reply must not start it again.
							if (isTiaoGuo)
							{
								startActivity(i);
								finish();
							}
						}
						else
						{
							if (isTiaoGuo)
							{
								finish();
							}
						}

					}
					else
					{
						Toast.makeText(Sex_Choice.this, "数据传输有误！",
								Toast.LENGTH_SHORT).show();
						if (!ShardPreferencesTool.getshare(Sex_Choice.this,
								"iswebintent", false))
						{
							ShardPreferencesTool.saveshare(Sex_Choice.this,
									"iswebintent", false);
							if (isTiaoGuo)
							{
								Intent i = new Intent(Sex_Choice.this,
										Main_InterFace.class);
								startActivity(i);
								finish();
							}
						}
						else
						{
							if (isTiaoGuo)
							{
								finish();
							}
						}

					}
					break;
			}
		}
	};
	/**
	 * Set only by the skip tap, and read by the handler to decide whether the reply drives
	 * navigation.
	 */
	private boolean isTiaoGuo = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sex_choice_item);
		findViewAndSet();
		findView();
		initMobclickAgent();

		// FLAG_TRANSLUCENT_STATUS exists from API 19, hence this version gate and the @TargetApi
		// on the helper.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			// 使用颜色资源
			tintManager.setStatusBarTintResource(R.color.statusbar_bg);
		}

	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on)
	{
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		// Sets or clears only the translucent-status bit and leaves the other window flags as they
		// were.
		if (on)
		{
			winParams.flags |= bits;
		}
		else
		{
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/****************************************************************************
	 * 找到View 并设置好对应参数
	 ***************************************************************************/

	public void findViewAndSet()
	{
		SimpleDraweeView sex_choice_man = (SimpleDraweeView) findViewById(R.id.sex_choice_man);
		// Both pictures are in-app resource URIs passed through AppWord.ImgURL before loading.
		sex_choice_man.setImageURI(Uri.parse((AppWord.ImgURL(
				"res://com.techinone.yourworld/2130903116", 300)))); // 给控件加应用内存在的图片资源

		SimpleDraweeView sex_choice_girl = (SimpleDraweeView) findViewById(R.id.sex_choice_girl);
		sex_choice_girl.setImageURI(Uri.parse((AppWord.ImgURL(
				"res://com.techinone.yourworld/2130903086", 300)))); // 给控件加应用内存在的图片资源

	}

	/****************************************************************************
	 * 把控件初始化找到
	 ***************************************************************************/
	public void findView()
	{
		choice_down = (RelativeLayout) findViewById(R.id.sex_choice_down);
		man = (RelativeLayout) findViewById(R.id.sex_choice_man_tv);
		girl = (RelativeLayout) findViewById(R.id.sex_choice_girl_tv);
		TextView boy_button = (TextView) findViewById(R.id.sex_choice_boy_button);
		TextView girl_button = (TextView) findViewById(R.id.sex_choice_girl_button);

		// Both button labels are drawn with the same bundled font asset.
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		boy_button.setTypeface(font);
		girl_button.setTypeface(font);
		girl_button.setText("\ue636");
		boy_button.setText("\ue635");

		man.setOnClickListener(this);
		girl.setOnClickListener(this);
		choice_down.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Read before the switch so each branch sends the same column and openId. uid is empty
		// when no openId is stored.
		String column = SetTool.getId(this);
		String uid = ShardPreferencesTool.getshare(this, "openId", "");

		Intent i = null;

		switch (v.getId())
		{
			case R.id.sex_choice_man_tv : // 选择男

				// The sex is saved before the request, so a later skip can resubmit it.
				ShardPreferencesTool.saveshare(this, "sex", "男");
				i = new Intent(Sex_Choice.this, Main_InterFace.class);
				i.putExtra("IS_YING_DAO", true);
				startActivity(i);
				// isTiaoGuo stays false on this path, so the reply's handler case can save
				// user_column but navigates nowhere.
				MyHttp.UserSexSettingAPI(handler, 0, "男", column, uid);

				finish();

				break;
			case R.id.sex_choice_girl_tv : // 选择女
				
				ShardPreferencesTool.saveshare(this, "sex", "女");
				i = new Intent(Sex_Choice.this, Main_InterFace.class);
				i.putExtra("IS_YING_DAO", true);
				MyHttp.UserSexSettingAPI(handler, 0, "女", column, uid);

				startActivity(i);
				finish();

				break;
			case R.id.sex_choice_down : // 选择跳过：提交已保存的性别

				// Skip sends whatever sex was saved earlier, or an empty string if none, and this
				// screen stays open until the handler navigates.
				String sex = ShardPreferencesTool.getshare(this, "sex", "");
				isTiaoGuo = true;
				MyHttp.UserSexSettingAPI(handler, 0, sex, column, uid);

				break;
		}
	}

	@Override
	public void onBackPressed()
	{
		// The embedded web view is closed before the normal back handling finishes this screen.
		AddNewWebView.Close();

		if (!ShardPreferencesTool.getshare(Sex_Choice.this, "iswebintent",
				false))
		{
			ShardPreferencesTool.saveshare(Sex_Choice.this, "iswebintent",
					false);
		}
		super.onBackPressed();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume()
	{
		super.onResume();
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
