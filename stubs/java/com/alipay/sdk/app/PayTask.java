// Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask): no Alipay app here, so every payment answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {
	/** What Alipay answers when the user leaves the payment without paying. */
	public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Blocks like the SDK's pay() and answers the raw result string; here always unpaid. */
	public String pay(String orderInfo) {
		Log.i("PayTask", "pay (stand-in, unpaid) from " + activity.getClass().getSimpleName() + ": " + orderInfo);
		return UNPAID;
	}

	/** No Alipay account can be found on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}
}
