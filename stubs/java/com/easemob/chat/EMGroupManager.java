// Stand-in for the Easemob chat SDK's EMGroupManager. The stand-in has no group server, so there is
// nothing to load.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
