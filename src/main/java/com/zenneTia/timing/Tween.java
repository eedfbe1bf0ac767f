/*
 * Adds up the milliseconds passed to update and reports them as a fraction of the set duration,
 * clamped to 1.
 */
package com.zenneTia.timing;

/**
 * Linear 0..1 progress over a duration in milliseconds.
 */
public class Tween {

	protected float duration;
	protected float elapsed;

	public void reset() {
		elapsed = 0;
	}

	public void setDuration(float ms) {
		duration = ms;
	}

	public void update(long ms) {
		elapsed += ms;
	}

	/** return progress 0..1; a duration of 0 or less counts as done */
	public float getProgress() {
		if (duration <= 0 || elapsed >= duration) {
			return 1.0f;
		}
		// For example, 50 of 200 ms gives 0.25.
		return elapsed / duration;
	}

	public boolean isFinished() {
		return elapsed >= duration;
	}
}
