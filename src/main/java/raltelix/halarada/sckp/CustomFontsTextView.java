/*
 * A TextView that always renders in the fonts/shruti.ttf asset. Every constructor ends in
 * applyTypeface, so views created in code and views inflated from layouts look the same.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomFontsTextView extends TextView {
    public CustomFontsTextView(Context context) {
        super(context);
        applyTypeface();
    }

    public CustomFontsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface();
    }

    public CustomFontsTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface();
    }

    private void applyTypeface() {
        // The layout editor preview, where isInEditMode is true, keeps the default font; on a
        // device each view loads its own Typeface.
        if (!isInEditMode()) {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/shruti.ttf");
            setTypeface(typeface);
        }
    }
}
