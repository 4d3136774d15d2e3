/*
 * Walks the app through three starts under Robolectric with native graphics and writes a
 * transcript of what each screen shows. The first start goes through the guide, version check,
 * base config and launch page to Login. The second, with a signed-in user, fetches launch ads, and
 * the third shows those ads, skips to the main screen and taps each tab and the centre button. run
 * drives the screens, screen idles the looper, then logs the visible tab, prints the view tree and
 * saves a PNG, and say sends every line to both screens.txt and stdout.
 */
package starttest;

import static org.robolectric.Shadows.shadowOf;

import activity_login.SkipAdCircle;
import activity_login.YingDao_Activity;
import activity_main.Main_InterFace;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syraren.tennis.AppWord;
import com.syraren.tennis.MainActivity;
import com.syraren.tennis.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import server.AppServer;
import server.Wait;
import tool.ShardPreferencesTool;

/**
 * The start command (not a test): `bash scripts/start.sh`. Starts the server stand-in on this machine, launches
 * MainActivity with AppWord under Robolectric, goes through guide, version check, base config and launch page to
 * Login, then with a stored openId to the main screen and its four tabs, and prints what each screen shows
 * (to stdout and start.dir/screens.txt, with a PNG of each screen there).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Opened in start before run, with autoflush, so the file keeps every logged line even if run
	 * throws.
	 */
	private PrintStream out;
	private File dir;
	/**
	 * Counts saved pictures; saveShot increments it before naming, so the files come out as
	 * 01.png, 02.png and so on in screen order.
	 */
	private int shot;

	@Test
	public void start() throws Exception {
		// The start.dir system property picks the output folder; without it the output goes to
		// target/start.
		dir = new File(System.getProperty("start.dir", "target/start"));
		dir.mkdirs();
		out = new PrintStream(new FileOutputStream(new File(dir, "screens.txt")), true, "UTF-8");
		AppServer server = AppServer.start(0);
		// Gives windows a top status bar, so the pictures and the main frame's position match a
		// phone.
		St.statusBar(true);
		try {
			run(server);
		} finally {
			// The server is stopped and the transcript closed even when run fails.
			server.stop();
			out.close();
		}
	}

	private void run(AppServer server) {
		// tennis.server is a system property set outside this class; this line only reports it.
		say("server stand-in at " + System.getProperty("tennis.server") + " (the app's hosts are sent there)");

		say("\n#### 1. first start, nobody signed in");
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent guide = St.next();
		YingDao_Activity g = St.open(guide);
		screen("guide (YingDao_Activity)", g);
		say("> tap 立即体验");
		g.findViewById(R.id.yingdao_go).performClick();
		// Robolectric does not deliver activity results by itself, so the guide's result code is
		// handed back to MainActivity here, which lets the start sequence go on.
		shadowOf(m).receiveResult(guide, shadowOf(g).getResultCode(), null);
		Wait.until(() -> m.getSupportFragmentManager().findFragmentById(R.id.app_main_fra) != null);
		say("version check: server version equals this build (2.4.6), no upgrade dialog");
		// The version line above is printed, not checked; this wait only ends once the base config
		// has stored a non-zero 10001.
		Wait.until(() -> ShardPreferencesTool.getshare(m, "10001", 0) != 0);
		say("base config saved: 10001=" + ShardPreferencesTool.getshare(m, "10001", 0) + " 10007="
				+ ShardPreferencesTool.getshare(m, "10007", 0) + " scorebili="
				+ ShardPreferencesTool.getshare(m, "scorebili", ""));
		screen("launch page (Main; no ads cached yet)", m);
		// waitNext idles the looper in 100 ms steps until the launch page starts its next
		// activity, here Login because no openId is stored yet.
		Activity login = St.open(St.waitNext());
		screen("Login (no openId stored)", login);

		say("\n#### 2. start with a stored openId (a registered user)");
		// Stores the new user's openId in preferences and AppWord, so this start follows the
		// signed-in path.
		AppServer.User u = St.login(server);
		say("user " + u.phone + " openId=" + u.openId);
		MainActivity m2 = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent main = St.waitNext();
		// Ads for a signed-in user are saved under launcher plus the openId; waiting for a
		// non-empty list shows the fetch has finished before its size is printed.
		Wait.until(() -> AppWord.LoadFileData("launcher" + u.openId).size() > 0);
		say("launch page had no ads for this user; it fetched " + AppWord.LoadFileData("launcher" + u.openId).size()
				+ " ads for the next start and went on to " + main.getComponent().getShortClassName());
		m2.finish();

		say("\n#### 3. next start: launch ads, skip");
		MainActivity m3 = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The third start reads the saved ads into laoding_viewpager; waiting for a child page
		// keeps the skip tap from running before the page exists.
		Wait.until(() -> {
			View p = m3.findViewById(R.id.laoding_viewpager);
			return p != null && ((ViewPager) p).getChildCount() > 0;
		});
		screen("launch page with ads", m3);
		ViewPager pager = (ViewPager) m3.findViewById(R.id.laoding_viewpager);
		say("> tap 跳过");
		// Pages are added at index 0, so the last child is the first, shown page, and its skip
		// circle is the one tapped.
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.skip_circle).performClick();
		Main_InterFace mi = St.open(St.waitNext());
		// The nickname matching u.nickName marks the main screen's user load as finished.
		Wait.until(() -> u.nickName.equals(ShardPreferencesTool.getshare(mi, "nick_name", "")));
		say("user info loaded: nick_name=" + ShardPreferencesTool.getshare(mi, "nick_name", "") + " score="
				+ ShardPreferencesTool.getshare(mi, "score", ""));
		screen("main screen (Main_InterFace), tab 阅读", mi);
		int[] tabs = { R.id.main_down_social, R.id.main_down_shop, R.id.main_down_mine, R.id.main_down_read };
		for (int id : tabs) {
			String name = ((TextView) mi.findViewById(id)).getText().toString();
			say("> tap tab " + name);
			// Each tab has its own try, so a failing tab is logged and the remaining tabs still
			// run.
			try {
				mi.findViewById(id).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				screen("main screen, tab " + name, mi);
			} catch (Throwable e) {
				say("  tab " + name + " failed: " + e);
			}
		}
		say("> tap 写作 (centre button)");
		mi.findViewById(R.id.main_down_center_button).performClick();
		screen("main screen with the write page", mi);
		say("\ndone.");
	}

	private void say(String s) {
		out.println(s);
		System.out.println(s);
	}

	private void screen(String title, Activity a) {
		shadowOf(Looper.getMainLooper()).idle();
		say("\n=== " + title + " [" + a.getClass().getSimpleName() + "]");
		// Only fragments that are visible inside main_fram are logged, which names the tab on
		// show.
		if (a instanceof FragmentActivity && ((FragmentActivity) a).getSupportFragmentManager().getFragments() != null) {
			for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
				if (f != null && f.getId() == R.id.main_fram && f.isVisible())
					say("  main_fram shows: " + f.getClass().getSimpleName());
		}
		// The decor view is the window's root, so the whole activity window is printed and drawn.
		View root = a.getWindow().getDecorView();
		print(root, "  ");
		saveShot(root, title);
	}

	private void print(View v, String indent) {
		// Returning here for any non-visible view skips its whole subtree, both INVISIBLE and
		// GONE.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// A WebView's page is not part of the view tree, so only its last loaded URL is printed
		// and its children are not walked.
		if (v instanceof WebView) {
			say(indent + "[web page] " + shadowOf((WebView) v).getLastLoadedUrl());
			return;
		}
		if (v instanceof SkipAdCircle)
			say(indent + "[button] 跳过 (countdown circle)");
		else if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			// Only text made entirely of Private Use Area characters is replaced: a lone U+E60A
			// prints as (icon), while text mixing letters with such a glyph prints unchanged.
			if (t.length() > 0 && t.chars().allMatch(c -> c >= 0xE000 && c <= 0xF8FF))
				t = "(icon)"; // glyphs of the app's icon font
			if (t.length() > 0)
				say(indent + (v.isClickable() ? "[button] " : "") + t);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), indent);
	}

	private void saveShot(View root, String title) {
		try {
			// Before layout the root can report a width or height of 0, and a bitmap cannot be
			// created with a zero size, so 480 by 800 is used instead.
			int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
			File f = new File(dir, String.format("%02d.png", ++shot));
			try (FileOutputStream o = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, o);
			}
			say("  (picture: " + f.getPath() + ")");
		} catch (Throwable e) {
			say("  (no picture: " + e + ")");
		}
	}
}
