/*
 * Passes key and touch events on to SimpleButton only while the button is visible and enabled, and
 * never takes focus. Toggling and change notification therefore come from SimpleButton, and
 * dispose adds nothing to its cleanup.
 */
package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.input.InputEvent;

public class PressButton extends SimpleButton {

	/**
	 * Constructor
	 */
	public PressButton() {
		super();
		setFocusable(false);
	}

	@Override
	public void onKey(final InputEvent e) {
		if (isVisible() && isEnabled()) {
			super.onKey(e);
			switch (e.action) {
			case 1:
				int keyCode = e.keyCode;
				break;
			case 2:
				int kcode = e.keyCode;
				break;
			}
		}
	}

	@Override
	public void onTouch(final InputEvent e) {
		if (isVisible() && isEnabled()) {
			final int x = ScreenMapper.mapX((int) e.downX);
			int y = ScreenMapper.mapY((int) e.downY);
			switch (e.action) {
			case 1:
				if (contains(x, y)) {
				}
				break;
			}
			// Runs last, so SimpleButton's hit test, widened by the hit height, decides whether a
			// press toggles the state.
			super.onTouch(e);

		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

}
