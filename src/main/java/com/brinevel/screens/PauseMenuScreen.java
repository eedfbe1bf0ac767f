/*
 * Shows the pause menu: a background and a title drawn by hand, plus seven buttons registered as
 * controls. loadPauseMenu must run first to create them. Six of the buttons open another screen,
 * looked up by name in the menu manager. The resume button and a back press pop this screen
 * instead. release frees the two images after the base class release.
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

public class PauseMenuScreen extends GLScreen
{
	/**
	 * Drawn by draw and freed by release, unlike the buttons, which live in the control list.
	 */
	public GLImage pauseBackground;
	
	public ToggleButton settingsButton;
	public ToggleButton helpButton;
	
	public ToggleButton playServiceButton;
	public ToggleButton armoryButton;
	
	public ToggleButton playAgainButton;
	public ToggleButton exitButton;
	
	public GLImage pauseTitle;
	
	public ToggleButton resumeButton;
	
	public PauseMenuScreen()
	{
		super();
		
		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}
	
	public PauseMenuScreen(String p_name, int p_screenID)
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
		MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();		
		if(clMenuManager != null)
		{			
			// The caller is compared by identity with each button, so at most one branch matches
			// and picks both a sound and a screen name.
			GLScreen pressedScreen = null;			
			
			if(this.helpButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playClickSound();
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_HELP");
			}

			if(this.settingsButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playClickSound();
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_SETTINGS");
			}
			
			if(this.playServiceButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playSelectSound();				
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_PLAY_SERVICES");
			}
			
			if(this.armoryButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playSelectSound();				
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_ARMORY");
			}

			if(this.exitButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playExitSound();
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_EXIT_QUESTION");
			}
			
			if(this.playAgainButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playBackSound();
				
				pressedScreen = clMenuManager.findScreen("IN_GAME_RESTART_QUESTION");
			}
					
			// The resume check sits in the else branch, so it runs only when no screen was found.
			// A matched button whose screen is not registered plays its sound and then does
			// nothing more.
			if(pressedScreen != null)	    		
			    clMenuManager.showScreen(pressedScreen);
			else
				if(this.resumeButton == p_clCaller)
				{
					if(GameController.effects != null)
						GameController.effects.playBackSound();
					
					this.onBack();
				}
		}
		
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
	
	@Override
	public void onPointEvent(InputEvent p_clPoint)
	{
		super.onPointEvent(p_clPoint);

		return;
	}
		
	public void loadPauseMenu(GL10 p_clGL)
	{
		// The display offsets are truncated to whole pixels and added to every position.
		final int sWidth = (int)Display.offsetX;
		final int sHeight = (int)Display.offsetY;
		
		this.pauseTitle = new GLImage();
		this.pauseTitle.load("pause", null);
		this.pauseTitle.prepare();
		this.pauseTitle.setScale(2.0f, 2.0f);
		this.pauseTitle.setPosition(199+sWidth, 165+sHeight);
		
		this.pauseBackground = new GLImage();
		this.pauseBackground.load("bg_ingame_full_2", null);
		this.pauseBackground.prepare();
		this.pauseBackground.setScale(2.0f, 2.0f);
		// Same image and position as the exit question screen's background: (154 + offsetX, 100 +
		// offsetY).
		this.pauseBackground.setPosition(188+sWidth-34, 50+sHeight+50);
		
		this.settingsButton = new ToggleButton();
		// Each scale is written as a ratio. 105 / 52.5, 78 / 39, 150 / 75, 84 / 42 and 210 / 105
		// all give 2.0, while the armory button's 160 / 160 gives 1.0.
		this.settingsButton.setOnText("btn_ingame_settings_on", 105F/52.5F);
		this.settingsButton.setOffText("btn_ingame_settings", 105F/52.5F);
		this.settingsButton.setPosition(217+22+sWidth, 326+sHeight);

		this.helpButton = new ToggleButton();
		this.helpButton.setOffText("btn_pause_help", 78f/39f);
		this.helpButton.setOnText("btn_pause_help_on", 78f/39f);
		this.helpButton.setPosition(391+29+sWidth, 326+sHeight);				

		this.playServiceButton = new ToggleButton();
		this.playServiceButton.setOffText("btn_pause_play_service", 150f/75f);
		this.playServiceButton.setOnText("btn_pause_play_service_on", 150f/75f);
		this.playServiceButton.setPosition(48+193+sWidth, 482+sHeight);
		
		this.armoryButton = new ToggleButton();
		this.armoryButton.setOffText("btn_armory_pause", 160/160f);
		this.armoryButton.setOnText("btn_armory_pause_on", 160/160f);
		this.armoryButton.setPosition(423+sWidth, 480+sHeight);
		
		this.playAgainButton = new ToggleButton();
		this.playAgainButton.setOffText("btn_play_again", 84f/42f);
		this.playAgainButton.setOnText("btn_play_again_on", 84f/42f);
		this.playAgainButton.setPosition(217+22+sWidth, 774+sHeight);
		
		this.exitButton = new ToggleButton();
		this.exitButton.setOffText("btn_pause_exit_off", 78f/39f);
		this.exitButton.setOnText("btn_pause_exit", 78f/39f);
		this.exitButton.setPosition(420+sWidth, 774+sHeight);
		
		this.resumeButton = new ToggleButton();
		this.resumeButton.setOffText("btn_pause_resume", 210f/105f);
		this.resumeButton.setOnText("btn_pause_resume_on", 210f/105f);
		this.resumeButton.setPosition(5+sWidth, 885+sHeight);
		
		// All seven buttons are added, so their clicks arrive in onControlClick.
		this.addControl(this.settingsButton);
		this.addControl(this.helpButton);
		this.addControl(this.playServiceButton);
		this.addControl(this.armoryButton);
		this.addControl(this.playAgainButton);
		this.addControl(this.exitButton);		
		this.addControl(this.resumeButton);
		
	    return;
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
		// Pops one screen from the menu manager. Nothing happens when the manager is missing.
		MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();	   
		
		if(clMenuManager != null)
			clMenuManager.goBack();
	    
	    return;	
	}
	
	@Override
	public void release() 
	{	
		// Only the two images are freed and nulled here, after the base class release. draw skips
		// them once they are null.
		super.release();		
		
		if(this.pauseTitle != null)
		{
			this.pauseTitle.release();
			this.pauseTitle = null;
		}
		
		if(this.pauseBackground != null)
		{
			this.pauseBackground.release();
			this.pauseBackground = null;
		}    	
		
	    return;
	}
    
    @Override
    public void draw(GL10 p_clGL)
    {
    	if(this.pauseBackground != null)
    		this.pauseBackground.draw(p_clGL);
    	
    	if(this.pauseTitle != null)
    		this.pauseTitle.draw(p_clGL);
    	
    	// Controls are drawn after the two images.
    	super.draw(p_clGL);
    }
}
