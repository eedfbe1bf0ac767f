/*
 * Shows a confirmation screen with a tick button and a cross button over a background, a title and
 * a monster image. loadExitQuestion must run before the screen is drawn or clicked, since it
 * creates every element. Only the two buttons are registered as controls, so draw paints the three
 * images itself before the base class draws the controls. A tick click restarts the game
 * controller and pops screens off the menu manager, while a cross click pops only this one.
 */
package com.brinevel.screens;

import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.assets.ToggleButton;
import com.brinevel.game.GameController;

import javax.microedition.khronos.opengles.GL10;

public class ExitQuestionScreen extends GLScreen
{
	/**
	 * The three images are not controls, so draw paints them and release frees them by hand.
	 */
	public GLImage exitTitle;
	public GLImage exitBackground;
	public GLImage exitMonsterSprite;
	
	/**
	 * Both buttons go through addControl, so their clicks reach onControlClick, which tells them
	 * apart by reference.
	 */
	public ToggleButton exitTickButton;
	public ToggleButton exitCrossButton;
	
	public ExitQuestionScreen()
	{
		super();
		
		// Both constructors size the screen to the full view. The display offsets are added to
		// each element's position later, in loadExitQuestion.
		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}
	
	public ExitQuestionScreen(String p_name, int p_screenID)
	{
		super(p_name, p_screenID);
		
		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}
	
	@Override
	public void update(long p_lElapsedTime)
	{
		super.update(p_lElapsedTime);

		return;
	}
	
	@Override
	public void onControlClick(GLControl p_clCaller)
	{	
		// Buttons are compared by identity, so a click from any other control does nothing.
		if(this.exitTickButton == p_clCaller)
		{			
			MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();		
			// With no menu manager the tick click does nothing at all, and the restart is skipped
			// too.
			if(clMenuManager != null)
			{
				// The game restarts before any screen closes. goBack runs here and again
				// inside onBack, so confirming closes two screens: this one and the one beneath
				// it.
				GameController.getInstance().restart();
				
				clMenuManager.goBack();
				this.onBack();
			}
		}
		else
			if(this.exitCrossButton == p_clCaller)
				this.onBack();
		
		return;
	}
	
	@Override
	public void onControlStateChanged(GLControl p_clCaller, boolean p_selected)
	{
		return;
	}
	
	@Override
	public void onControlTouch(GLControl p_clCaller, InputEvent p_clPoint)
	{
		return;
	}
	
	@Override
	public void onControlPressed(GLControl p_clCaller)
	{
		if(AppFrame.getInstance().getMenuManager() == null)
		{
		}
	}
	
	public void loadExitQuestion(GL10 p_clGL)
	{
		// The offsets are truncated to whole pixels and added to fixed layout coordinates, so the
		// title, for example, lands at x = 199 + offsetX.
		final int sWidth = (int)Display.offsetX;
		final int sHeight = (int)Display.offsetY;
		
		this.exitTitle = new GLImage();
		this.exitTitle.load("pause", null);
		this.exitTitle.prepare();
		this.exitTitle.setScale(2.0f, 2.0f);
		this.exitTitle.setPosition(199+sWidth, 165+sHeight);
		
		this.exitBackground = new GLImage();
		this.exitBackground.load("bg_ingame_full_2", null);
		this.exitBackground.prepare();
		this.exitBackground.setScale(2.0f, 2.0f);
		// 188 - 34 and 50 + 50 place the background at (154 + offsetX, 100 + offsetY), the same
		// spot InGameScreen uses for its full background.
		this.exitBackground.setPosition(188+sWidth-34, 50+sHeight+50);
		
		this.exitMonsterSprite = new GLImage();
		this.exitMonsterSprite.load("monster_4_exit_ingame", null);
		this.exitMonsterSprite.prepare();
		this.exitMonsterSprite.setScale(1.28f, 1.28f);
		this.exitMonsterSprite.setPosition(330-46+sWidth, 442-50); 
		
		this.exitTickButton = new ToggleButton();
		this.exitTickButton.setOffText("btn_exit_tick", 1.28f);
		this.exitTickButton.setOnText("btn_exit_tick_on", 1.28f);		
		this.exitTickButton.setPosition(300-44+sWidth, 634-50);
		
		this.exitCrossButton = new ToggleButton();
		this.exitCrossButton.setOffText("btn_exit_cross", 1.28f);
		this.exitCrossButton.setOnText("btn_exit_cross_on", 1.28f);
		this.exitCrossButton.setPosition(483-44+sWidth, 634-50);
		
		// Only the buttons become controls, which is why draw and release handle the images
		// separately.
		this.addControl(this.exitTickButton);
		this.addControl(this.exitCrossButton);		
	    return;
	}	
		
    // Metodo usato per l'eliminazione 
    @Override
    public void release()
    {
    	// Only the three images are freed and nulled here, after the base class release. A later
    	// draw skips them once they are null.
    	super.release();		
		
		if(this.exitTitle != null)
		{
			this.exitTitle.release();
			this.exitTitle = null;
		}
		
		if(this.exitBackground != null)
		{
			this.exitBackground.release();
			this.exitBackground = null;
		}    	
		
		if(this.exitMonsterSprite != null)
		{
			this.exitMonsterSprite.release();
			this.exitMonsterSprite = null;
		}    	
    }
    
    @Override
    public void draw(GL10 p_clGL)
    {
    	if(this.exitBackground != null)
    		this.exitBackground.draw(p_clGL);
    	
    	if(this.exitTitle != null)
    		this.exitTitle.draw(p_clGL);
    	
    	if(this.exitMonsterSprite != null)
    		this.exitMonsterSprite.draw(p_clGL);
    	
    	// Controls are drawn last, so the buttons are painted after the images.
    	super.draw(p_clGL);
    }

	@Override
	public void onHide() {		
	}
	
	@Override
	public void onShow()
	{
	    return;
	}
	
	@Override
	public void onBack()
	{
		// Each call pops one screen from the menu manager and does nothing when the manager is
		// missing.
		MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();	   
		
		if(clMenuManager != null)
			clMenuManager.goBack();
	    
	    return;	
	}		
}
