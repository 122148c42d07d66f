/*
 * Passes every touch event to a ScaleGestureDetector whose listener multiplies the matrix kept in
 * zoomMatrix and applies it to the image. Zoom steps compound: two gestures with factors 1.5 and 2
 * leave the image at 3 times the scale it started from.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView whose image the user zooms with two fingers, around the point between them.
 */
public class TouchImageView extends ImageView {

    /**
     * Holds the accumulated transform across gestures; it takes the image's current matrix only on
     * the first zoom.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first zoom starts from the matrix the scale type gave the image.
                if (getScaleType() != ScaleType.MATRIX) {
                    // Copying the matrix before switching to MATRIX keeps the image where the
                    // earlier scale type drew it, so it does not jump to its raw size at the top
                    // left.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // Scaling around the focus point keeps the spot between the fingers fixed on
                // screen.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        // Returning true even when neither handler used the event keeps the view receiving the
        // rest of each gesture after the first finger lands.
        return true;
    }
}
