/*
 * A plain holder with public fields, filled by SpriteLoader.read and shared through the resource
 * cache, so every user of the same file sees the same tables. A reread replaces the tables and the
 * texture in place on the same object.
 */
package com.zenneTia.sprite;

import com.zenneTia.gl.GlTextureState;
import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.graphics.batch.BatchImage;

/**
 * The tables of one .anu animation file over its texture, as SpriteLoader reads them. Rows hold
 * inclusive first/last indices into the next table: animations -> frames -> frameParts -> parts
 * -> images.
 */
public class SpriteData {
	/** The .anu file and the texture it was read with, kept for ResourceCache.reload. */
	public String file;
	public String textureName;

	/**
	 * Set last by SpriteLoader.read; when its atlas is found null, SpriteLoader.load reads the
	 * file again.
	 */
	public GLTex texture;
	/** Extra state applied after the texture bind; null leaves the atlas state. */
	public GlTextureState renderState;
	/** One image per clip of the texture. */
	public BatchImage[] images;
	/** {imageIndex, x, y, flags}; flags bit 0 hides the part, bits 1-2 are its mirror mode. */
	public short[][] parts;
	/** {firstPart, lastPart} per part group. */
	public short[][] frameParts;
	/** {partGroup} per frame. */
	public short[][] frames;
	/** {firstFrame, lastFrame} per animation. */
	public short[][] animations;
}
