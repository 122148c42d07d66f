// Stand-in for the YouTube Android Player API's player view: the YouTube player is not rebuilt
// here. initialize checks no key and reports success at once; the player it hands out shows the id
// of the video it is asked to load as this view's text.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String videoId) {
                setText("Video: " + videoId);
            }
        }, false);
    }
}
