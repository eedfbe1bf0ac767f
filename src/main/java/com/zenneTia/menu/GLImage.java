/*
 * load releases any earlier quad and fetches the texture. prepare then makes the quad from the
 * shared batch and sets width and height from the texture size times the scale. draw places the
 * quad at x,y, the top-left corner or the centre when centered, binds the texture and draws. It
 * sets the tint around that call only when the tint is not opaque white. A failed load leaves
 * texture null, so prepare and draw return at once.
 */
package com.zenneTia.menu;

import android.util.Log;

import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.graphics.batch.ImageBatch;
import com.zenneTia.menu.base.Bounds;

import javax.microedition.khronos.opengles.GL10;

/**
 * A named image for menus: loaded from the texture cache, scaled, placed and drawn as one
 * textured quad, then released.
 */
public class GLImage extends Bounds {

	/** Vertex buffers shared by every menu image; each draws at once */
	private static final ImageBatch BATCH = new ImageBatch();


	protected String name;

	/**
	 * Null before load, after release, or when loading failed.
	 */
	protected GLTex texture;

	protected BatchImage quad;

	/**
	 * setScale applies at once when a texture is loaded; otherwise prepare applies it later.
	 */
	protected float scaleX = 1.0f, scaleY = 1.0f;

	protected float red = 1.0f, green = 1.0f, blue = 1.0f, alpha = 1.0f;

	/** If set, x and y are the centre of the image */
	protected boolean centered;

	protected boolean touchable;

	public GLImage() {
	}

	/** Loads the named image and prepares it; the options are not used */
	public void load(String name, Object options) {
		release();
		this.name = name;
		try {
			texture = TextureCache.getInstance().load(name, false, false);
		} catch (Exception e) {
			texture = null;
		}
		if (texture == null) {
			Log.e("GLImage", "cannot load " + name);
		}
		prepare();
	}

	/** Makes the quad and takes the image size times the scale; load does it too */
	public void prepare() {
		if (texture == null) {
			return;
		}
		if (quad == null) {
			quad = BatchImage.create(BATCH, false);
		}
		quad.setRegion(texture);
		// Rounded: a 100-pixel texture at scale 0.5 is 50 wide, and at 0.333 it is 33.
		width = Math.round(texture.width * scaleX);
		height = Math.round(texture.height * scaleY);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		if (texture != null) {
			width = Math.round(texture.width * scaleX);
			height = Math.round(texture.height * scaleY);
		}
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/** Tint and opacity of the image */
	public void setColor(float red, float green, float blue, float alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public void draw(GL10 gl) {
		if (texture == null || quad == null) {
			return;
		}
		// Integer halving: a 51-wide image centred at x 100 starts at 75.
		int left = centered ? x - width / 2 : x;
		int top = centered ? y - height / 2 : y;
		quad.setRect(left, top, width, height);
		texture.bind(gl, false);
		// Only a tint set on the image replaces the colour the caller may have set on gl.
		boolean tinted = red != 1.0f || green != 1.0f || blue != 1.0f || alpha != 1.0f;
		if (tinted) {
			gl.glColor4f(red, green, blue, alpha);
		}
		quad.draw(gl, false);
		if (tinted) {
			// Puts back opaque white so the tint does not carry into later draws.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		}
	}

	/** Frees the quad; the texture stays in the cache, which other images of that name share */
	public void release() {
		if (quad != null) {
			quad.release();
			quad = null;
		}
		texture = null;
	}
}
