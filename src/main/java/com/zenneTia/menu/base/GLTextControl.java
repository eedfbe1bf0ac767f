/*
 * Adds a checked flag whose changes are reported to the owning screen, and text measuring through
 * the font for pack. It also stores an alignment box, text offsets and padding. A repeat mode is
 * included: while repeat is on and the control stays checked, update counts elapsed time and calls
 * notifyChange every REPEAT_DELAY.
 */
package com.zenneTia.menu.base;

/**
 * A control with checked state and text drawn from its font inside an alignment box: the base of
 * the game's buttons and labels.
 */
public class GLTextControl extends GLControl {

	/** Milliseconds a held repeating control waits before it notifies again */
	private static final long REPEAT_DELAY = 300;

	protected boolean checked;

	protected boolean repeat;

	private long heldTime;

	protected int alignWidth, alignHeight;

	protected int textOffsetX, textOffsetY;

	protected float padding;

	public GLTextControl() {
		super();
	}

	public boolean isChecked() {
		return checked;
	}

	/** A change is reported to the screen's onControlStateChanged */
	public synchronized void setChecked(boolean checked) {
		// Setting the same value again reports nothing.
		if (this.checked != checked) {
			this.checked = checked;
			GLScreen screen = getScreen();
			if (screen != null) {
				screen.onControlStateChanged(this, checked);
			}
		}
	}

	/** The text becomes the number */
	public void setValue(int value) {
		setText(String.valueOf(value));
	}

	/** Sizes the control to its text */
	public void pack() {
		// The float width from the font is truncated; with no font or no text, both sizes are 0.
		width = (int) getTextWidth();
		height = getTextHeight();
	}

	public float getTextWidth() {
		return font != null && text != null ? font.getTextWidth(text) : 0;
	}

	public int getTextHeight() {
		return font != null ? (int) font.getLineHeight() : 0;
	}

	public int getAlignWidth() {
		return alignWidth;
	}

	public int getAlignHeight() {
		return alignHeight;
	}

	public int getTextOffsetX() {
		return textOffsetX;
	}

	public int getTextOffsetY() {
		return textOffsetY;
	}

	public void setTextPosition(int offsetX, int offsetY) {
		textOffsetX = offsetX;
		textOffsetY = offsetY;
	}

	/** Tints the text */
	public void setColor(float r, float g, float b) {
		if (font != null) {
			font.setColor(r, g, b);
		}
	}

	public void setPadding(float padding) {
		this.padding = padding;
	}

	/** While held (checked), the control notifies again every REPEAT_DELAY milliseconds */
	public void enableRepeat() {
		repeat = true;
	}

	@Override
	public void update(long dt) {
		super.update(dt);
		if (repeat && checked) {
			heldTime += dt;
			// With dt of 16, the count reaches 304 on the 19th frame, notifies and starts again
			// from 0; the leftover 4 ms are dropped.
			if (heldTime >= REPEAT_DELAY) {
				heldTime = 0;
				notifyChange();
			}
		} else {
			// Unchecking the control or leaving repeat off resets the count, so the next hold
			// waits a full delay.
			heldTime = 0;
		}
	}
}
