/*
 * Called by TimeEventQueue.update and clear: an event gets its start, then ticks, then either its
 * end or a cancel.
 */
package com.zenneTia.timing.events;

/**
 * Receives the phases of the events it scheduled on a TimeEventQueue.
 */
public interface TimeEventListener {

	void onEventStart(TimeEvent event);

	void onEventTick(TimeEvent event);

	void onEventEnd(TimeEvent event);

	void onEventCancel(TimeEvent event);
}
