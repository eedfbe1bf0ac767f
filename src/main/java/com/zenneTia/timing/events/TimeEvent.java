/*
 * One queued entry; the package-private fields are TimeEventQueue's bookkeeping, and schedule
 * resets them.
 */
package com.zenneTia.timing.events;

/**
 * A timed event handed to a TimeEventListener; the id tells the listener what it is.
 */
public class TimeEvent {

	public int id;

	/** duration in ms; 0 for a pause entry made by postpone */
	int duration;
	int elapsed;
	boolean started;
	TimeEventListener listener;
}
