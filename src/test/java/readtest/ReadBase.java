/*
 * Base for the read-tab tests. Before each test it starts the test server with one user, saves
 * that user's openId and fetches the server's baseConfig over HTTP into the preferences.
 * userColumns sets the user's columns on the server before startRead builds the main activity.
 * tabs, page and titles then read the tab strip and the news pages. MainBarDown.fragments and the
 * preferences are static state that the tests read directly.
 */
package readtest;

import activity_main.Main_InterFace;
import activity_reading.MainBarDown;
import activity_reading.NewFragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/** The server stand-in with one logged-in reader, the base config the start saves, and the read tab as Main_InterFace opens it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReadBase {
	AppServer server;
	AppServer.User user;

	@Before
	public void startServer() throws Exception {
		// The tab is reset before the server starts, so no fragment left from an earlier test is
		// reused.
		testutil.FreshTabs.reset("fragment_Read_Main");
		// Port 0 leaves the choice of a free port to the system; get reads the address from the
		// tennis.server system property.
		server = AppServer.start(0);
		user = server.addUser("13900139000", "123456", "读者");
		pref("openId", user.openId);
		AppWord.myopenid = user.openId;
		// The base config is fetched and saved before any activity is built, so the app starts
		// with it already in the preferences.
		pref("baseConfig", get("/systemControl/baseConfig"));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static String get(String path) throws Exception {
		// A plain GET whose whole body is read as UTF-8; try-with-resources closes the stream even
		// when reading fails.
		try (InputStream in = new URL("http://" + System.getProperty("tennis.server") + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The reader's own columns on the server, as id/title pairs. */
	void userColumns(String... idTitle) {
		List<Map<String, Object>> cols = new ArrayList<>();
		// Reads arguments two at a time, so ("107","网协","2","推荐") gives two columns; an odd count
		// throws on idTitle[i + 1].
		for (int i = 0; i < idTitle.length; i += 2) {
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("id", idTitle[i]);
			c.put("title", idTitle[i + 1]);
			// Every column gets parent_id "0".
			c.put("parent_id", "0");
			cols.add(c);
		}
		// Replaces the user's whole column list on the server.
		user.extra.put("columns", cols);
	}

	Main_InterFace startRead() {
		Main_InterFace a = Robolectric.buildActivity(Main_InterFace.class).setup().get();
		// Waits for the tab strip to exist and hold at least one tab.
		Wait.until(() -> a.findViewById(R.id.read_hsv_content) != null && tabs(a).size() > 0);
		return a;
	}

	static List<String> tabs(Main_InterFace a) {
		List<String> out = new ArrayList<>();
		ViewGroup strip = (ViewGroup) a.findViewById(R.id.read_hsv_content);
		for (int i = 0; i < strip.getChildCount(); i++)
			out.add(((TextView) ((ViewGroup) strip.getChildAt(i)).getChildAt(0)).getText().toString());
		return out;
	}

	/** The news page of tab i once its list holds rows. */
	static NewFragment page(int i) {
		// Waits until page i exists, its adapter has rows and the loading logo is hidden, so
		// callers see a finished list.
		Wait.until(() -> MainBarDown.fragments.size() > i && ((NewFragment) MainBarDown.fragments.get(i)).adapter1 != null
				&& ((NewFragment) MainBarDown.fragments.get(i)).adapter1.getCount() > 0
				&& !MainBarDown.fragments.get(i).getView().findViewById(R.id.news_logo_load).isShown());
		return (NewFragment) MainBarDown.fragments.get(i);
	}

	/** The titles the list shows (rows laid out as on screen). */
	static List<String> titles(ListView list) {
		// populateItems lays out the rows, so getChildCount matches what would be on screen.
		Shadows.shadowOf(list).populateItems();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++)
			collect(list.getChildAt(i), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// Takes the text of any view carrying one of the six row-title ids, depth first, so titles
		// come out in screen order.
		if (v.getId() == R.id.dantu_title || v.getId() == R.id.santushi_title || v.getId() == R.id.guanggao_title
				|| v.getId() == R.id.shiping_item_title || v.getId() == R.id.zhuanji_name || v.getId() == R.id.zhuanti_special_name)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	static String pref(String key) {
		return ShardPreferencesTool.getshare(RuntimeEnvironment.getApplication(), key, "");
	}

	static void pref(String key, String value) {
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), key, value);
	}
}
