/*
 * Lets the user step through a copied list of strings. valueLabel shows the selected entry in the
 * centre of the control. The left arrow is drawn unless the first entry is selected, and the right
 * arrow unless the last one is. A touch on the left half of the value text presses the left arrow,
 * and releasing there steps the selection down; the right half steps it up. Each step calls
 * notifyChange. setBounds and setPosition share the same centring math. setFont sets the padding
 * and, through updateArrowSpacing, keeps the arrows clear of the widest option.
 */
package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;

import javax.microedition.khronos.opengles.GL10;

public class OptionSelector extends IconLabel{
	IconLabel valueLabel;
	/**
	 * This is the gap between the value text and each arrow. It stays 0 until both a font and
	 * options exist.
	 */
	int arrowSpacing=0;
	private String[] options;
	
	private ToggleButton leftArrow;
	
	private ToggleButton rightArrow;

	
	public int selectedIndex=0;

	
	public OptionSelector()
	{
		setFocusable(false);
		setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
		
		leftArrow=new ToggleButton();
		leftArrow.setOnText("btn_settings_left_pr",2);
		leftArrow.setOffText("btn_settings_left",2);
		leftArrow.updateBounds();
		
		rightArrow=new ToggleButton();
		rightArrow.setOnText("btn_settings_right_pr",2);
		rightArrow.setOffText("btn_settings_right",2);
		rightArrow.updateBounds();
		
		valueLabel=new IconLabel();
		valueLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
	}
	
	private void updateArrowSpacing()
	{
		if(font==null||this.options==null)
		{
			return;
		}
		
		int maxLength=0;
		
		for(int i=0;i<this.options.length;i++)
		{
			int wi=(int)font.getTextWidth(this.options[i]);
			
			if(maxLength<wi)
			{
				maxLength=wi;
			}
		}
		
		// Example: font spacing 4 and widest option 120 give 4+60 = 64.
		arrowSpacing=(int)(font.getSpacing()+(maxLength/2));
	}
	
	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		int arrowWidth=leftArrow.width;
		
		// The current option's width is used here, while arrowSpacing already allows for the
		// widest option.
		int labelWidth=(int)valueLabel.getTextWidth();
		int labelHeight=valueLabel.getTextHeight();
		
		int centerX=this.x+this.width/2;
		int centerY=this.y+height/2;
		
		int labelX=centerX-labelWidth/2;
		int labelY=centerY-labelHeight/2;
		
		int arrowY=centerY-leftArrow.height/2;
		
		valueLabel.setBounds(labelX, labelY, labelWidth, valueLabel.getTextHeight());
		
		if(options==null)
		{
			return;
		}
		
		// An arrow is moved only while it would be shown; a hidden arrow keeps its last position.
		if(selectedIndex!=0)
		{
			// Example: centerX 300, label width 100, arrow width 40 and spacing 64 give
			// 300-50-40-64 = 146, the arrow's left edge.
			leftArrow.setPosition(centerX-labelWidth/2-arrowWidth-this.arrowSpacing, arrowY);
		}
		
