/*
 * Runs the song player against both the served song list and the offline store. A song is
 * downloaded on first play, saved through OfflineDbHelper, and listed from that store once the
 * device is offline. Playback is judged by the play button's icon and the title label. Before
 * every test, Robolectric's media player shadow is set up so that any source reports a 30 s
 * length.
 */
package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    @Before
    public void everyFilePlaysFor30Seconds() {
        // MediaInfo(30000, 0) gives every source a 30000 ms duration and no preparation delay, so
        // prepare finishes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    static boolean playing(AndroidBuildingMusicPlayerActivity player) {
        ImageButton play = (ImageButton) player.findViewById(R.id.btnPlay);
        // The button shows the pause icon while a song plays, so that icon is the signal for
        // playing.
        return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_pause;
    }

    static String title(AndroidBuildingMusicPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.songTitle)).getText().toString();
    }

    @Test
    public void servedSongIsDownloadedStoredAndPlayedThenListedOffline() throws Exception {
        final AndroidBuildingMusicPlayerActivity player = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        final ListView songs = (ListView) player.findViewById(R.id.lstSongs);
        // The song list fills asynchronously from the server.
        Jobs.await(() -> songs.getAdapter() != null);
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("Festival song", songs.getAdapter().getItem(1));

        Jobs.tap(songs, 1);
        final OfflineDbHelper stored = new OfflineDbHelper(player);
        // Both the stored row and the playing state come later, from the background download, so
        // they are awaited together.
        Jobs.await(() -> stored.getAll().size() == 1 && playing(player));
        MediaItem song = stored.getAll().get(0);
        assertEquals("602", song.getId());
        // The stored path must point at a file that was actually written, 8044 bytes long.
        assertEquals(8044, new File(song.getFilepath()).length());
        assertEquals("Festival song", title(player));

        // Next: the server lacks the third song's file, so nothing is stored and the user is told.
        ShadowToast.reset();
        player.findViewById(R.id.btnNext).performClick();
        // Toasts were reset just before, so this wait only matches a toast raised by this press.
        Jobs.await(() -> "Audio download failed!".equals(ShadowToast.getTextOfLatestToast()));
        // The stored count stays at 1, so a failed download leaves no row behind.
        assertEquals(1, stored.getAll().size());
        // Next again wraps to the first song, which is downloaded before it plays.
        player.findViewById(R.id.btnNext).performClick();
        // Both the second stored row and the changed title are awaited, since the download
        // finishes before the song plays.
        Jobs.await(() -> stored.getAll().size() == 2 && title(player).equals("Morning prayer"));

        // Once offline, the list is built from the two stored rows rather than the server's three.
        Jobs.goOffline();
        AndroidBuildingMusicPlayerActivity offline = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        ListView storedSongs = (ListView) offline.findViewById(R.id.lstSongs);
        assertEquals(2, storedSongs.getAdapter().getCount());
        Jobs.tap(storedSongs, 0);
        // A stored song needs no download, so the playing state is checked at once without a wait.
        assertEquals(true, playing(offline));
    }

    @Test
    public void playlistPickComesBackAndPlaysTheStoredSong() {
        MediaItem song = new MediaItem();
        song.setId("601");
        song.setTitle("Morning prayer");
        song.setFileName("song1.wav");
        song.setFilepath("/sdcard/song1.wav");
        // The song is inserted directly, so the offline player has exactly one row to list.
        new OfflineDbHelper(org.robolectric.RuntimeEnvironment.getApplication()).insert(song);
        Jobs.goOffline();
        AndroidBuildingMusicPlayerActivity player = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);

        player.findViewById(R.id.btnPlaylist).performClick();
        // The playlist is opened for a result, and the request is kept so that the answer can be
        // routed back to the player.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        PlayListActivity playlist = Jobs.start(PlayListActivity.class, request.intent);
        // The playlist's list is taken as the first child of its content frame.
        ListView titles = (ListView) ((android.view.ViewGroup) playlist.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Morning prayer", titles.getAdapter().getItem(0));
        Jobs.tap(titles, 0);
        // The pick answers with result code 100 and puts the chosen row's index under songIndex.
        assertEquals(100, shadowOf(playlist).getResultCode());
        Intent pick = shadowOf(playlist).getResultIntent();
        assertEquals(0, pick.getIntExtra("songIndex", -1));

        // receiveResult delivers the playlist's answer to the player for the same request, and the
        // player must then start the chosen song.
        shadowOf(player).receiveResult(request.intent, shadowOf(playlist).getResultCode(), pick);
        assertEquals(true, playing(player));
    }

    @Test
    public void anEmptyPlaylistHasNoNextAndAStoredOneShuffles() {
        Jobs.goOffline();
        AndroidBuildingMusicPlayerActivity empty = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        // With nothing stored, Next and Previous must not fail, and the title stays empty.
        empty.findViewById(R.id.btnNext).performClick();
        empty.findViewById(R.id.btnPrevious).performClick();
        assertEquals("", title(empty));

        // These rows are written by the StoredJobsTest helper into the same offline table the
        // player lists.
        StoredJobsTest.store("601", "Morning prayer", "/sdcard/song1.wav");
        StoredJobsTest.store("602", "Festival song", "/sdcard/song2.wav");
        AndroidBuildingMusicPlayerActivity player = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        // A song is started before shuffle is turned on, so every completion has a current song to
        // move on from.
        Jobs.tap((ListView) player.findViewById(R.id.lstSongs), 0);
        player.findViewById(R.id.btnShuffle).performClick();
        // In order the two songs would alternate; shuffled, one of them soon plays twice running.
        boolean again = false;
        for (int i = 0; i < 30; i++) {
            String before = title(player);
            // The completion callback is called directly with no player, and each call moves to
            // the next song according to the current mode.
            player.onCompletion(null);
            again |= before.equals(title(player));
        }
        assertTrue(again);
    }
}
