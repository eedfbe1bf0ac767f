/*
 * Turns an animation file and its texture into a SpriteData, reading each table in file order and
 * cutting one batch image per clip from the texture's place in its atlas. load looks the file up
 * in the resource cache first, so a file is parsed once and read again only when its texture has
 * lost its atlas. read does the parsing and assigns the tables to the shared object only after the
 * whole file has been read.
 */
package com.zenneTia.sprite;

import com.zenneTia.data.DataReader;
import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.gl.texture.TextureBounds;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.graphics.batch.ImageBatch;
import com.zenneTia.resource.cache.ResourceCache;

import java.io.IOException;

/**
 * Reads .anu animation files (assets, read through DataReader, big-endian) into SpriteData.
 * The file holds SpriteData's tables in this order, each as an int count and its rows:
 * images {short x, y, w, h} (clip of the texture, relative to its place in the atlas),
 * parts {short image; signed short x, y; byte flags}, frameParts {short firstPart, lastPart},
 * frames {short partGroup}, animations {short firstFrame, lastFrame}.
 */
public final class SpriteLoader {
	/** Shared by the images of every animation. */
	private static final ImageBatch batch = new ImageBatch();

	/**
	 * Returns the shared data of the file, read once with the named texture. Failures are thrown
	 * unchecked.
	 */
	public static SpriteData load(String file, String textureName) {
		// A cache hit keeps the texture name it was first read with, even if a different one is
		// passed here.
		SpriteData data = ResourceCache.find(file);
		try {
			if (data == null) {
				data = new SpriteData();
				data.file = file;
				data.textureName = textureName;
				read(data);
				// Added only after a full read, so a file that failed to load is tried afresh on
				// the next call.
				ResourceCache.add(data);
			} else if (data.texture.getAtlas() == null) {
				// The texture was freed since (TextureCache.clear): read it again.
				read(data);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return data;
	}

	/** Loads the texture and fills the tables of data from its file. */
	public static void read(SpriteData data) throws IOException, IllegalAccessException {
		// The texture is loaded first because its atlas position offsets every clip read below.
		GLTex texture = TextureCache.getInstance().load(data.textureName, true, false);
		if (texture == null) {
			throw new IllegalAccessException("Couldn't load texture " + data.textureName + " for " + data.file);
		}
		DataReader in = new DataReader();
		try {
			in.open(data.file, 0);
			int i, count = in.readInt();
			BatchImage[] images = new BatchImage[count];
			for (i = 0; i < count; i++) {
				TextureBounds bounds = new TextureBounds();
				// Clips are relative to the texture, so a clip at (4, 8) of a texture placed at
				// (256, 0) in the atlas becomes (260, 8).
				bounds.x = texture.x + in.readShort();
				bounds.y = texture.y + in.readShort();
				bounds.width = in.readShort();
				bounds.height = in.readShort();
				bounds.atlasWidth = texture.atlasWidth;
				bounds.atlasHeight = texture.atlasHeight;
				images[i] = BatchImage.create(batch, false);
				images[i].setRegion(bounds);
			}
			count = in.readInt();
			short[][] parts = new short[count][4];
			for (i = 0; i < count; i++) {
				parts[i][0] = (short) in.readShort();
				parts[i][1] = (short) in.readSignedShort();
				parts[i][2] = (short) in.readSignedShort();
				parts[i][3] = in.readByte();
			}
			data.frameParts = readRows(in, 2);
			data.frames = readRows(in, 1);
			data.animations = readRows(in, 2);
			// All fields are assigned together after every read has succeeded, so a failing reread
			// leaves the previous tables in place.
			data.parts = parts;
			data.images = images;
			data.texture = texture;
		} finally {
			in.close();
		}
	}

	/**
	 * Reads an int row count, then count times width shorts row by row; with width 2 and a count
	 * of 3 it consumes six shorts into three rows.
	 */
	private static short[][] readRows(DataReader in, int width) throws IOException {
		short[][] rows = new short[in.readInt()][width];
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < width; j++) {
				rows[i][j] = (short) in.readShort();
			}
		}
		return rows;
	}
}
