package com.zenneTia.gl.texture.pack;

import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.texture.TextureBounds;

/**
 * Quadtree packer: a texture is stored only in a node of exactly its size, and larger nodes split
 * into four equal quarters.
 */
public final class QuadNode extends PackNode {

	/** content of this node, or null if free */
	private TextureBounds texture;
	
	/** optional sub-nodes 
	 *  	+-----+-----+
	 *  	|	  | 	|
	 *  	|  0  |  1  |
	 *  	|	  | 	|
	 *  	+-----+-----+
	 *  	|	  | 	|
	 *  	|  2  |  3  |
	 *  	|     |     |
	 *  	+-----+-----+ 
	 */
	private QuadNode[] children;
						
	public QuadNode() {
		setRect(0, 0, GLContext.maxTextureSize / 2, GLContext.maxTextureSize / 2);
	}
	
	
	/**
	 * Nodes are forced square by growing the shorter side, so 64x32 becomes 64x64.
	 */
	public QuadNode(int x, int y, int w, int h) {
		// square
		if (w != h) {
			if (w > h) h = w;
			else w = h;
		}
		setRect(x, y, w, h);
	}
	
	@Override
	public void clear() {
		texture = null;
		if (children != null) {
			for (int i = 0; i < 4; i++) {
				children[i].clear();
				children[i] = null;
			}
			children = null;
		}
	}
	
	@Override
	public int insert(TextureBounds rect) {
		int result = 1;
		
		// An occupied node has no children, so it takes nothing more even where it has free area.
		// Code 2 means too large or occupied, 3 means no child took it.
		if (rect.width > width || rect.height > height || texture != null) {
			// does not fit, is already marked
			result = 2;
		} else {
			if (texture == rect) {
				// weird, started insertion of a node a second time here
				result = 1;
			} else {
				if (rect.width == width && rect.height == height && children == null) {
					// perfect fit
					texture = rect;
					// set texture coordinate
					texture.x = x;
					texture.y = y;
					result = 0;
				} else {
					// Children are created at the first partial fit. Since only exact sizes match,
					// a 256 node takes 64x64 two levels down, but a 100x100 rect never fits.
					if (children == null) {
						children = new QuadNode[4];
						children[0] = new QuadNode(x, y, width >> 1, height >> 1);
						children[1] = new QuadNode(x + (width >> 1), y, width >> 1, height >> 1);
						children[2] = new QuadNode(x, y + (height >> 1), width >> 1, height >> 1);
						children[3] = new QuadNode(x + (width >> 1), y + (height >> 1), width >> 1, height >> 1);
						// set order
						for (int i = 0; i < 4; i++) {
							// pathIndex encodes the path: child i of a node with index d gets d*4+i, so
							// root 0, child 2 gives 2, and its child 3 gives 11.
							children[i].pathIndex = pathIndex * 4 + i;
						}
					}
					// children will consume?
					for (int i = 0; i < 4; i++) {
						if (children[i].insert(rect) == 0) {
							return 0;
						}
					}
					// none of the children could take it
					result = 3;
				}
			}
		}
		
		return result;
	}
	
	@Override
	public boolean remove(TextureBounds rect) {
		boolean result = true;
		
		// Removing the stored texture also drops any subtree of this node.
		if (texture == rect) {
			texture = null;
			// destroy sub-tree
			children = null;
		} else {
			if (children != null) {
				for (int i = 0; i < 4; i++) {
					if (children[i].remove(rect)) {
						// remove subtree if all children are free
						boolean occupied = false;
						// Once all four children hold nothing and have no children, they are
						// dropped and this node becomes a free leaf again.
						for (int j = 0; j < 4; j++) {
							if (children[j].texture != null || children[j].children != null) {
								occupied = true;
								break;
							}
						}
						// destroy tree
						if (!occupied) {
							children = null;
						}
						return true;
					}
				}
				// not found !
				result = false;
			} else {
				// here empty, not found !
				result = false;
			}
		}
		
		return result;
	}
}
