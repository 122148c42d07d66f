/*
 * End-to-end checks of the menu's entries. Before each test the seeded user logs in, and the test
 * picks an entry and checks the screen or dialog that follows against the server's data. offered
 * waits past progress dialogs to the list dialog an entry shows. findBarAndProgress drives the
 * find bar and progress bar of any WebView screen, using a Consumer that swaps in a recording
 * WebView. Background results are waited for with Jobs.await, and started intents are read from
 * the menu's or the application's shadow.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import raltelix.Services.AlertHelper;
import se.emilsjolander.flipview.FlipView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * JUnit creates a new test instance for each method, so each test gets the menu from its own
     * login.
     */
    LeftMenusActivity menu;

    @Before
    public void logIn() throws Exception {
        menu = Jobs.login(Jobs.MOBILE, Jobs.PASSWORD);
    }

    /**
     * Returns the menu so the caller can follow the activity that the pick started.
     */
    LeftMenusActivity startEntry(String entry) {
        Jobs.pick(menu, entry);
        return menu;
    }

    /** Picks the menu entry and waits for the list it offers. */
    AlertDialog offered(String entry) throws Exception {
        startEntry(entry);
        // ProgressDialog is a subclass of AlertDialog, so checking only for a non-null dialog
        // could return the loading dialog.
        Jobs.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void attendanceShowsTheLoggedInUsersCheckInAndImage() throws Exception {
        final AttendenceActivity attendance = Jobs.follow(startEntry("Attendance"), AttendenceActivity.class);
        final TextView notification = (TextView) attendance.findViewById(R.id.txtNotification);
        // The check-in text is filled after a background fetch, so the test waits for it rather
        // than reading it at once.
        Jobs.await(() -> notification.getText().length() > 0);
        assertEquals("Check In : 09:02\nCheck Out :  16:45", notification.getText().toString());
        final ImageView image = (ImageView) attendance.findViewById(R.id.imageView);
        // Waits until the image is a downloaded bitmap 160 pixels wide, not the placeholder shown
        // before the fetch.
        Jobs.await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);

        // A student with no check-ins, and one the server has no record of, are told so.
        for (String student : new String[]{"2", "9"}) {
            // Changing the stored profile id changes which student a new screen asks for. Student
            // "2" has no check-ins and "9" is unknown, and both must give the same toast.
            menu.getSharedPreferences("profile", 0).edit().putString("id", student).commit();
            assertEquals("Ooops! No data available", LoginTest.toastAfter(() -> Jobs.start(AttendenceActivity.class, null)));
        }
    }

    @Test
    public void feesListTheInvoicesAndTheDetailShowsTheBillTo() throws Exception {
        AlertDialog invoices = offered("Fees");
        assertEquals("Term 1 fees", invoices.getListView().getAdapter().getItem(0));
        // Clicking the first invoice starts FeesDetails with the title and total already set. The
        // bill-to text comes from a separate fetch, hence the await.
        shadowOf(invoices).clickOnItem(0);
        final FeesDetails details = Jobs.follow(menu, FeesDetails.class);
        assertEquals("Term 1 fees", ((TextView) details.findViewById(R.id.actionbar1)).getText().toString());
        assertEquals("12000", ((TextView) details.findViewById(R.id.txtTotal)).getText().toString());
        final TextView billTo = (TextView) details.findViewById(R.id.txtBillTo);
        Jobs.await(() -> billTo.getText().length() > 0);
        assertEquals("Asha Patel, 4 Station Road, Kadi", billTo.getText().toString());

        // An invoice the server has no bill for is told so.
        Intent unknown = new Intent().putExtra("title", "Term 9 fees").putExtra("id", "INV-999");
        assertEquals("Ooops! No data available", LoginTest.toastAfter(() -> Jobs.start(FeesDetails.class, unknown)));
    }

    @Test
    public void committeeListsMembersAndTheirImageOpensTheViewer() throws Exception {
        ListAdapter members = offered("Committee").getListView().getAdapter();
        assertEquals(3, members.getCount());
        // A null convertView makes the adapter inflate a new row. Position 1 is the second of the
        // three members.
        View row = members.getView(1, null, null);
        assertEquals("Meena Joshi", ((TextView) row.findViewById(R.id.text_newscatlist_title)).getText().toString());
        assertEquals("Kalol", ((TextView) row.findViewById(R.id.txtVillage)).getText().toString());
        assertEquals("Secretary", ((TextView) row.findViewById(R.id.text_post)).getText().toString());
        row.findViewById(R.id.image_newscatlist).performClick();
        // The viewer intent is read from the application's shadow, because the click starts it
        // from the application context rather than from the menu.
        Intent viewer = shadowOf(menu.getApplication()).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://media-host.example/baalgeet/uploads/member2.png", viewer.getStringExtra("link"));
        assertEquals("Meena Joshi", viewer.getStringExtra("name"));

        // A member without an image, bound to the recycled row, doesn't keep the earlier image.
        final ImageView image = (ImageView) row.findViewById(R.id.image_newscatlist);
        // Waiting until the loaded image replaces ic_launcher makes sure the later check shows
        // that rebinding reset the image.
        Jobs.await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.ic_launcher);
        // The same row is passed back as convertView for the third member, who has no image.
        members.getView(2, row, null);
        assertEquals("Ramesh Patel", ((TextView) row.findViewById(R.id.text_newscatlist_title)).getText().toString());
        assertEquals(R.drawable.ic_launcher, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void brochureFlipsTheCompanysPagesAndRecordsTheVisit() throws Exception {
        startEntry("Brochure");
        // peekNextStartedActivity leaves the intent queued, so follow can still take it. By then
        // the three page image URLs have been collected in AlertHelper.
        Jobs.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(3, AlertHelper.pageImageUrls.size());
        CurlActivity brochure = Jobs.follow(menu, CurlActivity.class);
        FlipView flip = (FlipView) brochure.findViewById(R.id.flip_view);
        assertEquals(3, flip.getPageCount());
        assertEquals("Page: 1/3", ((TextView) flip.findViewById(R.id.txtTotalPages)).getText().toString());
        ((EditText) flip.findViewById(R.id.last_page)).setText("3");
        ((Button) flip.findViewById(R.id.first_page)).performClick();
        assertEquals("Page: 3/3", ((TextView) flip.findViewById(R.id.txtTotalPages)).getText().toString());
        // The visit is recorded in the background, so the analytics log is polled until it holds
        // the brochure hit.
        Jobs.await(() -> Jobs.analytics().contains("\"brochure\": \"1\""));
    }

    @Test
    public void websiteLoadsTheCompanySiteAndRecordsTheVisit() throws Exception {
        startEntry("Website");
        Jobs.await(() -> shadowOf(menu).peekNextStartedActivity() != null);
        final WebviewDisplay website = Jobs.follow(menu, WebviewDisplay.class);
        WebView page = (WebView) website.findViewById(R.id.webView1);
        assertEquals("http://content.example/site/1", shadowOf(page).getLastLoadedUrl());
        // Waits until the latest dialog is no longer the loading dialog, or until that dialog has
        // been dismissed.
        Jobs.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Jobs.analytics().contains("\"website\": \"1\""));
        // The lambda points website.webView at the recording WebView, so the find bar searches
        // that view.
        findBarAndProgress(website, shown -> website.webView = shown);
    }

    /**
     * Search chosen twice opens one find bar, whose field searches the page for its text on Enter
     * only, and a page loaded later shows its progress again.
     */
    static void findBarAndProgress(Activity screen, Consumer<WebView> useWebView) {
        WebView shown = (WebView) screen.findViewById(R.id.webView1);
        WebChromeClient chrome = shadowOf(shown).getWebChromeClient();
        // Progress 100 and then 10 stand for a finished load followed by a new one, and the bar
        // must be visible again for the second load.
        chrome.onProgressChanged(shown, 100);
        chrome.onProgressChanged(shown, 10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.progressBar).getVisibility());

        final List<String> searched = new ArrayList<>();
        // This WebView records every findAll query and reports 0 matches, so the test can see
        // exactly what the find field searched for.
        useWebView.accept(new WebView(screen) {
            @Override
            public int findAll(String find) {
                searched.add(find);
                return 0;
            }
        });
        // Menu item index 1 is clicked twice, and the bar must still have exactly 3 children, so
        // the second click adds no second find field.
        shadowOf(screen).clickMenuItem(1);
        shadowOf(screen).clickMenuItem(1);
        LinearLayout bar = (LinearLayout) screen.findViewById(R.id.layoutId);
        assertEquals(3, bar.getChildCount());
        EditText find = (EditText) bar.getChildAt(2);
        // Typing "a" searches nothing, and Enter then searches once with the field's text, so the
        // list holds only "a".
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(Arrays.asList("a"), searched);
    }

    @Test
    public void audioListsTheServedItemsAndPlaysThePickedOne() throws Exception {
        AlertDialog audio = offered("Audio");
        assertEquals("Accounts lesson talk", audio.getListView().getAdapter().getItem(0));
        shadowOf(audio).clickOnItem(0);
        String path = "http://media-host.example/baalgeet/uploads/talk1.wav";
        // Registers the stream with a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare this exact path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Calls that a real player refuses in its state throw here too.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The screen is built from the intent the audio pick queued on the menu, which carries the
        // "audioPath" extra.
        ActivityController<AudioPlayer> screen = Robolectric.buildActivity(AudioPlayer.class, shadowOf(menu).getNextStartedActivity()).setup();
        AudioPlayer player = screen.get();
        assertEquals(path, player.getIntent().getStringExtra("audioPath"));
        assertTrue(player.isPlaying());
        // Home and back: the controller plays on with the same player.
        screen.pause().stop().restart().start().resume();
        player.start();
        assertTrue(player.isPlaying());
    }
}
