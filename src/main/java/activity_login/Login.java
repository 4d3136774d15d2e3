/*
 * Phone login screen that signs the user in with a password, an SMS code or a social platform
 * account, then sends them to the next screen. Taps in onClick start HTTP requests or social
 * logins that report back to the handler under PHONE_HANDLER. The handler stores the user, and its
 * case 1 chooses where to go next. The isMimaDengLu flag picks the mode and is read by onClick,
 * the handler and yanzhengmaMoren. A Timer counts down the SMS resend button through SET_TEXT and
 * SET_HUANYUAN messages, while the AppWord flags canlogin and isSocialLogin gate repeated social
 * logins and decide how onDestroy resets the main screen's bottom bar.
 */
package activity_login;

import activity_main.Main_InterFace;
import activity_main.RadioGroupDown;

import activity_mine.Mine_Main_Text;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.syraren.tennis.AppWord;
import com.syraren.tennis.Consts;
import com.syraren.tennis.R;

import java.util.Timer;
import java.util.TimerTask;

import belvonor.ClearEditText;
import belvonor.Logl;

import tool.AddNewWebView;
import tool.MyMobclickAgent;
import tool.ShardPreferencesTool;
import tool.ShareDemo;
import tool.http_use.JsonParser;
import tool.http_use.MyHttp;
import tool.http_use.gsonclass.checkcode.RootCode;
import tool.http_use.gsonclass.getuser_from_login.RootUserInformation;
import tool.http_use.httpurl.HttpLoginReturn;

public class Login extends BaseActivity implements View.OnClickListener {
	/**
	 * Message codes for the handler. PHONE_HANDLER carries a login response, SET_TEXT updates the
	 * countdown label and SET_HUANYUAN restores the send button; the literals 1 and 15 in the
	 * switch are login success and the SMS send reply.
	 */
	private static final int PHONE_HANDLER = 0;
	private static final int SET_TEXT = 12;
	private static final int SET_HUANYUAN = 13;
	private LinearLayout weixin, qq, weibo;
	private boolean isDaoHang = false;

	private ClearEditText etPassword, etPhone;
	private TextView bt_send, bt_tiaoguo;
	private TextView login_left, qiehuan_denglu;
	private int tsBlackColor, tsGreyColor;
	private int tsZilanColor;// 紫蓝色
	private boolean isMimaDengLu = true; // 用来标识，密码登陆还是验证码登陆
	private boolean isTitleShow = false;

	/**
	 * Scheduled by changSendUI and nulled by cancelTimer, so changSendUI recreates it when a new
	 * countdown starts after an earlier one ended.
	 */
	private Timer timer = new Timer();
	/**
	 * Decremented on the timer thread and read on the main thread by the SET_TEXT case.
	 */
	private int countdownSeconds = 60; // 倒数计数器,定时时间为60秒
	/**
	 * True while a countdown runs; it blocks new code requests and keeps the send button grey when
	 * the mode is switched.
	 */
	private boolean isYanIng = false; // 是否正在验证中
	private RelativeLayout rl_denglu_title;

