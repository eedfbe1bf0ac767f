/*
 * Adds width and height to the position. contains includes the left and top edges and excludes the
 * right and bottom ones, so a zero-size box contains nothing.
 */
package com.zenneTia.menu.base;

/**
 * A rectangle that can be moved, resized and hit-tested.
 */
public class Bounds extends BaseElement {

	public int width, height;

	public Bounds() {
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	/** Frees what a subclass holds */
	public void dispose() {
	}
}
