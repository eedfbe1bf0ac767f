/*
 * formatTime turns seconds into m:ss or h:mm:ss. For 3930 s, which is 1 h 5 min 30 s, true pads
 * the hours to two digits, while the minutes are always padded.
 */
package com.zenneTia.timing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FrameTimerTest
{
	@Test
	public void formatTimePutsHoursInFront()
	{
		assertEquals("01:05:30", FrameTimer.formatTime(3930, true));
		assertEquals("1:05:30", FrameTimer.formatTime(3930, false));
		assertEquals("05:30", FrameTimer.formatTime(330, false));
	}
}
