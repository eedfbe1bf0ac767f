package com.zenneTia.timing;

public final class FrameTimer {

	protected static long now = 0L;
	protected static long lastTime = 0L;
	protected static int frameDelta = 0;

	/**
	 * Frame delta in seconds; a 16 ms frame gives 0.016.
	 */
	protected static float deltaSeconds = 0L; // as fraction

	protected static int fps = 0;
	protected static int frameCount = 0;

	protected static long pausedAt = 0;
	protected static long resumeOffset;
	protected static long fpsWindow;

	/** true while time is paused */
	protected static boolean paused = true;

	/** return value scaled by deltaSeconds * value */
	public final static float scale(final float value) {
		return deltaSeconds * value;
	}

	/** return duration as readable time string */
	public static String formatTime(int sec, boolean hours) {
		// hours
		final int h = sec / 3600;
		// minutes
		final int m = sec / 60 - (h * 60);
		// seconds
		final int s = sec - (h * 3600 + m * 60);
		StringBuffer result = new StringBuffer();

		result.setLength(0);
		if (hours) {
			if (h < 10) {
				result.append("0" + (h < 0 ? 0 : h));
			} else {
				result.append("" + h);
			}
			result.append(':');
		}
		// minutes
		if (m < 10) {
			result.append("0" + (m < 0 ? 0 : m));
		} else {
			result.append("" + m);
		}
		result.append(':');
		// seconds
		if (s < 10) {
			result.append("0" + (s < 0 ? 0 : s));
		} else {
			result.append("" + s);
		}
		// optional hours, in front
		if (!hours && h > 0) {
			result.insert(0, ':');
			if (h < 10) {
				result.insert(0, h);
			} else {
				result.insert(0, "" + h);
			}
		}
		return result.toString();
	}

	/** update dependent values/Timings/animations */
	public static final void update() {
		lastTime = now;

		// Time advances only while paused is false: pause() sets it true and resume() sets it
		// false.
		if (!paused) {
			// Subtracting resumeOffset removes the paused span from the timeline.
			now = System.currentTimeMillis() - resumeOffset;

			// offset initially 0
			if (lastTime != 0) {
				frameDelta = (int) (now - lastTime);
				frameCount++;

				// A long stall yields at most a one-second step; a negative delta, from a clock
				// set back, becomes 1 ms.
				if (frameDelta > 1000) {
					frameDelta = 1000;
				}
				// backward ?
				if (frameDelta < 0) {
					frameDelta = 1;
				}
				deltaSeconds = frameDelta * 0.001F;

				// increase for next fps update
				fpsWindow += frameDelta;

				if (fpsWindow >= 1000) {
					// The remainder is kept, so 1016 leaves 16 and the fps window does not drift.
					fpsWindow -= 1000; // reset, adjust for interpolation
					fps = frameCount;
					frameCount = 0;
				}
			}
		}
	}

	/** return true if paused */
	public final static boolean isPaused() {
		return paused;
	}

	/** return duration of the last frame in milliseconds */
	public final static int getDelta() {
		return frameDelta;
	}

	/** stop time */
	public final static void pause() {
		pausedAt = now;
		paused = true;
	}

	/** continue time */
	public final static void resume() {
		resumeOffset = System.currentTimeMillis() - pausedAt;
		paused = false;
	}
}
