package clubtest;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import fenlafen.Fuwu_Main;
import server.AppServer;
import server.ClubRoutes;
import server.WangxieRoutes;
import tool.ShardPreferencesTool;

/** What the club tests share: the server stand-in, a signed-in user with an athlete, finding and tapping views. */
final class C {
    final AppServer server = AppServer.start(0);
    final ClubRoutes clubs = ClubRoutes.of(server);
    final WangxieRoutes athletes = WangxieRoutes.of(server);
    /** The signed-in user's athlete (the member id the club screens send). */
    String me;

    /** Signs a user in as the login does and gives them an athlete, the default member. */
    C login() {
        AppServer.User u = server.addUser("13800000009", "123456", "球友");
        AppWord.myopenid = u.openId;
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "openId", u.openId);
        me = (String) athletes.athlete(u.openId, "张明", "13800000009", "m").get("id");
        AppWord.mymemberid = me;
        ShardPreferencesTool.saveshare(RuntimeEnvironment.getApplication(), "member_id", me);
        return this;
    }

    /** An athlete of another user. */
    String other(String name, String phone) {
        return (String) athletes.athlete("someone-" + phone, name, phone, "f").get("id");
    }

    void stop() {
        server.stop();
        AppWord.myopenid = "";
        AppWord.mymemberid = "";
    }

    static Fuwu_Main fuwu() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fuwu_Main f = new Fuwu_Main();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f, "Fuwu_Main").commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return f;
    }

    static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The newest started intent of this class (the others started before it are dropped). */
    static Intent next(Activity from, Class<?> c) {
        Intent i, found = null;
        while ((i = shadowOf(from).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()) && found == null) found = i;
        }
        if (found == null) throw new AssertionError("not started: " + c);
        return found;
    }

    /** The newest start-for-result of this class. */
    static ShadowActivity.IntentForResult forResult(Activity from, Class<?> c) {
        ShadowActivity.IntentForResult r, found = null;
        while ((r = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(c.getName())) found = r;
        }
        if (found == null) throw new AssertionError("not started for result: " + c);
        return found;
    }

    static void until(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown view with exactly this text under root, or null. */
    static TextView text(View root, String s) {
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        }
        return null;
    }

    static TextView text(Activity a, String s) {
        return text(a.getWindow().getDecorView(), s);
    }

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(View v) {
        if (v == null) throw new AssertionError("no such view");
        v.performClick();
        idle(50);
    }

    /** Taps the entry with this text in the dialog shown last. */
    static void choose(String s) {
        Dialog d = ShadowDialog.getLatestDialog();
        tap(text(d.getWindow().getDecorView(), s));
    }
}
