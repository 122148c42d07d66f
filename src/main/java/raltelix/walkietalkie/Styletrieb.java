/*
 * Application subclass that sets up Universal Image Loader when the process starts and holds
 * app-wide static state. onCreate calls initImageLoader, which builds one
 * ImageLoaderConfiguration, caches it in a static field and hands it to the ImageLoader singleton.
 * getDisplayOptions and getScaledDisplayOptions build display options that show the launcher icon
 * while loading or for an empty URI, cache in memory and on disk, and rescale each decoded bitmap
 * to the screen width. Both methods fill and return the same static displayOptions.
 */
package raltelix.walkietalkie;

import raltelix.halarada.sckp.R;
import raltelix.model.Biodata;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.WindowManager;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

public class Styletrieb extends Application {
	

	public static Biodata helper;
	public static ArrayList<String> subclassList;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

	}


	/**
	 * Starts as 100 null slots and, like the other static fields, is shared by every caller for
	 * the life of the process.
	 */
	public static String[] buffer = new String[100];

	// =========== UNIVERSAL IMAGE LOADER SETUP ===========
	private static DisplayImageOptions displayOptions;
	private static ImageLoaderConfiguration loaderConfig;

	
	
	public static DisplayImageOptions getDisplayOptions(final Context context) {
		// Built once and reused, so the Context captured by the preprocessor is the one passed on
		// the first call.
		if (displayOptions == null) {
			// RGB_565, set at the end of this chain, uses two bytes per pixel and keeps no alpha
			// channel.
			DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).preProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap bitmap) {
                    // Scale the bitmap to the screen width, keeping its aspect ratio
                    int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();


                    // Example: a 400x300 bitmap on a 1080-pixel-wide screen gives ratio 0.75 and
                    // is scaled to 1080x810; the false argument turns off filtering.
                    double aspectRatio = (double) bitmap.getHeight() / bitmap.getWidth();
                    int targetHeight = (int) (screenWidth * aspectRatio);
                    Bitmap result = Bitmap.createScaledBitmap(bitmap, screenWidth, targetHeight, false);
                    return result;
				}
			}).bitmapConfig(Bitmap.Config.RGB_565);
			displayOptions = b.build();
			return displayOptions;
		} else
			return displayOptions;

	}


    public static DisplayImageOptions getScaledDisplayOptions(final Context context) {
		// Shares displayOptions with getDisplayOptions, so whichever method runs first builds the
		// object that both return.
		if (displayOptions == null) {
			DisplayImageOptions.Builder b = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.ic_launcher)
			.showImageOnLoading(R.drawable.ic_launcher).cacheInMemory(true)
			.cacheOnDisk(true).preProcessor(new BitmapProcessor() {

				@Override
				public Bitmap process(Bitmap bitmap) {
                    // Scale the bitmap to the screen width, keeping its aspect ratio
                    int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();


                    double aspectRatio = (double) bitmap.getHeight() / bitmap.getWidth();
                    int targetHeight = (int) (screenWidth * aspectRatio);
                    Bitmap result = Bitmap.createScaledBitmap(bitmap, screenWidth, targetHeight, false);
                    return result;
				}
			}).bitmapConfig(Bitmap.Config.RGB_565);
			displayOptions = b.build();
			return displayOptions;
		} else
			return displayOptions;

	}

	public static ImageLoader initImageLoader(Context context) {
		// The configuration is built once; later calls reuse the cached one.
		if (loaderConfig == null) {
			ImageLoaderConfiguration.Builder b = new ImageLoaderConfiguration.Builder(
				context);

			// Loader threads run at priority 3 (NORM_PRIORITY minus 2), LIFO order serves the
			// newest requests first, and the disk cache is capped at 100 MiB.
			b.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.diskCacheSize(100 * 1024 * 1024)
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs();
			loaderConfig = b.build();
		}
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(loaderConfig);
		return null;
	}
	
	
	

	public void onCreate() {
		super.onCreate();

		// Runs before any activity is created, so the loader is configured before images are
		// requested.
		Styletrieb.initImageLoader(getApplicationContext());

	}


	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
	
	
	
	
}
