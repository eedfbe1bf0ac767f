/*
 * Shows a label with a value right-aligned to the end of the label's text, using two IconLabel
 * children. setBounds spans the label over the whole control and places the value so its right
 * edge meets the end of the label text. draw pads the label with spaces until it leaves room for
 * the value, then repositions the value and draws both children.
 */
package com.brinevel.assets;

import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLControl.ENUM_ALIGN_TEXT;

import javax.microedition.khronos.opengles.GL10;

public class ValueLabel extends LabeledControl
{

	public  IconLabel value;
	public IconLabel textLabel;
	
	/**
	 * Unpadded label text; draw compares its length with the padded text held in textLabel.
	 */
	private String labelText;
	
	public ValueLabel()
	{
		textLabel = new IconLabel();
		this.textLabel.setTextAlign( ENUM_ALIGN_TEXT.AT_CENTER_CENTER );
		this.addChild( textLabel );
		
		value = new IconLabel();
		this.value.setTextAlign( ENUM_ALIGN_TEXT.AT_LEFT_CENTER );
	
		this.addChild( value );
	
		
	}

	@Override
	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds( x, y, w, h );
		
		this.textLabel.setBounds( x, y, w, h ); 
		int tw = (int) this.value.getTextWidth();
		value.setBounds(  (int)( this.textLabel.getTextX() + this.textLabel.getTextWidth() - tw ), y, tw, h );
	}
	
	@Override
	public synchronized void setTextAlign( ENUM_ALIGN_TEXT a )
	{
		super.setTextAlign( a );
		
		this.textLabel.setTextAlign( a );
	};
	
	@Override
	public void draw( GL10 gl )
	{
		super.draw( gl );
		
		// pad the label with spaces so that it leaves room for the value text
		if ( ( this.labelText != null ) && ( this.value.text != null ) && ( this.textLabel.text != null ) )
		{
			// Target length is label, one space and value: "Score" with "120" needs 9 characters,
			// so 4 spaces are added; once padded, this runs again only if the value grows.
			int l = labelText.length() + this.value.text.length() + 1;
			if ( l > this.textLabel.text.length() )
			{
			  StringBuffer label = new StringBuffer();
			  label.append( this.textLabel.text );
			  l -= this.textLabel.text.length();
			  while ( l > 0 )
			  {
			    label.append( " " );
			    l--;
			  }
			  label.trimToSize();
	    	  this.textLabel.setText( label.toString() );
	    	  label.setLength(0);
	    	  int tw = (int) this.value.getTextWidth();
	    	  value.setBounds(  (int)( this.textLabel.getTextX() + this.textLabel.getTextWidth() - tw ), y, tw, height );
			}
		}
		
		for ( int i = 0; i < children.size(); i++ )
		  ((GLControl) children.get( i ) ).draw( gl );
	}
	
	public void setLabelFont( CachedRegion r )
	{
		textLabel.setFont( r );
	}
	
	public void setValueFont( CachedRegion r )
	{
		value.setFont( r );
	}
	
	public void setLabelText( String text )
	{
		this.labelText = text;
		this.textLabel.setText( this.labelText );
	}
	
	public void setValueText( String text )
	{
		value.setText( text );
	
		// Re-running setBounds repositions the value for its new width.
		this.setBounds(  x, y, width, height );
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		this.removeAllChildren();
	}
};
