/*
 * Draws a label control that adds a second text image to the inherited background and label,
 * clipped to the control's bounds. setText makes the control exactly as tall as that text. draw
 * works out the text position from the current bounds on every frame, so moving or resizing the
 * control needs no extra call.
 */
package com.brinevel.assets;

import com.zenneTia.gl.GLContext;
import com.zenneTia.menu.GLImage;

import javax.microedition.khronos.opengles.GL10;

public class AlignedLabel extends LabeledControl
{	
	public int alignment;
	public GLImage text;
   
   public AlignedLabel()
   {
	   text=new GLImage();
   }
   
   public void setText(String value,float window_w,float window_h)
   {
	   if(text!=null)
	   {	   
		   text.load(value, null);
		   text.prepare();
		   text.setScale(window_w,window_h);
		   // The height follows the text, so the vertical offset height/2-text.height/2 is 0 right
		   // after setText.
		   this.height=text.height;
	   }
   }
	
	@Override
	public void draw(GL10 gl) {
		if(isVisible())
		{
			GLContext.beginClip(x,y,width,height);
			
			background.draw(gl);
			label.draw(gl);
			
			if(text!=null)
			{			
				// 0 = left, 1 = centered, 2 = right
				switch(alignment)
				{
					case 0:
					   text.setPosition(x, y+height/2-text.height/2);
					break;
					
					case 1:
					   text.setPosition(x+width/2-text.width/2, y+height/2-text.height/2);
					break;
					
					case 2:
					   text.setPosition(x+width-text.width, y+height/2-text.height/2);
					break;

					// Any other alignment value leaves the text at whatever position it had
					// before.
					default:
					break;
				}				
				
				text.draw(gl);				
			}
			
			GLContext.endClip();
		}
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	@Override
	public void dispose() {
		super.dispose();
		
		if(text!=null)
		{
			text.release();
			// Setting it to null makes setText and draw skip the image after disposal.
			text=null;
		}
	}

}
