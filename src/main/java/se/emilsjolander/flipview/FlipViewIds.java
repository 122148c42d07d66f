package se.emilsjolander.flipview;

/**
 * Styleable attribute ids and indices for FlipView.
 */
public final class FlipViewIds {
	public static final class FlipViewStyleable {
		/**
		 * These are indices into the FlipView array below, and their order must match it.
		 */
		public static final int FlipView_orientation = 0;
		public static final int FlipView_overFlipMode = 1;
		public static final int[] FlipView = new int[]{
			2130772199,
			2130772200
		};
	}
}
