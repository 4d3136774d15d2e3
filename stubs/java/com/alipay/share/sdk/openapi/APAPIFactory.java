// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): here the Alipay app is never installed.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {
	public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
		return new NotInstalledApi(appId);
	}

	/** The api of a device without the Alipay app: nothing is sent. */
	static final class NotInstalledApi implements IAPApi {
		private final String appId;

		NotInstalledApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean isZFBAppInstalled() {
			return false;
		}

		@Override
		public int getZFBVersionCode() {
			return 0;
		}

		@Override
		public boolean sendReq(SendMessageToZFB.Req req) {
			android.util.Log.i("APAPIFactory", "Alipay not installed (app " + appId + "): not sent " + req);
			return false;
		}
	}
}
