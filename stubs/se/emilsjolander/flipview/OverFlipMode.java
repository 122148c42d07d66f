// Part of a small replacement for the android-flipview library (not served by the registry),
// written from this app's calls: how a FlipView answers a flip past its first or last page.
package se.emilsjolander.flipview;

public enum OverFlipMode {
	GLOW, RUBBER_BAND
}
