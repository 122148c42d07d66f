/*
 * Builds a two-column grid in code, fetches the gallery's JSON on a background thread and fills
 * the grid once the answer arrives. GalleryLoadTask reads the answer's all_in_one_news array into
 * the images list. Both the grid adapter and the click listener index that list by position, so a
 * tap opens the same picture as its tile. Tile and full view both take their URL from the imageUrl
 * helper.
 */
package raltelix.halarada.sckp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.Topic;
import raltelix.walkietalkie.Styletrieb;
import util.AppConstants;
import util.GallerySquareImageView;
import util.NetworkUtils;

/**
 * Shows the images of gallery AppConstants.galleryId in a grid; a tap opens ImageViewer on the
 * image.
 */
public class GalleryDetail_Activity extends ActionBarActivity {

    GridView gridView;
    /**
     * Filled only by GalleryLoadTask on the main thread; it stays empty if the fetch fails, so
     * there is then no tile to tap.
     */
    List<Topic> images = new ArrayList<Topic>();

    private String imageUrl(Topic image) {
        // Only spaces in the stored image name are escaped, so a name such as a b.jpg becomes
        // a%20b.jpg at the end of the base URL; every other character passes through unchanged.
        return "http://media-host.example/baalgeet/api/category?category_id=upload/" + image.getTopicImage().replace(" ", "%20");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(2);
        setContentView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GalleryDetail_Activity.this, ImageViewer.class);
                intent.putExtra("link", imageUrl(images.get(position)));
                intent.putExtra("name", images.get(position).getTopicName());
                startActivity(intent);
            }
        });
        // The gallery id is read once here, so a later change of AppConstants.galleryId does not
        // affect this screen.
        new GalleryLoadTask().execute("http://media-portal.example/portal/api/category?category_id=api.php?gallery_id="
                + AppConstants.galleryId);
    }

    private class GalleryLoadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread; its string, or null, is handed to onPostExecute.
            return NetworkUtils.fetchUrlContent(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // With no answer the grid never gets an adapter and stays blank beneath the toast.
            if (result == null || result.length() == 0) {
                Toast.makeText(GalleryDetail_Activity.this, "No data found!!", Toast.LENGTH_LONG).show();
                return;
            }
            // A JSON error stops the loop at the bad entry, but the entries read before it are
            // still shown, because the adapter is set after the catch.
            try {
                JSONArray jsonArray = new JSONObject(result).getJSONArray("all_in_one_news");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Topic image = new Topic();
                    image.setTopicName(jsonArray.getJSONObject(i).getString("title"));
                    image.setTopicImage(jsonArray.getJSONObject(i).getString("gallery_image"));
                    images.add(image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The layout resource 0 is never inflated, since getView below builds every cell
            // itself.
            gridView.setAdapter(new ArrayAdapter<Topic>(GalleryDetail_Activity.this, 0, images) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Recycled views come only from this getView, so the cast to
                    // GallerySquareImageView holds, and reusing them saves building a new view for
                    // every cell while scrolling.
                    GallerySquareImageView imageView = convertView != null ? (GallerySquareImageView) convertView
                            : new GallerySquareImageView(GalleryDetail_Activity.this);
                    ImageLoader.getInstance().displayImage(imageUrl(getItem(position)), imageView,
                            Styletrieb.getScaledDisplayOptions(GalleryDetail_Activity.this));
                    return imageView;
                }
            });
        }
    }
}
