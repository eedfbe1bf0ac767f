/*
 * Mutable integer rectangle with public fields, set all at once by setRect.
 */
package com.zenneTia.gl;

/**
 * An integer rectangle: top-left corner x, y (y grows downward) and its width and height.
 */
public class Rectangle
{
	public int x;
	public int y;
	public int width;
	public int height;

	public Rectangle()
	{
	}

	public void setRect(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		width = w;
		height = h;
	}
}
