// Stand-in for the Umeng social SDK's UMSsoHandler (single sign-on result hand-back).
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {
	/** The stand-in signs in without another app, so no activity result ever belongs to it. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
