/*
 * Runs a gallery search for the text in AppConstants.searchQuery and lists the matches. onCreate
 * builds the toolbar and the empty lists and, when a network is available, starts GalleryLoadTask.
 * That task fetches the response off the main thread, then parses it back on the main thread into
 * Topic items in the shared items list. populateAdapter binds that same list to the ListView, and
 * a tap reads it by position to choose the gallery to open. The id, title and image lists are
 * filled from items after the parse.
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

import adapter.GalleryAdapter;
import app.model.Topic;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class SearchGalleriesFragment extends ActionBarActivity {

	ListView listView;

	List<Topic> items;

	GalleryAdapter adapter;
	/**
	 * Each of these lists and its array below keeps item i's value at index i, and they are filled
	 * only after a non-empty response has been parsed.
	 */
	ArrayList<String> ids;
	ArrayList<String> titles;

	ArrayList<String> images;
	String[] idArray;
	String[] titleArray;

	String[] imageArray;

	ProgressBar progressBar;
	

	Toolbar toolbar;
	private Topic selectedItem;
	DialogHelper dialogHelper = new DialogHelper();
	int selectedIndex = 0;

	public void populateAdapter() {
		adapter = new GalleryAdapter(this,
				R.layout.gallery_item, items);
		listView.setAdapter(adapter);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * NewApi is suppressed for the status-bar calls, which run only behind the Lollipop check
	 * below.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchgallery_fragment);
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

		listView = (ListView) findViewById(R.id.lsv_newscat);
		items = new ArrayList<Topic>();
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		ids = new ArrayList<String>();
		titles = new ArrayList<String>();

		images = new ArrayList<String>();

		// Zero-length arrays serve as toArray targets: while a list is longer than the array
		// passed in, toArray returns a new array sized to the list, so each reassignment in
		// parseResult keeps the array equal to its list, e.g. length 3 after three items.
		idArray = new String[ids.size()];
		titleArray = new String[titles.size()];

		imageArray = new String[images.size()];
		

		// The search text is encoded for the inner query and again for the category_id value that
		// holds it. For example, "red & car" becomes "red%2520%2526%2520car".
		String url = Uri.encode(Uri.encode(AppConstants.searchQuery));
		if(NetworkUtils.isNetworkConnected(this)){
			// passed as String[] so doInBackground can cast its params
			new GalleryLoadTask().execute(new String[]{"http://media-portal.example/portal/api/category?category_id=api.php?gallery_search="
					+ url});
		}else {
			showToast("No Network Connection!!!");
			dialogHelper.showDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// position indexes items directly because populateAdapter gives the adapter this
				// same list, and the list has no rows until items is filled.
				selectedItem = items.get(position);
				// The chosen id is handed on through the static AppConstants.galleryId, since the
				// Intent below carries no extras.
				AppConstants.galleryId = selectedItem.getTopicId();

				Intent next = new Intent(SearchGalleriesFragment.this,
						GalleryDetail_Activity.class);
				startActivity(next);

			}

		});

	}

	private class GalleryLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on the worker thread; the string returned here is the Object that onPostExecute
			// receives.
			return fetchJson((String[]) params);

		}

		protected String fetchJson(String... url) {

			// Only url[0] is fetched; any further URLs given to execute are ignored.
			return NetworkUtils.fetchUrlContent(url[0]);

		}

		protected void parseResult(String result) {
			super.onPostExecute(result);
			// Progress is hidden and the list shown before the result is checked, so an empty or
			// failed fetch still ends with the empty list visible and a toast.
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (result != null && result.length() != 0) {


				try {
					JSONObject jsonObj = new JSONObject(result);
					// getJSONArray throws if the key is missing or is not an array, which jumps to
					// the catch with items unchanged.
					JSONArray jsonArray = jsonObj
							.getJSONArray("all_in_one_news");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject curObj = jsonArray.getJSONObject(i);
						Topic item = new Topic();
						item.setTopicId(curObj.getString("id"));
						item.setTopicName(curObj
								.getString("title"));
						item.setTopicImage(curObj.getString("gallery_image"));
						items.add(item);
					}
				} catch (JSONException e) {
					// Elements parsed before a missing key or a bad element stay in items, so a
					// partial list is shown rather than none. The user is told.
					showToast("No data found!!");
					e.printStackTrace();
				}
				// This loop also runs after the catch, so the side lists mirror whatever items
				// holds, whether partial or full.
				for (int i = 0; i < items.size(); i++) {

					selectedItem = items.get(i);

					ids.add(String.valueOf(selectedItem.getTopicId()));
					idArray = ids.toArray(idArray);

					titles.add(selectedItem.getTopicName());
					titleArray = titles.toArray(titleArray);


					images.add(selectedItem.getTopicImage());
					imageArray = images.toArray(imageArray);


				}
				// A new adapter is built over the same items list each time this is called.
				populateAdapter();
			} else {
				showToast("No data found!!");
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread, which is why parseResult may touch views and items
			// directly.
			parseResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before doInBackground; hiding the list with GONE keeps it
			// from being tapped during the fetch.
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
			// Home is the up arrow set in onCreate and acts as back; any other item falls through
			// to the default handling.
			case android.R.id.home:
				onBackPressed();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
