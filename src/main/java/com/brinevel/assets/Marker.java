package com.brinevel.assets;

import com.zenneTia.gl.GlTextureState;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLControl;

import javax.microedition.khronos.opengles.GL10;

/**
 * Image whose alpha ramps in and out, switching direction every duration, the way BlinkingText
 * blinks its text. PowerUpPanel draws it over the selected item.
 */
class Marker extends GLControl
{
	private boolean blinkOn;
	private float   elapsed;
	private float   duration;
	
	private GLImage image;
	public  GlTextureState effect = new GlTextureState();

	public Marker()
	{
		super();
		
		effect.setBlending( true );
		
		effect = GlTextureState.intern( effect );
	}
	
	public void setDuration( int ms )
	{
		duration = ms;
	}
	
	/**
	 * name is the image to load. The previous image is released, and the control takes the new
	 * image's size.
	 */
	public void setImage( String name, float scale )
	{
		release();
		
		image = new GLImage();
		image.load( name, null );
		image.prepare();
		image.setScale( scale, scale );
		
		setBounds( x, y, image.width, image.height );
	}
	
	@Override
	public void update( long dt )
	{
		super.update( dt );
		
		// Stays fully shown until setDuration gives a period above 0.
		if ( duration <= 0 ) return;
		
		elapsed += dt;
		while ( elapsed > duration )
		{
			elapsed -= duration;
			blinkOn = !blinkOn;
		}
	}
	
	@Override
	public void draw( GL10 gl )
	{
		if ( image == null || !isVisible() ) return;
		
		effect.apply( gl );
		
		// Same ramp as BlinkingText: 0 to 1 across a period, reversed while blinkOn, floor 0.1.
		float alpha = duration > 0 ? elapsed/duration : 1.0f;
		if ( alpha > 1.0f ) alpha = 1.0f;
		if ( blinkOn ) alpha = 1.0f - alpha;
		if ( alpha < 0.1f ) alpha = 0.1f;
		
		gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
		gl.glColor4f( 1,1,1, alpha );
		
		image.setPosition( x, y );
		image.draw( gl );
		
		gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
	}
	
	public void release()
	{
		if ( image != null )
		{
			image.release();
			image = null;
		}
	}
}
