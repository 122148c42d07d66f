/*
 * Checks that picking a menu entry by its label starts that entry's screen. It also checks that
 * text typed in the search box before choosing Search News is copied into
 * AppConstants.searchQuery.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LeftMenusActivityTest {

    /**
     * Returns the class name of the intent the pick started, and takes that intent off the queue.
     */
    static String startedBy(LeftMenusActivity hub, String entry) {
        Jobs.pick(hub, entry);
        return shadowOf(hub).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesStartTheirScreensWithTheTypedSearchWords() {
        // The menu is built directly, with no login first.
        LeftMenusActivity hub = Robolectric.buildActivity(LeftMenusActivity.class).setup().get();
        assertEquals(MainActivityQuest.class.getName(), startedBy(hub, "Exams"));

        ((EditText) hub.findViewById(R.id.edtSearch)).setText("river bank");
        assertEquals(SearchNews_Activity.class.getName(), startedBy(hub, "Search News"));
        assertEquals("river bank", AppConstants.searchQuery);
    }
}
