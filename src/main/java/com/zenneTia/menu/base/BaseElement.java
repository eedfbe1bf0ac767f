/*
 * Public integer x and y; setPosition replaces both together.
 */
package com.zenneTia.menu.base;

/**
 * A minimal positioned element.
 */
public class BaseElement {

	public int x, y;

	public BaseElement() {
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
