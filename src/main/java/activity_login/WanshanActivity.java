/*
 * Final registration step. The phone number and code from the previous screen arrive as intent
 * extras. The user enters a nickname and the password twice. After checks, the registration is
 * sent with the device model. A reply containing "SUCCESS" opens Login prefilled with the phone
 * and password, then closes this screen.
 */
package activity_login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syraren.tennis.R;

import tool.http_use.MyHttp;

public class WanshanActivity extends BaseActivity {

	private EditText etNiChen, etMiMa,etQueRen;
	private TextView btWancheng;
	/**
	 * Filled only from the intent extras and passed unchanged to the registration call.
	 */
	private String phone, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_wanshan);
		Intent intent = getIntent();
		phone = intent.getStringExtra("phone");
		code = intent.getStringExtra("code");
		initView();
	}

	private void initView() {
		etNiChen = (EditText) findViewById(R.id.et_nichen);
		etMiMa = (EditText) findViewById(R.id.et_mima);
		etQueRen = (EditText) findViewById(R.id.et_queren_mima);
		btWancheng = (TextView) findViewById(R.id.bt_wancheng);
		
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "yanweiapp.ttf");
		final TextView login_left = (TextView) findViewById(R.id.wansan_left);
		login_left.setTypeface(typeFace);
		login_left.setText("\ue618");
		login_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				WanshanActivity.this.finish();
			}
		});

		btWancheng.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Checks run in order: nickname, password empty, password under 6 characters,
				// confirmation empty, mismatch. The first failure shows its toast. An empty
				// confirmation reuses the mismatch message.
				if(TextUtils.isEmpty(etNiChen.getText().toString())){
					showToast("昵称不能为空");
				}else if(TextUtils.isEmpty(etMiMa.getText().toString())){
					showToast("密码不能为空");
				}else if(etMiMa.getText().toString().length()<6){
					showToast("密码不能少于6位");
				}else if(TextUtils.isEmpty(etQueRen.getText().toString())){
					showToast("两次密码输入不一致");
				}else if(!etMiMa.getText().toString().equals(etQueRen.getText().toString())){
					showToast("两次密码输入不一致");
				}else{
				// The device model string is sent as the device (field "moble").
				String device = Build.MODEL;
				String nickname=etNiChen.getText().toString();
				if(nickname==null){nickname="";}
				// The password fields are known to be equal here, so sending the first one is
				// enough.
				MyHttp.startRegist(handler, phone, etMiMa.getText().toString(), code, device, nickname);
				}	
			}
		});
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply without "SUCCESS" leaves the screen as it is and shows no message.
			if (msg.obj.toString().contains("SUCCESS")) {
				Intent intent = new Intent(WanshanActivity.this, Login.class);
				intent.putExtra("phone", phone);
				// The password is read from the field when the reply arrives, not when the request
				// was sent.
				intent.putExtra("password", etMiMa.getText().toString());
				startActivity(intent);
				WanshanActivity.this.finish();

			}

		};
	};

	private void showToast(String toastStr) {
		Toast.makeText(this, toastStr, Toast.LENGTH_SHORT).show();
	}
}
