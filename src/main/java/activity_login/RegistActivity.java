/*
 * Runs the first step of phone registration, ending by opening WanshanActivity with the phone and
 * code extras. A send tap checks the number's format and calls MyHttp.isPhoneRegist. Handler case
 * 2, given a reply with "status":0, starts a 60-second resend countdown and requests the code. A
 * next tap calls MyHttp.isCodeRight, and case 4 with "status":1 moves on. The countdown runs on a
 * Timer thread and changes the button only through handler cases 0 and 1.
 */
package activity_login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.Consts;
import com.syraren.tennis.R;

import java.util.Timer;
import java.util.TimerTask;

import tool.http_use.MyHttp;

public class RegistActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Grey while the countdown blocks resending, black once sending is allowed again.
	 */
	private static final int tsGreyColor = Color.parseColor("#919191");
	private static final int tsBlackColor = Color.parseColor("#2d2d2d");

	private TextView tvSend;
	private TextView next;
	private TextView userXieYi;
	private ImageView ivAgree;

	/**
	 * The agreement box starts checked, and bt_next refuses to continue while it is unchecked.
	 */
	private boolean isAgree = true;
	private EditText etPhone, etYanZheng;

	private TextView duihuanLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_menber);
		initView();
	}

	private void initView()
	{
		tvSend = (TextView) findViewById(R.id.bt_send);
		next = (TextView) findViewById(R.id.bt_next);
		userXieYi = (TextView) findViewById(R.id.regist_xieyi);

		duihuanLeft = (TextView) findViewById(R.id.duihuan_left);

		// The label is drawn with the bundled font asset, and tapping it closes this screen.
		Typeface font = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		duihuanLeft.setTypeface(font);
		duihuanLeft.setText("\ue618");

		duihuanLeft.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				RegistActivity.this.finish();
			}
		});

		userXieYi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		userXieYi.getPaint().setAntiAlias(true);
		userXieYi.setOnClickListener(this);

		etPhone = (EditText) findViewById(R.id.et_regist_phone);
		etYanZheng = (EditText) findViewById(R.id.et_yanzheng);
		ivAgree = (ImageView) findViewById(R.id.iv_agree);
		ivAgree.setOnClickListener(this);
		tvSend.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_send :
				Log.e("TAG", "发送验证码点击事件");
				// While a countdown runs (timer set), taps are ignored.
				if (timer != null)
				{
					break;
				}
				String text = etPhone.getText().toString();
				if (TextUtils.isEmpty(text))
				{
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
				else if (Consts.isMobileNO(text))
				{
					// textPhone keeps the number that passed the format check; the code request in
					// case 2 and the extras in case 4 use it.
					textPhone = text;
					MyHttp.isPhoneRegist(handler, text);
				}
				else
				{
					Toast.makeText(this, "请输入正确格式的手机号", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.iv_agree :
				if (!isAgree)
				{
					ivAgree.setImageResource(R.drawable.agree_flag);
					isAgree = true;
				}
				else
				{
					ivAgree.setImageResource(R.drawable.disagree_flag);
					isAgree = false;
				}

				break;
			case R.id.regist_xieyi :
				startActivity(new Intent(this, UserXieyi.class));
				break;
			case R.id.bt_next :

				if (textPhone == null)
				{
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(etYanZheng.getText().toString()))
				{
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
				else if (!isAgree)
				{
					showToast("请勾选同意《用户注册协议》");
				}
				else
				{
					// The check sends the phone field's current text, which can differ from
					// textPhone if it was edited after sending.
					MyHttp.isCodeRight(handler, etPhone.getText().toString(),
							etYanZheng.getText().toString());
				}

				break;
		}
	}

	/** Handler事件 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0 :
					tvSend.setText(secondsLeft + " 秒后重试");
					break;
				case 1 :
					tvSend.setTextColor(tsBlackColor);
					tvSend.setText("发送验证码");
					break;
				case 2 :
					// Any other reply is shown as an already-registered number. GetCode is given
					// 3, and no case in this switch handles 3.
					if (msg.obj != null)
					{
						if (msg.obj.toString().contains("\"status\":0"))
						{
							changSendUI(); // 发送按钮倒计时
							MyHttp.GetCode(handler, 3, textPhone, "");
						}
						else
						{
							showToast("该手机号已经注册了");
						}

					}
					break;
				case 4 :
					// Only "status":1 in the reply is taken as a correct code.
					if (msg.obj.toString().contains("\"status\":1"))
					{
						showToast("验证码正确");
						// Stops the countdown before leaving, so the Timer thread posts nothing
						// more to this screen.
						cancelTimer();
						Intent intent = new Intent(RegistActivity.this,
								WanshanActivity.class);
						intent.putExtra("phone", textPhone);
						intent.putExtra("code", etYanZheng.getText().toString());
						startActivity(intent);
						finish();

					}
					else
					{
						showToast("验证码不正确");
					}
					break;
			}
		}
	};
	/**
	 * Once cancelled, a java.util.Timer cannot schedule again. That is why cancelTimer nulls it
	 * and changSendUI makes a new one. It is set only while a countdown runs.
	 */
	private Timer timer;
	private int secondsLeft = 60;
	private String textPhone = "";

	/**
	 * 改变发送按钮ui
	 */
	private void changSendUI()
	{
		if (timer == null)
		{
			timer = new Timer();
		}
		secondsLeft = 60;
		tvSend.setTextColor(tsGreyColor);
		// Fixed-delay task with no initial delay. The first run drops 60 to 59 and shows 59, the
		// sixtieth run shows 0, and the sixty-first reaches -1, restores the button and cancels.
		// run() executes on the Timer's thread, so text changes go through the handler.
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				secondsLeft--;
				if (secondsLeft >= 0)
				{
					handler.sendEmptyMessage(0);
				}
				else
				{
					handler.sendEmptyMessage(1);
					cancel();// 停止任务
					cancelTimer();
				}
			}
		}, 0, 1000);
	}

	private void showToast(String toastStr)
	{
		Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
	}

	private void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel(); // 停止任务
			timer = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Ends the Timer thread so a running countdown stops posting to a destroyed screen.
		cancelTimer();
	}
}
