/*
 * Shows news items one per page in a swipeable pager, built from five parallel string arrays that
 * arrive in the launching Intent, and lets the user share, step through or favorite the page on
 * screen. onCreate reads the arrays, attaches the inner adapter, which builds page i from index i
 * of every array, and opens the page whose id text equals the POSITION extra. Favorite state is
 * kept in FavoriteNewsDb and shown as the icon of menu item 2. That icon is refreshed when the
 * menu is created, when a page is selected, and after each add or remove. Every path that sets the
 * icon dereferences the stored menu, so it has to be inflated first.
 */
package raltelix.halarada.sckp;

import raltelix.walkietalkie.Styletrieb;

import app.favorites.FavoriteNews;
import app.favorites.FavoriteNewsDb;

import util.AppConstants;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * This is the Activity for Showing the details of the news.
 */
public class NewsDetail_Activity extends ActionBarActivity {

	ImageLoader imageLoader;

	/**
	 * Parallel arrays: index i of each one describes the same news item. The adapter's count is
	 * newsIds.length, so the other four must be at least that long.
	 */
	String newsIds[], newsDates[], newsImages[], newsHeadings[],newsDescriptions[];
	
	/**
	 * Scratch copies of the current item's fields, overwritten by the favorite, share and
	 * page-change code.
	 */
	String currentNewsId,currentHeading, currentImage, currentDescription, currentDate;

	ViewPager viewPager;

	/**
	 * position first holds the POSITION extra, and is later reused by the menu handlers as the
	 * pager's current index.
	 */
	int position,itemCount;
	
	public FavoriteNewsDb favoriteDb;
	
	/**
	 * Null until onCreateOptionsMenu stores it; index 2 is treated as the favorite item.
	 */
	private Menu menu;

	Toolbar toolbar;

	/**
	 * This method changes the favorite icon of the action bar according to the favorite state.
	 */
	public void updateFavoriteIcon(){
		// An empty query result means the item is not a favorite; otherwise the first row's id
		// must match before the highlighted icon is set.
		int position = viewPager.getCurrentItem();
		String currentID = newsIds[position];
		List<FavoriteNews> favorites = favoriteDb.queryByNewsId(currentID);
		if(favorites.size()==0)menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
		else if(favorites.get(0).getNewsId().equals(currentID))menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
	}
	
	/**
	 * This method is to be called when the user adds a news to the favorite list.
	 * @param position index of the news in the pager
	 */
	public void addFavorite(int position){
		currentNewsId = newsIds[position];
		currentHeading = newsHeadings[position];
		currentImage = newsImages[position];
		currentDescription = newsDescriptions[position];
		currentDate = newsDates[position];
		// No duplicate check is done here; the menu_fav handler queries the database first and
		// calls this only when no row exists.
		favoriteDb.insert(new FavoriteNews(currentNewsId, currentHeading, currentImage, currentDescription, currentDate));
		Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
		menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
	}
	
