/*
 * Keeps the GL of the frame as static state, checked on each prepare, together with the viewport
 * and a scissor stack. beginClip converts a rectangle from layout units to viewport pixels, flips
 * y for GL, intersects it with the enclosing clip and pushes it. endClip pops the top clip. Both
 * then set the GL scissor from the top of the stack, so clips must close in the reverse order of
 * opening.
 */
package com.zenneTia.gl;

import com.zenneTia.appframe.display.Display;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL of the frame and what it can do (maximum texture size, automatic mipmaps), the viewport,
 * and a stack of scissor clip rectangles. Clip rectangles are in layout units (the 2D projection
 * of Display's view, origin top-left, y down) and are converted to viewport pixels.
 */
public final class GLContext
{
	private static GL10 gl;

	/** GL_MAX_TEXTURE_SIZE of the current GL; atlases are half of it */
	public static int maxTextureSize;
	/** GL 1.1: mipmaps made by GL_GENERATE_MIPMAP from a glTexSubImage2D upload */
	public static boolean directUploadSupported;

	private static final int[] viewport = new int[4];
	private static final int[] savedViewport = new int[4];

	private static final int MAX_CLIPS = 16;
	/** x, y, w, h in viewport pixels (y up) of each open clip, already cut by its parent */
	private static final int[] clips = new int[MAX_CLIPS * 4];
	private static int clipDepth;

	private GLContext()
	{
	}

	public static GL10 getGL()
	{
		return gl;
	}

	/**
	 * Makes gl the GL of the frame. A GL not seen before is asked for its maximum texture size and
	 * version, and the clip stack is emptied.
	 */
	public static void prepare(GL10 gl)
	{
		// Compared by reference: a new GL object, as after a context loss, is queried again.
		if (GLContext.gl != gl)
		{
			GLContext.gl = gl;
			int[] v = new int[1];
			gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, v, 0);
			maxTextureSize = v[0];
			String version = gl.glGetString(GL10.GL_VERSION);
			// Example: a version string containing "1.0" gives false, "OpenGL ES-CM 1.1" gives
			// true, and a null string gives false.
			directUploadSupported = version != null && version.indexOf("1.0") == -1;
		}
		// Emptied on every call, so clips left open never carry into the next prepare.
		clipDepth = 0;
	}

	/** Sets the viewport, keeping the one before for {@link #resetViewport}. */
	public static void setViewport(int x, int y, int w, int h)
	{
		// Only one level is saved, and resetViewport itself saves the current viewport, so two
		// resets in a row toggle between two viewports.
		System.arraycopy(viewport, 0, savedViewport, 0, 4);
		viewport[0] = x;
		viewport[1] = y;
		viewport[2] = w;
		viewport[3] = h;
		if (gl != null) gl.glViewport(x, y, w, h);
	}

	/** Goes back to the viewport set before the last {@link #setViewport}. */
	public static void resetViewport()
	{
		setViewport(savedViewport[0], savedViewport[1], savedViewport[2], savedViewport[3]);
	}

	/**
	 * Clips drawing to the rectangle x, y, w, h (layout units), inside the clip already open.
	 * Every call is closed by {@link #endClip}.
	 */
	public static void beginClip(int x, int y, int w, int h)
	{
		// Pixels per layout unit on each axis; the scale is 1 when the view size is 0.
		float sx = Display.getWidth() > 0 ? viewport[2] / (float)Display.getWidth() : 1.0f;
		float sy = Display.getHeight() > 0 ? viewport[3] / (float)Display.getHeight() : 1.0f;
		int left = viewport[0] + Math.round(x * sx);
		int right = viewport[0] + Math.round((x + w) * sx);
		// GL scissor y counts up from the viewport bottom. Example: viewport 0,0,1234,2048 over a
		// 617 x 1024 view (2 pixels per unit) with clip 10,100,200,50 gives left 20, right 420,
		// bottom 1748, top 1848.
		int bottom = viewport[1] + viewport[3] - Math.round((y + h) * sy);
		int top = viewport[1] + viewport[3] - Math.round(y * sy);
		// Intersects with the parent clip; an empty overlap becomes a width or height of 0 below,
		// which clips everything.
		if (clipDepth > 0)
		{
			int p = (clipDepth - 1) * 4;
			left = Math.max(left, clips[p]);
			bottom = Math.max(bottom, clips[p + 1]);
			right = Math.min(right, clips[p] + clips[p + 2]);
			top = Math.min(top, clips[p + 1] + clips[p + 3]);
		}
		// At most MAX_CLIPS clips can be open at once.
		int c = clipDepth++ * 4;
		clips[c] = left;
		clips[c + 1] = bottom;
		clips[c + 2] = Math.max(0, right - left);
		clips[c + 3] = Math.max(0, top - bottom);
		applyClip();
	}

	/** Closes the last {@link #beginClip}, going back to the clip around it or to none. */
	public static void endClip()
	{
		// Extra calls leave the depth at 0 and keep the scissor test off.
		if (clipDepth > 0) clipDepth--;
		applyClip();
	}

	private static void applyClip()
	{
		// Without a GL the stack is still updated, but nothing reaches GL.
		if (gl == null) return;
		if (clipDepth == 0)
		{
			gl.glDisable(GL10.GL_SCISSOR_TEST);
			return;
		}
		int c = (clipDepth - 1) * 4;
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(clips[c], clips[c + 1], clips[c + 2], clips[c + 3]);
	}
}
