/*
 * Runs the forgot-password screen. The phone field can be prefilled from the "phone" extra. The
 * send button asks for a verification code and starts a 60-second countdown. A Timer thread posts
 * ticks to the main-thread handler, which relabels the button. The button's own label doubles as
 * the "countdown running" flag. The finish button checks the fields and submits the reset. A
 * success reply opens Login carrying the phone number and the new password, then closes this
 * screen.
 */
package activity_login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.Consts;
import com.syraren.tennis.R;

import java.util.Timer;
import java.util.TimerTask;

import tool.http_use.MyHttp;

public class WangjiMama extends Activity {

	private EditText etPhone, etYanzheng, etNewmima, etQuerennewmima;
	private TextView tvSend, tvWancheng, wangji_left;
	/**
	 * Text colour of the send button while the countdown runs; the next field is the colour
	 * restored when it ends.
	 */
	private static final int tsGreyColor = Color.parseColor("#919191");
	private static final int tsBlackColor = Color.parseColor("#02aa42");
	/**
	 * Created eagerly and set to null once cancelled. A cancelled java.util.Timer cannot schedule
	 * again, so changSendUI makes a new one when needed.
	 */
	private Timer timer = new Timer();

	String phone;
	/**
	 * Decremented on the timer thread and read by the handler on the main thread to build the
	 * countdown label.
	 */
	private int secondsLeft = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangji_activity);
		phone = this.getIntent().getStringExtra("phone");
		initView();
	}

	private void initView() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etYanzheng = (EditText) findViewById(R.id.et_yanzheng);
		etNewmima = (EditText) findViewById(R.id.et_new_mima);
		etQuerennewmima = (EditText) findViewById(R.id.et_queren_mima);
		tvWancheng = (TextView) findViewById(R.id.bt_wancheng);
		tvSend = (TextView) findViewById(R.id.bt_send);

		wangji_left = (TextView) findViewById(R.id.wangji_left);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		wangji_left.setTypeface(typeFace);
		wangji_left.setText("\ue618");
		wangji_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WangjiMama.this.finish();
			}
		});
		if (phone != null) {
			etPhone.setText(phone);
		}
		tvSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String phone = etPhone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(WangjiMama.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!Consts.isMobileNO(etPhone.getText().toString())) {
					showToast("请输入正确格式的手机号");
				} else {
					// Case 1 of the handler puts this label back, so it reads "获取验证码" only before
					// the first send and after a countdown ends. Taps in between get "try later".
					if (!tvSend.getText().toString().equals("获取验证码")) {
						showToast("请稍后再试");
					} else {
						// The countdown starts before the code request is sent. A second tap is
						// therefore blocked at once, not only after the reply.
						changSendUI();
						MyHttp.GetCode(handler, 6, etPhone.getText().toString(), "");

					}
				}
			}
		});

		tvWancheng.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (TextUtils.isEmpty(etPhone.getText().toString())) {
					Toast.makeText(WangjiMama.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etYanzheng.getText().toString())) {
					Toast.makeText(WangjiMama.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etNewmima.getText().toString())) {
					Toast.makeText(WangjiMama.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(etQuerennewmima.getText().toString())) {
					Toast.makeText(WangjiMama.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!etNewmima.getText().toString().equals(etQuerennewmima.getText().toString())) {
					showToast("两次密码不一致");
				} else if (etNewmima.getText().toString().length() < 6) {
					showToast("密码不能少于6位");
				} else {
					MyHttp.wangjiMima(handler, etPhone.getText().toString(), etNewmima.getText().toString(),
							etYanzheng.getText().toString());
				}
			}
		});
	}

	private void changSendUI() {
		if (timer == null)
			timer = new Timer();
		secondsLeft = 60;
		tvSend.setTextColor(tsGreyColor);
		// With a 0 ms delay, the first tick runs at once: 60 becomes 59 and shows "59 秒后重试". After
		// 60 ticks, 0 is shown. The 61st tick drops the count to -1, restores the button and
		// stops.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				secondsLeft--;
				if (secondsLeft >= 0) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
					cancel();
					// Nulls the field as well as cancelling, so the next send builds a fresh
					// Timer.
					cancelTimer();
				}
			}
		}, 0, 1000);
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void showToast(String toastStr) {
		Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created when the activity is built on the main thread, so every message is handled there.
	 * That lets timer ticks touch views safely.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				tvSend.setText(secondsLeft + " 秒后重试");
				break;

			case 1:
				tvSend.setTextColor(tsBlackColor);
				// must match the text the send button checks before resending
				tvSend.setText("获取验证码");
				break;
			// Any reply text without "SUCCESS" is reported as an expired or wrong code.
			case 3:
				Log.e("TAG", "忘记密码：" + msg.obj.toString());
				if (msg.obj.toString().contains("SUCCESS")) {
					Intent intent = new Intent(WangjiMama.this, Login.class);
					intent.putExtra("phone", etPhone.getText().toString());
					intent.putExtra("password", etNewmima.getText().toString());
					startActivity(intent);
					showToast("修改密码成功");
					finish();
				} else {
					showToast("验证码过期或者错误");
				}
				break;

			default:
				break;
			}
		}
	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so the timer thread does not keep posting ticks after the screen is
		// gone.
		cancelTimer();
	}
}
