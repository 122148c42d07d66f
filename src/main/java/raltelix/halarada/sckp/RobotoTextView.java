/*
 * A TextView that picks its typeface from an integer XML attribute, loading font files from the
 * app assets once and keeping them in static slots that every instance shares. The constructors
 * read the attribute through applyTypefaceAttribute, resolveTypeface maps the number through
 * getCachedTypeface, and setRobotoTypeface lets code change it later. In the layout editor preview
 * isInEditMode is true, so no assets are loaded there.
 */
package raltelix.halarada.sckp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class RobotoTextView extends TextView {
    /**
     * With no attributes applyTypefaceAttribute returns at once, so this constructor keeps the
     * default typeface.
     */
    public RobotoTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            applyTypefaceAttribute(null);
        }
    }

    public RobotoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Failures here are logged, and the view keeps the default typeface.
        try {
        if (!isInEditMode()) {
            applyTypefaceAttribute(attrs);
        }
        } catch (Exception e) {
        	Log.e("String",e.toString());
        }
    }

    public RobotoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            applyTypefaceAttribute(attrs);
        }
    }

    private Typeface resolveTypeface(int typefaceType) {
        return getCachedTypeface(getContext(), typefaceType);
    }

    /**
     * Each number from 0 to 12, plus 14 and 15, has its own slot, while 13 and every other value
     * share the default slot. Every slot is filled from the same asset path on first use, so all
     * numbers give the same font, loaded once per slot. Being public and static, it can be used
     * without a RobotoTextView.
     */
    public static Typeface getCachedTypeface(Context context, int typefaceType) {
    	Typeface typeface;
        switch (typefaceType) {
            case 0:
            	if (TypefaceCache.typeface0 == null) {
            		TypefaceCache.typeface0 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface0;
                break;
            case 1:
            	if (TypefaceCache.typeface1 == null) {
            		TypefaceCache.typeface1 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface1;
                break;
            case 2:
            	if (TypefaceCache.typeface2 == null) {
            		TypefaceCache.typeface2 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface2;
                break;
            // For type 3 the first call creates typeface3 from the assets; later calls return that
            // same object without reading the asset again.
            case 3:
            	if (TypefaceCache.typeface3 == null) {
            		TypefaceCache.typeface3 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface3;
                break;
            case 4:
            	if (TypefaceCache.typeface4 == null) {
            		TypefaceCache.typeface4 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface4;
                break;
            case 5:
            	if (TypefaceCache.typeface5 == null) {
            		TypefaceCache.typeface5 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface5;
                break;
            case 6:
            	if (TypefaceCache.typeface6 == null) {
            		TypefaceCache.typeface6 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface6;
                break;
            case 7:
            	if (TypefaceCache.typeface7 == null) {
            		TypefaceCache.typeface7 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface7;
                break;
            case 8:
            	if (TypefaceCache.typeface8 == null) {
            		TypefaceCache.typeface8 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface8;
                break;
            case 9:
            	if (TypefaceCache.typeface9 == null) {
            		TypefaceCache.typeface9 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface9;
                break;
            case 10:
            	if (TypefaceCache.typeface10 == null) {
            		TypefaceCache.typeface10 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface10;
                break;
            case 11:
            	if (TypefaceCache.typeface11 == null) {
            		TypefaceCache.typeface11 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface11;
                break;
            case 12:
            	if (TypefaceCache.typeface12 == null) {
            		TypefaceCache.typeface12 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface12;
                break;
            case 14:
            	if (TypefaceCache.typeface14 == null) {
            		TypefaceCache.typeface14 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface14;
                break;
            case 15:
            	if (TypefaceCache.typeface15 == null) {
            		TypefaceCache.typeface15 = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typeface15;
                break;
            // Reached for 13, the value used when the attribute is missing, and for negative or
            // out-of-range numbers.
            default:
            	if (TypefaceCache.typefaceDefault == null) {
            		TypefaceCache.typefaceDefault = Typeface.createFromAsset(context.getAssets(),"fonts/shruti.ttf");
                }
            	
            	typeface = TypefaceCache.typefaceDefault;
                break;
        }

        return typeface;
    }

    /**
     * Reads the first attribute of the RobotoTextView styleable, defaulting to 13, and applies the
     * matching cached typeface; any error is logged and leaves the current typeface in place.
     */
    private void applyTypefaceAttribute(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        try{

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RobotoTextView);
        int typefaceType = typedArray.getInt(0, 13);
        // The number is copied out before recycling, so the array is not touched after this.
        typedArray.recycle();
        setTypeface(resolveTypeface(typefaceType));
        } catch (Exception e) {
        	Log.e("Error",e.toString());
        }
    }

    /**
     * Uses the same number mapping as the XML attribute, so 13 or an unknown value gives the
     * default slot.
     */
    public void setRobotoTypeface(int typefaceType) {
        setTypeface(resolveTypeface(typefaceType));
    }

    /**
     * Static fields live as long as the process, so each slot loads its font at most once, however
     * many views or contexts ask; there is no slot for 13.
     */
    public static class TypefaceCache {
    	private static Typeface typefaceDefault;
        private static Typeface typeface0;
        private static Typeface typeface1;
        private static Typeface typeface2;
        private static Typeface typeface3;
        private static Typeface typeface4;
        private static Typeface typeface5;
        private static Typeface typeface6;
        private static Typeface typeface7;
        private static Typeface typeface8;
        private static Typeface typeface9;
        private static Typeface typeface10;
        private static Typeface typeface11;
        private static Typeface typeface12;
        private static Typeface typeface14;
        private static Typeface typeface15;
    }
}
