/*
 * Debug logging under one fixed tag; a null message prints as "null".
 */
package tool;

import android.util.Log;

/**
 * 调试日志
 */
public class MyLog {
	public static final String TAG = "syraren";

	public static void L(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
