// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi): the share request.
package com.alipay.share.sdk.openapi;

public class SendMessageToZFB {
	public static class Req {
		public String transaction;
		public APMediaMessage message;
		public int scene;

		@Override
		public String toString() {
			return "scene " + scene + ": " + message;
		}
	}
}
