/*
 * Runs a video search for AppConstants.searchQuery and lists the matching videos. onCreate
 * prepares the toolbar and empty lists and, when a network is available, starts VideoLoadTask.
 * That task fetches the response in the background, then on the main thread parses the
 * "all_in_one_news" array into FavoriteVideo items in the shared items list. Eight parallel arrays
 * (id, date, description, image, link, name, play id, type) are then built from items in the same
 * order, and populateAdapter binds items to the ListView. A tap passes all eight arrays and the
 * tapped video's id to VideoDetail_Activity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.MediaListAdapter;
import app.model.FavoriteVideo;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class SearchVideos_Activity extends ActionBarActivity {

	ListView listView;

	List<FavoriteVideo> items;

	MediaListAdapter adapter;
	/**
	 * Every list and its array below keeps video i's field at index i; all eight grow together in
	 * parseResult and must stay in the order of items.
	 */
	ArrayList<String> vids;
	ArrayList<String> names;

	ArrayList<String> images;
	ArrayList<String> descriptions;
	ArrayList<String> dates;
	ArrayList<String> links;
	/**
	 * playIds holds each element's "video_id" value, distinct from the "vid" value kept in vids
	 * and used for POSITION.
	 */
	ArrayList<String> playIds;
	ArrayList<String> types;

	String[] vidArray;
	String[] nameArray;

	String[] imageArray;
	String[] descriptionArray;
	String[] dateArray;
	String[] linkArray;
	String[] playIdArray;
	String[] typeArray;

	NetworkUtils networkUtil;

	Toolbar toolbar;
	ProgressBar progressBar;
	private FavoriteVideo selectedItem;
	DialogHelper dialogHelper = new DialogHelper();
	int selectedIndex = 0;

	public void populateAdapter() {
		adapter = new MediaListAdapter(this, R.layout.newscatlist_item, items);
		listView.setAdapter(adapter);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newscategorylist_activity);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable upArrow = getResources().getDrawable(R.drawable.back);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			// finally change the color
			window.setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
		}

		listView = (ListView) findViewById(R.id.lsv_newscatlist);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		items = new ArrayList<FavoriteVideo>();
		vids = new ArrayList<String>();
		dates = new ArrayList<String>();
		descriptions = new ArrayList<String>();
		images = new ArrayList<String>();
		links = new ArrayList<String>();
		names = new ArrayList<String>();
		playIds = new ArrayList<String>();
		types = new ArrayList<String>();

		// Empty placeholders for toArray: a list longer than the array passed in makes toArray
		// return a new array of the list's size, so after three videos each array has length 3.
		vidArray = new String[vids.size()];
		dateArray = new String[dates.size()];
		descriptionArray = new String[descriptions.size()];
		imageArray = new String[images.size()];
		linkArray = new String[links.size()];

		nameArray = new String[names.size()];
		playIdArray = new String[playIds.size()];
		typeArray = new String[types.size()];

		networkUtil = new NetworkUtils(getApplicationContext());

		// The search text is encoded for the inner query and again for the category_id value that
		// holds it. For example, "red & car" becomes "red%2520%2526%2520car".
		String url= Uri.encode(Uri.encode(AppConstants.searchQuery));
		if(NetworkUtils.isNetworkConnected(this)){
			// passed as String[] so doInBackground can cast its params
			new VideoLoadTask().execute(new String[]{"http://media-portal.example/portal/api/category?category_id=api.php?video_search="
					+ url});
		}else {
			showToast("No Network Connection!!!");
			dialogHelper.showDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Valid because the adapter shares items, so the row position is the item's index
				// in items and in each array.
				selectedItem = items.get(position);

				// POSITION is the video's "vid" parsed as an int, not the row index; "17" gives
				// 17, while a non-numeric id makes parseInt throw NumberFormatException.
				int itemId = Integer.parseInt(selectedItem.getVideoId());

				Intent next = new Intent(SearchVideos_Activity.this,
						VideoDetail_Activity.class);
				next.putExtra("POSITION", itemId);
				// The arrays are read from the fields at tap time; the list stays GONE during
				// loading, so they are already built when a row can be tapped.
				next.putExtra("VID", vidArray);
				next.putExtra("VNAME", nameArray);
				next.putExtra("VDESC", descriptionArray);
				next.putExtra("VIMG", imageArray);
				next.putExtra("VDATE", dateArray);
				next.putExtra("VLINK", linkArray);
				next.putExtra("VPLAYID", playIdArray);
				next.putExtra("VTYPE", typeArray);
				startActivity(next);

			}

		});

	}

	private class VideoLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Worker-thread step; the fetched string comes back as the Object passed to
			// onPostExecute.
			return fetchJson((String[]) params);

		}

		protected String fetchJson(String... url) {

			// Only url[0] is used; extra URLs are ignored.
			return NetworkUtils.fetchUrlContent(url[0]);

		}

		protected void parseResult(String result) {
			super.onPostExecute(result);
			// Runs before the null or empty check, so the spinner is always cleared and the list
			// shown, empty on failure.
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (result != null && result.length() != 0) {

				JSONObject jsonObj = null;
				try {
					jsonObj = new JSONObject(result);
					// Throws if "all_in_one_news" is missing or not an array, so control goes to
					// the catch with no items added.
					JSONArray jsonArray = jsonObj
							.getJSONArray("all_in_one_news");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject curObj = jsonArray.getJSONObject(i);
						FavoriteVideo item = new FavoriteVideo();
						// Each element needs all eight keys; "vid" becomes the video id,
						// "video_id" the play id and "t_image" the image.
						item.setVideoDate(curObj.getString("video_date"));
						item.setVideoDesc(curObj.getString("video_description"));
						item.setVideoId(curObj.getString("vid"));
						item.setVideoImage(curObj.getString("t_image"));
						item.setVideoLink(curObj
								.getString("video_url"));
						item.setVideoName(curObj
								.getString("video_name"));
						item.setVideoPlayId(curObj.getString("video_id"));
						item.setVideoType(curObj.getString("video_type"));
						items.add(item);
					}
				} catch (JSONException e) {
					// Videos parsed before a missing key or a bad element stay, so a partial list
					// is still passed on. The user is told.
					showToast("No data found!!");
					e.printStackTrace();
				}
				// Runs after the catch as well, so the eight arrays mirror items even when parsing
				// stopped partway.
				for (int i = 0; i < items.size(); i++) {

					selectedItem = items.get(i);

					vids.add(selectedItem.getVideoId());
					vidArray = vids.toArray(vidArray);

					dates.add(String.valueOf(selectedItem.getVideoDate()));
					dateArray = dates.toArray(dateArray);

					descriptions.add(String.valueOf(selectedItem.getVideoDesc()));
					descriptionArray = descriptions.toArray(descriptionArray);

					images.add(String.valueOf(selectedItem.getVideoImage()));
					imageArray = images.toArray(imageArray);

					links.add(String.valueOf(selectedItem.getVideoLink()));
					linkArray = links.toArray(linkArray);

					names.add(String.valueOf(selectedItem.getVideoName()));
					nameArray = names.toArray(nameArray);

					playIds.add(String.valueOf(selectedItem.getVideoPlayId()));
					playIdArray = playIds.toArray(playIdArray);

					types.add(String.valueOf(selectedItem.getVideoType()));
					typeArray = types.toArray(typeArray);
				}
				// Binds the list only after every array is filled, so each visible row has
				// matching entries to pass on.
				populateAdapter();
			} else {
				showToast("No data found!!");
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Main-thread callback, so parseResult may change views and the shared lists directly.
			parseResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows progress and removes the list so nothing can be tapped while the fetch runs.
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow set in onCreate behaves as back; other menu items use the default
				// handling.
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
