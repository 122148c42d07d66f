// Stand-in for the YouTube Android Player API's base activity: the YouTube player is not rebuilt
// here; activities that host a YouTubePlayerView extend this plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
