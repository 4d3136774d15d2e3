// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): a web page to share.
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
	public String webpageUrl;
}
