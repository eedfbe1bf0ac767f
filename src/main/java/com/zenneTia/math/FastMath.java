/*
 * Static helper only; abs negates negatives and returns other values unchanged.
 */
package com.zenneTia.math;

/**
 * Small math helpers.
 */
public final class FastMath {

	private FastMath() {
	}

	public static float abs(float v) {
		return v < 0 ? -v : v;
	}
}
