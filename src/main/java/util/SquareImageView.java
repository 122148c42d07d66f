/*
 * Measures the image view at its normal width and sets the height to that width divided by 1.3.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Custom ImageView whose height is its width divided by 1.3
 */
public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Example: a measured width of 260 gives a height of 200; fractions are truncated by the
        // cast.
        setMeasuredDimension(getMeasuredWidth(),(int) (getMeasuredWidth()/1.3));
    }

}
