/*
 * Scales a length by the ratio of view width to surface width. Example: 576 units over 1080 pixels
 * turns 540 pixels into 288 units.
 */
package com.zenneTia.appframe.display;

/**
 * Converts lengths between surface pixels and layout units (no offset).
 */
public final class ScreenScale {

	private ScreenScale() {
	}

	/** return a pixel length in layout units */
	public static float toVirtual(int pixels) {
		return (float) pixels * Display.getWidth() / Display.width;
	}

	/** return a layout length in pixels */
	public static float toScreen(int units) {
		return (float) units * Display.width / Display.getWidth();
	}
}
