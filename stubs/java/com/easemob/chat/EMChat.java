// Stand-in for the Easemob chat SDK's EMChat (SDK start-up); keeps the app context for the chat stand-in.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context appContext;
	boolean debug;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public void setDebugMode(boolean debug) {
		this.debug = debug;
	}
}
