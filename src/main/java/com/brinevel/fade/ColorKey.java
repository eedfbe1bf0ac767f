/*
 * Holds one RGBA color plus a duration; reset restores opaque white but leaves duration unchanged.
 */
package com.brinevel.fade;

public class ColorKey
{
	public float red;
	public float green;
	public float blue;
	public float alpha;
	public float duration;
	
	public ColorKey()
	{
		reset();
	}
	
	public void reset()
	{
		red = 1.0f;
		green = 1.0f;
		blue = 1.0f;
		alpha = 1.0f;
	}
}
