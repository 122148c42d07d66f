/*
 * Runs a news search for AppConstants.searchQuery and lists the matching articles. onCreate sets
 * up the toolbar and the empty lists and, when online, starts NewsLoadTask. Its background step
 * returns the raw response, and its main-thread parse turns the "all_in_one_news" array into
 * FavoriteNewsCat items in the shared items list. After parsing, five parallel arrays of ids,
 * images, headings, descriptions and dates are built from items in the same order, and
 * populateAdapter binds items to the ListView. A tap sends all five arrays, with the tapped item's
 * id, to NewsDetail_Activity, so the detail screen receives the whole result set.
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

import adapter.NewsListAdapter;
import app.model.FavoriteNewsCat;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class SearchNews_Activity extends ActionBarActivity {

	ListView listView;

	List<FavoriteNewsCat> items;

	NewsListAdapter adapter;
	/**
	 * Each list and its array below keeps item i's field at index i; all five must grow together
	 * and stay the same length and order as items.
	 */
	ArrayList<String> ids;
	ArrayList<String> headings;

	ArrayList<String> images;
	ArrayList<String> descriptions;
	ArrayList<String> dates;

	String[] idArray;
	String[] headingArray;

	String[] imageArray;
	String[] descriptionArray;
	String[] dateArray;

	NetworkUtils networkUtil;

	Toolbar toolbar;
	ProgressBar progressBar;
	private FavoriteNewsCat selectedItem;
	DialogHelper dialogHelper = new DialogHelper();
	int selectedIndex = 0;

	public void populateAdapter() {
		adapter = new NewsListAdapter(this,
				R.layout.newscatlist_item, items);
		listView.setAdapter(adapter);
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * NewApi is suppressed for setStatusBarColor, which runs only when the SDK check below passes.
	 */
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
		items = new ArrayList<FavoriteNewsCat>();
		ids = new ArrayList<String>();
		headings = new ArrayList<String>();

		images = new ArrayList<String>();
		descriptions = new ArrayList<String>();
		dates = new ArrayList<String>();
		// These start empty so the first toArray in parseResult allocates a fresh array. Each
		// later call does the same because its list has grown by one, so five parsed items give
		// five arrays of length 5.
		idArray = new String[ids.size()];
		headingArray = new String[headings.size()];

		imageArray = new String[images.size()];
		descriptionArray = new String[descriptions.size()];
		dateArray = new String[dates.size()];

		networkUtil = new NetworkUtils(this);

		// The search text is encoded for the inner query and again for the category_id value that
		// holds it. For example, "red & car" becomes "red%2520%2526%2520car".
		String url= Uri.encode(Uri.encode(AppConstants.searchQuery));
		if(NetworkUtils.isNetworkConnected(this)){
			// passed as String[] so doInBackground can cast its params
			new NewsLoadTask().execute(new String[]{"http://media-portal.example/portal/api/category?category_id=api.php?news_search="
					+ url});
		}else {
			showToast("No Network Connection!!!");
			dialogHelper.showDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The adapter was built on items itself, so the tapped row's position is also its
				// index in items and in every array.
				selectedItem = items.get(position);

				// POSITION carries the item's news id parsed as an int, not its row index; an id
				// such as "42" gives 42, and a non-numeric id makes parseInt throw
				// NumberFormatException.
				int itemId = Integer.parseInt(selectedItem.getListId());

				Intent next = new Intent(SearchNews_Activity.this,
						NewsDetail_Activity.class);
				next.putExtra("POSITION", itemId);
				// The array fields are read when the tap happens, so they hold the last arrays
				// assigned in parseResult; the list is GONE while loading, so no tap comes before
				// they are built.
				next.putExtra("CATEGORY_ITEM_NEWSID", idArray);
				next.putExtra("CATEGORY_ITEM_NEWSIMAGE", imageArray);
				next.putExtra("CATEGORY_ITEM_NEWSHEADING", headingArray);
				next.putExtra("CATEGORY_ITEM_NEWSDESCRI", descriptionArray);
				next.putExtra("CATEGORY_ITEM_NEWSDATE", dateArray);
				startActivity(next);

			}

		});

	}

	private class NewsLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// Runs on the worker thread; its return value is the Object handed to onPostExecute.
			return fetchJson((String[]) params);

		}

		protected String fetchJson(String... url) {

			// Only the first URL given to execute is fetched.
			return NetworkUtils.fetchUrlContent(url[0]);

		}

		protected void parseResult(String result) {
			super.onPostExecute(result);
			// The spinner is cleared and the list shown whatever the outcome, so a null or empty
			// response leaves an empty list plus the toast below.
			progressBar.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
			if (result != null && result.length() != 0) {


				try {
					JSONObject jsonObj = new JSONObject(result);
					// A missing or non-array key throws here and goes straight to the catch,
					// leaving items empty.
					JSONArray jsonArray = jsonObj
							.getJSONArray("all_in_one_news");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject curObj = jsonArray.getJSONObject(i);
						FavoriteNewsCat item = new FavoriteNewsCat();
						item.setListId(curObj.getString("news_id"));
						item.setListName(curObj.getString("news_heading"));
						item.setListDate(curObj
								.getString("news_date"));
						item.setListImage(curObj.getString("news_image"));
						item.setListDesc(curObj
								.getString("news_description"));
						items.add(item);
					}
				} catch (JSONException e) {
					// Items parsed before a missing key or a bad element stay, so a partial list
					// is still shown and passed on. The user is told.
					showToast("No data found!!");
					e.printStackTrace();
				}
				// Also reached after a parse error, so the arrays always match items, partial or
				// not.
				for (int i = 0; i < items.size(); i++) {

					selectedItem = items.get(i);

					ids.add(selectedItem.getListId());
					idArray = ids.toArray(idArray);

					images.add(String.valueOf(selectedItem.getListImage()));
					imageArray = images.toArray(imageArray);

					headings.add(String.valueOf(selectedItem.getListName()));
					headingArray = headings.toArray(headingArray);

					descriptions.add(String.valueOf(selectedItem
							.getListDesc()));
					descriptionArray = descriptions.toArray(descriptionArray);

					dates.add(String.valueOf(selectedItem.getListDate()));
					dateArray = dates.toArray(dateArray);

				}
				// Binds items only after the arrays are complete, so any row the user can tap
				// already has its entries in every array.
				populateAdapter();
			} else {
				showToast("No data found!!");
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread, so parseResult can update views and the shared lists
			// without extra synchronisation.
			parseResult((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the spinner and removes the list before the fetch starts on the worker thread.
			progressBar.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result;
		switch (item.getItemId()) {
			// Treats the toolbar's up arrow as back; other items go to the default handler.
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
