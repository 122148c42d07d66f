/*
 * Measures the image view at its normal width and sets the height to that width divided by 1.4.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Custom ImageView whose height is its width divided by 1.4
 */
public class GallerySquareImageView extends ImageView {

    public GallerySquareImageView(Context context) {
        super(context);
    }

    public GallerySquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GallerySquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // super.onMeasure runs first so the measured width is known; the height it worked out is
        // replaced. Example: width 300 gives 214.28, which the cast truncates to 214.
        setMeasuredDimension(getMeasuredWidth(),(int) (getMeasuredWidth()/1.4));

    }

}
