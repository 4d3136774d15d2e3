/*
 * Reads the app's own version code and name from the package manager once, at construction; if
 * that fails, both keep their defaults of 0 and empty text.
 */
package tool;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 应用本身的版本信息
 */
public class AppConfig {
	public int versionCode;
	public String versionName = "";

	public AppConfig(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
