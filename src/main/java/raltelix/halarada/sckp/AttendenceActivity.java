/*
 * Shows the signed-in profile's latest attendance photo with its check-in and check-out times, and
 * offers a button onward to LeftMenusActivity. onCreate sets up the shared image loader and the
 * views, then calls loadAttendanceImage. That method's Retrofit callback fills the image view and
 * the text once the response arrives. The static display options and loader configuration are
 * built on first use and then reused by every instance in the process. Any failure, whether
 * network or missing data, ends in the same "No data available" message.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

import raltelix.Services.AlertHelper;
import raltelix.Services.ApiClient;
import raltelix.model.FeedResponse;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AttendenceActivity extends ActionBarActivity {
	private ImageLoader imageLoader; 
	ImageView imageView;
	RobotoTextView notificationText;
	/**
	 * Shared by all instances and built lazily by defaultDisplayOptions, as loaderConfig is built
	 * lazily in onCreate.
	 */
	private static DisplayImageOptions displayOptions;
	private static ImageLoaderConfiguration loaderConfig;
	List<FeedResponse>attendanceRecords=new ArrayList<FeedResponse>();
	/**
	 * Builds one options object on first call and returns it afterwards. The launcher icon stands
	 * in while loading and for an empty URI, nothing is cached in memory or on disk, and RGB_565
	 * decodes at two bytes per pixel instead of four.
	 */
	public static DisplayImageOptions defaultDisplayOptions(Context context) {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnLoading(R.drawable.ic_launcher)
					.cacheInMemory(false).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptions;
	}

	/**
	 * Reads the id saved in the "profile" preferences and returns an empty string when none is
	 * stored; that empty id is still sent with the request.
	 */
	private String getProfileId() {
		SharedPreferences sp = getSharedPreferences("profile", MODE_PRIVATE);
		return sp.getString("id", "");

	}
	private void loadAttendanceImage() {
		// The spinner is hidden at the start of both callbacks, so every way out of the request
		// closes it.
		AlertHelper.showProgress(AttendenceActivity.this);
		ApiClient.getPrimaryService().Get_Image(getProfileId(), new Callback<FeedResponse>() {
					@Override
					public void success(FeedResponse s, Response response) {
						try {
							AlertHelper.hideProgress();
							// Each response is appended, and the lines below read only record 0;
							// with one request per screen that is the response just added.
							attendanceRecords.add(s);
							// The image URL is the response's link prefix followed by the first
							// item's image path. A missing item list or an empty one throws here,
							// and the catch turns that into the no-data message.
							imageLoader.displayImage(attendanceRecords.get(0).getLink()+attendanceRecords.get(0).getItems().get(0).getImagePath(),imageView, defaultDisplayOptions(getApplicationContext()));
							notificationText.setText("Check In : "+attendanceRecords.get(0).getItems().get(0).getCheckIn()+"\nCheck Out :  "+attendanceRecords.get(0).getItems().get(0).getCheckOut());
						}catch(Exception e1){
							AlertHelper.showMessage(AttendenceActivity.this, "Ooops! No data available");
						}
					}
					@Override
					public void failure(RetrofitError retrofitError) {
						AlertHelper.hideProgress();
						AlertHelper.showMessage(AttendenceActivity.this, "Ooops! No data available");
						retrofitError.printStackTrace();
					}
				});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendence);
		if (loaderConfig == null) {
			// Built once per process: NORM_PRIORITY - 2 gives loader threads priority 3, and LIFO
			// makes the most recently requested image load first.
			loaderConfig = new ImageLoaderConfiguration.Builder(getApplicationContext())
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
					.build();
		}
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(loaderConfig);
		// The views are found before loadAttendanceImage runs, because its callback writes into
		// them.
		imageView=(ImageView)findViewById(R.id.imageView);
		notificationText=(RobotoTextView)findViewById(R.id.txtNotification);
		SharedPreferences sp = getSharedPreferences("notification", MODE_PRIVATE);
		String notificationMessage=sp.getString("message", "No message");
		Button btnGO=(Button)findViewById(R.id.btnGO);
		btnGO.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Finishing this screen after starting the menu means Back does not return here.
				Intent intent = new Intent(AttendenceActivity.this, LeftMenusActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Only exceptions thrown while starting the request are caught here; errors from the
		// response are handled inside the callbacks.
		try{
			loadAttendanceImage();
		}catch(Exception ex){
			Log.e("Error",ex.toString());
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_attendence, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
