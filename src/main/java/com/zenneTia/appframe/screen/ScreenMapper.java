/*
 * Converts each axis by its own view-to-surface ratio in integer math, so the results are
 * truncated toward zero.
 */
package com.zenneTia.appframe.screen;

import com.zenneTia.appframe.display.Display;

/**
 * Maps a touch position in surface pixels to layout units.
 */
public final class ScreenMapper {

	private ScreenMapper() {
	}

	public static int mapX(int x) {
		return x * Display.getWidth() / Display.width;
	}

	public static int mapY(int y) {
		return y * Display.getHeight() / Display.height;
	}
}
