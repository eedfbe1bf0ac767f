/*
 * Tests the two packing trees on plain bounds. insert gives 0 when the bounds are placed and a
 * non-zero code when they are refused. remove frees a texture's place without moving the others,
 * and clear empties the whole tree.
 */
package com.zenneTia.gl.texture.pack;

import static org.junit.Assert.assertEquals;

import com.zenneTia.gl.texture.TextureBounds;

import org.junit.Test;

public class PackNodeTest
{
	@Test
	public void binaryNodeKeepsTexturesLeftAfterARemovalAndPacksAgainAfterClear()
	{
		BinaryNode root = new BinaryNode(0, 0, 256, 256);
		TextureBounds a = new TextureBounds(0, 0, 64, 64);
		TextureBounds strip = new TextureBounds(0, 0, 256, 192);
		assertEquals(0, root.insert(a));
		assertEquals(0, root.insert(strip)); // the full-width strip below a
		root.remove(a);
		// Removing a frees its corner, but the strip stays where it was placed, so a full 256x256
		// is still refused.
		assertEquals(2, root.insert(new TextureBounds(0, 0, 256, 256)));

		root = new BinaryNode(0, 0, 256, 256);
		TextureBounds b = new TextureBounds(0, 0, 64, 64), c = new TextureBounds(0, 0, 64, 64);
		root.insert(a);
		root.insert(b);
		root.insert(c); // b and c below a
		root.remove(a);
		root.remove(b);
		// c stays placed after a and b are removed, so the full square is still refused.
		assertEquals(2, root.insert(new TextureBounds(0, 0, 256, 256)));

		root.clear();
		// clear drops every placement, so the full square now fits at the root.
		assertEquals(0, root.insert(new TextureBounds(0, 0, 256, 256)));
	}

	@Test
	public void quadNodePlacesNoTextureOverOthers()
	{
		QuadNode root = new QuadNode(0, 0, 128, 128);
		assertEquals(0, root.insert(new TextureBounds(0, 0, 64, 64)));
		// The quarter held by the first texture blocks a texture the size of the whole node.
		assertEquals(3, root.insert(new TextureBounds(0, 0, 128, 128)));

		root = new QuadNode(0, 0, 128, 128);
		TextureBounds a = new TextureBounds(0, 0, 32, 32), b = new TextureBounds(0, 0, 32, 32);
		root.insert(a);
		root.insert(b); // a and b share the top-left quarter
		root.remove(a);
		TextureBounds c = new TextureBounds(0, 0, 64, 64);
		// b still holds the top-left quarter after a is removed, so c goes to the next quarter, at
		// x 64, and does not overlap b.
		assertEquals(0, root.insert(c));
		assertEquals(64, c.x);
	}
}
