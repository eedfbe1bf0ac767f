/*
 * Three flags describe how a texture or effect is drawn, and apply turns them into GL blending and
 * alpha-test settings. intern keeps one instance for each flag combination, so at most eight
 * distinct states exist.
 */
package com.zenneTia.gl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL state that goes with a texture or an effect: alpha blending, and an alpha test for
 * textures whose alpha is one bit. Equal states are shared through {@link #intern}.
 */
public class GlTextureState
{
	private static final ArrayList shared = new ArrayList();

	/** blending on, as effects ask for it */
	private boolean blending;
	/** one-bit alpha (RGBA 5551): alpha test instead of blending */
	private boolean swizzled;
	/** full alpha (RGBA 8888, 4444): blending */
	private boolean reversed;

	public GlTextureState()
	{
	}

	public void setBlending(boolean b) { blending = b; }
	public void setSwizzled(boolean b) { swizzled = b; }
	public void setReversed(boolean b) { reversed = b; }

	/**
	 * Returns the shared instance equal to s, adding s as that instance when none is shared yet.
	 */
	public static GlTextureState intern(GlTextureState s)
	{
		// Linear scan of the shared list. s itself is stored, so changing it later changes the
		// shared state.
		for (int i = 0; i < shared.size(); i++)
		{
			GlTextureState o = (GlTextureState)shared.get(i);
			if (o.blending == s.blending && o.swizzled == s.swizzled && o.reversed == s.reversed) return o;
		}
		shared.add(s);
		return s;
	}

	public void apply(GL10 gl)
	{
		// Either flag turns on standard source-alpha-over blending.
		if (blending || reversed)
		{
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		else gl.glDisable(GL10.GL_BLEND);

		if (swizzled)
		{
			gl.glEnable(GL10.GL_ALPHA_TEST);
			// Fragments with alpha of 0.5 or less are dropped, so one-bit alpha needs no blending;
			// the test and blending can both be on.
			gl.glAlphaFunc(GL10.GL_GREATER, 0.5f);
		}
		else gl.glDisable(GL10.GL_ALPHA_TEST);
	}
}
