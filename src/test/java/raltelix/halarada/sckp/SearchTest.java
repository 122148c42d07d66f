/*
 * Drives the menu's search end to end. Each test types words, picks a search entry, waits for the
 * results list to fill from the server, then taps a row and checks the screen that tap starts.
 * results and tapped carry that path for every search kind. Gallery and channel taps also leave
 * the picked id in static AppConstants fields, and the channel detail screen reads it from there
 * even when started with no intent, so those steps depend on the order of taps.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Types the words in the menu, picks the search entry and waits for its results. */
    static <T extends Activity> ListView results(String entry, String words, Class<T> screen, int list) throws Exception {
        LeftMenusActivity menu = Jobs.start(LeftMenusActivity.class, null);
        Jobs.type(menu, R.id.edtSearch, words);
        Jobs.pick(menu, entry);
        // The list id is passed in because the news and video screens use lsv_newscatlist, while
        // the gallery and channel screens use lsv_newscat.
        final ListView results = (ListView) Jobs.follow(menu, screen).findViewById(list);
        // The adapter is set asynchronously, so without this wait the count could be read before
        // any rows exist.
        Jobs.await(() -> results.getAdapter() != null);
        return results;
    }

    static Intent tapped(ListView results, int position) {
        Jobs.tap(results, position);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is seen only once.
        return shadowOf((Activity) results.getContext()).getNextStartedActivity();
    }

    @Test
    public void newsSearchFindsTheWordsAndOpensTheDetail() throws Exception {
        // Reserved characters in the typed words reach the server as typed.
        assertEquals(1, results("Search News", "river & craft", SearchNews_Activity.class, R.id.lsv_newscatlist).getAdapter().getCount());
        ListView results = results("Search News", "river bank", SearchNews_Activity.class, R.id.lsv_newscatlist);
        assertEquals(2, results.getAdapter().getCount());
        // Row 1 is the second hit. Its extras carry the position and a headings array in which
        // index 1 belongs to this row.
        Intent detail = tapped(results, 1);
        assertEquals(NewsDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(105, detail.getIntExtra("POSITION", 0));
        assertEquals("Rain expected", detail.getStringArrayExtra("CATEGORY_ITEM_NEWSHEADING")[1]);
    }

    @Test
    public void videoSearchFindsTheWordsAndOpensTheDetail() throws Exception {
        // As with news, a literal "&" in the words must not split the query, and exactly one video
        // matches.
        assertEquals(1, results("Search Videos", "river & lamps", SearchVideos_Activity.class, R.id.lsv_newscatlist).getAdapter().getCount());
        ListView results = results("Search Videos", "river", SearchVideos_Activity.class, R.id.lsv_newscatlist);
        assertEquals(2, results.getAdapter().getCount());
        Intent detail = tapped(results, 1);
        assertEquals(VideoDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(302, detail.getIntExtra("POSITION", 0));
        assertEquals("Local_Upload", detail.getStringArrayExtra("VTYPE")[1]);
    }

    @Test
    public void gallerySearchOpensTheGalleryWhoseImagesOpenTheViewer() throws Exception {
        assertEquals(1, results("Search Galleries", "photos & videos", SearchGalleriesFragment.class, R.id.lsv_newscat).getAdapter().getCount());
        ListView results = results("Search Galleries", "river", SearchGalleriesFragment.class, R.id.lsv_newscat);
        assertEquals(1, results.getAdapter().getCount());
        Intent gallery = tapped(results, 0);
        assertEquals(GalleryDetail_Activity.class.getName(), gallery.getComponent().getClassName());
        // Tapping a gallery stores its id in the static AppConstants.galleryId as well as starting
        // the detail screen.
        assertEquals("401", AppConstants.galleryId);

        GalleryDetail_Activity detail = Jobs.start(GalleryDetail_Activity.class, gallery);
        // The grid is taken as the first child of the detail screen's content frame.
        final GridView grid = (GridView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        Jobs.await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // A null view is passed, so the click handling must work from the position alone.
        grid.performItemClick(null, 1, 0);
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://media-host.example/baalgeet/api/category?category_id=upload/photo2.png", viewer.getStringExtra("link"));
    }

    @Test
    public void channelSearchOpensTheChannelWhosePlayOpensItsPage() throws Exception {
        assertEquals(1, results("Search Channels", "TV & songs", SearchChannelListFragment.class, R.id.lsv_newscat).getAdapter().getCount());
        ListView results = results("Search Channels", "river", SearchChannelListFragment.class, R.id.lsv_newscat);
        assertEquals(1, results.getAdapter().getCount());
        Intent channel = tapped(results, 0);
        // As with galleries, the tapped channel's id lands in AppConstants.channelId.
        assertEquals("501", AppConstants.channelId);

        ChannelDetails_Activity details = Jobs.start(ChannelDetails_Activity.class, channel);
        final TextView title = (TextView) details.findViewById(R.id.text_tvtitle);
        // The title arrives from the server asynchronously, and waiting for any text avoids
        // reading an empty label.
        Jobs.await(() -> title.getText().length() > 0);
        assertEquals("River TV", title.getText().toString());
        details.findViewById(R.id.button_play).performClick();
        Intent page = shadowOf(details).getNextStartedActivity();
        assertEquals(WebviewInquiry.class.getName(), page.getComponent().getClassName());
        assertEquals("http://content.example/channel/501", page.getStringExtra("url"));
        final WebviewInquiry inquiry = Jobs.start(WebviewInquiry.class, page);
        // Hands the started page to MenuJobsTest.findBarAndProgress, with a callback that stores
        // the view it is given in the screen's webView field.
        MenuJobsTest.findBarAndProgress(inquiry, shown -> inquiry.webView = shown);

        // A channel the server no longer has shows no page, and says so.
        AppConstants.channelId = "999";
        // Starting with a null intent shows that the detail screen takes its channel from the
        // static field. LoginTest.toastAfter runs the start and returns the toast text it raised.
        assertEquals("No data found!!", LoginTest.toastAfter(() -> Jobs.start(ChannelDetails_Activity.class, null)));
    }
}
