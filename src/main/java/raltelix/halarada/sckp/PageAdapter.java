/*
 * Supplies one page view per URL in the shared AlertHelper.pageImageUrls list. Each page shows its
 * image through the ImageLoader, with display options built once and shared statically. It also
 * shows a "Page: n/total" label and a jump control that reports the requested page to an
 * OnPageJumpListener set by the caller. Tapping a page image opens a dialog with a zoomable view
 * of the same URL.
 */
package raltelix.halarada.sckp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import raltelix.Services.AlertHelper;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class PageAdapter extends BaseAdapter implements View.OnClickListener {
	Context context;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<String> imageUrls = new ArrayList<String>();
	private static ImageLoaderConfiguration loaderConfig;
	/**
	 * Shared by all instances; built on the first call to getDisplayOptions and reused after that.
	 */
	private static DisplayImageOptions displayOptions;
	private OnPageJumpListener pageJumpListener;

	public static DisplayImageOptions getDisplayOptions(Context context) {
		if (displayOptions == null) {
			// Shows the launcher icon while loading and for an empty URI, caches in memory and on
			// disk, and decodes as RGB_565.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnLoading(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
		return displayOptions;
	}

	static class PageViewHolder {
		ImageView pageImage;
		Button jumpButton;
		EditText pageInput;
		TouchImageView touchImage;
		TextView totalPagesText;

	}

	public PageAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		initImageLoader(context);
		inflater = LayoutInflater.from(context);
		// Keeps a reference to the shared list, not a copy, so changes made there show through
		// getCount and getView.
		imageUrls = AlertHelper.pageImageUrls;
	}


	public static void initImageLoader(Context context) {
		// The configuration is built at most once and kept in the static field.
		if (loaderConfig == null) {
			loaderConfig = new ImageLoaderConfiguration.Builder(context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.diskCacheSize(100 * 1024 * 1024)
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs().build();
		}
		ImageLoader.getInstance();
	}

	public void refreshPages(int totalPages) {
		for (int i = 0; i < totalPages; i++) {

		}
		// Observers then query getCount again, which reads the shared list's current size.
		notifyDataSetChanged();
	}
	
	public void setPageJumpListener(OnPageJumpListener listener) { 
	    this.pageJumpListener = listener;
	  }

	/**
	 * Receives a zero-based page index.
	 */
	public static interface OnPageJumpListener { 
	  public void onPageRequested(int index); 
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int position) {
		// Items are identified only by position, matching getItemId and hasStableIds.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PageViewHolder holder;
		imageLoader = ImageLoader.getInstance();
		if (convertView == null) {
			holder = new PageViewHolder();
			convertView = inflater.inflate(R.layout.page, parent, false);
			holder.pageImage = (ImageView) convertView.findViewById(R.id.text);
			holder.jumpButton = (Button) convertView.findViewById(R.id.first_page);
			holder.pageInput = (EditText) convertView.findViewById(R.id.last_page);
			holder.touchImage = (TouchImageView) convertView.findViewById(R.id.imgTouchimage);
			holder.totalPagesText = (TextView) convertView.findViewById(R.id.txtTotalPages);
			
			convertView.setTag(holder);
		} else {			
			holder = (PageViewHolder) convertView.getTag();			
		}		
		// Loads the URL at this position; a recycled row's image view is reused for the new URL.
		imageLoader.displayImage(imageUrls.get(position), holder.pageImage, getDisplayOptions(context));
	     
		
		try {
			// Shows a one-based page number: position 2 of 10 URLs reads "Page: 3/10".
			holder.totalPagesText.setText("Page: "+(position+1)+"/"+imageUrls.size());
		} catch (Exception e) {
		}
	    
		// Typing 5 requests index 4. Non-numeric input throws before the field is cleared, so it
		// is ignored and stays in place. With no listener set, the field is cleared and nothing
		// else happens.
		holder.jumpButton.setOnClickListener(new View.OnClickListener() { 
		  public void onClick(View view) { 
		    try { 
		      int i = Integer.parseInt(holder.pageInput.getText().toString());
		      holder.pageInput.setText("");
		      pageJumpListener.onPageRequested(i-1); 
		    } catch (Exception e) { 
		    } 
		  } 
		});
		holder.pageImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
		    public void onClick(View arg0) 
		    {	        	
		        try {
		        	final Dialog dialog = new Dialog(context);
	                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	                dialog.setContentView(R.layout.questionoutput1);
	                Window window = dialog.getWindow();
	                window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	                
	                TouchImageView zoomImage = (TouchImageView) dialog.findViewById(R.id.etExamname);	               
	                dialog.setCancelable(true);
	                
	                dialog.show();
	                
	                // The image loads after the dialog is shown, into the dialog's zoomable view,
	                // with the same shared options.
	                imageLoader.displayImage(String.valueOf(imageUrls.get(position)), zoomImage, getDisplayOptions(context));
	                
	                
		        }catch (Exception e) {
				}
		    }
		});
		return convertView;
	}
	@Override
	  public boolean hasStableIds() {
	    // Ids equal positions, so they stay stable only while the list keeps its order.
	    return true;
	  }
	@Override
	public void onClick(View view) {
		view.getId();
	}
}
