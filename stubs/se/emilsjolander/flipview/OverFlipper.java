// Part of a small replacement for the android-flipview library (not served by the registry),
// written from this app's calls: the over-flip effect a FlipView gets from OverFlipperFactory.
package se.emilsjolander.flipview;

import android.graphics.Canvas;

public interface OverFlipper {

	/**
	 * Takes a flip position past the bounds (in pixels, minBound below, maxBound above) and
	 * returns the position the page is shown at.
	 */
	float calculate(float newPosition, float minBound, float maxBound);

	/** Draws the effect; true while it still needs to be drawn again. */
	boolean draw(Canvas canvas);

	float getTotalOverFlip();

	void overFlipEnded();
}
