/*
 * Checks that the package's launch intent resolves to Splashscreen, and that the started screen
 * has its pager, dot layout and next button while the skip button is hidden.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherStartsSplashscreenWithItsWelcomeViews() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and the test starts exactly
        // that intent rather than one it builds itself.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Splashscreen.class.getName(), launch.getComponent().getClassName());

        Splashscreen splash = Robolectric.buildActivity(Splashscreen.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.view_pager));
        assertNotNull(splash.findViewById(R.id.layoutDots));
        assertNotNull(splash.findViewById(R.id.btn_next));
        // On the first welcome page the skip button must be GONE.
        assertEquals(View.GONE, splash.findViewById(R.id.btn_skip).getVisibility());
    }
}
