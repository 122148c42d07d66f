/*
 * Robolectric tests for the favourites tabs, the news and video detail pagers, and the YouTube
 * play screen. The static helpers do four jobs: build the index-aligned array extras the detail
 * activities read, reach the toolbar menu to select items, read which drawable the favourite icon
 * came from, and find an attached pager page by its title. Each test starts a screen through
 * Jobs.start and drives it with menu selections, clicks or list taps. It then checks the intents
 * taken from the activity shadow and the rows in FavoriteNewsDb or FavoriteVideoDb.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.favorites.FavoriteNews;
import app.favorites.FavoriteNewsDb;
import app.favorites.FavoriteVideoDb;
import app.model.FavoriteVideo;
import play.OpenYouTubePlayerActivity;
import raltelix.model.VideoItem;
import youtube.YoutubePlay;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Builds one entry per id, and every array lines up by index. The position extra is an id
     * value, not an index: newsIntent(102, "101", "102", "103") gives three pages headed "Heading
     * 101" to "Heading 103", and the pager is expected to open on index 1. Each text is wrapped in
     * a paragraph tag, every image is the same file, and the id array also fills the date extra.
     */
    static Intent newsIntent(int position, String... ids) {
        String[] headings = new String[ids.length], texts = new String[ids.length], images = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            headings[i] = "Heading " + ids[i];
            texts[i] = "<p>Text " + ids[i] + "</p>";
            images[i] = "news.png";
        }
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetail_Activity.class).putExtra("POSITION", position)
                .putExtra("CATEGORY_ITEM_NEWSID", ids).putExtra("CATEGORY_ITEM_NEWSHEADING", headings)
                .putExtra("CATEGORY_ITEM_NEWSDESCRI", texts).putExtra("CATEGORY_ITEM_NEWSIMAGE", images)
                .putExtra("CATEGORY_ITEM_NEWSDATE", ids);
    }

    /**
     * Ids count up from 301 by index, so two types give ids 301 and 302, names "Video 301" and
     * "Video 302", play ids "yt301" and "yt302", and links "clip301.mp4" and "clip302.mp4". The
     * names array also fills the description and image extras. The order of the types decides
     * which entry plays as YouTube and which as a local upload.
     */
    static Intent videoIntent(int position, String... types) {
        int count = types.length;
        String[] ids = new String[count], names = new String[count], playIds = new String[count], links = new String[count];
        for (int i = 0; i < count; i++) {
            ids[i] = String.valueOf(301 + i);
            names[i] = "Video " + ids[i];
            playIds[i] = "yt" + ids[i];
            links[i] = "clip" + ids[i] + ".mp4";
        }
        return new Intent(RuntimeEnvironment.getApplication(), VideoDetail_Activity.class).putExtra("POSITION", position)
                .putExtra("VID", ids).putExtra("VNAME", names).putExtra("VDESC", names).putExtra("VIMG", names)
                .putExtra("VDATE", ids).putExtra("VLINK", links).putExtra("VPLAYID", playIds).putExtra("VTYPE", types);
    }

    /**
     * The menu is read from the toolbar with id toolbar, so these helpers only work while the
     * activity puts its options on that toolbar.
     */
    static Menu menu(Activity detail) {
        return ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Item index 2 is taken as the favourite toggle, so a reordered menu breaks every icon check.
     * The comparison uses the resource id the icon drawable was created from.
     */
    static boolean favouriteIconIs(Activity detail, int drawable) {
        return shadowOf(menu(detail).getItem(2).getIcon()).getCreatedFromResId() == drawable;
    }

    /**
     * Calls onOptionsItemSelected directly with the found item, so the activity's own handler runs
     * without any view click.
     */
    static void choose(Activity detail, int item) {
        detail.onOptionsItemSelected(menu(detail).findItem(item));
    }

    /**
     * Only the pager's attached children are scanned, which are the current page and its
     * neighbours. A page further away is not found and raises the AssertionError. Video pages are
     * expected to use the same title id.
     */
    static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView heading = (TextView) pager.getChildAt(i).findViewById(R.id.text_newstitle);
            if (heading.getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    @Test
    public void favoritesTabsListTheStoredItemsAndOpenTheirDetail() {
        // With empty favourites tables, every tab must show its no-favourites text.
        FavMain_Activity empty = Jobs.start(FavMain_Activity.class, null);
        for (Fragment tab : empty.getSupportFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.text_nofav).getVisibility());
        }

        // One news row and one video row are inserted, and then a new FavMain_Activity is started
        // so that its tabs load the stored rows.
        new FavoriteNewsDb(empty).insert(new FavoriteNews("104", "Cricket final", "news.png", "<p>Kadi won.</p>", "2026-12-04"));
        new FavoriteVideoDb(empty).insert(new FavoriteVideo("301", "2026-11-02", "<p>Boats.</p>", "video.png", "yt.mp4",
                "River festival highlights", "yt301river", "YouTube"));
        FavMain_Activity favorites = Jobs.start(FavMain_Activity.class, null);
        ViewPager pager = (ViewPager) favorites.findViewById(R.id.tabanim_viewpager);
        assertEquals("NEWS", pager.getAdapter().getPageTitle(0));
        String[] opened = {NewsDetail_Activity.class.getName(), VideoDetail_Activity.class.getName()};
        String[] idExtra = {"CATEGORY_ITEM_NEWSID", "VID"};
        // Tab 0 lists news and tab 1 lists videos. Tapping the first row must start the matching
        // detail screen, with the stored id as the first element of its id array.
        for (int tab = 0; tab < 2; tab++) {
            View content = favorites.getSupportFragmentManager().getFragments().get(tab).getView();
            assertEquals(View.INVISIBLE, content.findViewById(R.id.text_nofav).getVisibility());
            ListView list = (ListView) content.findViewById(R.id.lsv_newscatlistfav);
            assertEquals(1, list.getAdapter().getCount());
            Jobs.tap(list, 0);
            Intent detail = shadowOf(favorites).getNextStartedActivity();
            assertEquals(opened[tab], detail.getComponent().getClassName());
            assertEquals(tab == 0 ? "104" : "301", detail.getStringArrayExtra(idExtra[tab])[0]);
        }
    }

    @Test
    public void newsDetailPagesFavouritesSharesAndShowsTheImage() {
        NewsDetail_Activity detail = Jobs.start(NewsDetail_Activity.class, newsIntent(102, "101", "102", "103"));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.news_slider);
        assertEquals(1, pager.getCurrentItem());
        // The page opened is the news with that very id, not one whose id contains it.
        assertEquals(1, ((ViewPager) Jobs.start(NewsDetail_Activity.class, newsIntent(1, "12", "1")).findViewById(R.id.news_slider)).getCurrentItem());
        // Before any toggle, the icon must be the plain drawable, because id 102 is not stored.
        assertTrue(favouriteIconIs(detail, R.drawable.fav));

        FavoriteNewsDb stored = new FavoriteNewsDb(detail);
        // The first selection stores the current page, id 102, and switches the icon to fav_hover.
        // The second selection deletes that row and switches the icon back.
        choose(detail, R.id.menu_fav);
        assertEquals("Heading 102", stored.queryByNewsId("102").get(0).getNewsHeading());
        assertTrue(favouriteIconIs(detail, R.drawable.fav_hover));
        choose(detail, R.id.menu_fav);
        assertEquals(0, stored.queryByNewsId("102").size());
        assertTrue(favouriteIconIs(detail, R.drawable.fav));

        // Next moves from index 1 to 2. Three backs from 2 end at 0, so the third back at index 0
        // must leave the pager there.
        choose(detail, R.id.menu_next);
        assertEquals(2, pager.getCurrentItem());
        choose(detail, R.id.menu_back);
        choose(detail, R.id.menu_back);
        choose(detail, R.id.menu_back);
        assertEquals(0, pager.getCurrentItem());

        // The expected share text is the heading, a blank line, and then the text without its
        // paragraph tags: "<p>Text 101</p>" becomes "Text 101".
        choose(detail, R.id.menu_share);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Heading 101\n\nText 101"));

        // Page 101 is the current page, so it is attached. Its image click must open ImageViewer
        // with a link made of the fixed upload prefix and the image name.
        page(pager, "Heading 101").findViewById(R.id.image_news).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals("http://content.example/app/api/category?category_id=upload/news.png", viewer.getStringExtra("link"));
    }

    @Test
    public void videoDetailFavouritesAndPlaysYouTubeOrLocalVideos() {
        // Position 302 is the second id, so the pager opens at index 1. The types make 301 a
        // YouTube entry and 302 a local upload.
        VideoDetail_Activity detail = Jobs.start(VideoDetail_Activity.class, videoIntent(302, "YouTube", "Local_Upload"));
        ViewPager pager = (ViewPager) detail.findViewById(R.id.news_slider);
        assertEquals(1, pager.getCurrentItem());
        // The ids are replaced with "121" and "21" while the position stays 21, so only an exact
        // match selects index 1. Matching "121" would select index 0.
        Intent exact = videoIntent(21, "YouTube", "YouTube").putExtra("VID", new String[]{"121", "21"});
        assertEquals(1, ((ViewPager) Jobs.start(VideoDetail_Activity.class, exact).findViewById(R.id.news_slider)).getCurrentItem());

        FavoriteVideoDb stored = new FavoriteVideoDb(detail);
        // The icon is worked out again for each page. After 302 is stored, going back to 301 shows
        // the plain icon, and returning to 302 shows fav_hover until the second selection deletes
        // the row.
        choose(detail, R.id.menu_fav);
        assertEquals("Video 302", stored.queryByVid("302").get(0).getVideoName());
        assertTrue(favouriteIconIs(detail, R.drawable.fav_hover));
        choose(detail, R.id.menu_back);
        assertTrue(favouriteIconIs(detail, R.drawable.fav));
        choose(detail, R.id.menu_next);
        assertTrue(favouriteIconIs(detail, R.drawable.fav_hover));
        choose(detail, R.id.menu_fav);
        assertEquals(0, stored.queryByVid("302").size());

        // For a local upload, the share text must hold the full media link on its own line, built
        // from the upload/video prefix and the link extra "clip302.mp4".
        choose(detail, R.id.menu_share);
        assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .contains("\nhttp://media.example/app/api/category?category_id=upload/video/clip302.mp4\n"));

        // A local upload must open OpenYouTubePlayerActivity with the built link as the intent
        // data. A YouTube entry must open YoutubePlay with its play id in the "id" extra.
        page(pager, "Video 302").findViewById(R.id.image_news).performClick();
        Intent local = shadowOf(detail).getNextStartedActivity();
        assertEquals(OpenYouTubePlayerActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("http://media.example/app/api/category?category_id=upload/video/clip302.mp4", local.getDataString());
        page(pager, "Video 301").findViewById(R.id.image_news).performClick();
        Intent youtube = shadowOf(detail).getNextStartedActivity();
        assertEquals(YoutubePlay.class.getName(), youtube.getComponent().getClassName());
        assertEquals("yt301", youtube.getStringExtra("id"));
    }

    @Test
    public void youtubePlayLoadsTheGivenVideoAndTheTappedOne() {
        // videoList is static and shared across tests, so it is cleared first; otherwise earlier
        // items would shift the tapped positions.
        VideoCatList_Activity.videoList.clear();
        for (String id : new String[]{"ytA", "ytB"}) {
            VideoItem video = new VideoItem();
            video.setTitle("Video " + id);
            video.setImgUrl("http://media.example/app/api/category?category_id=upload/thumbs/video.png");
            video.setVideoId(id);
            VideoCatList_Activity.videoList.add(video);
        }
        // The "id" extra is loaded when the screen starts, and tapping row 1 must then load ytB in
        // the same view.
        YoutubePlay play = Jobs.start(YoutubePlay.class, new Intent().putExtra("id", "ytA"));
        TextView player = (TextView) play.findViewById(R.id.youtube_view);
        assertEquals("Video: ytA", player.getText().toString());
        Jobs.tap((ListView) play.findViewById(R.id.lsv_newscatlist), 1);
        assertEquals("Video: ytB", player.getText().toString());

        // A player handed back on restore is the one the list drives.
        StringBuilder restored = new StringBuilder();
        // The method reference stands in for the restored player, and each id it is given to load
        // is appended to the builder. The builder must end as exactly "ytA", so the restore itself
        // loads nothing and only the row-0 tap reaches this player.
        play.onInitializationSuccess(null, restored::append, true);
        Jobs.tap((ListView) play.findViewById(R.id.lsv_newscatlist), 0);
        assertEquals("ytA", restored.toString());
    }
}
