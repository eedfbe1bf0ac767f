package com.zenneTia.gl.texture.pack;

import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.texture.TextureBounds;

/**
 * binary texture packing algorithm: insert texture into a free leaf of the tree;
 * if the texture is smaller than the leaf, split the leaf into two child nodes,
 * one sized to the texture along the split, the other holding the remaining free space
 */
public final class BinaryNode extends PackNode {

	/** the free rectangle represented by this node */
	private TextureBounds rect = new TextureBounds();

	/** content of this node, or null if free */
	private TextureBounds texture;

	/** optional sub-nodes */
	private BinaryNode[] children = new BinaryNode[2];

	public BinaryNode() {
		rect.setRect(0, 0, GLContext.maxTextureSize / 2, GLContext.maxTextureSize / 2);
	}

	public BinaryNode(int x, int y, int w, int h) {
		rect.setRect(x, y, w, h);
	}

	@Override
	public void clear() {
		texture = null;
		// children
		for (int i = 0; i < 2; i++) {
			if (children[i] != null) {
				children[i].clear();
				children[i] = null;
			}
		}
	}

	@Override
	public int insert(TextureBounds rect) {
		int result = 0;

		// we have sub-elements?
		if ((children[0] == null && children[1] == null) || texture != null) {
			// are we already marked at all ?
			if (texture == rect) {
				result = 0;
			} else if (texture != null) {
				result = 2;
			} else {
				// too large
				if (rect.width > this.rect.width || rect.height > this.rect.height) {
					result = 2;
				} else {
					int dw = this.rect.width - rect.width;
					int dh = this.rect.height - rect.height;
					// The split follows the larger leftover: a 256x256 node with a 64x128 texture
					// has dw 192 > dh 128, so it becomes a 64x256 column and a 192x256 remainder.
					boolean wide = dw > dh;
					// split
					if (rect.width == this.rect.width && rect.height == this.rect.height) {
						// perfect fit
						texture = rect;
						texture.x = this.rect.x;
						texture.y = this.rect.y;
						// 0 to indicate successful insertion
						result = 0;
					} else {
						// create children
						children[0] = new BinaryNode();
						children[1] = new BinaryNode();
						// more free width than height
						if (wide) {
							children[0].rect = new TextureBounds();
							// Wide split: the left child takes the texture width at full height,
							// the right child gets the rest. The left child may split again to fit
							// the height.
							children[0].rect.setRect(this.rect.x, this.rect.y, rect.width, this.rect.height);
							children[1].rect = new TextureBounds();
							children[1].rect.setRect(this.rect.x + rect.width, this.rect.y, this.rect.width - rect.width, this.rect.height);
							// try to insert on left side
							result = children[0].insert(rect);
						} else {
							// Otherwise children[1] is the top strip of texture height and
							// children[0] the area below it; insertion goes into the top strip.
							children[0].rect = new TextureBounds();
							children[0].rect.setRect(this.rect.x, this.rect.y + rect.height, this.rect.width, this.rect.height - rect.height);
							children[1].rect = new TextureBounds();
							children[1].rect.setRect(this.rect.x, this.rect.y, this.rect.width, rect.height);
							// try to insert on top side
							result = children[1].insert(rect);
						}
					}
				}
			}
		} else {
			// any free children that could insert the rect ?
			if ((children[0] == null || children[0].insert(rect) != 0) && (children[1] == null || children[1].insert(rect) != 0)) {
				// texture does not fit here at all !
				result = 2;
			}
		}

		return result;
	}

	@Override
	public boolean remove(TextureBounds rect) {
		boolean result = true;

		// has no sub-items ?
		if (children[0] == null && children[1] == null) {
			if (texture == rect) {
				// clear entry
				texture = null;
			} else {
				return false;
			}
		} else {
			// After a removal in one child, both children are dropped when neither holds a texture
			// or children of its own.
			if (children[0].remove(rect)) {
				// try to clean children (if possible)
				if (children[1] != null && children[1].texture == null && children[1].children[0] == null && children[1].children[1] == null
						&& children[0].children[0] == null) {
					children[1] = null;
					children[0] = null;
				}
			} else if (children[1].remove(rect)) {
				if (children[0] != null && children[0].texture == null && children[0].children[0] == null && children[0].children[1] == null
						&& children[1].children[0] == null) {
					children[0] = null;
					children[1] = null;
				}
			} else {
				result = false;
			}
		}

		return result;
	}
}
