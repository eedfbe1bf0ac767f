/*
 * Schedules three 100 ms events on one listener and advances the queue by fixed steps of time,
 * recording each callback in order.
 */
package com.zenneTia.timing.events;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The timer queue behind AppFrame.timers and GameController's messages. */
public class TimeEventQueueTest {

	@Test
	public void firesCallbacksInOrderAndClearInsideCallbackIsSafe() {
		final TimeEventQueue q = new TimeEventQueue();
		final List<String> log = new ArrayList<String>();
		TimeEventListener l = new TimeEventListener() {
			public void onEventStart(TimeEvent e) {
				log.add("start" + e.id);
				if (e.id == 2) {
					q.clear();
				}
			}

			public void onEventTick(TimeEvent e) {
				log.add("tick" + e.id);
			}

			public void onEventEnd(TimeEvent e) {
				log.add("end" + e.id);
			}

			public void onEventCancel(TimeEvent e) {
				log.add("cancel" + e.id);
			}
		};
		for (int id = 1; id <= 3; id++) {
			TimeEvent e = q.obtainEvent();
			e.id = id;
			// Every event uses the same listener, so the log reflects the queue's order alone.
			q.schedule(l, e, 100);
		}
		q.update(16);
		q.update(50);
		q.update(50);
		q.update(16);
		q.update(16);
		// Events run one at a time in the order scheduled: event 2 starts only after event 1 ends.
		// Its start clears the queue from inside the callback, which cancels 2 and 3 without an
		// exception.
		assertEquals("[start1, tick1, tick1, end1, start2, cancel2, cancel3]", log.toString());
	}
}
