/*
 * Draws its text aligned inside the control's rectangle, clipped to it, shifted by xOffset and
 * optionally rotated. It records the drawn text rectangle in bounds. getTextX repeats the
 * horizontal part of the alignment without drawing. updateSize sets the height to one font line.
 * Key input and enabled-state changes are ignored, and dispose releases the label image.
 */
package com.brinevel.assets;

import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.Rectangle;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLTextControl;

import javax.microedition.khronos.opengles.GL10;

public class IconLabel extends GLTextControl {

	protected GLImage label;

	/** Bounds of the text as last drawn */
	public Rectangle bounds;

	/** Holding amount of rotation to use when drawing */
	protected float rotation;

	/**
	 * Extra horizontal shift, added after the text offset and before alignment in both draw and
	 * getTextX.
	 */
	protected float xOffset;



	/**
	 * Constructor
	 */
	public IconLabel() {
		super();
		setFocusable(false);
		bounds = new Rectangle();
	}

	public void setXOffset(final float offset) {
		this.xOffset = offset;
	}

	/**
	 * Draws the aligned text
	 */
	@Override
	public void draw(final GL10 gl) {
		// Only draw if marked as visible
		if (isVisible()) {
			// Perform draw
			super.draw(gl);
			if (font != null) {
				// Build the text cache if it is missing
				if (this.textCache == null && text != null) {
					// The layout is built lazily on first draw. When there is no cache and the
					// text is null, nothing is drawn.
					textCache = font
							.layoutText(text, textCache);
				}
				if (this.textCache != null) {
					// Clips to the control's own rectangle, so aligned text larger than the
					// control is cut off.
					GLContext.beginClip(this.x, this.y,
							width, height);
					font.bind(gl);
					// Apply where it is to be drawn
					float x = this.x + getTextOffsetX() + xOffset;
					float y = this.y + getTextOffsetY();
					// w is the laid-out text width and h is one font line. Alignment uses the
					// align width or height when it is positive, otherwise the control's size.
					float w = this.getTextWidth();
					float h = font.getLineHeight();
					switch (getTextAlign()) {
					// Centring example: a width of 200 and a text width of 80 add 100 - 40 = 60 to
					// x; an align width of 120 would add 60 - 40 = 20 instead.
					case AT_CENTER_TOP:
						if (getAlignWidth() > 0) {
							x += ((getAlignWidth() * 0.5f) - (w * 0.5f));
						} else {
							x += ((width * 0.5f) - (w * 0.5f));
						}
						break;
					case AT_LEFT_CENTER:
						if (getAlignHeight() > 0) {
							y += ((getAlignHeight() * 0.5f) - (h * 0.5f));
						} else {
							y += ((height * 0.5f) - (h * 0.5f));
						}
						break;
					// Puts the text's right edge at the align or control width; for example, a
					// width of 200 and a text width of 80 add 120.
					case AT_RIGHT_TOP:
						if (getAlignWidth() > 0) {
							x += ((getAlignWidth() - w) - 0.0f);
						} else {
							x += ((width - w) - 0.0f);
						}
						break;
					// Keeps the offset position; alignment values without a case also leave x and
					// y unchanged.
					case AT_LEFT_TOP:
						break;
					case AT_CENTER_CENTER:
						if (getAlignWidth() > 0) {
							x += ((getAlignWidth() * 0.5f) - (w * 0.5f));
						} else {
							x += ((width * 0.5f) - (w * 0.5f));
						}
						if (getAlignHeight() > 0) {
							y += ((getAlignHeight() * 0.5f) - (h * 0.5f));
						} else {
							y += ((height * 0.5f) - (h * 0.5f));
						}
						break;
					case AT_RIGHT_CENTER:
						if (getAlignWidth() > 0) {
							x += ((getAlignWidth() - w) - 0.0f);
						} else {
							x += ((width - w) - 0.0f);
						}
						if (getAlignHeight() > 0) {
							y += ((getAlignHeight() * 0.5f) - (h * 0.5f));
						} else {
							y += ((height * 0.5f) - (h * 0.5f));
						}
						break;
					}
					// Recorded after alignment but before rotation, so it holds the unrotated
					// rectangle truncated to whole pixels.
					bounds.setRect((int) x, (int) y, (int) w, (int) h);
					// Rotate around the origin when a rotation is set
					if (this.rotation != 0) {
						// Push and pop confine the rotation to this text, so later drawing keeps
						// the previous matrix.
						gl.glPushMatrix();
						gl.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
						font.drawText(gl, textCache, (int) x, (int) y, 0, 0);
						gl.glPopMatrix();
					} else {
						font.drawText(gl, textCache, (int) x,
								(int) y, 0, 0);
					}
					// Restore the clip
					GLContext.endClip();
				}
			}
		}
	}

	/**
	 * Keeps position and width but sets the height to one font line; without a font nothing
	 * changes.
	 */
	public void updateSize() {
		if (font != null) {
			this.setBounds(this.x, this.y, width, (int) font.getLineHeight());
		}
	}

	@Override
	public void onKey(InputEvent e) {

	}

	/**
	 * Returns the font's line height, or 10 without a font, rather than the control's width field.
	 */
	public int getWidth() {
		int result = 10;
		if (font != null) {
			result = (int) getFont().getLineHeight();
		}
		return result;
	}

	/**
	 * Computes the same x as draw for the horizontal alignments, without clipping or drawing, and
	 * builds the text cache first as draw does. Alignments with no horizontal shift return the
	 * offset position.
	 */
	public float getTextX() {
		float x = this.x + getTextOffsetX() + xOffset;
		if (font != null) {
			// Build the text cache if it is missing
			if (this.textCache == null && text != null) {
				textCache = font
						.layoutText(text, textCache);
			}
			// Apply where it is to be drawn
			float w = this.getTextWidth();
			switch (getTextAlign()) {
			case AT_CENTER_TOP:
				if (getAlignWidth() > 0) {
					x += ((getAlignWidth() * 0.5f) - (w * 0.5f));
				} else {
					x += ((width * 0.5f) - (w * 0.5f));
				}
				break;
			case AT_RIGHT_TOP:
				if (getAlignWidth() > 0) {
					x += ((getAlignWidth() - w) - 0.0f);
				} else {
					x += ((width - w) - 0.0f);
				}
				break;
			case AT_CENTER_CENTER:
				if (getAlignWidth() > 0) {
					x += ((getAlignWidth() * 0.5f) - (w * 0.5f));
				} else {
					x += ((width * 0.5f) - (w * 0.5f));
				}
				break;
			case AT_RIGHT_CENTER:
				if (getAlignWidth() > 0) {
					x += ((getAlignWidth() - w) - 0.0f);
				} else {
					x += ((width - w) - 0.0f);
				}
				break;
			}
		}
		return x;
	}

	/**
	 * Does nothing, so the base class never receives the enabled state.
	 */
	@Override
	public void setEnabledState(boolean flag) {

	}

	@Override
	public void dispose() {
		// Release sprite if valid
		super.dispose();
		// The image is nulled after release, so a repeated dispose skips it.
		if (this.label != null) {
			this.label.release();
			this.label = null;
		}
		bounds = null;
	}

}
