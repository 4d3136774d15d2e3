package starttest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syraren.tennis.AppWord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/** What the start tests share: the app, its preferences, the screens it opens and what they show. */
final class St {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Signs a user in the way Login leaves it: openId in the preferences and in AppWord. */
	static AppServer.User login(AppServer s) {
		AppServer.User u = s.addUser("13900000001", "123456", "网球迷");
		ShardPreferencesTool.saveshare(app(), "openId", u.openId);
		AppWord.myopenid = u.openId;
		return u;
	}

	/**
	 * Gives windows a 24dp status bar at the top, as a phone has (Robolectric has none unless asked), or takes it away.
	 * Robolectric 4.18.1 keeps this switch in its package-private SystemUi.
	 */
	static void statusBar(boolean on) {
		try {
			Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
			java.lang.reflect.Method set = ui.getDeclaredMethod("setStatusBarBehavior",
					Class.forName("org.robolectric.shadows.SystemUi$StatusBarBehavior"));
			java.lang.reflect.Method display = ui.getMethod("systemUiForDefaultDisplay");
			java.lang.reflect.Field behavior = ui.getField(on ? "STANDARD_STATUS_BAR" : "NO_STATUS_BAR");
			java.lang.reflect.AccessibleObject.setAccessible(
					new java.lang.reflect.AccessibleObject[] { set, display, behavior }, true);
			set.invoke(display.invoke(null), behavior.get(null));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The next activity the app started, or null. */
	static Intent next() {
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Waits (running the main looper, its clock and real time) for the app to start its next activity. */
	static Intent waitNext() {
		final Intent[] got = new Intent[1];
		Wait.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return (got[0] = next()) != null;
		});
		return got[0];
	}

	/** Starts the activity an intent names, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
			return Robolectric.buildActivity(c, i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Fragment tagged(FragmentActivity a, String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	static String lastUrl(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	/** Taps the visible view showing text (or the nearest tappable view around it). */
	static void tap(View root, String text) {
		View v = find(root, text);
		while (v != null && !v.isClickable())
			v = (View) v.getParent();
		if (v == null)
			throw new AssertionError("nothing to tap: " + text);
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The texts of the visible TextViews (buttons included), in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}
}
