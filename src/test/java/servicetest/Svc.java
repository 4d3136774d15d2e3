package servicetest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syraren.tennis.AppWord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import fenlafen.Fuwu_Main;
import server.AppServer;
import server.WangxieRoutes;
import tool.ShardPreferencesTool;

/** What the service-tab tests share: the server stand-in, a signed-in user, finding and tapping views. */
public final class Svc {
    final AppServer server = AppServer.start(0);
    final WangxieRoutes data = WangxieRoutes.of(server);
    AppServer.User user;

    /** Signs a user in the way the login does: the openId in AppWord and in the preferences. */
    AppServer.User login() {
        user = server.addUser("13800000001", "123456", "球友");
        AppWord.myopenid = user.openId;
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "openId", user.openId);
        return user;
    }

    /** Adds an athlete of the signed-in user; returns its id. */
    String athlete(String name, String phone, String sex) {
        return (String) data.athlete(user.openId, name, phone, sex).get("id");
    }

    void stop() {
        server.stop();
        AppWord.myopenid = "";
        AppWord.mymemberid = "";
    }

    /** Fuwu_Main in an activity, as the main screen adds it. */
    public static Fuwu_Main fuwu() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fuwu_Main f = new Fuwu_Main();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "Fuwu_Main").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Starts the activity the given one asked for (with its extras). */
    static <T extends Activity> T follow(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !i.getComponent().getClassName().equals(c.getName())) throw new AssertionError("not started: " + c + " but " + i);
        return start(c, i);
    }

    /** Runs the main looper (and its delayed posts) until cond holds or 10 s pass. */
    public static void until(java.util.function.BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The view showing exactly this text under root, or null. */
    public static TextView text(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static TextView text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    public static void tap(View v) {
        if (v == null) throw new AssertionError("no such view");
        v.performClick();
        idle(50);
    }

    /** Taps the entry with this text in the dialog shown last (ActionSheet, SureDeleteDialog). */
    public static void choose(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(text(d.getWindow().getDecorView(), s));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean toasted(String s) {
        return ShadowToast.showedToast(s);
    }
}
