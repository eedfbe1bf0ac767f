/*
 * A static list searched linearly by file name. add does not check for an existing entry, so find
 * returns the first one added under a name. reload has SpriteLoader.read each object again in list
 * order; the first failure throws and leaves the rest unread.
 */
package com.zenneTia.resource.cache;

import com.zenneTia.sprite.SpriteData;
import com.zenneTia.sprite.SpriteLoader;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The loaded .anu animations, one SpriteData per file, shared by every SpriteAnimation that plays
 * it. After a GL context loss, reload reads each one again in place, so holders keep the same
 * object.
 */
public final class ResourceCache {
	private static final ArrayList<SpriteData> entries = new ArrayList<SpriteData>();

	/** The data read from the named file, or null. Case is ignored. */
	public static SpriteData find(String file) {
		for (int i = 0; i < entries.size(); i++) {
			SpriteData data = entries.get(i);
			if (data.file.equalsIgnoreCase(file)) {
				return data;
			}
		}
		return null;
	}

	public static void add(SpriteData data) {
		entries.add(data);
	}

	/** Runs after TextureCache.reload. */
	public static void reload() throws IOException, IllegalAccessException {
		for (int i = 0; i < entries.size(); i++) {
			SpriteLoader.read(entries.get(i));
		}
	}
}
