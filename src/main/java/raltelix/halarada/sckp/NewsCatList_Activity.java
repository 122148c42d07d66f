/*
 * Shows a paged list of news items for the category in AppConstants, loaded as JSON over the
 * network or, when offline, read back from FavoriteNewsCatDb. onCreate sets up the toolbar and
 * views, then either starts a NewsLoadTask or fills newsList from the database. NewsLoadTask
 * downloads in the background, then on the UI thread parses items into newsList and stores each in
 * the database. It mirrors new items into parallel string lists and arrays, recomputes totalPages
 * and calls updateList. The load-more footer advances currentPage and starts another task, and
 * tapping a row hands the parallel arrays to NewsDetail_Activity.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapter.NewsListAdapter;
import app.favorites.FavoriteNewsCatDb;
import app.model.FavoriteNewsCat;
import util.AppConstants;
import util.DialogHelper;
import util.NetworkUtils;

public class NewsCatList_Activity extends ActionBarActivity {
    // Data objects
    ListView listView;
    /**
     * Backs the adapter, and list positions index into it directly. It is appended to page by
     * page, or replaced wholesale by the database query when offline.
     */
    List<FavoriteNewsCat> newsList;
    NewsListAdapter adapter;
    /**
     * These five lists grow in step with newsList, one entry per item, and feed the matching
     * arrays below.
     */
    ArrayList<String> newsIds;
    ArrayList<String> headings;
    ArrayList<String> images;
    ArrayList<String> descriptions;

    ArrayList<String> dates;
    /**
     * Rebuilt from the lists after each add and sent as extras to the detail screen. They start at
     * length zero.
     */
    String[] newsIdArray;
    String[] headingArray;
    String[] imageArray;
    String[] descriptionArray;
    String[] dateArray;

    // Helper objects
    NetworkUtils connectionHelper;
    DialogHelper listHelper = new DialogHelper();
    Toolbar toolbar;
    ProgressBar progressBar;
    // Data variables
    int totalNews, startIndex = 0;
    /**
     * Read from a string resource in onCreate and used as the divisor for the page count.
     */
    public int itemsPerPage;
    int currentPage = 1;
    /**
     * Stays 0 until a response is parsed. That means the offline path, with currentPage 1, hides
     * the load-more button.
     */
    private int totalPages;
    public FavoriteNewsCatDb dbHelper;
    private Button loadMoreButton;
    private FavoriteNewsCat currentItem;

    public void updateList() {
        // A fresh adapter is built over the whole newsList on every call, so earlier pages stay
        // listed.
        adapter = new NewsListAdapter(this, R.layout.newscatlist_item, newsList);
        listView.setAdapter(adapter);

        if (currentPage == 1) {
            listView.setSelection(0);
        } else
            listView.setSelection(listView.getCount() - itemsPerPage + 15 - 2);

        // Once the last page has loaded, the footer button is hidden so no further requests can be
        // made.
        if (currentPage >= totalPages)
            loadMoreButton.setVisibility(View.GONE);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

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
        // Replaces the toolbar's default Up arrow with the app's own drawable.
        Drawable upArrow = getResources().getDrawable(R.drawable.back);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
        }
        dbHelper = new FavoriteNewsCatDb(this);
        // Identifying View objects
        listView = (ListView) findViewById(R.id.lsv_newscatlist);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Initializing data objects
        newsList = new ArrayList<FavoriteNewsCat>();
        loadMoreButton = new Button(this);
        loadMoreButton.setText(getString(R.string.loadmore));
        loadMoreButton.setBackgroundResource(R.drawable.loadmore_border);
        loadMoreButton.setTextColor(getResources().getColor(R.color.white));
        // The resource must hold an integer. parseInt throws otherwise, and a value of 0 would
        // make the page calculation divide by zero.
        itemsPerPage = Integer.parseInt(getString(R.string.numofitem));
        // The footer is added before any setAdapter call, because older ListView versions require
        // headers and footers to be added first.
        listView.addFooterView(loadMoreButton);
        newsIds = new ArrayList<>();
        headings = new ArrayList<>();
        images = new ArrayList<>();
        descriptions = new ArrayList<>();
        dates = new ArrayList<>();
        newsIdArray = new String[newsIds.size()];
        headingArray = new String[headings.size()];
        imageArray = new String[images.size()];
        descriptionArray = new String[descriptions.size()];
        dateArray = new String[dates.size()];
        // Initializing helper objects
        connectionHelper = new NetworkUtils(this);
        // Executing news loading task
        if (NetworkUtils.isNetworkConnected(this)) {

            // Page 1 is requested first, and the category id and current page number are
            // substituted into the endpoint query.
            new NewsLoadTask().execute(String.format("http://news.example/api/category?category_id=api.php?news&cat_id=%s&page=%s",AppConstants.categoryId,currentPage));
        } else {
            // The offline path shows whatever this category has in the database, with no paging.
            // If nothing is stored, a toast is shown and the list stays empty.
            newsList = dbHelper.queryByCatId(AppConstants.categoryId);
            if(newsList.size()==0)
            {
                //this code will execute when in offline and application first time open
                Toast.makeText(NewsCatList_Activity.this, "First Time Load Application from Internet ",
                        Toast.LENGTH_SHORT).show();
            }
            // The arrays are filled after the list is drawn, which works because they are read
            // only when a row is tapped.
            updateList();
            for (int i = 0; i < newsList.size(); i++) {
                currentItem = newsList.get(i);
                newsIds.add(currentItem.getListId());
                // toArray returns a new array whenever the list outgrows the one passed in, so
                // each array ends up the same length as its list.
                newsIdArray = newsIds.toArray(newsIdArray);
                images.add(String.valueOf(currentItem.getListImage()));
                imageArray = images.toArray(imageArray);
                headings.add(String.valueOf(currentItem.getListName()));
                headingArray = headings.toArray(headingArray);
                descriptions.add(String.valueOf(currentItem.getListDesc()));
                descriptionArray = descriptions.toArray(descriptionArray);
                dates.add(String.valueOf(currentItem.getListDate()));
                dateArray = dates.toArray(dateArray);
            }
            // No task runs on this path, so the progress bar is hidden here instead of in
            // showNews.
            progressBar.setVisibility(View.INVISIBLE);
        }
        // Responding to list item clicks
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int position, long id) {
                currentItem = newsList.get(position);
                // The news id itself, not the row position, is sent under POSITION. parseInt
                // throws if the id is not a decimal integer.
                int newsIndex = Integer.parseInt(currentItem.getListId());

                Intent intent = new Intent(NewsCatList_Activity.this, NewsDetail_Activity.class);
                intent.putExtra("POSITION", newsIndex);
                intent.putExtra("CATEGORY_ITEM_NEWSID", newsIdArray);
                intent.putExtra("CATEGORY_ITEM_NEWSIMAGE", imageArray);
                intent.putExtra("CATEGORY_ITEM_NEWSHEADING", headingArray);
                intent.putExtra("CATEGORY_ITEM_NEWSDESCRI", descriptionArray);
                intent.putExtra("CATEGORY_ITEM_NEWSDATE", dateArray);
                startActivity(intent);
            }
        });

        // Responding to Load More Button clicks
        loadMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // totalPages is set only after a response is parsed, so with no response yet this
                // branch ends paging.
                if (currentPage >= totalPages) {
                    showMessage("No More News");
                    loadMoreButton.setVisibility(View.GONE);
                } else {
                    // The page number is raised before the request starts, so the URL asks for the
                    // next page.
                    currentPage += 1;
                    new NewsLoadTask().execute(String.format("http://news.example/api/category?category_id=api.php?news&cat_id=%s&page=%s", AppConstants.categoryId, currentPage));
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches one page of category JSON off the UI thread, then parses it and refreshes the list
     * back on the UI thread.
     */
    private class NewsLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            return download(params);
        }

        /**
         * Returns the content fetched from the first given URL.
         */
        protected String download(String... urls) {

            return NetworkUtils.fetchUrlContent(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            showNews(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Show progress indications
            progressBar.setVisibility(View.VISIBLE);
            // The list is hidden while loading, and showNews makes it visible again whether or not
            // data arrived.
            listView.setVisibility(View.GONE);
        }

        protected void showNews(String jsonResponse) {

            super.onPostExecute(jsonResponse);
            // Hide progress indications
            progressBar.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);

            // A null or empty body leaves newsList unchanged and only shows a message.
            if (jsonResponse != null && jsonResponse.length() != 0) {

                try {
                    JSONObject response = new JSONObject(jsonResponse);
                    JSONArray jsonArray = response.getJSONArray("all_in_one_news");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject news_item = jsonArray.getJSONObject(i);
                        // Two objects are built per item: one goes to the database with all six
                        // fields, and this one is filled through setters and added to the list.
                        FavoriteNewsCat favoriteNewsCat=new FavoriteNewsCat();
                        // store the loaded item in the local database
                        dbHelper.insert(new FavoriteNewsCat(news_item.getString("news_id"),news_item.getString("news_heading"),news_item.getString("news_image"),
                        news_item.getString("news_description"),news_item.getString("news_date"),news_item.getString("cat_id")));

                        favoriteNewsCat.setListId(news_item.getString("news_id"));
                        favoriteNewsCat.setListName(news_item.getString("news_heading"));
                        favoriteNewsCat.setListDate(news_item.getString("news_date"));
                        favoriteNewsCat.setListImage(news_item.getString("news_image"));
                        favoriteNewsCat.setListDesc(news_item.getString("news_description"));
                        favoriteNewsCat.setCatId(news_item.getString("cat_id"));
                        // Each item carries the category's total count, so the last item parsed
                        // sets totalNews.
                        totalNews = Integer.parseInt(news_item.getString("num"));
                        newsList.add(favoriteNewsCat);
                    }
                } catch (JSONException e) {
                    // The items read before the error stay listed, and the user is told.
                    showMessage("No data found!!");
                    e.printStackTrace();
                }

                // Only the items this page added are appended, so the arrays stay in step with newsList.
                for (int i = newsIds.size(); i < newsList.size(); i++) {
                    // For example, after a first page of 10 items newsIds holds 10. A second page
                    // of 10 is then mirrored from index 10 to 19.
                    currentItem = newsList.get(i);
                    newsIds.add(currentItem.getListId());
                    newsIdArray = newsIds.toArray(newsIdArray);
                    images.add(String.valueOf(currentItem.getListImage()));
                    imageArray = images.toArray(imageArray);
                    headings.add(String.valueOf(currentItem.getListName()));
                    headingArray = headings.toArray(headingArray);
                    descriptions.add(String.valueOf(currentItem.getListDesc()));
                    descriptionArray = descriptions.toArray(descriptionArray);
                    dates.add(String.valueOf(currentItem.getListDate()));
                    dateArray = dates.toArray(dateArray);
                }
                // The page count rounds up. With totalNews 23 and itemsPerPage 10, 23 % 10 is 3,
                // so there are 2 + 1 = 3 pages, while 20 items give exactly 2.
                int totalPageExtra = totalNews % itemsPerPage != 0 ? 1 : 0;
                totalPages = (totalNews / itemsPerPage) + totalPageExtra;
                updateList();
            } else {
                showMessage("No data found!!");
            }
        }
    }
}
