// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): here the Alipay app is never installed.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
	boolean isZFBAppInstalled();

	int getZFBVersionCode();

	boolean sendReq(SendMessageToZFB.Req req);
}
