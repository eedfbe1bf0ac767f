/*
 * Shows an image-based label over a background image as a control that does not react to input: it
 * reports itself unfocusable and unpressable, and its touch, release and highlight handlers do
 * nothing. Any change to bounds, font, text or minimum width reruns layoutChildren, which sizes
 * the control and places both children. draw clips both children to the control's bounds.
 */
package com.brinevel.assets;

import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLControl;

import javax.microedition.khronos.opengles.GL10;

public class LabeledControl extends GLControl
{	
	public ImageControl label;
	public GLImage background;
	/**
	 * extraHeight pushes the label down and is added to the height the layout needs. After layout,
	 * minWidth is the label's left indent and is never smaller than the background's width.
	 */
	public int extraHeight,minWidth;
    
    public LabeledControl()
    {
    	setFocusable(false);
    	label=new ImageControl();
		background=new GLImage();
    }
    
    @Override
	public void onPressed() {
		
		
	}
	
	@Override
	public boolean isFocusable() {
		return false;
	}
	
	@Override
	public boolean isPressable() {
		return false;
	}
	
	public void layoutChildren()
    {
    	if(height<background.height)
    	{
    		height=background.height;
    	}
    	
    	if(getFont()!=null&&height<getFont().getHeight())
    	{
    		height=(int)getFont().getHeight();
    	}
    	
    	if(this.minWidth<background.width)
    	{
    		this.minWidth=background.width;
    	}
    	
    	
    	// The label gets the width left after the indent. For example, width 400 and minWidth 80
    	// put the label at x+80 with a width of 320.
    	label.setBounds(x+minWidth, y+extraHeight, width-minWidth, height);
    	label.loadImage();
    	
    	// Example: x=0, width 400, label width 200, background width 100 gives 0+(200-100)-50 =
    	// 50.
    	int x=this.x+(width/2-label.width/2)-background.width/2;
		int y=this.y;
		
		background.setPosition(x, y);
		
		// The final height is the larger of the background's height and the label's height plus
		// extraHeight. This replaces the growth from the font check above.
		if(background.height<label.height+extraHeight)
    	{
    		height=label.height+extraHeight;
    	}else{
    		height=background.height;
    	}
    }
    
    @Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		
		layoutChildren();
		
	}
    
    @Override
	public void update(long d) {
		label.update(d);
	}

	@Override
	public void onTouch(InputEvent e) {
		
	}
	
	@Override
	public synchronized void setFont(CachedRegion e) {
		super.setFont(e);
		
		// The label is null after dispose, so no layout runs on a disposed control.
		if(label!=null)
		{
			label.setFont(e);
			layoutChildren();
		}	
	}

	@Override
	public void setText(String val) {
		if(label!=null)
		{
			label.setText(val);
			layoutChildren();
		}		
	}

	@Override
	public void draw(GL10 gl) {
		if(isVisible())
		{
			GLContext.beginClip(x,y,width,height);
			
			background.draw(gl);
			label.draw(gl);
			
			GLContext.endClip();
		}
	}

	@Override
	public void onRelease(InputEvent e) {
		
	}

	@Override
	public void setHighlighted(boolean d) {
		
	}

	public void setLabelValue(int value)
	{
		label.setDrawMode(value);
	}
	
	@Override
	public void dispose() {
		// The background and label are released, then set to null, so the null checks in setFont
		// and setText skip them afterwards.
		releaseChildren();
		
		if(background!=null)
		{
			background.release();
			background=null;
		}

		if(label!=null)
		{
			label.dispose();
			label=null;
		}
	}

	public void setMinWidth(int minWidth) {
		this.minWidth= minWidth;
		
		layoutChildren();
	}

}