	/**
	 * This method is to be called when the user removes a news from favorite list.
	 * @param position index of the news in the pager
	 */
	public void removeFavorite(int position){
		currentNewsId = newsIds[position];
		// The row to delete is identified by the news id alone.
		favoriteDb.delete(new FavoriteNews(currentNewsId));
		Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
		menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail_activity);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// The title comes from the shared static categoryTitle rather than from the Intent.
		toolbar.setTitle(AppConstants.categoryTitle);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Drawable homeDrawable = getResources().getDrawable(R.drawable.back);
		getSupportActionBar().setHomeAsUpIndicator(homeDrawable);
		// setStatusBarColor exists only from API 21, so older devices keep the default status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(getResources().getColor(R.color.m_color_primary_dark));
		}
		favoriteDb = new FavoriteNewsDb(this);
		Intent i = getIntent();
		// POSITION is not used as a page index; it is matched against the news ids below, with 0
		// as the default.
		position = i.getIntExtra("POSITION", 0);
		newsIds = i.getStringArrayExtra("CATEGORY_ITEM_NEWSID");
		newsImages = i.getStringArrayExtra("CATEGORY_ITEM_NEWSIMAGE");
		newsHeadings = i.getStringArrayExtra("CATEGORY_ITEM_NEWSHEADING");
		newsDescriptions = i.getStringArrayExtra("CATEGORY_ITEM_NEWSDESCRI");
		newsDates = i.getStringArrayExtra("CATEGORY_ITEM_NEWSDATE");

		viewPager = (ViewPager) findViewById(R.id.news_slider);
		NewsPagerAdapter pagerAdapter = new NewsPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// Looks for the id whose text equals the POSITION extra; e.g. POSITION 57 with ids
		// {"12","57","80"} opens page 1. If no id matches, the pager stays on page 0. The local
		// position shadows the field.
		boolean flag = false;
		int position = 0;
		for(int i1=0;i1<newsIds.length;i1++)
			if(newsIds[i1].equals(String.valueOf(this.position))){position = i1; flag =true; break;}
		if(flag)
		viewPager.setCurrentItem(position);
		
		// On each page selection the favorite icon is recomputed for the new page, repeating
		// updateFavoriteIcon's rule.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				int position = viewPager.getCurrentItem();
				currentNewsId = newsIds[position];
				List<FavoriteNews> favorites = favoriteDb.queryByNewsId(currentNewsId);
				if(favorites.size()==0)menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
				else if(favorites.get(0).getNewsId().equals(currentNewsId))menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
			
			}
			
		});
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		// The menu has to be stored before updateFavoriteIcon runs, because that method reads
		// this.menu.
		this.menu = menu;
		updateFavoriteIcon();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;
			// Strips the HTML from the description, then sends the heading, the plain text and a
			// fixed invitation with a store link built from the package name as text/plain through
			// ACTION_SEND.
			case R.id.menu_share:
				position = viewPager.getCurrentItem();
				currentHeading = newsHeadings[position];
				currentDescription = newsDescriptions[position];
				String string = Html.fromHtml(currentDescription).toString();
				String shareData;
				Intent shareIntent = new Intent();
				shareData = currentHeading + "\n\n" + string + "\nI would like to share this application with you, Here you can download this Application from Play Store " + "\nhttps://play.google.com/store/apps/details?id="+ getPackageName();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,shareData);
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
				result = true;
				break;
			// Steps back one page and clamps at 0, so the first page stays put.
			case R.id.menu_back:
				position = viewPager.getCurrentItem();
				position--;
				if (position < 0)
					position = 0;
				viewPager.setCurrentItem(position);
				result = true;
				break;
			// Steps forward one page; ViewPager itself clamps an index past the last page to the
			// last page.
			case R.id.menu_next:
				position = viewPager.getCurrentItem();
				position++;
				if (position == itemCount)
					position = itemCount;
				viewPager.setCurrentItem(position);
				result = true;
				break;
			// Toggles the favorite: no stored row adds it, and a row with the same id removes it.
			case R.id.menu_fav:
				position = viewPager.getCurrentItem();
				currentNewsId = newsIds[position];
				List<FavoriteNews> favorites = favoriteDb.queryByNewsId(currentNewsId);
				if(favorites.size()==0)addFavorite(position);
				else if(favorites.get(0).getNewsId().equals(currentNewsId))removeFavorite(position);
				result = true;
			break;
			default:
				result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * One page per news id. Each page is inflated fresh in instantiateItem and detached in
	 * destroyItem.
	 */
	private class NewsPagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		public NewsPagerAdapter() {
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return newsIds.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
	 
			// Inflated without attaching to the container, because it is added explicitly at index
			// 0 below.
			View imageLayout = inflater.inflate(R.layout.newdetails_item, container, false);
			
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image_news);
			TextView txtTitle = (TextView) imageLayout.findViewById(R.id.text_newstitle);
			TextView txtDate = (TextView) imageLayout.findViewById(R.id.text_date);
			WebView txtNewsDes = (WebView) imageLayout.findViewById(R.id.webView_newsdes);
			// Spaces become %20 so the file name is valid in the URL; e.g. "my pic.jpg" becomes
			// "my%20pic.jpg".
			String imageName = newsImages[position].replace(" ", "%20");
			imageLoader.displayImage("http://content.example/app/api/category?category_id=upload/" + imageName,imageView, Styletrieb.getScaledDisplayOptions(NewsDetail_Activity.this));

			// Tapping the image opens ImageViewer with the same encoded URL and a fixed label.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent imageIntent = new Intent(NewsDetail_Activity.this,ImageViewer.class);
					imageIntent.putExtra("link","http://content.example/app/api/category?category_id=upload/"+ newsImages[position].replace(" ", "%20"));
					imageIntent.putExtra("name", "News Image");
					startActivity(imageIntent);
				}
			});

			// Headings may contain HTML, so they are reduced to plain text for the TextView.
			String title = Html.fromHtml(newsHeadings[position]).toString();
			txtTitle.setText(title);
			txtDate.setText(newsDates[position]);
			// The description WebView is transparent over the page background and takes no focus.
			txtNewsDes.setBackgroundColor(Color.TRANSPARENT);
			txtNewsDes.setFocusableInTouchMode(false);
			txtNewsDes.setFocusable(false);
			txtNewsDes.getSettings().setDefaultTextEncodingName("UTF-8"); 
			// Wraps the description in a full HTML document with inline grey, justified styling,
			// and loads it as UTF-8.
			txtNewsDes.loadData("<html><head><style type=\"text/css\">body{color: #656565;text-align:justify}</style></head><body>"
					+ newsDescriptions[position] + "</body></html>", "text/html;charset=UTF-8", "utf-8");
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own root view, as returned from instantiateItem.
			return view.equals(object);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