	/**
	 * Runs on the main thread, so the timer task and the HTTP callbacks reach the views only
	 * through messages posted here.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case PHONE_HANDLER:
				Logl.e("login12", "第三方登录：" + msg.obj);
				// A response containing the code L10007 is reported as a wrong account or password
				// before any parsing is tried.
				if (msg.obj.toString().contains("L10007")) {
					Toast.makeText(Login.this, "账户或者密码错误", Toast.LENGTH_SHORT).show();

				} else if (JsonParser.thCheck((String) msg.obj)) {
					// Keeps the text before the first closing brace and appends an openId field.
					// For example {"uid":5} becomes {"uid":5,"openId":"x"} when the stored openId
					// is x.
					String s = "" + msg.obj;
					String[] tar = s.split("\\}");
					ShardPreferencesTool.saveshare(Login.this, "myuser", tar[0] + ",\"openId\":\"" + ShardPreferencesTool.getshare(Login.this, "openId", "") + "\"}");

					RootUserInformation root = JsonParser.UserInformation(s);
					// saveUser is given this handler and the code 1 that the login-success case
					// below handles.
					HttpLoginReturn.saveUser(root, Login.this, handler, 1);

					Toast.makeText(Login.this, "登录成功", Toast.LENGTH_SHORT).show();

				} else {
					Logl.e("TAG", "到底跳到else里面来了没有？");
					// Failure path: the reply is parsed for a message to show, and the stored
					// openId is cleared so a later login does not reuse it.
					RootCode root = JSON.parseObject(msg.obj.toString(), new TypeReference<RootCode>() {
					});
					if (root.msg != null) {
						Toast.makeText(Login.this, root.msg, Toast.LENGTH_SHORT).show();
					}
					ShardPreferencesTool.saveshare(Login.this, "openId", "");
				}
				break;
			case 1:// 登录成功后
				// Routing after login: a web-started login refreshes the mine page and web view
				// and closes; a social login refreshes the mine page and closes; otherwise
				// is_guide 0 opens sex selection and 1 opens the main screen. Any other is_guide
				// value leaves this screen open.
				if (ShardPreferencesTool.getshare(Login.this, "iswebintent", false) && !AppWord.isSocialLogin) {
					ShardPreferencesTool.saveshare(Login.this, "iswebintent", false);
					FragmentManager FM = AppWord.MainActivity.getSupportFragmentManager();
					Logl.e("TAG", "ddfsdfsssfaffdsfdsa");
					Mine_Main_Text mine_main_text = (Mine_Main_Text) FM.findFragmentByTag("Mine_Main_Text");
					if (mine_main_text != null) {

						mine_main_text.addItem();
					}
					AddNewWebView.Refresh();
					AppWord.MANBARDOWN = 2;
					finish();
				} else if (AppWord.isSocialLogin) {
					FragmentManager FM = AppWord.MainActivity.getSupportFragmentManager();
					AppWord.MANBARDOWN = 2;
					Mine_Main_Text Mine_Main_Text = (Mine_Main_Text) FM.findFragmentByTag("Mine_Main_Text");
					if (Mine_Main_Text != null) {
						Mine_Main_Text.addItem();
					}
					finish();
				} else if (ShardPreferencesTool.getshare(Login.this, "is_guide", 0) == 0) {
					Intent i = new Intent(Login.this, Sex_Choice.class);
					startActivity(i);
					finish();
				} else if (ShardPreferencesTool.getshare(Login.this, "is_guide", 0) == 1) {
					Intent i = new Intent(Login.this, Main_InterFace.class);
					startActivity(i);
					finish();
				}
				break;
			case SET_TEXT:
				// Label changes only in code mode, so password mode keeps its forgot-password text
				// while a countdown still runs.
				if (!isMimaDengLu) {
					bt_send.setText(countdownSeconds + " 秒后重试");
				}
				break;
			case SET_HUANYUAN:
				isYanIng = false;
				if (!isMimaDengLu) {
					bt_send.setTextColor(tsZilanColor);
					bt_send.setText("发送验证码");
				}
			case 15:
				if (msg.obj != null) {
					Logl.e("TAG", "验证码发送成功了吗？" + msg.obj.toString());
				}
				break;
			}
		}
	};
	UMSsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login_selfway);

		tsGreyColor = getResources().getColor(R.color.login_gray);
		tsBlackColor = getResources().getColor(R.color.login_anniu);
		tsZilanColor = getResources().getColor(R.color.zilan);
		isTitleShow = getIntent().getBooleanExtra("is_title", false);
		findView();
		initMobclickAgent();
		// isMimaDengLu starts true, so this call always switches the screen into SMS code mode
		// first.
		yanzhengmaMoren();
		// Register and reset password pass the phone and password back: fill them in, in password mode.
		if (getIntent().getStringExtra("phone") != null) {
			etPhone.setText(getIntent().getStringExtra("phone"));
		}
		// performClick toggles back to password mode and clears the field, so the password must be
		// set after it.
		if (getIntent().getStringExtra("password") != null) {
			qiehuan_denglu.performClick();
			etPassword.setText(getIntent().getStringExtra("password"));
		}

	}

	/**
	 * Duplicates the switch-to-code branch of the qiehuan_denglu click and does nothing if code
	 * mode is already on.
	 */
	private void yanzhengmaMoren() {
		if (isMimaDengLu) {
			isMimaDengLu = false;// 默认是获取验证码登录
			if (!isYanIng) {
				bt_send.setTextColor(tsZilanColor);
				bt_send.setText("获取验证码");
			} else {
				bt_send.setTextColor(tsGreyColor);
			}
			qiehuan_denglu.setText("密码登录");
			etPassword.setHint("验证码");
			etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}
	}

