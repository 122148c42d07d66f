/*
 * Plays a local video file whose path arrives in the videoid extra, using a VideoView with a
 * MediaController, and keeps the playback position across activity recreation. onSaveInstanceState
 * stores the current position under Position and pauses. onRestoreInstanceState reads the position
 * back and seeks to it. The prepared listener then seeks again, starting playback only when the
 * position is 0 and otherwise staying paused at the saved point.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.File;

public class VideoPlayerMaterial extends Activity {

    private VideoView videoView;
    private MediaController mediaController;
    /**
     * Playback offset in milliseconds; 0 means a fresh start, which autoplays in onPrepared.
     */
    private int position = 0;
    String videoId;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player_material);

        videoId = getIntent().getStringExtra("videoid");
        File file = new File(videoId);
        // Makes the file readable by all users, not only its owner.
        file.setReadable(true, false);
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setVisibility(View.VISIBLE);
        }
        videoView = (VideoView) findViewById(R.id.youtube_view);

        mediaController.setAnchorView(videoView);
        Uri video = Uri.fromFile(file);
        Log.d("Video Player", videoId);
        videoView.setVideoURI(video);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Example: a saved position of 42000 seeks there and stays paused until the user
                // presses play; a position of 0 starts at once.
                videoView.seekTo(position);
                if (position == 0) {
                    videoView.start();
                } else {
                    videoView.pause();
                }
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        position = savedInstanceState.getInt("Position");
        videoView.seekTo(position);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("Position", videoView.getCurrentPosition());
        videoView.pause();
    }
}
