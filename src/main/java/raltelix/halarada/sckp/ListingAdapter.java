/*
 * Binds committee entries to list rows, one item per position. Each row's views are looked up into
 * a holder kept as the row's tag, then filled with name, village, post and contact, and given an
 * image loaded through the shared ImageLoader. Tapping the image opens ImageViewer with the item's
 * image URL and name.
 */
package raltelix.halarada.sckp;

import raltelix.walkietalkie.Styletrieb;

import raltelix.model.CommitteeItem;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListingAdapter extends ArrayAdapter<CommitteeItem>{

	private Context context;
	private int layoutResId;
	ImageLoader imageLoader;
	private List<CommitteeItem> items;

	public ListingAdapter(Context context, int layoutResId, List<CommitteeItem> items) {
		super(context, layoutResId, items);

		this.context = context;
		this.layoutResId = layoutResId;
		// Kept so that getView reads the same list that the base adapter was given.
		this.items = items;
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view;
		ListingViewHolder viewHolder;

		// A new row gets a fresh holder stored as its tag; a recycled row reuses the holder found
		// in its tag.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(layoutResId, null);
			viewHolder = new ListingViewHolder();
			view.setTag(viewHolder);
		}
		else {
			view = convertView;
			viewHolder = (ListingViewHolder) view.getTag();
		}

		// Same as position < items.size(). With a null list or an out-of-range position, the row
		// comes back unbound, so a recycled row keeps its earlier content.
		if (items != null && (position + 1 <= items.size())) {

			final CommitteeItem item = items.get(position);
	
			viewHolder.titleText = (TextView) view.findViewById(R.id.text_newscatlist_title);
			viewHolder.villageText = (TextView) view.findViewById(R.id.txtVillage);
			viewHolder.postText = (TextView) view.findViewById(R.id.text_post);
			viewHolder.contactText = (TextView) view.findViewById(R.id.txtContact);
			viewHolder.image = (ImageView) view.findViewById(R.id.image_newscatlist);
			viewHolder.titleText.setText(item.getName());
			viewHolder.villageText.setText(item.getVillage().toString());
			viewHolder.postText.setText(item.getPost().toString());			
			viewHolder.contactText.setText(item.getContact().toString());
			// The contact text is set but hidden, so it takes no space in the row.
			viewHolder.contactText.setVisibility(View.GONE);
			
			// The listener captures this position's item and replaces any listener left from the
			// row's earlier use.
			viewHolder.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {					
					Intent i = new Intent(context, ImageViewer.class);
					i.putExtra("link", item.getImageUrl());
					i.putExtra("name", item.getName());
					context.startActivity(i);
				}
			});
			try {
				// Spaces become %20 before loading. On any exception here, including a null URL, a
				// recycled row drops the earlier item's image for the empty-URL placeholder.
				imageLoader.displayImage(item.getImageUrl().toString().replace(" ", "%20"), viewHolder.image, Styletrieb.getScaledDisplayOptions(context));
			} catch (Exception e) {
				imageLoader.cancelDisplayTask(viewHolder.image);
				viewHolder.image.setImageResource(R.drawable.ic_launcher);
			}
			
		}
		return view;
	}
	public class ListingViewHolder {
		public TextView titleText;
		public TextView villageText;
		public TextView postText;
		public TextView contactText;
		public ImageView image;
	}
}
