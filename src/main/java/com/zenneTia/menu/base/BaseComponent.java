/*
 * Four public ints for a view rectangle; setBounds overwrites all four together without checking
 * the sizes.
 */
package com.zenneTia.menu.base;

/**
 * A component laid out in a view rectangle given by its origin and size.
 */
public class BaseComponent {

	public int originX, originY, viewWidth, viewHeight;

	public BaseComponent() {
	}

	public void setBounds(int x, int y, int width, int height) {
		originX = x;
		originY = y;
		viewWidth = width;
		viewHeight = height;
	}
}
