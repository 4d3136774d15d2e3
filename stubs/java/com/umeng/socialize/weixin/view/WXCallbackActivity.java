// Stand-in for Umeng social's WeChat callback activity: takes the WeChat app's reply intent, logs it and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		Log.i("WXCallbackActivity", "WeChat reply: " + (intent == null ? null : intent.getExtras()));
		finish();
	}
}
