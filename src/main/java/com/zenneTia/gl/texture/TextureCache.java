package com.zenneTia.gl.texture;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.GLContext;
import com.zenneTia.timing.util.ObjectList;
import java.io.IOException;

/**
 * Singleton over a static list of atlases. All state is static, so every instance and the static
 * methods share the same entries.
 */
public final class TextureCache {
	public static int cursor = -1;	
	public static boolean linearFilter = false;
	
	private static TextureCache instance = null; /** only singleton instance */
	/**
	 * Each entry is a TextureAtlas. The index returned by indexOfName and indexOfTexture is the
	 * index of the atlas holding the texture, not of the texture itself.
	 */
	private static final ObjectList entries = new ObjectList(20); /** list of managed texture atlases */
	
	/** if set, every added texture is marked transparent */
	public boolean forceTransparent;
	
	private TextureCache() {
	}
	
	/** invalidate all entries of this cache */
	public static void invalidate() {
		cursor = -1;
		for (int i = 0; i < entries.size(); i++) {
			((TextureAtlas)entries.get(i)).markDirty();
		}
	}
	
	/** set linear filtering and pass it on to all atlases */
	public static void setLinearFilter(boolean linear) {
		linearFilter = linear;
		
		// adjust atlases
		for (int i = 0; i < entries.size(); i++) {
			((TextureAtlas)entries.get(i)).setLinearFilter(linear);
		}
	}
	
	/** reload all entries of this cache */
	public static void reload() throws IOException, IllegalAccessException {
		cursor = -1;
		for (int i = 0; i < entries.size(); i++) {
			((TextureAtlas)entries.get(i)).refresh();
		}
	}
	
	/** remove all entries in this cache */
	public static void clear() {
		cursor = -1;
		for (int i = 0; i < entries.size(); i++) {
			((TextureAtlas)entries.get(i)).destroy(true);
		}
		// Each atlas is destroyed before the list is emptied, so no atlas reference is dropped
		// without destroy(true).
		entries.clear();
		AppFrame.releaseMemory();
	}
	
	/** return instance of TextureCache */
	public static TextureCache getInstance() {
		if (instance == null) {
			instance = new TextureCache();
		}
		return instance;
	}
	
	/** return index of named texture, or -1 if not found */
	public int indexOfName(String name) {
		if (!entries.isEmpty()) {
			for (int i = 0, count = entries.size(); i < count; i++) {
				if (((TextureAtlas)entries.get(i)).indexOfTexture(name) != -1) return i;
			}
		}
		return -1;
	}
	
	/** 
	 * {@link #load(String, boolean, boolean, boolean)}
	 * with useBuffer set to false
	 */
	public GLTex load(String path, boolean release, boolean mip) throws IOException, IllegalAccessException {
		return load(path, release, mip, false);
	}
	
	/** 
	 * load named texture into the cache, reusing an already loaded one;
	 * returns null if the texture could not be loaded or added
	 **/
	public GLTex load(String path, boolean release, boolean mip, boolean useBuffer) throws IOException, IllegalAccessException {
		GLTex result = get(path);
		TextureAtlas ta = null;
				
		if (result != null) {
			// A cached texture whose atlas needs a rebuild has its atlas texture recreated before
			// it is returned.
			if ((ta = result.atlas) != null) {
				if (ta.needsRebuild) {
					ta.createTexture();
				}
			}
			if (result.dirty) {
				// If reload fails, the whole atlas holding the name is removed and the path is
				// loaded again, so the recursive call no longer finds it there.
				if (!result.reload()) { /** lost texture */
					int index = indexOfName(path);
					// remove entry
					((TextureAtlas)entries.get(index)).destroy(true);
					entries.removeAt(index);
					result = load(path, release, mip, useBuffer); /** reload */
				} else {
					result.attachToAtlas();
				}
			}
		} else {
			// load new entry
			result = new GLTex();
			if (!result.load(path, release, mip, useBuffer)) {
				result = null;
			} else {
				try {
					// A texture that was loaded but rejected, or whose add threw, is released so
					// it is not left outside the cache.
					if (!addTexture(result)) {
						result.release();
						result = null;
					}
				} catch (IllegalAccessException e) {
					result.release();
					throw e;
				}
			}
		}
		return result;
	}
	
