/*
 * Shows one video's details per page in a ViewPager, built from parallel string arrays that the
 * launching intent passes as extras. onCreate reads the arrays, installs VideoPagerAdapter, and
 * tries to open on the page whose id matches the POSITION extra. The options menu drives
 * favorites, sharing and page stepping. Favorites live in FavoriteVideoDb keyed by video id, and
 * the icon of the third menu item shows whether the current page is stored. Pages of type
 * "Local_Upload" load their image and video from fixed server URLs; the others use YouTube
 * thumbnails and YoutubePlay.
 */
package raltelix.halarada.sckp;

import raltelix.walkietalkie.Styletrieb;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import play.OpenYouTubePlayerActivity;

import youtube.YoutubePlay;

import app.favorites.FavoriteVideoDb;
import app.model.FavoriteVideo;
import util.AppConstants;

/**
 * Class that displays the details of videos to the user in a pager
 */
public class VideoDetail_Activity extends ActionBarActivity {
	ViewPager pager;
	int pageCount;
	public FavoriteVideoDb favoriteDb;
	ImageLoader imageLoader;
	int currentPosition;
	String currentVideoId, currentTitle, currentImage,
			currentDescription, currentDate, currentLink,currentPlayId,currentType;
	/**
	 * Every array is indexed by pager position and must be at least as long as videoIds, whose
	 * length sets the page count.
	 */
	String[] videoIds, titles, imageNames, descriptions, dates, links,playIds,types;
	Toolbar toolbar;
	/**
	 * Kept from onCreateOptionsMenu; item 2 is treated as the favorite toggle whose icon is
	 * swapped.
	 */
	private Menu menu;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail_activity);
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
		imageLoader = ImageLoader.getInstance();
		favoriteDb = new FavoriteVideoDb(this);
		Intent sourceIntent = getIntent();
		currentPosition = sourceIntent.getIntExtra("POSITION", 0);
		// Each extra must be present, because a null array throws as soon as the loop below or a
		// page reads it.
		dates=sourceIntent.getStringArrayExtra("VDATE");
		descriptions=sourceIntent.getStringArrayExtra("VDESC");
		videoIds=sourceIntent.getStringArrayExtra("VID");
		imageNames=sourceIntent.getStringArrayExtra("VIMG");
		links=sourceIntent.getStringArrayExtra("VLINK");
		titles=sourceIntent.getStringArrayExtra("VNAME");
		playIds=sourceIntent.getStringArrayExtra("VPLAYID");
		types=sourceIntent.getStringArrayExtra("VTYPE");
		pager = (ViewPager) findViewById(R.id.news_slider);
		VideoPagerAdapter pagerAdapter = new VideoPagerAdapter();
		pager.setAdapter(pagerAdapter);
		boolean matchFound = false;
		int index = 0;
		// POSITION is matched against the ids, not used as an index: with videoIds {"7","9"} and
		// POSITION 9, page 1 is shown; with no match the pager stays on page 0.
		for(index = 0; index < videoIds.length; index++) {
			String nid = videoIds[index];
			if(nid.equals(String.valueOf(currentPosition))) {
				matchFound = true;
				break;
			}
		}
		if(matchFound) {
			pager.setCurrentItem(index);
		}
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				int currentPos = pager.getCurrentItem();
				currentVideoId = videoIds[currentPos];
				List<FavoriteVideo> favorite = favoriteDb.queryByVid(currentVideoId);
				// An empty result shows the plain icon; otherwise the first stored record's id is
				// compared and a match shows the highlighted icon. The options menu must already
				// be inflated for this to run.
				if(favorite.size() == 0) {
					menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
				} else {
					String fvid = favorite.get(0).getVideoId();
					if(fvid.equals(currentVideoId)) {
						menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
					}
				}
			}
		});
	}

	/**
	 * Custom pager adapter for displaying a video's details
	 */
	private class VideoPagerAdapter extends PagerAdapter {
		private LayoutInflater inflater = getLayoutInflater();

		public VideoPagerAdapter() {
			super();
	}

	@Override
	public int getCount() {
		// One page per entry in videoIds.
		return videoIds.length;
	}

	@Override   
	public Object instantiateItem(ViewGroup container, final int position) {
		View newsDetailItem = inflater.inflate(R.layout.videodetails_item, container, false);
		assert newsDetailItem != null;
		ImageView image = (ImageView) newsDetailItem.findViewById(R.id.image_news);
		TextView title = (TextView) newsDetailItem.findViewById(R.id.text_newstitle);
		TextView date = (TextView) newsDetailItem.findViewById(R.id.text_date);
		WebView description = (WebView) newsDetailItem.findViewById(R.id.webView_newsdes);
		// Titles may contain HTML; Html.fromHtml followed by toString keeps only the plain text.
		title.setText(Html.fromHtml(titles[position]).toString());
		date.setText(dates[position]);
		description.setBackgroundColor(Color.TRANSPARENT);
		description.setFocusableInTouchMode(false);
		description.setFocusable(false);
		WebSettings webSettings = description.getSettings();
		webSettings.setDefaultTextEncodingName("UTF-8");
			// Copied into finals so the click listener below can use this page's values.
			final String type = types[position];
			final String playId = playIds[position];
			final String link = links[position];
			// The type decides the image source: local uploads use a server path plus the image
			// name, and all other types use the hqdefault YouTube thumbnail built from the play
			// id.
			if(type.equals("Local_Upload")){
				imageLoader.displayImage("http://media.example/app/api/category?category_id=upload/" + imageNames[position], image, Styletrieb.getScaledDisplayOptions(VideoDetail_Activity.this));
			}
			else{
				imageLoader.displayImage("http://img.youtube.com/vi/"+playIds[position]+"/hqdefault.jpg", image, Styletrieb.getScaledDisplayOptions(VideoDetail_Activity.this));
			}
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Local uploads open OpenYouTubePlayerActivity with a URI built from the link;
				// other types open YoutubePlay with the play id under "id".
				if(type.equals("Local_Upload")){
            		Intent mIntent=new Intent(null, Uri.parse("http://media.example/app/api/category?category_id=upload/video/"+link), VideoDetail_Activity.this, OpenYouTubePlayerActivity.class);
                	startActivity(mIntent);
            	}
            	else{
					Intent videoDetailIntent = new Intent(VideoDetail_Activity.this,YoutubePlay.class);
					videoDetailIntent.putExtra("id", playId);
					startActivity(videoDetailIntent);
            	}

			}
		});
			// The description is inserted unescaped as HTML inside a body styled with gray,
			// justified text.
			String html = "<html><head>"
					+ "<style type=\"text/css\">"
					+ "body{color: #656565;"+"text-align:justify"+"}"
					+ "</style></head>"
					+ "<body>"
					+ descriptions[position]
					+ "</body></html>";
		description.loadData(html, "text/html;charset=UTF-8", "utf-8");
		// The inflated view is both the page shown and the key returned, so isViewFromObject
		// matches it by equals and destroyItem removes that same view.
		container.addView(newsDetailItem, 0);
		return newsDetailItem;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}
	}

	// Add the video to the favorites
	public void addFavorite(int position) {

		// Copies every field at this position into the current* fields and stores them as one
		// FavoriteVideo, then switches the icon to the highlighted one.
		currentVideoId=videoIds[position];
		currentDate=dates[position];
		currentDescription=descriptions[position];
		currentImage=imageNames[position];
		currentLink=links[position];
		currentTitle=titles[position];
		currentPlayId=playIds[position];
		currentType=types[position];
		favoriteDb.insert(new FavoriteVideo(currentVideoId,  currentDate,currentDescription,currentImage,currentLink,currentTitle,currentPlayId,
				currentType));
		Toast.makeText(getApplicationContext(), "Added to Favorite", Toast.LENGTH_SHORT).show();
		menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav_hover));
	}
	// Remove video from the favorites
	public void removeFavorite(int position) {
		currentVideoId = videoIds[position];
		// Deletion needs only the video id; the other fields are not set.
		favoriteDb.delete(new FavoriteVideo(currentVideoId));
		Toast.makeText(getApplicationContext(), "Removed from Favorite", Toast.LENGTH_SHORT).show();
		menu.getItem(2).setIcon(getResources().getDrawable(R.drawable.fav));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.news_menu, menu);
		// Stored so page changes and favorite toggles can swap the icon of item 2.
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_fav:
			// Toggles the favorite for the page on screen: no stored record adds one, and a record
			// with a matching id is removed.
			currentPosition = pager.getCurrentItem();
			currentVideoId = videoIds[currentPosition];
			List<FavoriteVideo> favorite = favoriteDb.queryByVid(currentVideoId);
			if(favorite.size() == 0) {
				addFavorite(currentPosition);
			} else {
				String fvid = favorite.get(0).getVideoId();
				if(fvid.equals(currentVideoId)) {
					removeFavorite(currentPosition);
				}
			}
			return true;

		case R.id.menu_share:	    	
			currentPosition = pager.getCurrentItem();
			currentTitle = titles[currentPosition];
			currentDescription = descriptions[currentPosition];
			currentLink= links[currentPosition];
			currentType=types[currentPosition];
			// The shared text is title, plain-text description, a link and a Play Store link built
			// from the package name; for local uploads the link is prefixed with the server upload
			// path, otherwise it is sent as stored.
			if(currentType.equals("Local_Upload")){
				String description = Html.fromHtml(currentDescription).toString();
				Intent localUplaodShareIntent = new Intent();
				localUplaodShareIntent.setAction(Intent.ACTION_SEND);
				localUplaodShareIntent.putExtra(Intent.EXTRA_TEXT,currentTitle+"\n\n"+description+"\nhttp://media.example/app/api/category?category_id=upload/video/"+currentLink+"\nI would like to share this application with you, Here you can download this Application from Play Store \nhttps://play.google.com/store/apps/details?id="+getPackageName());
				localUplaodShareIntent.setType("text/plain");
				startActivity(localUplaodShareIntent);
			}
			else{
				String description = Html.fromHtml(currentDescription).toString();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,currentTitle+"\n\n"+description+"\n"+currentLink+"\nI would like to share this application with you, Here you can download this Application from Play Store \nhttps://play.google.com/store/apps/details?id="+getPackageName());
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			}
			return true;
		case R.id.menu_next:
			// Steps one page forward from the pager's current item.
			currentPosition = pager.getCurrentItem();
			currentPosition = currentPosition + 1;
			if(currentPosition == pageCount) {
				currentPosition = pageCount;
			}
			pager.setCurrentItem(currentPosition);
			return true;
			case R.id.menu_back:
			currentPosition = pager.getCurrentItem();
			currentPosition = currentPosition - 1;
			// Steps back one page; on page 0 the result -1 is clamped so the pager stays on page
			// 0.
			if(currentPosition < 0) {
				currentPosition = 0;
			}
			pager.setCurrentItem(currentPosition);
			return true;
			case android.R.id.home:
			onBackPressed();
			return true;
			default:
			return super.onOptionsItemSelected(item);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
