// Stand-in for the Umeng social SDK's SocializeConfig (the controller's settings).
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
	/** No SSO app is started by the stand-in, so no request code has a handler. */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
