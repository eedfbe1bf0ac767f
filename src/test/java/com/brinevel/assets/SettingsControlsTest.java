/*
 * Clicks the selector and the toggle on a fresh GLScreen with press and release pairs, recording
 * the sender's state at each click. The single list then shows both the order of the steps and
 * where they stop at the ends.
 */
package com.brinevel.assets;

import static org.junit.Assert.assertEquals;

import com.zenneTia.appframe.display.Display;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsControlsTest {

	/** The sender's state (selected index, or checked) as each click reached the screen */
	private final List<Object> clicks = new ArrayList<Object>();

	private final GLScreen screen = new GLScreen("MAIN_SETTINGS", 5) {
		@Override
		public void onControlClick(GLControl control) {
			// Only OptionSelector and DualToggle controls are added, so any other control would
			// fail the cast.
			clicks.add(control instanceof OptionSelector ? (Object) ((OptionSelector) control).getSelectedIndex()
					: (Object) ((DualToggle) control).isChecked());
		}
	};

	/** A press at (x, y) released at (upX, upY) */
	private void tap(int x, int y, int upX, int upY) {
		// The press and the release are separate events, and the release carries only its own
		// point.
		InputEvent e = new InputEvent();
		e.action = 1;
		e.x = e.downX = x;
		e.y = e.downY = y;
		screen.onPointEvent(e);
		e = new InputEvent();
		e.action = 3;
		e.x = e.upX = upX;
		e.y = e.upY = upY;
		screen.onPointEvent(e);
	}

	private void tap(int x, int y) {
		tap(x, y, x, y);
	}

	@Test
	public void tapOnEitherHalfStepsTheSelectionAndStopsAtTheEnds() {
		Display.setSurfaceSize(617, 1024);
		OptionSelector selector = new OptionSelector();
		selector.setOptions(new String[] { "Off", "10", "20" });
		// The value label sits at the centre, x 250: left of it steps back, right of it forward.
		selector.setBounds(100, 100, 300, 60);
		screen.addControl(selector);

		// Three steps forward over three options: 0 to 1, 1 to 2, then 2 again because 2 is the
		// last index. Each tap still sends a click.
		tap(350, 130);
		tap(350, 130);
		tap(350, 130);
		// Back to 1, then 0, then 0 again at the start.
		tap(150, 130);
		tap(120, 130);
		tap(120, 130);
		// A tap outside the selector does nothing.
		tap(350, 300);

		assertEquals("[1, 2, 2, 1, 0, 0]", clicks.toString());
	}

	@Test
	public void tapOnToggleFlipsItOnceAndAReleaseOutsideDoesNot() {
		Display.setSurfaceSize(617, 1024);
		DualToggle toggle = new DualToggle();
		toggle.setOffLabels("icon_settings_sound_off", "icon_settings_sound_off_pr", 2);
		toggle.setOnLabels("icon_settings_sound", "icon_settings_sound_pr", 2);
		// Both states are hit-tested against the on toggle's box.
		toggle.onToggle.x = toggle.onToggle.y = 100;
		toggle.onToggle.width = toggle.onToggle.height = 80;
		screen.addControl(toggle);

		// Two taps inside the 100..180 box turn it on and then off. The third is released at (400,
		// 600) and changes nothing.
		tap(140, 140);
		tap(140, 140);
		tap(140, 140, 400, 600);

		assertEquals("[true, false]", clicks.toString());
		assertEquals(false, toggle.isChecked());
	}
}
