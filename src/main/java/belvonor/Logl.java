/*
 * Writes error-level log lines; a null message is logged as the text "null".
 */
package belvonor;

import android.util.Log;

/**
 * 日志
 */
public class Logl {
	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
