// Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI): only the pay request is sent through it.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/** Hands the request to WeChat; false when WeChat does not take it (no payment is made). */
	boolean sendReq(PayReq req);
}
