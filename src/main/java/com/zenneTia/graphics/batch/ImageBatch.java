/*
 * Keeps one quad in two direct float buffers and draws it at once as a four-vertex triangle strip.
 * drawQuad refills both buffers, calls bind to point GL at them, then draws, so nothing is queued
 * and flush and release have no work. The caller binds the texture and sets the colour first.
 */
package com.zenneTia.graphics.batch;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * The vertex and texture coordinate buffers that BatchImage quads are drawn from, one quad at a
 * time.
 */
public class ImageBatch
{
	/** one quad as a triangle strip: 4 vertices of x, y */
	private final FloatBuffer quadVertices = newBuffer(8);
	private final FloatBuffer quadTexCoords = newBuffer(8);

	public ImageBatch()
	{
	}

	/**
	 * Direct buffer in native byte order at 4 bytes per float, as GL client arrays need; 8 floats
	 * take 32 bytes.
	 */
	private static FloatBuffer newBuffer(int floats)
	{
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/** Points the GL vertex and texture coordinate arrays at the single quad buffers. */
	public void bind(GL10 gl)
	{
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// The pointer calls read from the current position, and drawQuad's puts leave both buffers
		// at 8, so they are rewound first.
		quadVertices.position(0);
		quadTexCoords.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, quadVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadTexCoords);
	}

	/** Draws one quad now: corners x0,y0 - x1,y1 with texture coordinates u0,v0 - u1,v1. */
	void drawQuad(GL10 gl, float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1)
	{
		quadVertices.position(0);
		// Corners in strip order (x0,y0), (x0,y1), (x1,y0), (x1,y1) make two triangles that share
		// a diagonal. The texture coordinates follow the same order, so each corner gets its own
		// u,v.
		quadVertices.put(x0).put(y0).put(x0).put(y1).put(x1).put(y0).put(x1).put(y1);
		quadTexCoords.position(0);
		quadTexCoords.put(u0).put(v0).put(u0).put(v1).put(u1).put(v0).put(u1).put(v1);
		bind(gl);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Nothing waits in the batch: every BatchImage is drawn when its draw is called, under the
	 * texture and colour its caller set around that call (SpriteAnimator.drawAlpha).
	 */
	public void flush(GL10 gl)
	{
	}

	public void release()
	{
	}
}
