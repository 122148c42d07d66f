/*
 * Shows Topic entries, each as a title and an image. getView takes the recycled row in the
 * parameter named view and works on the local vw. It inflates and tags a GalleryViewHolder when no
 * row is passed. It sets the topic name and loads an image through the shared ImageLoader. The
 * image URL is a fixed prefix followed by the topic's image path with spaces encoded.
 */
package adapter;

import raltelix.halarada.sckp.R;
import raltelix.walkietalkie.Styletrieb;
import app.model.Topic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GalleryAdapter extends ArrayAdapter<Topic> {

    ImageLoader imageLoader;
    private Activity activity;
    private List<Topic> items;
    private Topic currentItem;
    private int layoutId;

    public GalleryAdapter(Activity act, int resourceId, List<Topic> arrayList) {
        super(act, resourceId, arrayList);
        activity = act;
        layoutId = resourceId;
        items = arrayList;
        imageLoader = ImageLoader.getInstance();
    }

    public class GalleryViewHolder {
        public TextView titleView;
        public ImageView imageView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View vw = view;
        GalleryViewHolder viewHolder;
        // Inflation and tagging happen only for a new row; a reused row keeps the holder it was
        // given when first inflated.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            vw = inflater.inflate(layoutId, null);
            viewHolder = new GalleryViewHolder();
            vw.setTag(viewHolder);
        } else {
            viewHolder = (GalleryViewHolder) vw.getTag();
        }

        // Positions at or beyond the list size return the row unbound, e.g. size 2 and position 2
        // gives 3 > 2. A null list is handled the same way.
        if ((items == null) || ((position + 1) > items.size()))
            return vw;

        currentItem = items.get(position);
        viewHolder.titleView = (TextView) vw.findViewById(R.id.text_galleytitle);
        viewHolder.imageView = (ImageView) vw.findViewById(R.id.image_gallerycat);

        //Setting title
       viewHolder.titleView.setText(currentItem.getTopicName().toString());
        // Spaces become %20, e.g. "Topic A.jpg" becomes "Topic%20A.jpg". A null topic image throws
        // NullPointerException after the title is already set.
        String galleryImage = currentItem.getTopicImage().toString().replace(" ", "%20");
        String imageUrl = "http://media-host.example/baalgeet/api/category?category_id=upload/"+galleryImage;
        //Setting Image
        imageLoader.displayImage(imageUrl, viewHolder.imageView, Styletrieb.getScaledDisplayOptions(activity));
        return vw;
    }
}
