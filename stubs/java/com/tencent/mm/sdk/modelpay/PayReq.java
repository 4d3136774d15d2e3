// Stand-in for the WeChat pay SDK's pay request (com.tencent.mm.sdk.modelpay.PayReq): the fields WeChat pay is given.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign;
}
