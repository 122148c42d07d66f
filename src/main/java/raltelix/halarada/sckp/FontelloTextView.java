/*
 * A TextView that draws its text with an icon font loaded from the app's assets. The typeface is
 * created once into a static field and reused by every instance; in the layout editor loading is
 * skipped and the default font stays.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontelloTextView extends TextView {


    private static Typeface fontelloTypeface;

    Context context;

    public FontelloTextView(Context context) {
        super(context);
        this.context = context;
        if (!isInEditMode())
            loadFontelloFont();
    }

    public FontelloTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode())
            loadFontelloFont();
    }

    public FontelloTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode())
            loadFontelloFont();
    }

    private void loadFontelloFont() {
        // Loaded lazily on first use and then shared, so later views skip the asset read.
        if (fontelloTypeface == null) {
            fontelloTypeface = Typeface.createFromAsset(getContext()
                    .getAssets(), "fonts/fontello.ttf");
        }
        setTypeface(fontelloTypeface);
    }
}
