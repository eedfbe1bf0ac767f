/*
 * vibrate does nothing until setEnabled(true), because enabled starts false. It also does nothing
 * when the system service lookup returned null.
 */
package com.zenneTia.media;

import android.content.Context;
import android.os.Vibrator;

/**
 * The device vibrator, used only while enabled in the settings.
 */
public class Vibration {

	private final Vibrator vibrator;
	private boolean enabled;

	public Vibration(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void vibrate(long ms) {
		if (enabled && vibrator != null) {
			vibrator.vibrate(ms);
		}
	}
}
