/*
 * Runs a channel search for the text in AppConstants.searchQuery and lists the matches; despite
 * its name it is an activity. onCreate sets up the toolbar, builds the request URL and, when a
 * network is available, starts ChannelSearchTask. The task fetches the reply off the UI thread,
 * turns the all_in_one_news array into NewsItem objects in channels and rebinds the list. Tapping
 * an item stores its id in the static AppConstants.channelId before opening
 * ChannelDetails_Activity.
 */
package raltelix.halarada.sckp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import adapter.CategoryAdapter;
import app.model.NewsItem;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchChannelListFragment extends ActionBarActivity{

	ListView channelList;
	List<NewsItem> channels; 
	CategoryAdapter channelAdapter;
	ProgressBar progressBar;
	
	DialogHelper dialogHelper = new DialogHelper();
	private NewsItem selectedChannel;
	
	Toolbar toolbar;	
	int position = 0;
	
	/**
	 * Builds a new adapter over the current channels list each time it is called; here that
	 * happens once, after parsing.
	 */
	public void updateAdapter() {
		 channelAdapter = new CategoryAdapter(this, R.layout.chanellist_item, channels);
		 channelList.setAdapter(channelAdapter);
	}
	
	public void showMessage(String message) {
		 Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgallery_fragment);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable drawable= getResources().getDrawable(R.drawable.back);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		
		// setStatusBarColor exists only from Lollipop on, hence the version check and the NewApi
		// suppression.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
		}
		
		channelList = (ListView)findViewById(R.id.lsv_newscat);
		channels = new ArrayList<NewsItem>();
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The search text is encoded for the inner query and again for the category_id value that
		// holds it, e.g. "Hot & Nano" becomes "Hot%2520%2526%2520Nano"
		String cid_catName = Uri.encode(Uri.encode(AppConstants.searchQuery));
		
		// Without a network no task starts, the list stays empty, and the user gets both a toast
		// and a dialog.
		if (NetworkUtils.isNetworkConnected(this)) {
    		new ChannelSearchTask().execute(new String[] { "http://backend.example/baalgeet/api/category?category_id=api.php?channel_search="+cid_catName });
    	} else {
    		 showMessage("No Network Connection!!!");
    		 dialogHelper.showDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
    	}
		
		channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(android.widget.AdapterView<?> arg0,
	                View arg1, int pos, long arg3) {
	        	
	          // pos indexes channels directly, because the adapter is built on that same list.
	          selectedChannel = channels.get(pos);
	          AppConstants.channelId = selectedChannel.getNewsId().toString();
	          Intent in = new Intent(SearchChannelListFragment.this,ChannelDetails_Activity.class);
	          startActivity(in);	
	        }
	      });
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
	    switch (item.getItemId()) {
	    // The toolbar's up arrow acts like the back button.
	    case android.R.id.home:
	    	onBackPressed();
	        result = true;
	        break;
	    default:
	    	result = super.onOptionsItemSelected(item);
	        break;
	    }
	    return result;
	}

	
	// Loads the channel search results
    private class ChannelSearchTask extends AsyncTask<String, Void, String> {
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		progressBar.setVisibility(View.VISIBLE);
    		channelList.setVisibility(View.GONE);
    	}

		@Override
		protected String doInBackground(String... urls) {
			// Only the first URL is used; a null or empty result is handled in onPostExecute.
			return NetworkUtils.fetchUrlContent(urls[0]);
		}

		@Override
		protected void onPostExecute(String content) {
			super.onPostExecute(content);
			// INVISIBLE keeps the bar's space in the layout, unlike the GONE used to hide the list
			// beforehand.
			progressBar.setVisibility(View.INVISIBLE);
			channelList.setVisibility(View.VISIBLE);
			
			if (content == null || content.length() == 0) {
				showMessage("No data found!!");
			} else {

				try {
					JSONObject jsonResponse = new JSONObject(content);
					JSONArray jsonMainNode = jsonResponse
							.getJSONArray("all_in_one_news");

					// Items are appended to channels, which is created only in onCreate, so the
					// single run per activity gives one copy of each result.
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject jsonChildNode = jsonMainNode
								.getJSONObject(i);
						NewsItem channel = new NewsItem();
						
						// The JSON keys are stored crosswise: description goes into the date, url
						// into the image and image into the description.
						channel.setNewsId(jsonChildNode.getString("id"));
						channel.setNewsDate(jsonChildNode.getString("description"));
						channel.setNewsImage(jsonChildNode.getString("url"));
						channel.setNewsDesc(jsonChildNode.getString("image"));
						channel.setNewsHeading(jsonChildNode.getString("title"));
						
						channels.add(channel);
					}

				} catch (JSONException e) {
					// Items parsed before the bad entry stay in channels, and updateAdapter below
					// still shows them.
					showMessage("No data found!!");
					e.printStackTrace();
				}
				updateAdapter();
				
			}
		}
    	
    }	
}
