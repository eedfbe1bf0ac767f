/*
 * Static fall state stepped once per frame: reset clears it, then each advance turns the elapsed
 * ms into stepCount and accumulator, which callers read before the next call.
 */
package com.brinevel.game;

/**
 * Fall clock shared by the falling piece and the blocks that drop after a clear: turns elapsed time
 * into whole rows to move this frame (stepCount) and the part of a row left over, in pixels
 * (accumulator), so callers can draw between rows.
 */
public final class FallTimer {

	/** Rows per second at speed 1 without boost. */
	static final float ROWS_PER_SECOND = 4f;
	/** Factor while boostEnabled (hard drop) and the caller allows it. */
	static final float BOOST = 10f;
	/** Grid pitch: a 37 px cell plus a 1 px gap. */
	static final float ROW_PITCH = 38f;

	public static float speed = 1f;
	public static int stepCount;
	public static float accumulator;
	public static boolean boostEnabled;
	/** Fraction of a row fallen and not yet stepped. */
	private static float rows;

	private FallTimer() {
	}

	/**
	 * Starts measuring from zero; also ends the hard drop of the piece before.
	 */
	public static void reset() {
		rows = 0f;
		stepCount = 0;
		accumulator = 0f;
		boostEnabled = false;
	}

	public static void advance(long elapsedMs, boolean allowBoost) {
		float rate = ROWS_PER_SECOND * speed;
		if (boostEnabled && allowBoost) {
			rate *= BOOST;
		}
		// Example at speed 1 without boost: the rate is 4 rows/s, and 300 ms adds 1.2 rows, giving
		// stepCount 1 and leaving 0.2 rows, so accumulator is 0.2 * 38 = 7.6 px.
		rows += elapsedMs * rate / 1000f;
		stepCount = (int) rows;
		rows -= stepCount;
		accumulator = rows * ROW_PITCH;
	}
}
