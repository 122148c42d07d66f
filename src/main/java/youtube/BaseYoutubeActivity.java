/*
 * Base for YouTube player activities: subclasses supply the player view and handle the success
 * callback. On a recoverable failure the library's error dialog opens with request code 1, and
 * when it returns, onActivityResult initializes the player again with the API key from resources.
 * Other failures show a long toast.
 */
package youtube;

import raltelix.halarada.sckp.R;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

public abstract class BaseYoutubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener 
{
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1 matches the request code passed to getErrorDialog below.
		if(requestCode == 1)
		{
			getPlayerView().initialize(getString(R.string.youtube_api_key), this);
		}
	}

	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) 
	{
		if(result.isUserRecoverableError())
			result.getErrorDialog(this, 1).show();
		else
		{
			// The error_player string is a format filled with the text of the failure result.
			String errorMessage = String.format(getString(R.string.error_player), result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	protected abstract YouTubePlayer.Provider getPlayerView();

}
