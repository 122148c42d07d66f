package raltelix.halarada.sckp;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import raltelix.walkietalkie.Styletrieb;

/**
 * Shows the image at the "link" extra, zoomable, under the title given as the "name" extra.
 */
public class ImageViewer extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TouchImageView imageView = new TouchImageView(this);
        setContentView(imageView);
        setTitle(getIntent().getStringExtra("name"));
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("link"), imageView,
                Styletrieb.getDisplayOptions(this));
    }
}
