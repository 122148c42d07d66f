/*
 * Detail screen for one channel. It downloads a JSON list for the channel id in AppConstants, then
 * shows one entry's title, thumbnail and HTML description, and its play button opens that entry's
 * link in WebviewInquiry. onCreate sets up the toolbar and views and starts FetchChannelTask; the
 * task's handleResult fills channels and calls showChannel on the main thread. The JSON fields are
 * stored through NewsItem setters whose names differ from the fields, so the mapping in
 * handleResult decides which value shows where. The toolbar offers back navigation and a
 * plain-text share of the app's store listing.
 */
package raltelix.halarada.sckp;

import raltelix.walkietalkie.Styletrieb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NewsItem;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class ChannelDetails_Activity extends ActionBarActivity {
	TextView titleView;
	WebView descriptionView;
	ImageView thumbnailView;
	Button playButton;
	String channelUrl;
	List<NewsItem> channels;
	NetworkUtils networkHelper;
	ProgressBar progressBar;
	RelativeLayout contentLayout;
	private NewsItem selectedChannel;
	Toolbar toolbar;
	DialogHelper alertHelper = new DialogHelper();
	private Menu optionsMenu;
	ImageLoader imageLoader;
	/**
	 * Position in channels that showChannel displays; it starts at 0, the first parsed entry.
	 */
	int index = 0;

	/**
	 * Needs a non-empty channels list and an imageLoader already set. handleResult checks the
	 * list, and onCreate sets imageLoader before any task result can run.
	 */
	public void showChannel() {
		this.selectedChannel = channels.get(index);
		titleView.setText(selectedChannel.getNewsHeading().toString());
		// NewsDesc holds the JSON "image" value. Its spaces are escaped before it is appended to
		// the base URL, so "a b.png" becomes "a%20b.png".
		imageLoader.displayImage("http://media.example/baalgeet/api/category?category_id=upload/"+selectedChannel.getNewsDesc().toString().replace(" ", "%20"), thumbnailView, Styletrieb.getScaledDisplayOptions(
				this));
		// Transparent and unfocusable, the web view blends into the layout and does not take
		// focus.
		descriptionView.setBackgroundColor(Color.TRANSPARENT);
		descriptionView.setFocusableInTouchMode(false);
    	descriptionView.setFocusable(false);
    	descriptionView.getSettings().setDefaultTextEncodingName("UTF-8");
		playButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Connectivity is checked again at tap time, because it may have changed since the
				// list loaded.
				if (NetworkUtils.isNetworkConnected(ChannelDetails_Activity.this)) {
					// NewsImage holds the JSON "url" value, which is passed to WebviewInquiry
					// under the "url" extra.
					channelUrl = selectedChannel.getNewsImage()
							.toString();
					Log.e("Tv Irl", channelUrl);
					Intent i = new Intent(ChannelDetails_Activity.this, WebviewInquiry.class);
					i.putExtra("url", channelUrl);
					startActivity(i);
				} else {
					alertHelper.showDialog(ChannelDetails_Activity.this,
							"Internet Connection Error",
							"Please connect to working Internet connection", false);
					return;
				}
			}
		});
		// NewsDate holds the JSON "description" value, inserted as raw HTML into a page styled
		// grey and justified. The UTF-8 charset here and the default encoding set above are what
		// let non-ASCII text render.
		String webData="<html><head><style type=\"text/css\">body{color: #656565;"+"text-align:justify}</style></head><body>" + selectedChannel.getNewsDate().toString()+ "</body></html>";
    	descriptionView.loadData(webData, "text/html;charset=UTF-8", "utf-8");
		channelUrl = selectedChannel.getNewsImage().toString();
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi")
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.channeldetails_activity);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable dr = getResources().getDrawable(R.drawable.back);
		getSupportActionBar().setHomeAsUpIndicator(dr);

		// setStatusBarColor needs API 21, so older devices keep their default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(this.getResources().getColor(R.color.m_color_primary_dark));
		}
		this.titleView = ((TextView) findViewById(R.id.text_tvtitle));
		this.descriptionView = ((WebView) findViewById(R.id.webView_tvdesc));
		this.thumbnailView = ((ImageView) findViewById(R.id.image_tv));
		this.playButton = ((Button) findViewById(R.id.button_play));
		this.channels = new ArrayList();
		this.progressBar = ((ProgressBar) findViewById(R.id.progressBar1));
		this.contentLayout = ((RelativeLayout) findViewById(R.id.main_rel));
		this.networkHelper = new NetworkUtils(this);
		// Without a connection no task starts, so only the toast and the dialog appear.
		if (NetworkUtils.isNetworkConnected(this)) {
			new FetchChannelTask().execute(new String[] { "http://media.example/baalgeet/api/category?category_id=api.php?channel_id="+AppConstants.channelId });
		} else {
			showToast("No Network Connection!!!");
			alertHelper.showDialog(this, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
		// Assigning this after the task starts is still in time: onPostExecute is posted to the
		// main thread and cannot run until onCreate returns.
		imageLoader=ImageLoader.getInstance();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.gallery_menu, menu);
		optionsMenu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home and share return true as handled; any other item goes to the superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.menu_share:
			// Sends plain text containing a store link built from this app's package name to
			// whichever app the user picks.
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"I would like to share this application with you, Here you can download this Application from Play Store "
									+ "\nhttps://play.google.com/store/apps/details?id="
									+ getPackageName());
			sharingIntent.setType("text/plain");
			startActivity(sharingIntent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Fetches the channel JSON off the main thread, and the progress bar replaces the content
	 * while it runs.
	 */
	private class FetchChannelTask extends
			AsyncTask<String, Void, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}

		protected String doInBackground(String... params) {
			return NetworkUtils.fetchUrlContent(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			// The content is made visible again first, so it shows even when no data arrives.
			progressBar.setVisibility(View.INVISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			if (result == null || result.length() == 0) {
				showToast("No data found!!");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Expects an object holding an "all_in_one_news" array. A missing key or field
				// throws JSONException, which stops parsing but keeps the entries already added.
				JSONArray jsonArray = jsonObject.getJSONArray("all_in_one_news");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject channelJson = jsonArray.getJSONObject(i);
					NewsItem channel = new NewsItem();
					channel.setNewsId(channelJson.getString("id"));
					channel.setNewsDate(channelJson.getString("description"));
					channel.setNewsImage(channelJson.getString("url"));
					//Thumb Image
					channel.setNewsDesc(channelJson.getString("image"));
					channel.setNewsHeading(channelJson.getString("title"));
					channels.add(channel);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// An empty or unreadable answer has no channel to show.
			if (channels.isEmpty()) {
				showToast("No data found!!");
				return;
			}
			showChannel();
		}
	}

}
