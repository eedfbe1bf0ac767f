/*
 * Rounds ScreenScale.toScreen to the nearest whole pixel, so Android view sizes follow the
 * layout-unit scale.
 */
package com.zenneTia.appframe.support;

import com.zenneTia.appframe.display.ScreenScale;

/**
 * Layout-to-pixel conversion for Android view parameters.
 */
public final class ScreenUtil {

	private ScreenUtil() {
	}

	/** return a layout length in whole pixels */
	public static int toPixels(int units) {
		return Math.round(ScreenScale.toScreen(units));
	}
}
