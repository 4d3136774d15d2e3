// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): the message to share.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {
	public String title;
	public String thumbUrl;
	public APWebPageObject mediaObject;

	@Override
	public String toString() {
		return title + " " + (mediaObject == null ? "" : mediaObject.webpageUrl);
	}
}
