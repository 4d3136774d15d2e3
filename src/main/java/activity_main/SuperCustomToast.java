/*
 * Keeps one lazily created instance for the whole process. It holds the application context and
 * the last Toast, and cancels that toast before showing a new one, so messages replace each other
 * instead of queueing.
 */
package activity_main;

import android.content.Context;
import android.widget.Toast;

/**
 * 全局一个的提示：新的提示替换还在显示的旧提示
 */
public class SuperCustomToast {
	private static SuperCustomToast instance;
	private final Context context;
	private Toast toast;

	private SuperCustomToast(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SuperCustomToast getInstance(Context context) {
		if (instance == null)
			instance = new SuperCustomToast(context);
		return instance;
	}

	public void show(String text) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}
}
