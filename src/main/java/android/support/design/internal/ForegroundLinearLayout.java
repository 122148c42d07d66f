package android.support.design.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Draws an optional foreground drawable over its children, placed by gravity inside either the
 * whole view or its padded area.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
   private Drawable c;
   private final Rect d = new Rect();
   private final Rect e_3 = new Rect();
   /**
    * 119 is Gravity.FILL, so by default the foreground stretches over the whole area.
    */
   private int f_4 = 119;
   /**
    * When true, the foreground bounds are the full view. When false, they are shrunk by the
    * padding.
    */
   protected boolean a = true;
   /**
    * Set when size or layout changes. draw recomputes the foreground bounds only while this is
    * set, then clears it.
    */
   boolean b = false;

   public ForegroundLinearLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public ForegroundLinearLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
      this.f_4 = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.f_4);
      Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
      if(drawable != null) {
         this.setForeground(drawable);
      }

      this.a = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
      array.recycle();
   }

   public void draw(Canvas canvas) {
      // The children are drawn first so the foreground paints on top of them.
      super.draw(canvas);
      if(this.c != null) {
         Drawable foreground = this.c;
         if(this.b) {
            this.b = false;
            Rect selfBounds = this.d;
            Rect overlayBounds = this.e_3;
            int width = this.getRight() - this.getLeft();
            int height = this.getBottom() - this.getTop();
            if(this.a) {
               selfBounds.set(0, 0, width, height);
            } else {
               selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
            }

            // Example: a 48x48 drawable with CENTER gravity in 200x100 bounds gets bounds (76, 26,
            // 124, 74).
            Gravity.apply(this.f_4, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
            foreground.setBounds(overlayBounds);
         }

         foreground.draw(canvas);
      }

   }

   public void drawableHotspotChanged(float x, float y) {
      super.drawableHotspotChanged(x, y);
      if(this.c != null) {
         this.c.setHotspot(x, y);
      }

   }

   protected void drawableStateChanged() {
      super.drawableStateChanged();
      if(this.c != null && this.c.isStateful()) {
         this.c.setState(this.getDrawableState());
      }

   }

   public Drawable getForeground() {
      return this.c;
   }

   public int getForegroundGravity() {
      return this.f_4;
   }

   public void jumpDrawablesToCurrentState() {
      super.jumpDrawablesToCurrentState();
      if(this.c != null) {
         this.c.jumpToCurrentState();
      }

   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // OR-ing keeps a recompute requested by onSizeChanged pending even if this layout reports no
      // change.
      this.b |= changed;
   }

   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.b = true;
   }

   protected boolean verifyDrawable(Drawable who) {
      // The foreground must be accepted here, or its invalidations and animations would not reach
      // this view.
      return super.verifyDrawable(who) || who == this.c;
   }

   public void setForeground(Drawable drawable) {
      if(this.c != drawable) {
         if(this.c != null) {
            // Detaches the old drawable so it stops calling back into this view.
            this.c.setCallback(null);
            this.unscheduleDrawable(this.c);
         }

         this.c = drawable;
         if(drawable != null) {
            // Drawing is enabled so draw runs even without a background. Otherwise the foreground
            // would never be painted.
            this.setWillNotDraw(false);
            drawable.setCallback(this);
            if(drawable.isStateful()) {
               drawable.setState(this.getDrawableState());
            }

            if(this.f_4 == 119) {
               Rect padding = new Rect();
               drawable.getPadding(padding);
            }
         } else {
            this.setWillNotDraw(true);
         }

         this.requestLayout();
         this.invalidate();
      }

   }

   public void setForegroundGravity(int gravity) {
      // Setting the same gravity again does nothing. Example: CENTER_VERTICAL alone becomes
      // CENTER_VERTICAL | START.
      if(this.f_4 != gravity) {
         int newGravity = gravity;
         // Fall back to start when no horizontal gravity is given
         if((8388615 & gravity) == 0) {
            newGravity = gravity | 8388611;
         }

         // Fall back to top when no vertical gravity is given
         if((newGravity & 112) == 0) {
            newGravity |= 48;
         }

         this.f_4 = newGravity;
         if(this.f_4 == 119 && this.c != null) {
            Rect padding = new Rect();
            this.c.getPadding(padding);
         }

         this.requestLayout();
      }

   }
}
