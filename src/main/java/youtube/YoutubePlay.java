/*
 * Plays one YouTube video and lists the other videos below it. The first video's id comes from the
 * launching intent. Tapping a row loads that row's video into the same player once it has been
 * initialized. A banner ad is loaded at creation, then paused, resumed and destroyed along with
 * the activity.
 */
package youtube;

import adapter.ItemListAdapter;

import raltelix.halarada.sckp.R;
import raltelix.halarada.sckp.VideoCatList_Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubePlay extends BaseYoutubeActivity {
	private String videoId;
	AdView adView;
	ListView categoryList;
	/**
	 * Null until onInitializationSuccess stores it.
	 */
	YouTubePlayer player;
	
	@Override
	protected YouTubePlayer.Provider getPlayerView() {		
		return (YouTubePlayerView) findViewById(R.id.youtube_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature can no longer be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube);
		// The id arrives as the "id" extra of the launching intent.
		videoId = (String) getIntent().getExtras().get("id");	
		
		Log.e("id",videoId);
		((YouTubePlayerView) findViewById(R.id.youtube_view)).initialize(getString(R.string.youtube_api_key), this);
		
		categoryList = (ListView) findViewById(R.id.lsv_newscatlist);
		// The adapter and the click handler read the same static videoList, so a row's position
		// indexes the video it shows.
		ItemListAdapter itemListAdapter = new ItemListAdapter(this,R.layout.newscatlist_item, VideoCatList_Activity.videoList);
		categoryList.setAdapter(itemListAdapter);

		// player is assigned in onInitializationSuccess; a tap before that, or after a failed
		// initialization, does nothing.
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (player != null) {
					player.loadVideo(VideoCatList_Activity.videoList.get(position).getVideoId());
				}
			}
		});
		
		// Any failure while finding the ad view or loading an ad is swallowed, so the player page
		// still opens.
		try {
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
		    } catch (Exception e) {

		    }
		
	}
	
	@Override
	public void onDestroy() {
		// adView stays null if the lookup in onCreate failed, hence the checks here and in onPause
		// and onResume.
		if (adView != null) {
            adView.destroy();
	    }
	    super.onDestroy();

	}
	

	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		// The player is always stored; only a fresh start loads videoId, and a restored player keeps
		// its own state.
		this.player = player;
		if (!wasRestored)
		{
			player.loadVideo(videoId);
		}
	}
	
	public   void onPause()
    {
        // The ad is paused before the superclass pause and resumed after the superclass resume.
        if (adView != null) {
           adView.pause();       
        	}
        super.onPause();
    }
	
	 public void onResume() {
		  super.onResume();
	        if (adView != null) {
	            adView.resume();

	        }
	  }
	 
}
