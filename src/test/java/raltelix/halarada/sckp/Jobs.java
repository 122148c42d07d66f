/*
 * Helpers shared by the tests: pumping the main looper until background work is done, building
 * activities through their full lifecycle, following the intent an activity started last, and
 * entering text or tapping list rows. login chains these steps through LoginActivity into the
 * menu. goOffline marks every network as disconnected, and analytics reads the recorded hits over
 * HTTP.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Helpers the job tests share: waiting for background work, and driving the app's screens. */
final class Jobs {

    /**
     * These are the seeded credentials used by login and MenuJobsTest. LoginTest expects them to
     * map to profile id "1".
     */
    static final String MOBILE = "9876500001", PASSWORD = "asha123";

    /** Runs the main looper until the condition holds, while network and database work finishes. */
    static void await(Callable<Boolean> condition) throws Exception {
        // Waits at most 300 rounds of 50 ms, about 15 seconds plus idle time. The condition is
        // checked right after each idle, so results that background threads post to the main
        // thread have already run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /**
     * setup() takes the activity through create, start, resume and visible. A null intent leaves
     * Robolectric to supply its default launch intent.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity started last, with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow of
        // the same start finds nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    static void tap(ListView list, int position) {
        // The item click runs with a null view and id 0, so only listeners that use the position
        // behave as on a real tap.
        list.performItemClick(null, position, 0);
    }

    /** Picks the entry of the menu. */
    static void pick(LeftMenusActivity menu, String entry) {
        // The position is the label's index in ENTRIES. An unknown label gives -1.
        tap((ListView) menu.findViewById(R.id.lstMenu), Arrays.asList(LeftMenusActivity.ENTRIES).indexOf(entry));
    }

    /** Logs in through LoginActivity and returns the menu it opens. */
    static LeftMenusActivity login(String mobile, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.user, mobile);
        type(login, R.id.passwordin, password);
        login.findViewById(R.id.login).performClick();
        // Following before the activity finishes could read the wrong started intent, so the wait
        // comes first.
        await(() -> login.isFinishing());
        LeftMenusActivity menu = follow(login, LeftMenusActivity.class);
        // Login also asked for its permissions; only what the menu starts matters from here on.
        shadowOf(login).clearNextStartedActivities();
        return menu;
    }

    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each reported network type is replaced by a DISCONNECTED entry of the same type.
        for (NetworkInfo info : manager.getAllNetworkInfo()) {
            shadowOf(manager).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** What the stub server has recorded of analytics hits. */
    static String analytics() throws Exception {
        try (InputStream in = new URL("http://analytics.example/analytics").openStream()) {
            // The "\A" delimiter makes the Scanner return the whole response body as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
