/*
 * Binds NewsItem rows to a list widget. getView reuses a recycled row when one is passed, or
 * inflates the layout given to the constructor and tags it with a CategoryViewHolder. For each
 * position inside the list it writes the item's heading into the title view. It then passes an
 * image URL to the shared ImageLoader instance, using display options from
 * Styletrieb.getScaledDisplayOptions; the URL is a fixed prefix plus the item's getNewsDesc value.
 */
package adapter;

import raltelix.halarada.sckp.R;
import raltelix.walkietalkie.Styletrieb;
import app.model.NewsItem;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends ArrayAdapter<NewsItem> {

    ImageLoader imageLoader;
    private Activity activity;
    private List<NewsItem> items;
    private NewsItem currentItem;
    private int layoutId;
    private ArrayList<NewsItem> itemsCopy;

    public CategoryAdapter(Activity act, int resourceId, List<NewsItem> arrayList) {
        super(act, resourceId, arrayList);
        activity = act;
        layoutId = resourceId;
        items = arrayList;
        itemsCopy = new ArrayList<>();
        // A separate snapshot of the items, taken once at construction; later changes to items do
        // not reach it.
        itemsCopy.addAll(items);
        imageLoader = ImageLoader.getInstance();
    }

    public class CategoryViewHolder {
        public TextView titleView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        CategoryViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored as the tag. Recycled rows already carry a holder from this branch.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(layoutId, null);
            viewHolder = new CategoryViewHolder();
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }

        // A position past the end returns the row without binding it. For example, with 3 items,
        // position 3 gives 4 > 3. A null list does the same.
        if ((items == null) || ((position + 1) > items.size()))
            return view;

        currentItem = items.get(position);
        viewHolder.titleView = (TextView) view.findViewById(R.id.text_newscat);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.image_newscat);

        //Setting title
        viewHolder.titleView.setText(currentItem.getNewsHeading().toString());
        // Spaces are percent-encoded so the value can sit in a URL, e.g. "a b.jpg" becomes
        // "a%20b.jpg"; all other characters pass through unchanged. A null description throws
        // NullPointerException.
        String newsImage = currentItem.getNewsDesc().toString().replace(" ", "%20");
        String imageUrl = "http://media-host.example/baalgeet/api/category?category_id=upload/"+newsImage;
        //Setting Image
        imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));

        return view;
    }
}
