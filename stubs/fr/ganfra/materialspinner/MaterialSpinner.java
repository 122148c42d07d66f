// Small replacement for the MaterialSpinner library (not served by the registry), written from
// this app's calls: a Spinner whose line takes the base colour, and the highlight colour while it
// is pressed or focused.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    private int baseColor = Color.GRAY;
    private int highlightColor = Color.BLUE;

    /**
     * The library's own XML attributes go unread, and no tint applies until a colour setter runs.
     */
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseColor(int color) {
        baseColor = color;
        applyColors();
    }

    public void setHighlightColor(int color) {
        highlightColor = color;
        applyColors();
    }

    private void applyColors() {
        setBackgroundTintList(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {}},
                new int[]{highlightColor, highlightColor, baseColor}));
    }
}
