/*
 * Base for the Robolectric tests, run before and after each test. startServer resets the tab
 * state, starts a fresh AppServer and opens the static login gate; stopServer stops the server and
 * empties the static openId. The helpers build activities through setup and follow the intents an
 * activity started. They also type and tap views by id, wait for a toast's text, and read or write
 * the app's shared preferences, reading an absent key as an empty string.
 */
package logintest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.syraren.tennis.AppWord;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/** The server stand-in, starting and following screens, typing and tapping. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginBase {
	static final String PHONE = "13800138000";
	AppServer server;

	@Before
	public void startServer() throws Exception {
		testutil.FreshTabs.reset("fragment_Mine_Main");
		server = AppServer.start(0);
		// canlogin is static; setting it here makes each test begin with the login gate open,
		// whatever an earlier test left.
		AppWord.canlogin = true;
	}

	@After
	public void stopServer() {
		server.stop();
		AppWord.myopenid = "";
	}

	/** The main screen's mine tab, as a tap on it shows it. */
	static activity_mine.Mine_Main_Text mineTab(activity_main.Main_InterFace main) {
		main.findViewById(com.syraren.tennis.R.id.main_down_mine).performClick();
		// The tab click adds the fragment, possibly later, so this waits until it exists and is
		// resumed before returning it.
		Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("Mine_Main_Text") != null
				&& main.getSupportFragmentManager().findFragmentByTag("Mine_Main_Text").isResumed());
		return (activity_mine.Mine_Main_Text) main.getSupportFragmentManager().findFragmentByTag("Mine_Main_Text");
	}

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume to visible, so its views are
		// inflated and its startup work has run.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static <T extends Activity> T start(Class<T> c) {
		return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
	}

	/** The next activity of class c that a started (fails if there is none). */
	static Intent next(Activity a, Class<?> c) {
		Intent i;
		// Started intents are consumed in order, and intents for other classes are dropped on the
		// way.
		do {
			i = shadowOf(a).getNextStartedActivity();
		} while (i != null && !c.getName().equals(i.getComponent().getClassName()));
		// If no intent matched, i is null and the assertion fails, comparing the expected class
		// name with null.
		assertEquals(c.getName(), i == null ? null : i.getComponent().getClassName());
		return i;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Waits for a toast with this text. */
	static void toast(String text) {
		Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static String pref(String key) {
		// Reading and writing go through the app's own ShardPreferencesTool, so tests see exactly
		// what the screens stored.
		return ShardPreferencesTool.getshare(RuntimeEnvironment.getApplication(), key, "");
	}

	static void pref(String key, String value) {
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), key, value);
	}
}
