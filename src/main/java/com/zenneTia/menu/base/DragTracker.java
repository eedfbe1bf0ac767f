/*
 * startDrag records the start y and time. endDrag turns the distance into a speed per 16 ms frame,
 * and fling copies that speed into the pending motion that update decays.
 */
package com.zenneTia.menu.base;

import android.os.SystemClock;

/**
 * Measures a vertical drag and, after fling(), gives a per-frame offset that starts at the drag
 * speed and shrinks by the damping factor each frame until it is 0.
 */
public class DragTracker {

	/** Frame length the speed is given in, in milliseconds */
	private static final float FRAME_MS = 16.0f;

	private float damping;

	private int startY;

	private long startTime;

	/** Speed of the last drag in pixels per frame */
	private float velocity;

	private float pending;

	private float offset;

	public DragTracker() {
	}

	/** Share of the speed kept from one frame to the next (0 stops after one frame) */
	public void setDamping(float damping) {
		this.damping = damping;
	}

	public void startDrag(int y) {
		startY = y;
		startTime = SystemClock.uptimeMillis();
		velocity = 0;
		pending = 0;
	}

	public void endDrag(int y) {
		long time = Math.max(SystemClock.uptimeMillis() - startTime, (long) FRAME_MS);
		// Elapsed time is at least 16 ms, so a very quick drag cannot divide by zero; 120 pixels
		// in 80 ms gives 120*16/80 = 24 per frame.
		velocity = (y - startY) * FRAME_MS / time;
	}

	/** Starts the motion measured by the last drag */
	public void fling() {
		pending = velocity;
	}

	/** Once a frame: takes the next offset */
	public void update() {
		// The offset is the value before decay, so the first update after fling returns the full
		// speed.
		offset = pending;
		pending *= damping;
		// With damping 0.9, a speed of 24 falls below 0.5 and stops after 37 frames.
		if (Math.abs(pending) < 0.5f) {
			pending = 0;
		}
	}

	public float getOffset() {
		return offset;
	}
}
