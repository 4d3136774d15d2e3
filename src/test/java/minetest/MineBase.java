package minetest;

import activity_main.Main_InterFace;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/** The server stand-in with one logged-in user, and the mine tab as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public abstract class MineBase {
	AppServer server;
	AppServer.User user;
	Main_InterFace a;
	org.robolectric.android.controller.ActivityController<Main_InterFace> ac;

	@Before
	public void startServer() throws Exception {
		testutil.FreshTabs.reset("fragment_Mine_Main");
		server = AppServer.start(0);
		user = server.addUser("13800138000", "123456", "小明");
		pref("openId", user.openId);
		AppWord.myopenid = user.openId;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the main screen and taps the mine tab. */
	Main_InterFace openMine() {
		ac = Robolectric.buildActivity(Main_InterFace.class).setup();
		a = ac.get();
		a.findViewById(R.id.main_down_mine).performClick();
		Wait.until(() -> tag("Mine_Main_Text") != null && tag("Mine_Main_Text").isResumed());
		return a;
	}

	/** Taps a row of the mine page and waits for the page shown under tag. */
	Fragment open(int row, String tag) {
		a.findViewById(row).performClick();
		Wait.until(() -> tag(tag) != null && tag(tag).isResumed());
		return tag(tag);
	}

	/** Runs steps while the server holds its replies back (a slow network), then gives the replies a second to come. */
	void replyAfter(Runnable steps) {
		synchronized (server) {
			steps.run();
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
		}
		long end = System.currentTimeMillis() + 1000;
		Wait.until(() -> System.currentTimeMillis() > end);
	}

	Fragment tag(String tag) {
		return a.getSupportFragmentManager().findFragmentByTag(tag);
	}

	boolean shown(int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	String pref(String key) {
		return ShardPreferencesTool.getshare(RuntimeEnvironment.getApplication(), key, "");
	}

	void pref(String key, String value) {
		ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), key, value);
	}
}
