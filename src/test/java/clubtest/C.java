package clubtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syraren.tennis.AppWord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.AppServer;
import server.ClubRoutes;
import server.WangxieRoutes;
import servicetest.Svc;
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

    static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
