/*
 * Plain data for one floating bubble: position, remaining and total lifetime, points or text, and
 * which kind to draw.
 */
package com.brinevel.assets;

final class Bubble
{
	public  int     x;
	public  int     y;
	
	public  int     life;
	public  int     maxLife;
	public  int     points;
	
    public  String  text;
    public  int     kind;

public Bubble()
{
}

public void copyFrom( Bubble b )
{
	life     = b.life;
	maxLife  = b.maxLife;

	x = b.x;
	y = b.y;
	
	points = b.points;
	life = b.maxLife;
	text = b.text;
	kind = b.kind;
}
}
