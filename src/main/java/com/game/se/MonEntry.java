/*
 * One inventory slot; ILInfo treats monId 0 as an empty slot.
 */
package com.game.se;

public class MonEntry{
	public int monId;
	public int count;

	// purchase count
	public int boughtCount;
}
