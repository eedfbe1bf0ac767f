/*
 * Holds events in order and advances only the head. schedule appends, update starts, ticks and
 * ends the head, clear cancels everything, and finished events go back to the pool that
 * obtainEvent draws from. Entries without a listener, such as postpone's pauses, take up time but
 * make no callbacks.
 */
package com.zenneTia.timing.events;

import java.util.ArrayList;

/**
 * Runs timed events one after another: the first event starts, is ticked on every update and
 * ends once its milliseconds have passed; then the next one starts. Ended and cancelled events go
 * back to a pool. Listeners may schedule or clear from inside their callbacks.
 */
public class TimeEventQueue {

	private final ArrayList<TimeEvent> queue = new ArrayList<TimeEvent>();
	private final ArrayList<TimeEvent> pool = new ArrayList<TimeEvent>();

	/** return a free event from the pool */
	public TimeEvent obtainEvent() {
		// Pooled events keep their old fields; only id is reset here, and schedule resets the
		// rest.
		TimeEvent e = pool.isEmpty() ? new TimeEvent() : pool.remove(pool.size() - 1);
		e.id = 0;
		return e;
	}

	/** queue the event for the listener; it lasts ms once it starts */
	public void schedule(TimeEventListener listener, TimeEvent event, int ms) {
		event.listener = listener;
		event.duration = ms;
		event.elapsed = 0;
		event.started = false;
		queue.add(event);
	}

	/** queue a pause of ms, so the listener's events scheduled next start that much later */
	public void postpone(TimeEventListener listener, int ms) {
		TimeEvent pause = obtainEvent();
		pause.id = -1;
		schedule(null, pause, ms);
	}

	public void update(int elapsedMs) {
		if (queue.isEmpty()) {
			return;
		}
		TimeEvent e = queue.get(0);
		// The starting update adds no time, so a 100 ms event updated every 16 ms starts on the
		// first call and ends on the eighth, when elapsed reaches 112.
		if (!e.started) {
			e.started = true;
			if (e.listener != null) {
				e.listener.onEventStart(e);
			}
		} else {
			e.elapsed += elapsedMs;
			if (e.listener != null) {
				e.listener.onEventTick(e);
			}
		}
		// a callback may have cleared the queue
		if (queue.isEmpty() || queue.get(0) != e || e.elapsed < e.duration) {
			return;
		}
		// Removed before onEventEnd, so an event the listener schedules there joins the queue
		// without the ended one still at its head.
		queue.remove(0);
		if (e.listener != null) {
			e.listener.onEventEnd(e);
		}
		recycle(e);
	}

	/** cancel every queued event */
	public void clear() {
		// The queue is checked again each round, so events that a cancel callback schedules are
		// cancelled as well.
		while (!queue.isEmpty()) {
			TimeEvent e = queue.remove(0);
			if (e.listener != null) {
				e.listener.onEventCancel(e);
			}
			recycle(e);
		}
	}

	/** drop the pool */
	public void free() {
		pool.clear();
	}

	private void recycle(TimeEvent e) {
		e.listener = null;
		pool.add(e);
	}
}
