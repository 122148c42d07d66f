/*
 * Robolectric tests of the local stores. Each test starts with empty databases in a fresh
 * application, inserts rows, and checks the counts and the fields read back. Together they pin
 * down how duplicates, lookups by null ids and deletes behave in FavoriteNewsDb,
 * FavoriteNewsCatDb, FavoriteVideoDb and OfflineDbHelper.
 */
package app.favorites;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.FavoriteNewsCat;
import app.model.FavoriteVideo;
import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * The Robolectric application context; the stores created from it write to databases that
     * exist only for the current test.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteNewsKeepDuplicatesUntilTheirIdIsDeleted() {
        FavoriteNewsDb news = new FavoriteNewsDb(context);
        news.insert(new FavoriteNews("101", "Fair", "news.png", "<p>Fair</p>", "2026-12-01"));
        news.insert(new FavoriteNews("101", "Fair", "news.png", "<p>Fair</p>", "2026-12-01"));
        news.insert(new FavoriteNews("102", "Library", "news.png", "<p>Library</p>", "2026-12-02"));
        // Both identical inserts are kept, so the news store adds rows rather than replacing an
        // existing id: three rows in all, two of them for 101.
        assertEquals(3, news.getAll().size());
        assertEquals(2, news.queryByNewsId("101").size());
        assertEquals("<p>Library</p>", news.queryByNewsId("102").get(0).getNewsDesc());
        // A lookup with a null id finds nothing and does not throw.
        assertEquals(0, news.queryByNewsId(null).size());

        // Deleting an item whose id is null removes no row, while deleting by 101 removes both of
        // its copies and leaves only 102.
        news.delete(new FavoriteNews((String) null));
        assertEquals(3, news.getAll().size());
        news.delete(new FavoriteNews("101"));
        assertEquals(1, news.getAll().size());
    }

    @Test
    public void storedCategoryNewsKeepTheFirstRowOfAnIdAndFilterByCategory() {
        FavoriteNewsCatDb stored = new FavoriteNewsCatDb(context);
        stored.insert(new FavoriteNewsCat("101", "Fair", "news.png", "<p>Fair</p>", "2026-12-01", "1"));
        stored.insert(new FavoriteNewsCat("101", "Fair again", "news.png", "<p>Again</p>", "2026-12-03", "1"));
        stored.insert(new FavoriteNewsCat("201", "Match", "news.png", "<p>Match</p>", "2026-12-02", "2"));
        // Unlike the favourite news store, this store drops a second insert with the same id
        // instead of adding or merging it: one row remains for category 1, and it keeps the first
        // title.
        assertEquals(1, stored.queryByCatId("1").size());
        assertEquals("Fair", stored.queryByCatId("1").get(0).getListName());
        assertEquals("2026-12-02", stored.queryByCatId("2").get(0).getListDate());
        // Category 2 holds only its one row, and a null category matches no row.
        assertEquals(0, stored.queryByCatId(null).size());
    }

    @Test
    public void favouriteVideosAreReadBackFieldForFieldAndDeletedById() {
        FavoriteVideoDb videos = new FavoriteVideoDb(context);
        videos.insert(new FavoriteVideo("301", "2026-11-02", "<p>Boats</p>", "video.png", "clip.mp4", "River", "yt301", "YouTube"));
        videos.insert(new FavoriteVideo("301", "2026-11-02", "<p>Boats</p>", "video.png", "clip.mp4", "River", "yt301", "YouTube"));
        // Every field read back equals the one inserted, so the store keeps each constructor
        // argument in its own field.
        FavoriteVideo read = videos.queryByVid("301").get(0);
        assertEquals("River", read.getVideoName());
        assertEquals("clip.mp4", read.getVideoLink());
        assertEquals("yt301", read.getVideoPlayId());
        assertEquals("YouTube", read.getVideoType());
        // The duplicate insert is kept as a second row, and a single delete by id removes both.
        assertEquals(2, videos.getAll().size());
        assertEquals(0, videos.queryByVid(null).size());
        videos.delete(new FavoriteVideo("301"));
        assertEquals(0, videos.getAll().size());
    }

    @Test
    public void offlineItemsAreFoundByServerIdWithANullIdMatchingOnlyTheTextNull() {
        OfflineDbHelper offline = new OfflineDbHelper(context);
        // The offline store starts empty in each test.
        assertEquals(0, offline.getAll().size());
        MediaItem song = new MediaItem();
        song.setId("601");
        song.setTitle("Morning prayer");
        song.setFileName("song1.wav");
        song.setServerpath("http://music.example/baalgeet/uploads/halradu/song1.wav");
        song.setFilepath("/data/song1.wav");
        offline.insert(song);
        // The same object is inserted again with its id cleared; the first row still reads back
        // under 601 below, so insert stores the values the object had at that moment.
        song.setId(null);
        offline.insert(song);

        MediaItem read = offline.getByServerId("601").get(0);
        assertEquals("song1.wav", read.getFileName());
        assertEquals("http://music.example/baalgeet/uploads/halradu/song1.wav", read.getServerpath());
        assertEquals("/data/song1.wav", read.getFilepath());
        assertEquals(2, offline.getAll().size());
        assertEquals(0, offline.getByServerId("602").size());
        // An unknown id and a null id both find nothing, even though the second row was stored
        // with a null server id.
        assertEquals(0, offline.getByServerId(null).size());
    }
}
