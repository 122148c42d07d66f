package raltelix.halarada.sckp;

import static org.junit.Assert.assertEquals;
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

import java.io.File;

import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    @Before
    public void everyFilePlaysFor30Seconds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    static boolean playing(AndroidBuildingMusicPlayerActivity player) {
        ImageButton play = (ImageButton) player.findViewById(R.id.btnPlay);
        return shadowOf(play.getDrawable()).getCreatedFromResId() == R.drawable.btn_pause;
    }

    @Test
    public void servedSongIsDownloadedStoredAndPlayedThenListedOffline() throws Exception {
        final AndroidBuildingMusicPlayerActivity player = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        final ListView songs = (ListView) player.findViewById(R.id.lstSongs);
        Jobs.await(() -> songs.getAdapter() != null);
        assertEquals(2, songs.getAdapter().getCount());
        assertEquals("Festival song", songs.getAdapter().getItem(1));

        Jobs.tap(songs, 1);
        final OfflineDbHelper stored = new OfflineDbHelper(player);
        Jobs.await(() -> stored.getAll().size() == 1 && playing(player));
        MediaItem song = stored.getAll().get(0);
        assertEquals("602", song.getId());
        assertEquals(8044, new File(song.getFilepath()).length());
        assertEquals("Festival song", ((TextView) player.findViewById(R.id.songTitle)).getText().toString());

        Jobs.goOffline();
        AndroidBuildingMusicPlayerActivity offline = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);
        ListView storedSongs = (ListView) offline.findViewById(R.id.lstSongs);
        assertEquals(1, storedSongs.getAdapter().getCount());
        Jobs.tap(storedSongs, 0);
        assertEquals(true, playing(offline));
    }

    @Test
    public void playlistPickComesBackAndPlaysTheStoredSong() {
        MediaItem song = new MediaItem();
        song.setId("601");
        song.setTitle("Morning prayer");
        song.setFileName("song1.wav");
        song.setFilepath("/sdcard/song1.wav");
        new OfflineDbHelper(org.robolectric.RuntimeEnvironment.getApplication()).insert(song);
        Jobs.goOffline();
        AndroidBuildingMusicPlayerActivity player = CategoryListsTest.fromMenu("Songs", AndroidBuildingMusicPlayerActivity.class);

        player.findViewById(R.id.btnPlaylist).performClick();
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        PlayListActivity playlist = Jobs.start(PlayListActivity.class, request.intent);
        ListView titles = (ListView) ((android.view.ViewGroup) playlist.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Morning prayer", titles.getAdapter().getItem(0));
        Jobs.tap(titles, 0);
        assertEquals(100, shadowOf(playlist).getResultCode());
        Intent pick = shadowOf(playlist).getResultIntent();
        assertEquals(0, pick.getIntExtra("songIndex", -1));

        shadowOf(player).receiveResult(request.intent, shadowOf(playlist).getResultCode(), pick);
        assertEquals(true, playing(player));
    }
}
