/*
 * Bounding box, cell count and flood id of one connected group.
 */
package com.brinevel.game.animation;

/**
 * Group
 *
 */
public class MatchGroup {

	public int type;
	public int size;
	public int minX, minY;
	public int maxX, maxY;	
}
