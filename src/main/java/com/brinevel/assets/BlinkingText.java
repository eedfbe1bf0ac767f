/*
 * Draws one image whose alpha ramps between faint and full, reversing each blink period. update
 * advances the phase and draw turns it into a vertex colour under GL_MODULATE. setText loads the
 * image and sizes the control to it, and setBlinkPeriod must give a positive period before update
 * runs.
 */
package com.brinevel.assets;

import com.zenneTia.gl.GlTextureState;

import javax.microedition.khronos.opengles.GL10;

public class BlinkingText extends com.zenneTia.menu.base.GLControl
{
	/**
	 * Flips once each period; while it is set, draw inverts the ramp so alpha falls instead of
	 * rising.
	 */
	private boolean blinkOn;
	private float   elapsed;
	private float   blinkPeriod;
	
	private com.zenneTia.menu.GLImage textSprite;
	public  GlTextureState effect = new GlTextureState();

	public BlinkingText()
	{
		super();
		
		effect.setBlending( true );
		
		// The blending state is replaced by the instance intern returns, and draw applies that
		// instance.
		effect = GlTextureState.intern( effect );
		
	}
	
	@Override
	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds( x, y, w, h );
	};
	
	@Override
	public void update( long dt )
	{
		super.update( dt );
		
		elapsed += dt;
		// Subtracting whole periods keeps elapsed within one period even after a long frame, and
		// each period crossed toggles the direction.
		while ( elapsed > blinkPeriod )
		{
			elapsed -= blinkPeriod;
			blinkOn = !blinkOn;
		}
	}
	
	public void setText( String text, float scale )
	{
		if ( textSprite != null )
		{
			textSprite.release();
			textSprite = null;
		}
		
		
		textSprite = new com.zenneTia.menu.GLImage();
		textSprite.load( text, null );
		textSprite.prepare();
		textSprite.setScale( scale, scale );
		
		setBounds( x, y, textSprite.width, textSprite.height );
		
	}
	
	@Override
	public void draw( GL10 gl )
	{
		effect.apply(  gl );

		float alpha = elapsed/blinkPeriod;
		if ( alpha > 1.0f ) alpha = 1.0f;
		// Example: period 500 and elapsed 125 give 0.25, or 0.75 while blinkOn is set; the floor
		// of 0.1 keeps the image faintly visible.
		if ( blinkOn ) alpha = 1.0f - alpha;
		if ( alpha < 0.1f ) alpha = 0.1f;
		
		gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
		gl.glColor4f( 1,1,1, alpha );
		
		if ( textSprite != null ) {
			textSprite.setBounds( x, y, width, height );
			textSprite.draw( gl );
		}

		gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
		
		
	}
	
	public void setBlinkPeriod( int v )
	{
		blinkPeriod = v;
	}
	
	@Override
	public void dispose()
	{
	   super.dispose();
	   if ( textSprite != null )
	   {
		 textSprite.release();
		 textSprite = null;
	   }
	}
};
