/*
 * Maps an OverFlipMode to a new over-flip handler; any other mode leaves the result null, so
 * callers must check.
 */
package se.emilsjolander.flipview;

public class OverFlipperFactory {

	static OverFlipper create(FlipView flipView, OverFlipMode mode) {
		OverFlipper overFlipper = null;

		switch (mode) {
		case GLOW:
			overFlipper = new GlowOverFlipper(flipView);
			break;

		case RUBBER_BAND:
			overFlipper = new RubberBandOverFlipper();
			break;

		default:
			break;
		}

		return overFlipper;
	}

}