	protected void onNewIntent(Intent intent) {
		Logl.e("TAG", "onNewIntent");
	}

	private void findView() {
		weixin = (LinearLayout) findViewById(R.id.login_weixin);
		qq = (LinearLayout) findViewById(R.id.login_qq);
		weibo = (LinearLayout) findViewById(R.id.login_weibo);
		findViewById(R.id.bt_regit).setOnClickListener(this);
		weixin.setOnClickListener(this);
		qq.setOnClickListener(this);
		weibo.setOnClickListener(this);

		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		login_left = (TextView) findViewById(R.id.login_left);
		login_left.setTypeface(font);
		login_left.setText("\ue618");
		login_left.setOnClickListener(this);

		etPhone = (ClearEditText) findViewById(R.id.et_phone);
		etPassword = (ClearEditText) findViewById(R.id.et_password);
		bt_send = (TextView) findViewById(R.id.bt_send);

		bt_tiaoguo = (TextView) findViewById(R.id.bt_tiaoguo);
		qiehuan_denglu = (TextView) findViewById(R.id.qiehuan_denglu);

		rl_denglu_title = (RelativeLayout) findViewById(R.id.rl_denglu_title);

		if (isTitleShow) {
			login_left.setVisibility(View.VISIBLE);
		}

		qiehuan_denglu.setOnClickListener(this);
		bt_send.setOnClickListener(this);
		bt_tiaoguo.setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_left:
			finish();
			break;
		case R.id.login_weibo:
			// AppWord.canlogin is a shared gate: each social button shuts it, and sendKeyUpdate
			// reopens it 2000 ms later, so taps inside that window only show a wait message.
			if (AppWord.canlogin) {
				AppWord.canlogin = false;
				ShareDemo.login(Login.this, SHARE_MEDIA.SINA, mController, handler);
				sendKeyUpdate();
			} else {
				Toast.makeText(Login.this, "正在登录请稍候", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_qq:
			if (AppWord.canlogin) {
				AppWord.canlogin = false;
				ShareDemo.login(Login.this, SHARE_MEDIA.QQ, mController, handler);
				sendKeyUpdate();
			} else {
				Toast.makeText(Login.this, "正在登录请稍候", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login_weixin:
			if (AppWord.canlogin) {
				AppWord.canlogin = false;
				ShareDemo.login(Login.this, SHARE_MEDIA.WEIXIN, mController, handler);
				sendKeyUpdate();
			} else {
				Toast.makeText(Login.this, "正在登录请稍候", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_send:
			// In password mode this button opens the forgot-password screen, carrying the typed
			// phone number; in code mode it requests an SMS code.
			if (isMimaDengLu) {
				Intent intent = new Intent(this, WangjiMama.class);
				if (etPhone.getText().toString() != null) {
					intent.putExtra("phone", etPhone.getText().toString());
				}
				startActivity(intent);
				// 启动忘记密码页面
			} else {
				if (!isYanIng) {
					Logl.e("TAG", "发送验证码点击事件");
					String text = etPhone.getText().toString();
					if (TextUtils.isEmpty(text)) {
						Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
					} else if (Consts.isMobileNO(text)) {

						// The countdown starts before the request is sent, so a failed send still
						// locks the button for 60 seconds.
						changSendUI();
						MyHttp.GetCode(handler, 15, text, "");
					} else {
						Toast.makeText(this, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.bt_regit:
			startActivity(new Intent(this, RegistActivity.class));
			break;
		case R.id.qiehuan_denglu:
			// Switching modes always clears the field, because a password and a code are not
			// interchangeable.
			etPassword.setText("");
			if (isMimaDengLu) {
				isMimaDengLu = false;
				if (!isYanIng) {
					bt_send.setTextColor(tsZilanColor);
					bt_send.setText("获取验证码");
				} else {
					bt_send.setTextColor(tsGreyColor);
				}
				qiehuan_denglu.setText("密码登录");
				etPassword.setHint("验证码");
				etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
				etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示非“密码”状态
			} else {
				bt_send.setTextColor(tsBlackColor);
				bt_send.setText("忘记密码");
				qiehuan_denglu.setText("验证码登录");
				etPassword.setHint("密码");
				etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
				etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
				isMimaDengLu = true;
			}
			break;

		case R.id.bt_login:
			// Both fields must be non-empty and the phone must pass Consts.isMobileNO; the mode
			// then selects the password or the code login API, and both report back under
			// PHONE_HANDLER.
			if (!TextUtils.isEmpty(etPhone.getText().toString()) && !TextUtils.isEmpty(etPassword.getText().toString())) {
				if (Consts.isMobileNO(etPhone.getText().toString())) {
					if (isMimaDengLu) {
						MyHttp.phoneLoadAPI(handler, PHONE_HANDLER, etPhone.getText().toString(), etPassword.getText().toString());
					} else {
						MyHttp.yanzhengDenglu(handler, PHONE_HANDLER, etPhone.getText().toString(), etPassword.getText().toString());
					}
				} else {
					Toast.makeText(this, "请输入正确格式的手机号", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "手机号、密码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.bt_tiaoguo:
			// The skip button opens the main screen only on a plain launch; from a web page it
			// just closes, and in social login mode it also marks the screen as closed without a
			// login.
			if (!ShardPreferencesTool.getshare(this, "iswebintent", false) && !AppWord.isSocialLogin) {
				ShardPreferencesTool.saveshare(this, "iswebintent", false);
				if (AppWord.canlogin) {
					Intent i = new Intent(this, Main_InterFace.class);
					startActivity(i);
					finish();
					sendKeyUpdate();
				} else {
					Toast.makeText(this, "正在登录请稍候", Toast.LENGTH_SHORT).show();
				}
			} else if (AppWord.isSocialLogin) {
				// closedWithoutLogin makes onDestroy select bottom tab 0 instead of 1.
				closedWithoutLogin = true;
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	private void changSendUI() {
		if (timer == null) {
			timer = new Timer();
		}
		// Each new countdown resets to 60; the first tick runs at once and shows 59.
		countdownSeconds = 60;
		isYanIng = true;
		bt_send.setTextColor(tsGreyColor);
		timer.schedule(new TimerTask() {

			public void run() {
				// After 60 ticks the value reaches -1, so the button is restored and both the task
				// and the timer are cancelled.
				countdownSeconds--;
				if (countdownSeconds >= 0) {
					handler.sendEmptyMessage(SET_TEXT);
				} else {
					handler.sendEmptyMessage(SET_HUANYUAN);
					cancel();
					cancelTimer();
				}
			}

		}, 0, 1000);
	}

	private void cancelTimer() {
		// Also clears isYanIng, so onDestroy and the end of a countdown both leave the send button
		// usable.
		isYanIng = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Reopens the login gate 2000 ms after a social login or skip. It is posted on a handler of its
	 * own, so onDestroy's clearing of this screen's handler does not leave the gate shut.
	 */
	private void sendKeyUpdate() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppWord.canlogin = true;
			}
		}, 2000);
	}

	public void onBackPressed() {
		AddNewWebView.Close();
		// Marks a back-out so that onDestroy picks bottom tab 0 when social login mode is on.
		closedWithoutLogin = true;
		if (!ShardPreferencesTool.getshare(this, "iswebintent", false)) {
			ShardPreferencesTool.saveshare(this, "iswebintent", false);
		}
		super.onBackPressed();
	}

	/**
	 * Social login service shared by the three platform buttons and by onActivityResult, which
	 * passes SSO results back to it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The SSO handler is looked up by each result's request code (each platform has its own).
		ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and drops queued messages so no label update or routing runs after
		// the screen is gone.
		cancelTimer();
		try {
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}

		// Social login mode ends with this screen. The main screen goes to tab 1 unless the user
		// backed out or skipped (closedWithoutLogin), in which case it goes to tab 0.
		if (AppWord.isSocialLogin) {
			AppWord.isSocialLogin = false;
			if (AppWord.MainActivity != null) {
				RadioGroupDown BottomBar = (RadioGroupDown) AppWord.MainActivity.getSupportFragmentManager().findFragmentByTag("BottomBar");
				if (BottomBar != null && !closedWithoutLogin) {
					BottomBar.checkid(1);
				} else if (BottomBar != null) {
					BottomBar.checkid(0);
				}
			}
		}
	}

	/**
	 * Set only by the back key and by skip in social mode; read only in onDestroy.
	 */
	Boolean closedWithoutLogin = false;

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
