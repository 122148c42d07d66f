/*
 * Turns drags past either end of a FlipView into edge glows. calculate clamps the new position to
 * the nearer bound and feeds the excess, as a fraction of the view's size along the flip axis, to
 * the top or bottom EdgeEffectCompat, while adding it to a running total. draw paints both glows
 * and turns the canvas so each lies on its edge of the flip axis. overFlipEnded releases both
 * glows and clears the total.
 */
package se.emilsjolander.flipview;

import android.graphics.Canvas;
import android.support.v4.widget.EdgeEffectCompat;

public class GlowOverFlipper implements OverFlipper {

	private float totalOverFlip;
	/**
	 * Each glow keeps animating after its pull; isFinished and draw report when it has faded.
	 */
	private EdgeEffectCompat topGlow, bottomGlow;
	private FlipView flipView;

	public GlowOverFlipper(FlipView flipView) {
		this.flipView = flipView;
		topGlow = new EdgeEffectCompat(flipView.getContext());
		bottomGlow = new EdgeEffectCompat(flipView.getContext());
	}

	// LEFT/TOP
	private boolean drawTopGlow(Canvas canvas) {
		boolean needsRedraw = false;

		if (!topGlow.isFinished()) {

			canvas.save();

			if (flipView.isFlippingVertically()) {
				topGlow.setSize(flipView.getWidth(), flipView.getHeight());
				canvas.rotate(0f);
			} else {
				// Horizontal flips swap the glow's width and height, and the 270 degree turn and
				// shift place it along the left edge.
				topGlow.setSize(flipView.getHeight(), flipView.getWidth());
				canvas.rotate(270f);
				canvas.translate(-flipView.getHeight(), 0f);
			}

			needsRedraw = topGlow.draw(canvas);

			canvas.restore();

		}

		return needsRedraw;
	}

	// RIGHT/BOTTOM
	private boolean drawBottomGlow(Canvas canvas) {
		boolean needsRedraw = false;

		if (!bottomGlow.isFinished()) {

			canvas.save();

			if (flipView.isFlippingVertically()) {
				bottomGlow.setSize(flipView.getWidth(), flipView.getHeight());
				// The 180 degree turn and shift by the full size put this glow on the bottom edge;
				// the horizontal case below uses 90 degrees for the right edge.
				canvas.rotate(180f);
				canvas.translate(-flipView.getWidth(), -flipView.getHeight());
			} else {
				bottomGlow.setSize(flipView.getHeight(), flipView.getWidth());
				canvas.rotate(90f);
				canvas.translate(0f, -flipView.getWidth());
			}

			needsRedraw = bottomGlow.draw(canvas);

			canvas.restore();

		}
		return needsRedraw;
	}

	@Override
	public float calculate(float newPosition, float parallax, float springCap) {
		// Example: springCap 3 and newPosition 3.2 give an excess of 0.2, which pulls the bottom
		// glow and is added to the total; the method returns 3.
		float overFlipAmount = newPosition - (newPosition < 0 ? parallax : springCap);
		totalOverFlip += overFlipAmount;

		float screenSize = flipView.isFlippingVertically() ? flipView.getHeight() : flipView.getWidth();

		if(overFlipAmount > 0) {
			bottomGlow.onPull(overFlipAmount/screenSize);
		}
		else if(overFlipAmount < 0) {
			topGlow.onPull(-overFlipAmount/screenSize);
		}
		return newPosition < 0 ? parallax : springCap;
	}

	@Override
	public boolean draw(Canvas canvas) {
		 // The non-short-circuit | makes both glows draw every frame, even when the first already
		 // asks for a redraw.
		 return drawTopGlow(canvas) | drawBottomGlow(canvas);
	}

	@Override
	public float getTotalOverFlip() {
		return totalOverFlip;
	}

	@Override
	public void overFlipEnded() {
		topGlow.onRelease();
		bottomGlow.onRelease();
		totalOverFlip = 0;
	}

}
