/*
 * Shows a paged list of videos for one category. onCreate reads the category id from the launching
 * intent and starts VideoCategoryTask to fetch and parse a JSON array; displayVideos then binds
 * the shared static videoList to the ListView. Each parsed VideoItem is also copied field by field
 * into parallel string lists and arrays, so index i of ids, titles and the others matches row i. A
 * footer button asks for the next page through loadVideos, which appends Retrofit results to the
 * same lists, and totalPages decides when that button disappears. Tapping a row opens YoutubePlay
 * with that row's id.
 */
package raltelix.halarada.sckp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import youtube.YoutubePlay;

import adapter.ItemListAdapter;
import raltelix.model.VideoItem;
import raltelix.Services.ApiClient;
import raltelix.Services.AlertHelper;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class VideoCatList_Activity extends ActionBarActivity {
	/**
	 * Static and public, so every instance shares it; onCreate replaces it with an empty list so
	 * each screen starts from zero rows, which the index lookup in parseResponse depends on.
	 */
	public static List<VideoItem> videoList = new ArrayList<>();
	/**
	 * Page size read from a string resource in onCreate; it is the divisor in both page-count
	 * calculations, so it must not be zero.
	 */
	public int itemsPerPage;
	AdView adView;
	private VideoItem currentVideo;
	private Button loadMoreButton;
	private int totalPages;
	ListView listView;
	ItemListAdapter adapter;
	ArrayList<String> videoIdList;
	ArrayList<String> nameList;
	ArrayList<String> imageUrlList;
	ArrayList<String> titleList;
	ArrayList<String> playIdList;
	ArrayList<String> videoUrlList;
	ArrayList<String> idList;
	ArrayList<String> productIdList;
	String[] videoIds;
	String[] names;
	String[] imageUrls;
	String[] titles;
	String[] playIds;
	String[] videoUrls;
	String[] ids;
	String[] productIds;
	NetworkUtils networkHelper;
	Toolbar toolbar;
	ProgressBar progressBar;
	/**
	 * Set only by parseResponse, to the length of the fetched array; loadVideos reads it but never
	 * changes it.
	 */
	int totalItems;
	DialogHelper alertHelper = new DialogHelper();
	int pageOffset = 0;
	/**
	 * Starts at 1; the footer button increments it before each loadVideos call, and displayVideos
	 * and the button both compare it with totalPages.
	 */
	int currentPage = 1;
	String categoryId = "1";
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newscategorylist_activity);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(AppConstants.categoryTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		final Drawable upArrow = getResources().getDrawable(R.drawable.back);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
		}
		Intent intent = this.getIntent();
		// Replaces the default with the launching intent's "id" extra, which is null if that extra
		// is absent; the value is then put into the request URL and passed to each loadVideos
		// call.
		categoryId=intent.getStringExtra("id");
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		listView = (ListView) findViewById(R.id.lsv_newscatlist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		videoList = new ArrayList<>();
		// The footer button is built in code and added to the ListView before any adapter is set.
		loadMoreButton = new Button(this);
		loadMoreButton.setText(getString(R.string.loadmore));
		loadMoreButton.setBackgroundResource(R.drawable.loadmore_border);
		loadMoreButton.setTextColor(getResources().getColor(R.color.white));
		itemsPerPage = Integer.parseInt(getString(R.string.numofitem));
		listView.addFooterView(loadMoreButton);
		videoIdList=new ArrayList<String>();
		playIdList=new ArrayList<String>();
		titleList=new ArrayList<String>();
		imageUrlList=new ArrayList<String>();
		videoUrlList=new ArrayList<String>();
		nameList=new ArrayList<String>();
		idList=new ArrayList<String>();
		productIdList=new ArrayList<String>();
		// Zero-length arrays: each later toArray call receives a too-small array, so List.toArray
		// allocates a new one sized to the list, keeping every array the same length as its list.
		videoIds = new String[videoIdList.size()];
		playIds = new String[playIdList.size()];
		titles = new String[titleList.size()];
		imageUrls = new String[imageUrlList.size()];
		videoUrls = new String[videoUrlList.size()];
		names = new String[nameList.size()];
		ids = new String[idList.size()];
		productIds = new String[productIdList.size()];
		networkHelper = new NetworkUtils(getApplicationContext());
		// Only fetches when connected; otherwise the list stays empty and a toast and a dialog
		// tell the user why.
		if (NetworkUtils.isNetworkConnected(VideoCatList_Activity.this)) {
			// execute receives a single String[]; as the raw varargs argument it arrives unchanged
			// in doInBackground, which casts it back to String[].
			new VideoCategoryTask().execute(new String[] { ("http://media.example/app/api/category?category_id=" + categoryId) });
		} else {
			showToast("No Network Connection!!!");
			alertHelper.showDialog(VideoCatList_Activity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes both videoList and ids because both grow together, one
				// entry per item; the footer row is handled by the button's own listener instead.
				currentVideo = videoList.get(position);
				Intent videoDetailIntent = new Intent(VideoCatList_Activity.this, YoutubePlay.class);
				videoDetailIntent.putExtra("id", ids[position]);
				startActivity(videoDetailIntent);
			}
		});
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Example: with totalPages 3, presses on pages 1 and 2 load more, and a press when
				// currentPage is already 3 shows the toast and hides the button.
				if (currentPage >= totalPages) {
					showToast("No More News");
					loadMoreButton.setVisibility(View.GONE);
				} else {
					currentPage = currentPage + 1;
					VideoCatList_Activity.this.loadVideos(categoryId);
				}
			}
		});
	}

	/**
	 * Requests the category's videos from the API and appends them to the list.
	 */
	private void loadVideos(String cat_id) {
		AlertHelper.showProgress(this);
		// Sends only the category id; results arrive on the Callback, whose success forwards to
		// parseVideos, while failure hides the progress and shows a toast.
		ApiClient.getSecondaryService().GetVideos(cat_id, new Callback<VideoItem[]>() {
			public void parseVideos(VideoItem[] videos, Response response) {
				AlertHelper.hideProgress();
				try {
					// Appends each returned item to videoList and to every parallel list,
					// rebuilding each array after each add so ids[position] stays in step with the
					// list rows.
					for (int i = 0; i < videos.length; i++) {
						videoList.add(videos[i]);
						currentVideo = videos[i];
						videoIdList.add(currentVideo.getVideoId());
						videoIds = videoIdList.toArray(videoIds);
						playIdList.add(String.valueOf(currentVideo.getVideoId()));
						playIds = playIdList.toArray(playIds);
						titleList.add(String.valueOf(currentVideo.getTitle()));
						titles = titleList.toArray(titles);
						imageUrlList.add(String.valueOf(currentVideo.getImgUrl()));
						imageUrls = imageUrlList.toArray(imageUrls);
						videoUrlList.add(String.valueOf(currentVideo.getVideoUrl()));
						videoUrls = videoUrlList.toArray(videoUrls);
						nameList.add(String.valueOf(currentVideo.getTitle()));
						names = nameList.toArray(names);
						idList.add(String.valueOf(currentVideo.getVideoId()));
						ids = idList.toArray(ids);
						productIdList.add(String.valueOf(currentVideo.getProductsId()));
						productIds = productIdList.toArray(productIds);
					}
					// Calculation of total pages
					int pages = totalItems % itemsPerPage;
					int pagecount = (pages == 0 ? 0 : 1);
					totalPages = (totalItems / itemsPerPage) + pagecount;
					displayVideos();
				} catch (Exception ex) {
					showToast("Ooops! No data available");
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// The inner try discards any exception thrown while showing the toast or hiding
				// the progress.
				try {
					showToast("Ooops! No data available");
					AlertHelper.hideProgress();
					error.printStackTrace();
				} catch (Exception e) {
				}
			}

			@Override
			public void success(VideoItem[] videos, Response response) {
				parseVideos(videos, response);
			}
		});
	}

	/**
	 * Builds a fresh adapter over videoList on every call, then picks the scroll position and
	 * hides the footer on the last page.
	 */
	public void displayVideos() {
		adapter = new ItemListAdapter(this, R.layout.newscatlist_item, videoList);
		listView.setAdapter(adapter);
		if (currentPage == 1) {
			listView.setSelection(0);
		} else {
			int count = listView.getCount();
			// The count includes the footer row. Example: count 21 and itemsPerPage 10 give 21 -
			// 10 = 11, then 11 + 15 - 2 = 24 as the selection.
			int itemsToSkip = count - itemsPerPage;
			listView.setSelection((itemsToSkip + 15) - 2);
		}
		// Also fires on the first load when everything fits on one page, so the footer never shows
		// in that case.
		if (currentPage >= totalPages) {
			loadMoreButton.setVisibility(View.GONE);
		}
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onPause() {
		// The ad view follows the activity lifecycle here and in onResume and onDestroy, each time
		// guarded by a null check.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Raw AsyncTask: doInBackground returns the response body text off the main thread, and
	 * onPostExecute hands it to parseResponse on the main thread.
	 */
	private class VideoCategoryTask extends AsyncTask {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

		protected String requestCategory(String... urls) {
			// Only the first URL is fetched; any others are ignored.
			return NetworkUtils.fetchUrlContent(urls[0]);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestCategory((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseResponse((String) result);
		}

		protected void parseResponse(String response) {
			super.onPostExecute(response);
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			// A null or empty body skips parsing and shows a toast; the list is made visible
			// again, but no adapter is set.
			if (response != null && response.length() != 0) {
				JSONArray videoArray;
				JSONObject videoObj;
				try {
					videoArray = new JSONArray(response);
					for (int i = 0; i < videoArray.length(); i++) {
						videoObj = videoArray.getJSONObject(i);
						VideoItem item = new VideoItem();
						item.setTitle(videoObj.getString("title"));
						item.setCategoryId(categoryId);
						item.setImgUrl(videoObj.getString("img_url"));
						item.setProductsId(videoObj.getString("products_id"));
						item.setVideoId(videoObj.getString("video_id"));
						item.setVideoUrl(videoObj.getString("video_url"));
						// Reassigned to the array length on every pass, so it holds the full count
						// even if a later element fails to parse.
						totalItems = videoArray.length();
						videoList.add(item);
						// get(i) returns the item just added only because videoList was emptied in
						// onCreate before this task ran.
						currentVideo = videoList.get(i);
						videoIdList.add(currentVideo.getVideoId());
						videoIds = videoIdList.toArray(videoIds);
						playIdList.add(String.valueOf(currentVideo.getVideoId()));
						playIds = playIdList.toArray(playIds);
						titleList.add(String.valueOf(currentVideo.getTitle()));
						titles = titleList.toArray(titles);
						imageUrlList.add(String.valueOf(currentVideo.getImgUrl()));
						imageUrls = imageUrlList.toArray(imageUrls);
						videoUrlList.add(String.valueOf(currentVideo.getVideoUrl()));
						videoUrls = videoUrlList.toArray(videoUrls);
						nameList.add(String.valueOf(currentVideo.getTitle()));
						names = nameList.toArray(names);
						idList.add(String.valueOf(currentVideo.getVideoId()));
						ids = idList.toArray(ids);
						productIdList.add(String.valueOf(currentVideo.getProductsId()));
						productIds = productIdList.toArray(productIds);
					}
				} catch (JSONException e) {
					showToast("No data found!!");
					e.printStackTrace();
				}
				// With no items, totalItems 0 gives totalPages 0, and displayVideos then hides the
				// footer because currentPage 1 is at least 0.
				int pages = totalItems % itemsPerPage;
				int pagecount = (pages == 0 ? 0 : 1);
				totalPages = (totalItems / itemsPerPage) + pagecount;
				displayVideos();
			} else {
				showToast("No data found!!");
			}
		}
	}
}
