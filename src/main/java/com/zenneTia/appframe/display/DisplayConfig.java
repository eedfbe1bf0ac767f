/*
 * Holds the design size and mode as static state. setScreenSize must run before
 * Display.setSurfaceSize reads the size; Display also copies the size as its starting view size
 * when that class loads.
 */
package com.zenneTia.appframe.display;

/**
 * How the design size maps to the surface. Set once at start-up; Display reads it when the
 * surface size is known.
 */
public final class DisplayConfig {

	/** 1 = the view is the design height high and its width follows the surface aspect */
	static int mode = 1;
	static int baseWidth = 617;
	static int baseHeight = 1024;

	private DisplayConfig() {
	}

	public static void setMode(int m) {
		mode = m;
	}

	public static void setScreenSize(int w, int h) {
		baseWidth = w;
		baseHeight = h;
	}
}
