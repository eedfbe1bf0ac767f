/*
 * Describes a bitmap font and loads its texture through the texture cache. init stores the
 * parameters and then calls rebuild, which needs texName to be set already. CachedRegion reads the
 * grid fields to place glyphs, and each successful rebuild clears dirty.
 */
package com.zenneTia.gl.cache;

import com.zenneTia.gl.texture.GLTex;

import java.io.IOException;

/**
 * One bitmap font: its texture and glyph grid. The glyphs of the charset (the key without its
 * last char, the scheme) sit in charset order in cells of cellWidth x cellHeight pixels, left to
 * right then top to bottom, from the top-left of the texture; a row holds textureWidth /
 * cellWidth cells.
 */
public class CachedTexture
{
	public boolean dirty;
	public GLTex glTexture;
	public char[] key;
	/** size of the drawn glyphs against their cells; 0 draws them at cell size */
	public float scale;

	protected char scheme;
	protected String texName;
	protected String charset;
	protected int cellWidth;
	protected int cellHeight;

	public void init(char scheme, char[] key, String texName, int cellWidth, int cellHeight) throws IOException, IllegalAccessException
	{
		this.scheme = scheme;
		this.key = key;
		this.texName = texName;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// key must hold at least one char. Example: key {'0','1','2','x'} gives the charset "012".
		charset = new String(key, 0, key.length - 1);
		rebuild();
	}

	public void markDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/** Loads the font texture again (after a GL context loss it is uploaded anew). */
	public void rebuild() throws IOException, IllegalAccessException
	{
		glTexture = com.zenneTia.gl.texture.TextureCache.getInstance().load(texName, true, false);
		// A failed load throws and leaves glTexture null and dirty unchanged.
		if (glTexture == null) throw new IOException("font texture " + texName + " not loaded");
		dirty = false;
	}

	/** Index of the glyph cell of c, or -1 when the charset lacks it (also in upper case). */
	public int indexOf(char c)
	{
		int i = charset.indexOf(c);
		// Example: 'a' finds the 'A' cell when the charset has only upper case.
		return i != -1 ? i : charset.indexOf(Character.toUpperCase(c));
	}

	public void release()
	{
		glTexture = null;
		key = null;
	}
}
