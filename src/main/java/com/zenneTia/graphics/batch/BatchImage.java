/*
 * Holds a quad's texture coordinates, rectangle, position and mirror flags, and hands the final
 * corners to ImageBatch.drawQuad when drawn. setRegion turns an atlas region into normalized
 * coordinates once, so draw only adds the position to the rect and swaps coordinates for
 * mirroring.
 */
package com.zenneTia.graphics.batch;

import com.zenneTia.gl.texture.TextureBounds;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad over a sub-rectangle of an atlas. Its rectangle (layout units, y down) is
 * placed relative to its position. It is drawn through its ImageBatch when draw is called; the
 * caller binds the texture first.
 */
public class BatchImage
{
	private ImageBatch batch;
	private final TextureBounds bounds = new TextureBounds();
	private float u0, v0, u1, v1;
	private float rectX, rectY, rectWidth, rectHeight;
	private int posX, posY;
	private int mirror;

	private BatchImage(ImageBatch batch)
	{
		this.batch = batch;
	}

	/**
	 * A quad writing into batch. The flag is false at every caller; no meaning of it is known, so
	 * it is not used.
	 */
	public static BatchImage create(ImageBatch batch, boolean flag)
	{
		return new BatchImage(batch);
	}

	/** Takes the texture coordinates from region's place and size in its atlas. */
	public void setRegion(TextureBounds region)
	{
		// The copy is kept so that getBounds can return the region later.
		bounds.copyFrom(region);
		u0 = region.x / (float)region.atlasWidth;
		v0 = region.y / (float)region.atlasHeight;
		u1 = (region.x + region.width) / (float)region.atlasWidth;
		// Example: x 64 and width 32 in a 256-wide atlas give u0 0.25 and u1 0.375.
		v1 = (region.y + region.height) / (float)region.atlasHeight;
	}

	/** The atlas region last given to {@link #setRegion}. */
	public TextureBounds getBounds()
	{
		return bounds;
	}

	/**
	 * Kept for the callers: a quad is always drawn when draw is called, because callers set the
	 * texture and colour around that call.
	 */
	public void setImmediate(boolean immediate)
	{
	}

	/** The quad rectangle, relative to the position. */
	public void setRect(float x, float y, float w, float h)
	{
		rectX = x;
		rectY = y;
		rectWidth = w;
		rectHeight = h;
	}

	public void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}

	/** 0 as is, 1 flipped left-right, 2 flipped upside down, 3 both. */
	public void setMirror(int mirror)
	{
		this.mirror = mirror;
	}

	/** Draws the quad with the bound texture. The flag is not used. */
	public void draw(GL10 gl, boolean flag)
	{
		// The top-left corner is the position plus the rect offset; the far corner adds the rect
		// size.
		float x0 = posX + rectX;
		float y0 = posY + rectY;
		// Bit 1 swaps u0 and u1, bit 2 swaps v0 and v1, and 3 does both.
		float su0 = (mirror & 1) != 0 ? u1 : u0;
		float su1 = (mirror & 1) != 0 ? u0 : u1;
		float sv0 = (mirror & 2) != 0 ? v1 : v0;
		float sv1 = (mirror & 2) != 0 ? v0 : v1;
		batch.drawQuad(gl, x0, y0, x0 + rectWidth, y0 + rectHeight, su0, sv0, su1, sv1);
	}

	public void release()
	{
		batch = null;
	}
}
