/*
 * Renders FavoriteVideo rows with a name, a date and a thumbnail. getView recycles or inflates a
 * row and returns out-of-range positions unbound. It then fills the name and date. The thumbnail
 * path depends on the video type: a "Local_Upload" item uses its image field and any other item
 * uses its play id. Both paths share one fixed prefix and are loaded through the shared
 * ImageLoader instance.
 */
package adapter;

import raltelix.halarada.sckp.R;
import raltelix.walkietalkie.Styletrieb;
import app.model.FavoriteVideo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MediaListAdapter extends ArrayAdapter<FavoriteVideo> {

    private Activity activity;
    ImageLoader imageLoader;
    private List<FavoriteVideo> items;
    private FavoriteVideo currentItem;
    private int layoutId;

    public MediaListAdapter(Activity act, int resourceId, List<FavoriteVideo> arrayList) {
        super(act, resourceId, arrayList);
        activity = act;
        layoutId = resourceId;
        items = arrayList;
        imageLoader = ImageLoader.getInstance();
    }

    public class MediaListViewHolder {
        public TextView titleView;
        public TextView dateView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MediaListViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);
            viewHolder = new MediaListViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (MediaListViewHolder) view.getTag();
        }

        // Binding happens only for 0 ≤ position < items.size(). For example, with 4 items,
        // position 4 gives 5 > 4 and the row is returned unbound.
        if ((items == null) || ((position + 1) > items.size()))
            return view;

        currentItem = items.get(position);
        viewHolder.titleView = (TextView) view.findViewById(R.id.text_newscatlist_title);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.image_newscatlist);
        viewHolder.dateView = (TextView) view.findViewById(R.id.text_date);

        //Setting title
        viewHolder.titleView.setText(currentItem.getVideoName().toString());
        viewHolder.dateView.setText(currentItem.getVideoDate().toString());

        // Only an exact, case-sensitive match of "Local_Upload" takes this branch; "local_upload"
        // or any other type goes to the else branch. A null type throws NullPointerException here,
        // after name and date are already set.
        if(currentItem.getVideoType().equals("Local_Upload"))
        {
            // Here the file part comes from getVideoImage, with spaces encoded, e.g. "clip
            // one.jpg" becomes "clip%20one.jpg".
            String imagePath = currentItem.getVideoImage().toString().replace(" ", "%20");
            String imageUrl = "http://media-host.example/baalgeet/api/category?category_id=upload/thumbs/"+imagePath;

            //Setting Image
            imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));
        }
        else
        {
            // Same prefix and encoding as the first branch, but the file part is the item's play
            // id, e.g. a play id "ab cd" yields "ab%20cd" after the thumbs segment.
            String imagePath = currentItem.getVideoPlayId().toString().replace(" ", "%20");
            String imageUrl = "http://media-host.example/baalgeet/api/category?category_id=upload/thumbs/"+imagePath;

            //Setting Image
            imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));
        }

        return view;
    }
}
