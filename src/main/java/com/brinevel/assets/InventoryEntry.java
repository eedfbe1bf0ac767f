/*
 * One inventory slot: monster id, count, and the measured size of its count text.
 */
package com.brinevel.assets;

public final class InventoryEntry
{
	public int   itemId;
	public int   count;
	
	
	public float height;
	public float width;
	
};
