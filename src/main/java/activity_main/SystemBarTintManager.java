/*
 * Thin subclass that exposes the systembartint library's tint manager in this package without
 * adding behaviour.
 */
package activity_main;

import android.app.Activity;

/**
 * 状态栏着色：交给 systembartint 库的 SystemBarTintManager
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
