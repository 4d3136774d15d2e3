// Stand-in for the Umeng social SDK's SHARE_MEDIA (the platforms the app signs in with or shares to).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN_CIRCLE("weixin_circle"), WEIXIN("weixin"), SINA("sina"), QQ("qq"), QZONE("qzone"), TENCENT("tencent");

	private final String name;

	SHARE_MEDIA(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	/** The platform whose name is given (as toString gives it), or null. */
	public static SHARE_MEDIA convertToEmun(String name) {
		for (SHARE_MEDIA m : values()) {
			if (m.name.equalsIgnoreCase(name) || m.name().equalsIgnoreCase(name)) {
				return m;
			}
		}
		return null;
	}
}
