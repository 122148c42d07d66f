/*
 * Gives a rubber-band feel past either end without drawing anything. calculate adds the excess
 * beyond the nearer bound to a running total and turns that total into a damped offset of
 * |total|^0.85, capped at 70 either way, which is added back onto the bound. overFlipEnded resets
 * both values.
 */
package se.emilsjolander.flipview;

import android.graphics.Canvas;

public class RubberBandOverFlipper implements OverFlipper {

	private float totalOverFlip, springOffset;

	@Override
	public float calculate(float newPosition, float parallax, float springCap) {

		float springStartingPoint;

		if (newPosition < parallax) {
			springStartingPoint = parallax;
		} else {
			springStartingPoint = springCap;
		}

		// The previous springOffset is taken off because the position passed in already includes
		// the offset returned last time, so only new movement is added.
		float offset = newPosition - springStartingPoint
				- springOffset;
		totalOverFlip += offset;

		// Limit how quickly we approach the maximum
		float sgn = Math.signum(totalOverFlip);
		// Example: a total of 100 gives an offset of about 50; the cap of 70 is reached once the
		// total passes about 148.
		springOffset = sgn
				* (float) Math.pow(Math.abs(totalOverFlip), .85f);
		if (springOffset < 0) {
			springOffset = Math.max(-70, springOffset);
		} else {
			springOffset = Math.min(70, springOffset);
		}
		return springOffset + (springOffset < 0 ? parallax : springCap);
	}

	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}

	@Override
	public float getTotalOverFlip() {
		return totalOverFlip;
	}

	@Override
	public void overFlipEnded() {
		totalOverFlip = 0;
		springOffset = 0;
	}

}
