/*
 * Robolectric tests that open the news and video category lists from the main menu and check
 * paging, the load-more row, the local storing of news and the screens a row opens. Each list's
 * adapter holds one extra last row for loading more, which is why counts are written as items plus
 * one. Offline mode is switched through the Jobs test helpers.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import app.favorites.FavoriteNewsCatDb;
import youtube.YoutubePlay;

@RunWith(RobolectricTestRunner.class)
public class CategoryListsTest {

    /**
     * Reaches a screen the way a user would: it starts the menu, picks the entry by its label and
     * returns the screen that Jobs.follow gives for that start.
     */
    static <T extends android.app.Activity> T fromMenu(String entry, Class<T> screen) {
        LeftMenusActivity menu = Jobs.start(LeftMenusActivity.class, null);
        Jobs.pick(menu, entry);
        return Jobs.follow(menu, screen);
    }

    static View loadMore(ListView list) {
        // The load-more row is the adapter's last position; passing no convertView asks the
        // adapter to build that row's view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void videosOfACategoryLoadMoreAndOpenThePlayer() throws Exception {
        VideoCatList_Activity videos = fromMenu("Videos", VideoCatList_Activity.class);
        final ListView list = (ListView) videos.findViewById(R.id.lsv_newscatlist);
        // The list gets its adapter only after the first page arrives, so the test waits for it.
        Jobs.await(() -> list.getAdapter() != null);
        assertEquals(6, VideoCatList_Activity.videoList.size());
        View more = loadMore(list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // One click loads two more videos, taking the list from 6 to 8, and the test then expects
        // the load-more row to be hidden.
        Jobs.await(() -> VideoCatList_Activity.videoList.size() == 8);
        assertEquals("Children's song 2", VideoCatList_Activity.videoList.get(7).getTitle());
        assertEquals(View.GONE, more.getVisibility());

        // A video without a product id opens as well.
        VideoCatList_Activity.videoList.get(7).setProductsId("");
        Jobs.tap(list, 7);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(YoutubePlay.class.getName(), play.getComponent().getClassName());
        assertEquals("yt212song", play.getStringExtra("id"));
    }

    @Test
    public void newsOfACategoryPageByPageAreStoredAndOpenTheirDetail() throws Exception {
        NewsCatList_Activity news = fromMenu("News", NewsCatList_Activity.class);
        final ListView list = (ListView) news.findViewById(R.id.lsv_newscatlist);
        Jobs.await(() -> list.getAdapter() != null);
        // Five news plus the load-more row.
        assertEquals(5 + 1, list.getAdapter().getCount());
        View more = loadMore(list);
        more.performClick();
        Jobs.await(() -> list.getAdapter().getCount() == 7 + 1);
        // After the second page, 7 news plus the row, the row is hidden; clicking it anyway only
        // shows the No More News toast.
        assertEquals(View.GONE, loadMore(list).getVisibility());
        loadMore(list).performClick();
        assertEquals("No More News", ShadowToast.getTextOfLatestToast());
        // Every news shown is stored under category 1, the id the menu's News entry sets.
        assertEquals(7, new FavoriteNewsCatDb(news).queryByCatId("1").size());

        Jobs.tap(list, 6);
        Intent detail = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsDetail_Activity.class.getName(), detail.getComponent().getClassName());
        // Tapping the seventh row opens the detail with POSITION 107 and arrays that cover all
        // seven news, the last heading being the tapped one.
        assertEquals(107, detail.getIntExtra("POSITION", 0));
        assertEquals(7, detail.getStringArrayExtra("CATEGORY_ITEM_NEWSID").length);
        assertEquals("Temple festival", detail.getStringArrayExtra("CATEGORY_ITEM_NEWSHEADING")[6]);

        // Offline, the stored news of the category are listed.
        Jobs.goOffline();
        NewsCatList_Activity offline = fromMenu("News", NewsCatList_Activity.class);
        assertEquals(7 + 1, ((ListView) offline.findViewById(R.id.lsv_newscatlist)).getAdapter().getCount());
    }

    @Test
    public void offlineWithNothingStoredAsksForAFirstLoad() {
        // Offline with an empty store, the list shows only the load-more row, asks for a first
        // online load and stores nothing.
        Jobs.goOffline();
        NewsCatList_Activity news = fromMenu("News", NewsCatList_Activity.class);
        assertEquals("First Time Load Application from Internet ", ShadowToast.getTextOfLatestToast());
        assertEquals(0 + 1, ((ListView) news.findViewById(R.id.lsv_newscatlist)).getAdapter().getCount());
        assertEquals(0, new FavoriteNewsCatDb(RuntimeEnvironment.getApplication()).queryByCatId("1").size());
    }
}
