/*
 * Acts as a momentary press button that shows its on image only while held. A press inside the
 * bounds sets checked and remembers the press. The release always clears checked but notifies
 * listeners only if the press began here and ends inside. Drawing picks the image by checked state
 * and applies alpha as opacity. Size comes from updateBounds, or from offLabel in setBounds and
 * setPosition.
 */
package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLTextControl;

import javax.microedition.khronos.opengles.GL10;

public final class ToggleButton extends GLTextControl {

	/** Set once a press started on this button */
	private boolean pressed;

	private GLImage onLabel;

	private GLImage offLabel;

	/**
	 * Opacity from 0 to 255, where 255 is fully opaque; direct writes to this public field skip
	 * setAlpha's clamp.
	 */
	public int alpha;

	/**
	 * Constructor
	 */
	public ToggleButton() {
		super();
		setFocusable(false);
		alpha = 255;
	}

	/**
	 * Width becomes the larger of the two image widths, while height takes offLabel's height
	 * whenever it is positive. For example, an on image of 50x30 and an off image of 40x20 give
	 * 50x20.
	 */
	public void updateBounds() {
		int w = 0;
		int h = 0;
		if (onLabel != null) {
			w = onLabel.width > 0 ? onLabel.width : w;
			h = onLabel.height > h ? onLabel.height : h;
		}
		if (offLabel != null) {
			w = offLabel.width > w ? offLabel.width : w;
			h = offLabel.height > 0 ? offLabel.height : h;
		}
		width = w;
		height = h;
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		// The size ignores the given width and height and takes offLabel's, so setOffText must
		// come before setBounds or setPosition.
		super.setBounds(x, y, offLabel.width, offLabel.height);
		if (onLabel != null) {
			onLabel.setPosition(x, y);
		}
		if (offLabel != null) {
			offLabel.setPosition(x, y);
		}
	}

	/**
	 * Releases the old on image before loading the new one; the size changes only through
	 * updateBounds or setBounds.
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
			if (this.alpha < 255) {
				// For example, an alpha of 128 gives about 0.502 opacity.
				final float aval = this.alpha / 255.0f;
				if (isChecked()) {
					if (onLabel != null) {
						onLabel.setColor(1.0f, 1.0f, 1.0f, aval);
						onLabel.draw(gl);
					}
				} else {
					if (offLabel != null) {
						offLabel.setColor(1.0f, 1.0f, 1.0f, aval);
						offLabel.draw(gl);
					}
				}

			} else {
				if (isChecked()) {
					if (onLabel != null) {
						// The colour is set on every draw, so an opaque frame after a faded one
						// restores full opacity.
						onLabel.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						onLabel.draw(gl);
					}
				} else {
					if (offLabel != null) {
						offLabel.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						offLabel.draw(gl);
					}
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
				// Action 2 with key code 5 flips the state and notifies, without the
				// press-and-release sequence touch needs.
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
			// The base handler runs before the local handling here, unlike in SimpleButton.
			super.onTouch(e);
			switch (e.action) {
			case 1:
				final int x = ScreenMapper.mapX((int) e.downX);
				int y = ScreenMapper.mapY((int) e.downY);
				// A press outside changes nothing.
				if (contains(x, y)) {
					this.pressed = true;
					if (!isChecked()) {
						this.setChecked(true);
					}
				}
				break;
			case 3: // UP
				final int ax = ScreenMapper.mapX((int) e.upX);
				int y1 = ScreenMapper.mapY((int) e.upY);
				// Dragging off the button before lifting clears the pressed look without
				// notifying.
				if (isChecked()) {
					this.setChecked(false);
					if (pressed && contains(ax, y1)) {
						notifyChange();
					}
				}
				// Cleared on every release, so the next gesture starts fresh.
				this.pressed = false;
				break;
			}
		}
	}

	/**
	 * Releases resources
	 */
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

	/**
	 * Sets the draw alpha, clamped to 0..255
	 */
	public void setAlpha(int i) {
		this.alpha = i;
		// For example, 300 becomes 255 and -5 becomes 0.
		if (alpha < 0) {
			alpha = 0;
		}
		if (alpha > 255) {
			alpha = 255;
		}
	}

}
