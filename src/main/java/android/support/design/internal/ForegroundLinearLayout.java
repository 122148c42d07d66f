/*
 * Paints one Drawable over this LinearLayoutCompat's children after the normal draw pass. The
 * drawable comes from XML attributes in the constructor or from setForeground. Its bounds are
 * computed lazily: onSizeChanged and onLayout only raise foregroundBoundsChanged, and the next
 * draw() places the drawable by foregroundGravity and clears the flag. The state, hotspot, jump
 * and verifyDrawable overrides pass view events on to the drawable.
 */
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

public class ForegroundLinearLayout extends LinearLayoutCompat {
   private Drawable foreground;
   /**
    * Scratch rects reused on each recalculation in draw(): selfBounds is the container area and
    * overlayBounds receives the result of Gravity.apply.
    */
   private final Rect selfBounds = new Rect();
   private final Rect overlayBounds = new Rect();
   /**
    * By default the foreground stretches over the whole area.
    */
   private int foregroundGravity = Gravity.FILL;
   /**
    * When true, draw() places the foreground over the whole view, padding included; when false,
    * only over the area inside the padding.
    */
   protected boolean foregroundInsidePadding = true;
   /**
    * Raised by size or layout changes and cleared by draw() once it has recomputed the bounds, so
    * the calculation runs once per change.
    */
   boolean foregroundBoundsChanged = false;

   public ForegroundLinearLayout(Context context) {
      this(context, (AttributeSet)null);
   }

   public ForegroundLinearLayout(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
      // The attribute value is stored as given; unlike setForegroundGravity, no START or TOP
      // default is added here.
      this.foregroundGravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.foregroundGravity);
      Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
      if(drawable != null) {
         this.setForeground(drawable);
      }

      this.foregroundInsidePadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
      array.recycle();
   }

   public void draw(Canvas canvas) {
      super.draw(canvas);
      if(this.foreground != null) {
         if(this.foregroundBoundsChanged) {
            this.foregroundBoundsChanged = false;
            int width = this.getRight() - this.getLeft();
            int height = this.getBottom() - this.getTop();
            // Example: a 200x100 view with padding 10 on every side gets (0,0,200,100) when
            // foregroundInsidePadding is true and (10,10,190,90) when it is false.
            if(this.foregroundInsidePadding) {
               selfBounds.set(0, 0, width, height);
            } else {
               selfBounds.set(this.getPaddingLeft(), this.getPaddingTop(), width - this.getPaddingRight(), height - this.getPaddingBottom());
            }

            // With FILL the drawable covers all of selfBounds; with another gravity it keeps its
            // intrinsic size, so a 24x24 drawable at TOP|START in the first case above lands at
            // (0,0,24,24).
            Gravity.apply(this.foregroundGravity, foreground.getIntrinsicWidth(), foreground.getIntrinsicHeight(), selfBounds, overlayBounds);
            foreground.setBounds(overlayBounds);
         }

         // Drawn after super.draw so it lies over the background and the children.
         foreground.draw(canvas);
      }

   }

   public void drawableHotspotChanged(float x, float y) {
      super.drawableHotspotChanged(x, y);
      if(this.foreground != null) {
         this.foreground.setHotspot(x, y);
      }

   }

   protected void drawableStateChanged() {
      super.drawableStateChanged();
      if(this.foreground != null && this.foreground.isStateful()) {
         this.foreground.setState(this.getDrawableState());
      }

   }

   public Drawable getForeground() {
      return this.foreground;
   }

   public int getForegroundGravity() {
      return this.foregroundGravity;
   }

   public void jumpDrawablesToCurrentState() {
      super.jumpDrawablesToCurrentState();
      if(this.foreground != null) {
         this.foreground.jumpToCurrentState();
      }

   }

   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // OR-ing keeps a recalculation already requested by onSizeChanged from being cleared by a
      // later layout pass whose changed flag is false.
      this.foregroundBoundsChanged |= changed;
   }

   protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.foregroundBoundsChanged = true;
   }

   protected boolean verifyDrawable(Drawable who) {
      // Accepting the foreground here lets its invalidation and animation callbacks redraw this
      // view.
      return super.verifyDrawable(who) || who == this.foreground;
   }

   public void setForeground(Drawable drawable) {
      if(this.foreground != drawable) {
         // Detach the old drawable so it can no longer invalidate or schedule callbacks on this
         // view.
         if(this.foreground != null) {
            this.foreground.setCallback(null);
            this.unscheduleDrawable(this.foreground);
         }

         this.foreground = drawable;
         if(drawable != null) {
            // Without this the view may skip its own draw(), and the foreground would never be
            // painted.
            this.setWillNotDraw(false);
            drawable.setCallback(this);
            if(drawable.isStateful()) {
               drawable.setState(this.getDrawableState());
            }

            if(this.foregroundGravity == Gravity.FILL) {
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
      if(this.foregroundGravity != gravity) {
         // Example: CENTER_VERTICAL alone has no horizontal bits, so it becomes
         // CENTER_VERTICAL|START; it already has vertical bits, so TOP is not added.
         int newGravity = gravity;
         // Fall back to start when no horizontal gravity is given
         if((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
            newGravity = gravity | Gravity.START;
         }

         // Fall back to top when no vertical gravity is given
         if((newGravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            newGravity |= Gravity.TOP;
         }

         this.foregroundGravity = newGravity;
         if(this.foregroundGravity == Gravity.FILL && this.foreground != null) {
            Rect padding = new Rect();
            this.foreground.getPadding(padding);
         }

         this.requestLayout();
      }

   }
}
