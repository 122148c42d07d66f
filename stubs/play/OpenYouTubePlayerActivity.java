// Small replacement for the OpenYouTubePlayer library's player screen (not served by the
// registry), written from this app's call: it plays the video at the starting intent's data URI in
// a VideoView with media controls.
package play;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class OpenYouTubePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        // Plays the URI as is, whereas the library takes a YouTube video id and looks up its
        // stream.
        videoView.setVideoURI(getIntent().getData());
        videoView.start();
    }
}
