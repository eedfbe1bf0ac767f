package com.zenneTia.input;

/**
 * A scroll event (trackball or wheel) for the screen and its scroll controls.
 */
public class GestureEvent {

	/** 2 = scroll */
	public int type;

	/** signed amount; below 0 scrolls up, above 0 down */
	public float scrollAmount;
}
