/*
 * Full-screen player for the audio path passed in the "audioPath" extra, with the activity itself
 * acting as the MediaController's player interface. onCreate prepares and starts playback
 * synchronously, onPrepared attaches and shows the controller, and tapping the layout toggles the
 * controller. The lifecycle methods pause, stop and release the MediaPlayer and ignore any errors.
 */
package raltelix.halarada.sckp;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import java.io.IOException;

public class AudioPlayer extends Activity implements MediaPlayer.OnPreparedListener, MediaController.MediaPlayerControl {
	private MediaPlayer mediaPlayer;
	private MediaController mediaController;
	private String audioPath;
	private Handler handler = new Handler();
	RelativeLayout controlsLayout;
	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_audio_player);
		controlsLayout=(RelativeLayout)findViewById(R.id.rltvmainlayout);
		controlsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
			        handler.post(new Runnable() {
			            public void run() { 
			               // A tap hides a visible controller and shows a hidden one.
			               if(mediaController.isShowing()){
									mediaController.hide();
									
								}else{
									mediaController.show();
								}
			            }
			        });
			    } catch (Exception e) {
			    }
			}
		});
		try {
			// getActionBar returns null when the theme has no action bar, and the catch keeps that
			// from ending onCreate.
			getActionBar().hide();
		}catch(Exception ex){
			
		}
		// The extra must be present, because replace on a null path throws. Escaped spaces become
		// real ones before reaching setDataSource, so "my%20song.mp3" becomes "my song.mp3".
		audioPath = getIntent().getStringExtra("audioPath");
		audioPath = audioPath.replace("%20", " ");
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaController = new MediaController(this);
		try {
			mediaPlayer.setDataSource(this.audioPath);
			// prepare blocks until the source is ready, so start can follow at once. On an
			// IOException only a log line is written and nothing plays.
			mediaPlayer.prepare();
			mediaPlayer.start();
		}
		catch (IOException e) {
			Log.e("Error", "Could not open file " + audioPath + " for playback." ,e);
		}
	}

	public void onPrepared(MediaPlayer mp) {
		// The controller drives playback through this activity's MediaPlayerControl methods, which
		// forward to mediaPlayer.
		mediaController.setMediaPlayer(this);
		mediaController.setAnchorView(findViewById(R.id.rltvmainlayout));
		handler.post(new Runnable() {
			public void run() {
				mediaController.setEnabled(true);
				mediaController.show();
			}
		});
	}

	// Leaving the screen pauses the player, which the controller starts again on return.
	protected void onStop() {
		super.onStop();
		try{
		mediaController.hide();
		mediaPlayer.pause();
		}catch(Exception ex){
			
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try{
		mediaPlayer.stop();
		// After release, any further call on mediaPlayer is invalid, and errors in this block are
		// ignored.
		mediaPlayer.release();
		}catch(Exception ex){
			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; onStop is then called directly to
		// hide the controller and pause before the system's own onStop.
		onStop();
		finish();
	}

	public void pause() {
		mediaPlayer.pause();
	}

	public void start() {
		mediaPlayer.start();
	}

	public int getCurrentPosition() {
		return mediaPlayer.getCurrentPosition();
	}

	public int getDuration() {
		return mediaPlayer.getDuration();
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	/**
	 * Buffering is always reported as 0, and the audio session id is also 0.
	 */
	public int getBufferPercentage() {
		return 0;
	}

	/**
	 * These three return true, so the controller shows its pause and seek buttons.
	 */
	public boolean canPause() {
		return true;
	}

	public boolean canSeekBackward() {
		return true;
	}

	public boolean canSeekForward() {
		return true;
	}

	public int getAudioSessionId() {
		return 0;
	}

	public void seekTo(int arg0) {
		mediaPlayer.seekTo(arg0);
	}
}
