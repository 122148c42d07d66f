/*
 * Builds a plain list of the titles that OfflineDbHelper.getAll returns and finishes on the first
 * tap, handing the tapped position back to the activity that started it. Only the index is
 * returned, so the caller must read the same getAll list, in the same order, to find the song.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import raltelix.model.MediaItem;
import raltelix.walkietalkie.OfflineDbHelper;

/**
 * Lists the songs stored for offline play. A tap returns result code 100 with the song's index in
 * OfflineDbHelper.getAll as extra "songIndex".
 */
public class PlayListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView songList = new ListView(this);
        setContentView(songList);

        ArrayList<String> titles = new ArrayList<String>();
        for (MediaItem song : new OfflineDbHelper(this).getAll()) {
            titles.add(song.getTitle());
        }
        songList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("songIndex", position);
                // The custom code 100 comes with a pick; leaving with Back instead ends with the
                // default RESULT_CANCELED and no songIndex extra.
                setResult(100, result);
                finish();
            }
        });
    }
}
