/*
 * Lists VideoItem entries using the same view ids as the favourite lists: a title, an image and a
 * date field. getView recycles or inflates a row, skips out-of-range positions and sets the title.
 * It hides the date view. It passes the item's own image URL to the shared ImageLoader instance,
 * with options from Styletrieb.getScaledDisplayOptions.
 */
package adapter;

import raltelix.halarada.sckp.R;
import raltelix.model.VideoItem;
import raltelix.walkietalkie.Styletrieb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ItemListAdapter extends ArrayAdapter<VideoItem> {

    private Activity activity;
    ImageLoader imageLoader;
    private List<VideoItem> items;
    private VideoItem currentItem;
    private int layoutId;

    public ItemListAdapter(Activity act, int resourceId, List<VideoItem> arrayList) {
        super(act, resourceId, arrayList);
        activity = act;
        layoutId = resourceId;
        items = arrayList;
        imageLoader = ImageLoader.getInstance();
    }

    public class ItemListViewHolder {
        public TextView titleView;
        public TextView dateView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ItemListViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);
            viewHolder = new ItemListViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (ItemListViewHolder) view.getTag();
        }

        // A position is valid only below items.size(). For example, with 5 items, positions 0 to 4
        // are bound and position 5 returns the row untouched.
        if ((items == null) || ((position + 1) > items.size()))
            return view;

        currentItem = items.get(position);
        viewHolder.titleView = (TextView) view.findViewById(R.id.text_newscatlist_title);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.image_newscatlist);
        viewHolder.dateView = (TextView) view.findViewById(R.id.text_date);

        //Setting title
        viewHolder.titleView.setText(currentItem.getTitle().toString());
        // GONE, unlike INVISIBLE, also removes the view from layout, so the date takes no space in
        // these rows. It is set on every bind, so a recycled row never shows a date.
        viewHolder.dateView.setVisibility(View.GONE);
        // Unlike the other adapters, the URL is used exactly as getImgUrl returns it: no prefix is
        // added and spaces are not encoded. A null value throws NullPointerException.
        String imageUrl = currentItem.getImgUrl().toString();
        //Setting Image
        imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));

        return view;
    }
}
