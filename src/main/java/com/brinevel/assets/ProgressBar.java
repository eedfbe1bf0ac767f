/*
 * Horizontal bar drawn as background, fill and mask in that order, with the fill cut to value over
 * maxValue of the bar's width. Its size always comes from the mask image, whatever size is asked
 * for, and setBounds and setPosition both re-run setValue so the fill follows the bar. Example:
 * maxValue 100, value 25 and a 200-wide mask give a 50-wide fill.
 */
package com.brinevel.assets;

import javax.microedition.khronos.opengles.GL10;

public final class ProgressBar extends com.zenneTia.menu.base.Bounds
{
    private com.zenneTia.menu.GLImage    fillBar;
    private com.zenneTia.menu.GLImage    maskSprite;
    private com.zenneTia.menu.GLImage    bgSprite;

    public  float                   maxValue = 100;
    public  float                   value;
 
    public ProgressBar()
    {
    	    fillBar    = new com.zenneTia.menu.GLImage();
    	    fillBar.load( "progress_bar", null );
        	fillBar.prepare();
        	fillBar.setScale( 2, 2 );
        	
        	maskSprite = new com.zenneTia.menu.GLImage();
        	maskSprite.load( "progress_mask", null );
        	maskSprite.prepare();
        	maskSprite.setScale( 2, 2 );
        	
        	bgSprite   = new com.zenneTia.menu.GLImage();
        	bgSprite.load( "progress_bar_bg", null );
        	bgSprite.prepare();
        	// The background is stretched to the mask's size rather than scaled.
        	bgSprite.setBounds( 0, 0, maskSprite.width, maskSprite.height );
        	
       	    setBounds( 0, 0, maskSprite.width, maskSprite.height );
    }
    
    public void dispose()
    {
    	if ( bgSprite != null )
    	{
    		bgSprite.release();
    		bgSprite = null;
    	}
    	
    	if ( fillBar != null )
    	{
    		fillBar.release();
    		fillBar = null;
    	}
    	
    	if ( maskSprite != null )
    	{
    		maskSprite.release();
    		maskSprite = null;
    	}
    }
    
    public void setMaxValue( float v )
    {
    	// Only stores the limit; the fill is recomputed on the next setValue, setBounds or
    	// setPosition.
    	maxValue = v;
    }
    
    @Override
    public void setBounds( int x, int y, int w, int h )
    {
    	// w and h are ignored; the mask's width and height are used instead.
    	super.setBounds( x, y, maskSprite.width, maskSprite.height );
    	
    	this.setValue( this.value );
    	maskSprite.setPosition( this.x, this.y );
    	bgSprite.setPosition( this.x, this.y );
    }
    
    public void draw( GL10 gl )
    {
     bgSprite.draw( gl );
     
     fillBar.draw(  gl );
     
     maskSprite.draw(  gl );
    }
    
    public void setValue( float v )
    {
    	this.value = v;
    	// The value is clamped into 0 to maxValue before the ratio is taken.
    	if ( this.value < 0 ) this.value = 0;
    	if ( this.value > maxValue ) this.value = maxValue;
    	
    	float delta = this.value / maxValue;
    	fillBar.setBounds( this.x, this.y, (int) (delta*width), height );
    	
    }
    
    @Override
    public void setPosition( int x, int y )
    {
    	super.setPosition( x, y );
    	setValue( value );
    	
    	maskSprite.setPosition( this.x, this.y );
    	bgSprite.setPosition( this.x, this.y );
    }
}
