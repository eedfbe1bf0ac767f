/*
 * Shows one of two stacked ToggleButton children, onToggle while checked and offToggle while
 * unchecked, and uses them as a two-state switch. Both children sit at the same point, and
 * offToggle's image size becomes this control's size. A press inside onToggle's area puts the
 * drawn child into its own checked look as press feedback. A release flips this control's state
 * and notifies listeners only when the press began here and ends inside that area. Any setChecked
 * call clears both children's pressed look.
 */
package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLTextControl;

import javax.microedition.khronos.opengles.GL10;

public class DualToggle extends GLTextControl {

	/** Set while a press that started on this control is held */
	private boolean pressed;

	protected ToggleButton onToggle;

	protected ToggleButton offToggle;

	/**
	 * Constructor
	 */
	public DualToggle() {
		super();
		setFocusable(false);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The size comes from offToggle, so setOffLabels must run before setBounds or setPosition.
		super.setBounds(x, y, offToggle.width, offToggle.height);
		if (onToggle != null) {
			onToggle.setPosition(x, y);
		}
		if (offToggle != null) {
			offToggle.setPosition(x, y);
		}
	}

	/**
	 * Replaces the child drawn while checked. The old child is disposed, and the new one gets both
	 * images and its size from updateBounds. It starts unchecked, so it draws its off image until
	 * a press highlights it.
	 */
	public void setOnLabels(final String offText, final String onText,
			final float textSize) {
		if (onToggle != null) {
			onToggle.dispose();
		}
		onToggle = new ToggleButton();
		onToggle.setOffText(offText, textSize);
		onToggle.setOnText(onText, textSize);
		onToggle.updateBounds();
		onToggle.setChecked(false);
	}

	@Override
	public void draw(final GL10 gl) {
		if (isVisible()) {
			// Perform draw
			if (isChecked()) {
				if (onToggle != null) {
					onToggle.draw(gl);
				}
			} else {
				if (offToggle != null) {
					offToggle.draw(gl);
				}
			}
		}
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
				switch (e.keyCode) {
				case 5:
					// Action 2 with key code 5 flips the state and notifies listeners, the same
					// result as a completed tap.
					this.setChecked(!isChecked());
					notifyChange();
					break;
				}
				break;
			}
		}
	}

	/**
	 * Same as setOnLabels for the child drawn while unchecked; this child's size later becomes
	 * this control's size.
	 */
	public void setOffLabels(final String offText, final String onText,
			final float textSize) {
		if (offToggle != null) {
			offToggle.dispose();
		}
		offToggle = new ToggleButton();
		offToggle.setOffText(offText, textSize);
		offToggle.setOnText(onText, textSize);
		offToggle.updateBounds();
		offToggle.setChecked(false);
	}

	@Override
	public void setPosition(int x, int y) {
		// Like setBounds, ignores any requested size and moves both children onto the same point.
		super.setBounds(x, y, offToggle.width, offToggle.height);
		if (onToggle != null) {
			onToggle.setPosition(x, y);
		}
		if (offToggle != null) {
			offToggle.setPosition(x, y);
		}
	}

	@Override
	public void onTouch(final InputEvent e) {
		if (isVisible() && isEnabled()) {
			switch (e.action) {
			// Touch ended
			case 3:
				// Both children drop their pressed look before the hit test. For example, a press
				// that slides off the control before release changes nothing else.
				onToggle.setChecked(false);
				offToggle.setChecked(false);
				// Check if motion event takes place within this control
				final int x = ScreenMapper.mapX((int) e.upX);
				int y = ScreenMapper.mapY((int) e.upY);
				if (pressed) {
					this.pressed = false;
					// Uses onToggle's area for the hit test whichever child is drawn.
					if (onToggle.contains(x, y)) {
						this.setChecked(!isChecked());
						notifyChange();
					}
				}
				break;
			// Touch pressed
			case 1:
				// Check if motion event takes place within this control
				final int ux = ScreenMapper.mapX((int) e.downX);
				int y1 = ScreenMapper.mapY((int) e.downY);
				// If true, then perform actions here
				if (onToggle.contains(ux, y1)) {
					// Highlights whichever child is currently drawn by putting it in its own
					// checked state.
					if (isChecked()) {
						onToggle.setChecked(true);
						offToggle.setChecked(false);
					} else {
						onToggle.setChecked(false);
						offToggle.setChecked(true);
					}
					// Remembered so that the release acts only on presses that began on this
					// control.
					this.pressed = true;
				}
				break;
			}
			super.onTouch(e);
		}
	}

	@Override
	public synchronized void setChecked(final boolean checked) {
		super.setChecked(checked);
		// Clearing both children removes any press highlight, so after a flip the newly drawn
		// child shows its normal look.
		onToggle.setChecked(false);
		offToggle.setChecked(false);
	}

	/**
	 * Releases resources
	 */
	@Override
	public void dispose() {
		super.dispose();
		// Children are nulled after disposal, so a second dispose call skips them.
		if (this.onToggle != null) {
			this.onToggle.dispose();
			this.onToggle = null;
		}
		if (this.offToggle != null) {
			this.offToggle.dispose();
			this.offToggle = null;
		}
	}

}
