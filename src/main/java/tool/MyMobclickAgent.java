/*
 * Tracks the page on screen: Resume stores and logs the activity's simple class name, and Pause
 * logs it and clears it. initMobclickAgent only sets a flag.
 */
package tool;

import android.app.Activity;
import android.util.Log;

/**
 * 页面统计（友盟统计的替身）：只记进入/离开的页面，写入日志
 */
public class MyMobclickAgent {
	public static boolean inited = false;
	public static String resumed;

	public static void initMobclickAgent() {
		inited = true;
	}

	public static void Resume(Activity activity) {
		resumed = activity.getClass().getSimpleName();
		Log.i("MobclickAgent", "resume " + resumed);
	}

	public static void Pause(Activity activity) {
		Log.i("MobclickAgent", "pause " + activity.getClass().getSimpleName());
		resumed = null;
	}
}