		if(selectedIndex!=options.length-1)
		{
			rightArrow.setPosition(centerX+labelWidth/2+this.arrowSpacing-(int)padding, arrowY);
		}
	}
	
	@Override
	public void update(long d) {
		if(isVisible())
		{
			super.update(d);
		}
		
	}

	@Override
	public synchronized void setFont(CachedRegion e)
	{
		super.setFont(e);
		
		valueLabel.setFont(e);
		
		// This layout pass still uses the old arrowSpacing. draw calls setBounds on every frame,
		// which brings in the new spacing.
		setBounds(x,y,width,height);
		
		if(font!=null)
		{
			this.setPadding(font.getSpacing());
		}
		
		this.updateArrowSpacing();
	}
	
	@Override
	public void draw(GL10 gl) {
		if(isVisible())
		{
			setColor(1f,1f,1f);
			valueLabel.setColor(1f,1f,1f);
			// Running layout on every frame keeps the value text and arrows in line with the
			// current option and spacing.
			setBounds(x,y,width,height);
			
			super.draw(gl);
			
			setColor(1f,1f,1f);
			valueLabel.draw(gl);
			
			if(selectedIndex!=0)
			{
				leftArrow.draw(gl);
			}
			
			if(options!=null&&selectedIndex!=options.length-1)
			{
				rightArrow.draw(gl);
			}
		}
		
	}
	
	@Override
	public synchronized void setEnabled(boolean e) {
		super.setEnabled(e);
		leftArrow.setEnabled(e);
		rightArrow.setEnabled(e);
	}

	public void setOptions(String[] options) {
		// A null or empty array clears the options but leaves selectedIndex and the shown text as
		// they were.
		if(options==null||options.length==0)
		{
			this.options=null;
		}else{
			// The entries are copied, so later changes to the caller's array do not affect the
			// selector.
			this.options=new String[options.length];
			for(int i=0;i<options.length;i++)
			{
				this.options[i]=options[i];
			}
			
			// This resets the selection only while the control is enabled; otherwise
			// setSelectedIndex ignores it.
			setSelectedIndex(0);
			
			this.updateArrowSpacing();
		}
	}
	
	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		super.setTextPosition(x, y);
		
		int arrowWidth=leftArrow.width;
		
		int labelWidth=(int)valueLabel.getTextWidth();
		int labelHeight=valueLabel.getTextHeight();
		
		int centerX=this.x+this.width/2;
		int centerY=this.y+height/2;
		
		int labelX=centerX-labelWidth/2;
		int labelY=centerY-labelHeight/2;
		
		int arrowY=centerY-leftArrow.height/2;
		
		valueLabel.setBounds(labelX, labelY, labelWidth, valueLabel.getTextHeight());
		
		if(options==null)
		{
			return;
		}
		
		if(selectedIndex!=0)
		{
			leftArrow.setPosition(centerX-labelWidth/2-arrowWidth-this.arrowSpacing, arrowY);
		}
		
		if(selectedIndex!=options.length-1)
		{
			rightArrow.setPosition(centerX+labelWidth/2+this.arrowSpacing-(int)padding, arrowY);
		}
	}
	
	@Override
	public void onTouch(InputEvent e) {
		if(isVisible()&&isEnabled())
		{
			int x=ScreenMapper.mapX((int)e.x);
			int y=ScreenMapper.mapY((int)e.y);
			
			// action 1 presses the arrow on the touched side, action 3 releases it and steps the selection
			if(e.action==1&&contains(x,y))
			{
				// The split point is the middle of the value text, not the middle of the control.
				if(x<valueLabel.x+valueLabel.width/2)
				{
					leftArrow.setChecked(true);
				}else{
					rightArrow.setChecked(true);
				}
			}
			// Releasing anywhere clears both arrows. A step happens only if the release is inside
			// the control, and notifyChange fires even when clamping keeps the index unchanged.
			if(e.action==3)
			{
				leftArrow.setChecked(false);
				rightArrow.setChecked(false);
				if(contains(x,y))
				{
					if(x<valueLabel.x+valueLabel.width/2)
					{
						this.setSelectedIndex(selectedIndex-1);
						this.notifyChange();
					}else{
						this.setSelectedIndex(selectedIndex+1);
						this.notifyChange();
					}
				}
			}
			
			super.onTouch(e);
		}
		
	}

	public void setSelectedIndex(int selectedIndex) {
		// The call is ignored while the control is disabled or has no options.
		if(isEnabled()&&options!=null&&options.length!=0)
		{
			// Example with 4 options: 7 is clamped to 3 and -1 to 0.
			if(selectedIndex>=options.length-1)
			{
				selectedIndex=options.length-1;
			}
			
			if(selectedIndex<0)
			{
				selectedIndex=0;
			}
			
			this.selectedIndex =selectedIndex;
			
			valueLabel.setText(options[selectedIndex]);
			
			setBounds(x,y,width,height);
		}
		
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		
		valueLabel.dispose();
		valueLabel=null;
		
		leftArrow.dispose();
		leftArrow=null;
		
		rightArrow.dispose();
		rightArrow=null;
	}

}
