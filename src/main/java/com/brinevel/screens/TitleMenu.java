/*
 * Title screen with no controls of its own. onShow restarts the shared splash fade, any tap
 * replaces this screen with a new game scene, and the back action exits the app.
 */
package com.brinevel.screens;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLControl;
import com.brinevel.fade.GameScene;
import com.brinevel.fade.LogoScreen;

import javax.microedition.khronos.opengles.GL10;

public class TitleMenu extends GLScreen {

	public TitleMenu()
	{
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
		
	}
	
	public TitleMenu(String id,int menuId)
	{
		super(id,menuId);
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}
	
	@Override
	public void update(long d) {
		super.update(d);
	}

	@Override
	public void onControlClick(GLControl control) {

	}
	
	@Override
	public void onControlTouch(GLControl control,
	InputEvent mEvent) {
		
	}

	@Override
	public void onControlStateChanged(GLControl control, boolean state) {

	}
	
	@Override
	public void draw(GL10 gl) {
		super.draw(gl);
						
	}
	
	@Override
	public void onTap(GLControl control)
	{
		AppFrame frame=AppFrame.getInstance();
		
		// Every tap starts a new GameScene, whichever control was tapped.
		frame.setScreen(new GameScene());
	}
	
	public void createControls(GL10 gl) {
				
	}
	
	@Override
	public void onBack()
	{	
		// On this screen, back exits the app instead of returning to an earlier menu.
		AppFrame.exitApp();
	}
		
	@Override
	public void onShow() {
		// reset comes first so the target and key go into a cleared fade before start runs it.
		LogoScreen.splashWindow.reset();
		
		// The fade is given a target with a duration of 2000 and a starting key at time 0. Each
		// screen show restarts it from that key.
		LogoScreen.splashWindow.setTarget(0f,0f,0f,1f,2000);
		LogoScreen.splashWindow.addKey(0f,0f,0f,0f,0);
		
		LogoScreen.splashWindow.start();
	}

	@Override
	public void onHide() {
			
	}
	
	@Override
	public void release() {
		super.release();
	}
}