	/** remove  texture based on its associated Texture object */
	public boolean remove(GLTex t) {
		boolean result = false;
		
		if (t != null) {
			int index = indexOfTexture(t);
			if (index != -1) {
				TextureAtlas ta = (TextureAtlas)entries.get(index);
				ta.removeTexture(t);
				// remove entire texture atlas if it become empty
				if (ta.getTextureCount() == 0) {
					ta.destroy(true);
					entries.removeAt(index);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	/** get texture, perhaps loaded before  */
	public GLTex get(String path) {
		if (!entries.isEmpty()) {
			for (int i = 0, count = entries.size(); i < count; i++) {
				TextureAtlas ta = (TextureAtlas)entries.get(i);
				int index = ta.indexOfTexture(path);
				if (index != -1) {
					return ta.getTexture(index);
				}
			}
		}
		return null;
	}

	/** add Texture to list, return true of content was added as internal reference, or false, if content was rejected */
	public boolean addTexture(GLTex t) throws IllegalAccessException {
		boolean result = false;
		
		if (t != null) {
			// This forces t.transparent to true before atlas matching, so it decides which atlas
			// is chosen.
			if (forceTransparent) {
				t.transparent = forceTransparent;
			}
			
			// fits into an existing atlas ?
			if (!entries.isEmpty()) {
				int count = entries.size();
				for (int i = 0; i < count; i++) {
					TextureAtlas ta = (TextureAtlas)entries.get(i);
					// ta.repeat must be false and equal to t.transparent, so only non-transparent
					// textures reuse an existing atlas; transparent ones always get a new atlas.
					if (ta.repeat != true && ta.repeat == t.transparent) {
						// format and cpuBacked must also match t.format and t.mipmap; the first
						// atlas that accepts the texture wins.
						if (ta.format == t.format && ta.cpuBacked == t.mipmap) {
							// no success ? would create another atlas
							if (ta.addTexture(t)) {
								return true;
							}
						}
					}
				}
			}
			
			// no, create new one
			TextureAtlas ta;
			
			if (t.transparent) {
				if (!t.powerOfTwo) {
					// up to the maximum size
					int w = GLContext.maxTextureSize;
					int h = GLContext.maxTextureSize;
					int f, tw, th;
					
					// texture not power of two, adjust?
					f = t.isPowerOfTwo(t.width) ? t.width : (t.nextPowerOfTwo(t.width));
				 	tw = w > f ? f : w;
					
				 	// texture not power of two, adjust?
					f = t.isPowerOfTwo(t.height) ? t.height : (t.nextPowerOfTwo(t.height));
				 	th = h > f ? f : h;
					
					// This atlas gets false as its last argument regardless of t.mipmap.
					ta = new TextureAtlas(tw, th, t.format, t.transparent, false);
				} else {
					// A power-of-two transparent texture gets an atlas of exactly its own size.
					ta = new TextureAtlas(t.width, t.height, t.format, t.transparent, t.mipmap);
				}
			} else {
				// half
				int tw = GLContext.maxTextureSize >> 1;
				int th = GLContext.maxTextureSize >> 1;				
				int f;
				
				// texture not power of two, adjust?
				if (!t.powerOfTwo) {
					f = t.isPowerOfTwo(t.width) ? t.width : (t.nextPowerOfTwo(t.width));
					if (tw < f) tw = f;
					f = t.isPowerOfTwo(t.height) ? t.height : (t.nextPowerOfTwo(t.height));
					if (th < f) th = f;
				}
				
				ta = new TextureAtlas(tw, th, t.format, t.transparent, t.mipmap);
			}
			
			// add
			if (ta.addTexture(t)) {
				entries.add(ta);
				result = true;
			}
		}
		
		return result;
	}
	
	/** return index of entry containing Texture, or -1 if not found */
	public int indexOfTexture(GLTex t) {
		if (!entries.isEmpty()) {
			for (int i = 0, count = entries.size(); i < count; i++) {
				if (((TextureAtlas)entries.get(i)).findTextureIndex(t) != -1) return i;
			}
		}
		return -1;
	}
}
