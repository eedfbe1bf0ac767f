/*
 * Holds the display metrics as static state shared by the renderer, the input mapping and the
 * drawing code. setSurfaceSize takes the surface size and derives the view size and the design
 * offset from it; the getters and scale methods read the result. The view is always baseHeight
 * units high, and its width follows the surface aspect.
 */
package com.zenneTia.appframe.display;

import com.zenneTia.gl.GLContext;

import javax.microedition.khronos.opengles.GL10;

/**
 * Display metrics: the surface size in pixels, the view size in layout units and the offset that
 * centres the design (DisplayConfig) in the view. In mode 1 the view is the design height high and
 * its width follows the surface aspect. The screens draw in a 2D projection of the view with the
 * origin at the top-left and y growing downward.
 */
public final class Display {

	/** surface size in pixels */
	public static int width = 1, height = 1;

	/** full viewport in pixels (the surface) */
	public static int viewportWidth = 1, viewportHeight = 1;

	/** offset of the design inside the view, in layout units */
	public static float offsetX, offsetY;

	/**
	 * Starts at the design size so the getters have values before the first surface size is known.
	 */
	private static int viewWidth = DisplayConfig.baseWidth, viewHeight = DisplayConfig.baseHeight;

	private Display() {
	}

	/** computes the metrics for a surface of w x h pixels */
	public static void setSurfaceSize(int w, int h) {
		// Math.max keeps the sizes at least 1, so the divisions here and in ScreenScale and
		// ScreenMapper never divide by zero.
		width = viewportWidth = Math.max(1, w);
		height = viewportHeight = Math.max(1, h);
		viewHeight = DisplayConfig.baseHeight;
		// Example: a 1080 x 1920 surface with a 617 x 1024 design gives a view 576 units wide and
		// offsetX (576 - 617) / 2 = -20.5; offsetY is always 0.
		viewWidth = Math.round((float) viewHeight * width / height);
		offsetX = (viewWidth - DisplayConfig.baseWidth) / 2.0f;
		offsetY = (viewHeight - DisplayConfig.baseHeight) / 2.0f;
	}

	/** return view width in layout units */
	public static int getWidth() {
		return viewWidth;
	}

	/** return view height in layout units */
	public static int getHeight() {
		return viewHeight;
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	public static int getBaseWidth() {
		return DisplayConfig.baseWidth;
	}

	public static int getBaseHeight() {
		return DisplayConfig.baseHeight;
	}

	/** return a design x length in view units */
	public static int scaleX(int v) {
		// Integer math truncates: with a 576-unit view, scaleX(100) = 57600 / 617 = 93.
		return v * viewWidth / DisplayConfig.baseWidth;
	}

	/** return a design y length in view units */
	public static int scaleY(int v) {
		return v * viewHeight / DisplayConfig.baseHeight;
	}

	/** loads the view's projection and an identity modelview */
	public static void resetProjection() {
		GL10 gl = GLContext.getGL();
		if (gl == null) {
			return;
		}
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom is viewHeight and top is 0, so y grows downward.
		gl.glOrthof(0, viewWidth, viewHeight, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
