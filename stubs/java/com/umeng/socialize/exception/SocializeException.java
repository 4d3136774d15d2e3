// Stand-in for the Umeng social SDK's SocializeException.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	public SocializeException(String msg) {
		super(msg);
	}
}
