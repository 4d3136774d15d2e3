/*
 * Checks the active network through ConnectivityManager. isWifi also records general connectivity
 * in the static hasNetwork, so other code can read it without asking the system again.
 */
package tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class IsWifi {
	/** 上次 isWifi 时是否有任何网络 */
	public static boolean hasNetwork = false;

	/** 连着 wifi 时为 true；同时记下是否有网络 */
	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		hasNetwork = info != null && info.isConnected();
		// hasNetwork is set first, so it is true on mobile data even when this returns false.
		return hasNetwork && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
