/*
 * Four volatile flags with plain setters, so a write on one thread is seen by any thread that
 * reads them. Touch and keys start on; gestures and sensors start off.
 */
package com.zenneTia.input;

/**
 * Global switches the engine reads before it hands touch, key, gesture (trackball) and sensor
 * events to the current screen. Screens set them in their constructors.
 */
public final class InputConfig {

	public static volatile boolean handleTouch = true;
	public static volatile boolean handleKeys = true;
	public static volatile boolean handleGestures = false;
	public static volatile boolean handleSensors = false;

	private InputConfig() {
	}

	public static void setHandleTouch(boolean on) {
		handleTouch = on;
	}

	public static void setHandleKeys(boolean on) {
		handleKeys = on;
	}

	public static void setHandleGestures(boolean on) {
		handleGestures = on;
	}

	public static void setHandleSensors(boolean on) {
		handleSensors = on;
	}
}
