/*
 * Shows a full-display exit confirmation with a logo, a monster image and two buttons. The tick
 * ends the application through AppFrame.exitApp. The cross and the back action both return to the
 * previous screen through the menu manager. loadResources must run before the images can appear or
 * the buttons can be clicked. draw skips images that are still null, and release frees and nulls
 * them after the base class.
 */
package com.brinevel.screens;

import com.zenneTia.anim.Animation;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

public class ExitConfirmScreen extends GLScreen
{
	public ToggleButton					exitCrossButton;
	public ToggleButton					exitTickButton;
	public GLImage						exitMonsterImage;
	
	public GLImage						logoImage;

	
	public ExitConfirmScreen()
	{
		super();	
		setBounds(0,0,Display.getWidth(),Display.getHeight());
	}

	public ExitConfirmScreen(String pNodeName,int pNodeID)
	{
		super(pNodeName,pNodeID);
		setBounds(0,0,Display.getWidth(),Display.getHeight());
	}
	
	@Override
	public void onShow() {
		
	}
	
	@Override
	public void onHide() {
		
	}
	
	@Override
	public void onBack() {
		// When there is no menu manager the request is dropped.
		MenuManager menu=AppFrame.getInstance().getMenuManager();
		if(menu!=null)
			menu.goBack();
	}
	
	@Override
	public void onControlTouch(GLControl pCtrl, InputEvent event) {
		
		MenuManager menu=AppFrame.getInstance().getMenuManager();
		if(menu==null)
			return;
	}
	
	@Override
	public void onControlClick(GLControl pCtrl) {
		
		// The tick and the cross each play the click sound only when MainScreen.app is set; any
		// other control is ignored.
		if(exitTickButton==pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			AppFrame.exitApp();
		}else if(exitCrossButton==pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			// The cross repeats onBack's steps inline, so both routes leave this screen the same
			// way.
			MenuManager menu=AppFrame.getInstance().getMenuManager();
			if(menu!=null)
				menu.goBack();
			
		}
	}	
	

	@Override
	public void onControlAnimation(GLControl pCtrl,Animation pAnim) {
		
	}
	
	
	@Override
	public void draw(GL10 gl) {
		// The images are drawn before super.draw, so the base class draws over them.
		if(logoImage!=null)
			logoImage.draw(gl);
		if(exitMonsterImage!=null)
			exitMonsterImage.draw(gl);
		super.draw(gl);
	}
	
	
	
	@Override
	public void update(long dt) {
		super.update(dt);
	}
	
	@Override
	public void onControlStateChanged(GLControl control, boolean checked) {
		
	}
	
	
	
	public void loadResources(GL10 gl)
	{
		// Every x is shifted by Display.offsetX; y values are used as given. For example, an
		// offsetX of 40 puts the monster at x 209.
		int offsetX=(int)Display.offsetX;
		// The logo sits at x offsetX+11, y 11, the same spot where the main menu places the same
		// logo image.
		logoImage=new GLImage();
		logoImage.load("mb_logo",null);
		logoImage.prepare();
		logoImage.setScale(2.0f,2.0f);
		logoImage.setPosition(offsetX+11,11);
		
		exitMonsterImage=new GLImage();
		exitMonsterImage.load("monster_4_exit",null);
		exitMonsterImage.prepare();
		exitMonsterImage.setScale(2.0f,2.0f);
		exitMonsterImage.setPosition(offsetX+169,364);
		
		
		exitTickButton=new ToggleButton();
		exitTickButton.setOffText("btn_exit_tick",2.0f);
		exitTickButton.setOnText("btn_exit_tick_on",2.0f);
		exitTickButton.setPosition(offsetX+103,639);
		
		exitCrossButton=new ToggleButton();
		exitCrossButton.setOffText("btn_exit_cross",2.0f);
		exitCrossButton.setOnText("btn_exit_cross_on",2.0f);
		exitCrossButton.setPosition(offsetX+375,644);
		
		// The two buttons are added only after both are configured, tick first.
		addControl(exitTickButton);
		addControl(exitCrossButton);
	}


	@Override
	public void release() {
		
		// The base class is released first. The two images are then nulled, so draw skips them
		// afterwards.
		super.release();
		
		if(exitMonsterImage!=null)
		{
			exitMonsterImage.release();
			exitMonsterImage=null;
		}
		
		if(logoImage!=null)
		{
			logoImage.release();
			logoImage=null;
		}
	}
}
