/*
 * Checks a font region taken from the texture cache. Text width is the number of characters times
 * the cell width, text wraps at a width limit, and each glyph's quad gets texture coordinates when
 * drawn. A stub GL keeps the last texture-coordinate buffer and records the UV of the first vertex
 * at each glDrawArrays, so each draw call stands for one glyph.
 */
package com.zenneTia.gl.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.brinevel.assets.FontLoader;
import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.gl.texture.GLTex;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedRegionTest
{
	@Test
	public void fontMeasuresLaysOutAndDrawsTextFromItsGlyphCells() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		final ArrayList<float[]> drawn = new ArrayList<float[]>();
		GLContext.prepare(new StubGL10()
		{
			private FloatBuffer uv;
			// Only the buffer reference is kept, so the draw reads the UV values that are current
			// when it is called.
			@Override public void glTexCoordPointer(int size, int type, int stride, Buffer pointer) { uv = (FloatBuffer)pointer; }
			@Override public void glDrawArrays(int mode, int first, int count) { drawn.add(new float[] {uv.get(0), uv.get(1)}); }
		});
		TextureCache.releaseAll();
		FontLoader.loadMenuFont();
		FontLoader.loadIngameFont();
		CachedRegion font = TextureCache.getRegion(1); // font_ingame: 59 x 54 cells, 8 a row

		// Every character counts as a full 59-pixel cell, with no per-glyph widths: three
		// characters give 177.
		assertEquals(3 * 59, font.getTextWidth("X1x"), 0);
		// With a limit of 295 px, five cells, "AB CD" fills the line exactly, and "EF" wraps to a
		// second line, making the block two 54-pixel rows high.
		TextBlock block = font.layoutText("AB CD EF", 5 * 59, 0, null);
		assertArrayEquals(new String[] {"AB CD", "EF"}, block.lines);
		assertEquals(2 * 54, block.height);

		// J is glyph 9 (column 1, row 1), x glyph 36 (column 4, row 4)
		font.drawText(GLContext.getGL(), 0, 0, "Jx");
		GLTex tex = com.zenneTia.gl.texture.TextureCache.getInstance().get("font_ingame");
		assertEquals(2, drawn.size());
		// A cell maps to UV as its pixel corner in the atlas, (tex.x + column*59, tex.y + row*54),
		// divided by the atlas width and height.
		assertEquals((tex.x + 59) / (float)tex.atlasWidth, drawn.get(0)[0], 1e-6f);
		assertEquals((tex.y + 54) / (float)tex.atlasHeight, drawn.get(0)[1], 1e-6f);
		assertEquals((tex.x + 4 * 59) / (float)tex.atlasWidth, drawn.get(1)[0], 1e-6f);
		assertEquals((tex.y + 4 * 54) / (float)tex.atlasHeight, drawn.get(1)[1], 1e-6f);
	}
}
