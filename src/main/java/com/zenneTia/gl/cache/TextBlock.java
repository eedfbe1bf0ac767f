/*
 * Result of CachedRegion.layoutText; the same block can be passed back in for reuse.
 */
package com.zenneTia.gl.cache;

/**
 * Text laid out by a CachedRegion: its lines and the size they take, in layout units.
 */
public class TextBlock
{
	public String[] lines;
	public int width;
	public int height;
}
