/*
 * Checks the splash screen's two outcomes. For the default user it pages the served images, caches
 * the village names in ApiClient and moves on to login. For a user with no villages it shows a
 * toast and never sets a pager adapter.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import raltelix.Services.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenTest {

    @Test
    public void pagesTheServedImagesCachesVillagesAndGoesOnToLogin() throws Exception {
        final Splashscreen splash = Jobs.start(Splashscreen.class, null);
        final ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        Jobs.await(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        // cachedNames is static on ApiClient, so the names outlive the screen, and the list must
        // hold exactly these names in this order.
        assertEquals(Arrays.asList("Kadi", "Kalol", "Vinchhan", "Mehsana"), ApiClient.cachedNames);

        Button next = (Button) splash.findViewById(R.id.btn_next);
        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        // On the last page the button is relabelled Start, and its next press opens the login
        // screen instead of turning the page.
        assertEquals("Start", next.getText().toString());
        next.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noVillagesForTheUserShowsNoData() throws Exception {
        // commit writes synchronously, so the user id is in place before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("checkstatus", 0).edit().putString("UserId", "99").commit();
        final Splashscreen splash = Jobs.start(Splashscreen.class, null);
        Jobs.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Oops! No data to display", ShadowToast.getTextOfLatestToast());
        // No adapter means the empty answer stops before any pages are built.
        assertNull(((ViewPager) splash.findViewById(R.id.view_pager)).getAdapter());
    }
}
