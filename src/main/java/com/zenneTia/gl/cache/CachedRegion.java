/*
 * Draws text with a CachedTexture font. Each char is mapped to its glyph cell, the cell's place in
 * the atlas becomes texture coordinates on a shared BatchImage, and the quad is drawn at x plus
 * the char's index times the scaled cell width. Widths come from the char count times that
 * spacing, so layout and drawing agree even for chars without a glyph. layoutText splits text into
 * a TextBlock at line breaks and, when given a width, between words; the TextBlock overload of
 * drawText draws those lines from a chosen first line.
 */
package com.zenneTia.gl.cache;

import com.zenneTia.gl.texture.TextureBounds;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.graphics.batch.ImageBatch;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A handle on a bitmap font (CachedTexture) with its own tint: lays out, measures and draws text
 * and numbers. Glyphs are cells of the font texture drawn cell-sized times the font's scale, one
 * cell width apart; a char the font lacks leaves a blank cell. Positions are the top-left of the
 * text in layout units, y down.
 */
public class CachedRegion
{
	/**
	 * Shared by every instance; each drawText sets their fields again before drawing.
	 */
	private static final ImageBatch batch = new ImageBatch();
	private static final BatchImage glyph = BatchImage.create(batch, false);
	private static final TextureBounds cell = new TextureBounds();

	private CachedTexture font;
	private float red = 1.0f, green = 1.0f, blue = 1.0f;

	public void setFrom(CachedTexture font)
	{
		this.font = font;
	}

	private float scale()
	{
		// A scale of 0 or less counts as 1, so an unset scale draws glyphs at cell size.
		return font.scale > 0 ? font.scale : 1.0f;
	}

	public void setColor(float r, float g, float b)
	{
		red = r;
		green = g;
		blue = b;
	}

	/** Binds the font texture; call before drawing. */
	public void bind(GL10 gl)
	{
		font.glTexture.bind(gl, false);
	}

	/** Distance from one char to the next. */
	public float getSpacing()
	{
		// Example: 16-pixel cells at font scale 1.5 give a spacing of 24 units.
		return font.cellWidth * scale();
	}

	public float getHeight()
	{
		return font.cellHeight * scale();
	}

	public float getLineHeight()
	{
		return getHeight();
	}

	public float getNumberHeight()
	{
		return getHeight();
	}

	public float getTextWidth(String text)
	{
		return getTextWidth(text, 1.0f);
	}

	/** Width of text drawn at scale times the font's scale. */
	public float getTextWidth(String text, float scale)
	{
		// Counts every char, with or without a glyph. Example: "abc" with 16-unit spacing at scale
		// 2 is 96 units wide.
		return text.length() * getSpacing() * scale;
	}

	public float getNumberWidth(int value)
	{
		return getTextWidth(String.valueOf(value));
	}

	public void drawText(GL10 gl, int x, int y, String text)
	{
		drawText(gl, x, y, text, 1.0f);
	}

	public void drawNumber(GL10 gl, int x, int y, int value)
	{
		drawText(gl, x, y, String.valueOf(value), 1.0f);
	}

	/** Draws one line of text at scale times the font's scale, tinted by the colour. */
	public void drawText(GL10 gl, int x, int y, String text, float scale)
	{
		float s = scale() * scale;
		float w = font.cellWidth * s;
		float h = font.cellHeight * s;
		// Glyph cells per row of the font texture; the texture's own x and y below place the cells
		// inside the atlas.
		int columns = font.glTexture.width / font.cellWidth;
		cell.atlasWidth = font.glTexture.atlasWidth;
		cell.atlasHeight = font.glTexture.atlasHeight;
		cell.width = font.cellWidth;
		cell.height = font.cellHeight;
		// Every glyph has the same size, so the rect is set once and only the position changes per
		// char.
		glyph.setRect(0, 0, w, h);
		// Modulate multiplies the texture by the current colour so that tints and fades apply;
		// replace is restored at the end.
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		// Only a tint set on the font replaces the colour (and fade alpha) the caller set on gl.
		boolean tinted = red != 1.0f || green != 1.0f || blue != 1.0f;
		if (tinted)
			gl.glColor4f(red, green, blue, 1.0f);
		for (int i = 0; i < text.length(); i++)
		{
			int index = font.indexOf(text.charAt(i));
			// i still advances, so the next char keeps its place.
			if (index == -1) continue;
			// Example: a 256-wide texture with 16-pixel cells has 16 columns, so glyph 37 is
			// column 5, row 2, at texture x + 80, y + 32.
			cell.x = font.glTexture.x + (index % columns) * font.cellWidth;
			cell.y = font.glTexture.y + (index / columns) * font.cellHeight;
			glyph.setRegion(cell);
			glyph.setPosition(Math.round(x + i * w), y);
			glyph.draw(gl, true);
		}
		if (tinted)
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
	}

	/** Lays text out in lines at its line breaks only. block is reused when not null. */
	public TextBlock layoutText(String text, TextBlock block)
	{
		return layoutText(text, 0, 0, block);
	}

	/**
	 * Lays text out in lines no wider than width (0: no limit), breaking at line breaks and
	 * between words. A word wider than the width gets a line of its own. height is not a limit:
	 * the block's height is that of all its lines.
	 */
	public TextBlock layoutText(String text, int width, int height, TextBlock block)
	{
		if (block == null) block = new TextBlock();
		ArrayList lines = new ArrayList();
		// Limit -1 keeps empty trailing parts, so "a\n" gives the lines "a" and "".
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++)
		{
			String line = "";
			// Splits on single spaces: two spaces in a row make an empty word, which keeps the
			// extra space.
			String[] words = paragraphs[p].split(" ", -1);
			for (int i = 0; i < words.length; i++)
			{
				String next = i == 0 ? words[i] : line + " " + words[i];
				// The first word is never checked, so a line always holds at least one word.
				// Example: width 100, 10-unit spacing, "aaaa bbbb cc": "aaaa bbbb" is 90 units and
				// fits; adding "cc" makes 120, so "cc" starts a new line.
				if (i > 0 && width > 0 && getTextWidth(next) > width)
				{
					lines.add(line);
					next = words[i];
				}
				line = next;
			}
			lines.add(line);
		}
		block.lines = (String[])lines.toArray(new String[lines.size()]);
		block.width = 0;
		for (int i = 0; i < block.lines.length; i++)
		{
			// Width of the widest line, truncated to whole units.
			block.width = Math.max(block.width, (int)getTextWidth(block.lines[i]));
		}
		block.height = (int)(block.lines.length * getLineHeight());
		return block;
	}

	/**
	 * Draws the lines of block from firstLine on, one line height apart. align 1 centres each
	 * line in the block width; otherwise lines start at x.
	 */
	public void drawText(GL10 gl, TextBlock block, int x, int y, int firstLine, int align)
	{
		float lineHeight = getLineHeight();
		for (int i = firstLine; i < block.lines.length; i++)
		{
			int lx = x;
			// Example: with a block width of 90, a 20-unit line starts 35 units to the right of x.
			if (align == 1) lx += (int)((block.width - getTextWidth(block.lines[i])) / 2);
			// A firstLine past the last line draws nothing; the first line drawn sits at y.
			drawText(gl, lx, (int)(y + (i - firstLine) * lineHeight), block.lines[i], 1.0f);
		}
	}

	public void release()
	{
		font = null;
	}
}
