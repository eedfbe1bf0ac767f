package com.zenneTia.gl.texture.pack;

import com.zenneTia.gl.texture.TextureBounds;

/**
 * Base for atlas packing trees. insert returns 0 on success; subclasses return non-zero codes to
 * tell failure reasons apart.
 */
public abstract class PackNode extends TextureBounds {

	/** position index of node within tree */
	public int pathIndex;
	
	/** remove all content from this and child nodes */
	public abstract void clear();
	
	/** try to insert; return 0 if successful, or a non-zero value if the texture could not be placed here */
	public abstract int insert(TextureBounds rect);
	
	/** try to remove rect, return true if removed, or false if it was not found in this node */
	public abstract boolean remove(TextureBounds rect);
	
}
