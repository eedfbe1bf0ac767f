/*
 * Acts as a checkbox drawn as one of two images, onLabel while checked and offLabel while not.
 * Each image is loaded from a string and scaled by a text size. offLabel supplies the control's
 * size and position. A press inside the bounds, widened by hitHeight, flips the state at once and
 * notifies listeners, and key code 5 with action 2 does the same.
 */
package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLTextControl;

import javax.microedition.khronos.opengles.GL10;

public class SimpleButton extends GLTextControl {

	protected GLImage onLabel;

	protected GLImage offLabel;

	/**
	 * Extra touch margin, 0 until setHitHeight is called.
	 */
	private int hitHeight;

	/**
	 * Constructor
	 */
	public SimpleButton() {
		super();
		setFocusable(false);
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The size comes from offLabel, so it must be set before setBounds or setPosition.
		super.setBounds(x, y, offLabel.width, offLabel.height);
		if (onLabel != null) {
			onLabel.setPosition(x, y);
		}
		if (offLabel != null) {
			offLabel.setPosition(x, y);
		}
	}

	/**
	 * Releases any previous on image before loading the new one and scaling it uniformly by
	 * textSize; the control's bounds are not updated here.
	 */
	public void setOnText(final String string, final float textSize) {
		if (onLabel != null) {
			onLabel.release();
		}
		onLabel = new GLImage();
		onLabel.load(string, null);
		onLabel.setScale(textSize, textSize);
	}

	@Override
	public void draw(final GL10 gl) {
		if (isVisible()) {
			// Perform draw
			if (isChecked()) {
				if (onLabel != null) {
					// Align the bottom edges of both labels
					if (offLabel != null) {
						// For example, offLabel at y 100 and 40 high with an onLabel 30 high puts
						// onLabel at y 110, so both end at 140.
						onLabel.setPosition(offLabel.x, offLabel.y
								+ offLabel.height - onLabel.height);
					}
					onLabel.draw(gl);
				}
			} else {
				if (offLabel != null) {
					offLabel.draw(gl);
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
				// Action 2 with key code 5 flips the state and notifies, the same as a press.
				case 5:
					this.setChecked(!isChecked());
					notifyChange();
					break;
				}
				break;
			}
		}
	}

	public void setOffText(final String string, final float textSize) {
		if (offLabel != null) {
			offLabel.release();
		}
		offLabel = new GLImage();
		offLabel.load(string, null);
		offLabel.setScale(textSize, textSize);
	}

	@Override
	public void setPosition(int x, int y) {
		super.setBounds(x, y, offLabel.width, offLabel.height);
		if (onLabel != null) {
			onLabel.setPosition(x, y);
		}
		if (offLabel != null) {
			offLabel.setPosition(x, y);
		}
	}

	@Override
	public void onTouch(final InputEvent e) {
		if (isVisible() && isEnabled()) {
			final int x = ScreenMapper.mapX((int) e.downX);
			int y = ScreenMapper.mapY((int) e.downY);
			switch (e.action) {
			case 1:
				// Toggles on press rather than release, so each down event inside the area flips
				// the state once. hitHeight is passed as the second margin.
				if (containsWithMargins(x, y, 0, hitHeight, 0, 0)) {
					this.setChecked(!isChecked());
					notifyChange();
				}
				break;
			}
			super.onTouch(e);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		// Images are nulled after release, so a repeated dispose skips them.
		if (onLabel != null) {
			onLabel.release();
			onLabel = null;
		}
		if (offLabel != null) {
			offLabel.release();
			offLabel = null;
		}
	}

	public void setHitHeight(final int height) {
		this.hitHeight = height;
	}

}
