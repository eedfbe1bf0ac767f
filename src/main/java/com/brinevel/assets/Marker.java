package com.brinevel.assets;

/**
 * Image whose alpha ramps in and out, switching direction every duration: a BlinkingText over the
 * marker image. PowerUpPanel draws it over the selected item.
 */
class Marker extends BlinkingText
{
	public void setDuration( int ms )
	{
		setBlinkPeriod( ms );
	}
	
	/** name is the image to load; the control takes its size */
	public void setImage( String name, float scale )
	{
		setText( name, scale );
	}
	
	public void release()
	{
		dispose();
	}
}
