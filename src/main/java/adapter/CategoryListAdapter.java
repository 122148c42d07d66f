/*
 * Renders FavoriteNews rows with a title, a date and a thumbnail. getView recycles or inflates a
 * row and returns positions outside the list unbound. Otherwise it fills the three views from the
 * item at that position. The thumbnail URL is a fixed prefix with a thumbs segment followed by the
 * item's image path. It is loaded through the shared ImageLoader instance with options from
 * Styletrieb.getScaledDisplayOptions.
 */
package adapter;

import raltelix.halarada.sckp.R;
import raltelix.walkietalkie.Styletrieb;
import app.favorites.FavoriteNews;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<FavoriteNews> {

    ImageLoader imageLoader;
    private Activity activity;
    private List<FavoriteNews> items;
    private FavoriteNews currentItem;
    private int layoutId;

    public CategoryListAdapter(Activity act, int resourceId, List<FavoriteNews> arrayList) {
        super(act, resourceId, arrayList);
        activity = act;
        layoutId = resourceId;
        items = arrayList;

        imageLoader = ImageLoader.getInstance();
    }

    public class CategoryListViewHolder {
        public TextView titleView;
        public TextView dateView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CategoryListViewHolder viewHolder;
        // Only a freshly inflated row gets a new holder attached as its tag. A recycled row is
        // assumed to have come from here, so the cast in the else branch finds a
        // CategoryListViewHolder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);
            viewHolder = new CategoryListViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryListViewHolder) view.getTag();
        }

        // An empty list leaves every requested row unbound; with size 0, position 0 already gives
        // 1 > 0. A null list also returns the row as is.
        if ((items == null) || ((position + 1) > items.size()))
            return view;

        currentItem = items.get(position);
        viewHolder.titleView = (TextView) view.findViewById(R.id.text_newscatlist_title);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.image_newscatlist);
        viewHolder.dateView = (TextView) view.findViewById(R.id.text_date);


        // Only spaces are encoded, e.g. "new pic.png" becomes "new%20pic.png". A null image path
        // throws NullPointerException before any view is filled.
        String imagePath = currentItem.getNewsImage().toString().replace(" ", "%20");
        String imageUrl = "http://media-host.example/baalgeet/api/category?category_id=upload/thumbs/"+imagePath;

        //Setting title
        viewHolder.titleView.setText(currentItem.getNewsHeading().toString());
        // The date is shown exactly as the string form of getNewsDate, with no formatting.
        viewHolder.dateView.setText(currentItem.getNewsDate().toString());

        //Setting Image
        imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));

        return view;
    }
}
