/*
 * Reads and writes string, int and boolean values in one private preferences file shared by the
 * whole app. The overload is chosen by the type of the value or the default argument.
 */
package tool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储工具：整个应用共用一个 SharedPreferences 文件
 */
public class ShardPreferencesTool {
	public static final String NAME = "syraren_tennis";

	private static SharedPreferences sp(Context context) {
		// Going through the application context means any context, including a short-lived one,
		// reaches the same file.
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveshare(Context context, String key, String value) {
		// commit writes to storage before returning, and the same holds for the other two
		// saveshare overloads.
		sp(context).edit().putString(key, value).commit();
	}

	public static void saveshare(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}

	public static void saveshare(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static String getshare(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static int getshare(Context context, String key, int defValue) {
		// Reading a key that was stored as another type throws ClassCastException, so each key
		// must keep one type.
		return sp(context).getInt(key, defValue);
	}

	public static boolean getshare(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}
}
