/*
 * One process-wide java.util.Random behind a static helper; nextInt needs a positive bound.
 */
package com.zenneTia.util;

import java.util.Random;

/**
 * Shared random numbers.
 */
public final class RandomUtil {

	private static final Random random = new Random();

	private RandomUtil() {
	}

	/** return a uniform int 0..n-1 */
	public static int nextInt(int n) {
		return random.nextInt(n);
	}
}
