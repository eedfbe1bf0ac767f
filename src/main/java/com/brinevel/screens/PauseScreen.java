/*
 * Shows an exit-confirmation overlay with a background, a title, a picture and two buttons. The
 * tick button replaces the current screen with a new MainScreen, while the cross button and back
 * both return through the menu manager. loadResources must run before draw shows anything. release
 * frees and nulls the three images, so that draw then skips them.
 */
package com.brinevel.screens;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

public class PauseScreen extends GLScreen
{
	public GLImage pauseTitle;
	public GLImage backgroundImage;
	public GLImage exitMonsterImage;
	public ToggleButton tickButton;
	public ToggleButton crossButton;

	public PauseScreen(String name, int id)
	{
		super(name, id);

		this.setBounds(0,0, Display.getWidth(), Display.getHeight());
	}

	public PauseScreen()
	{
		this.setBounds(0,0, Display.getWidth(), Display.getHeight());
	}

	@Override
	public void update(long eTime)
	{
		super.update(eTime);
	}

	@Override
	public void onControlClick(GLControl ctrl)
	{
		// The tick does not pop back through the menu manager; it hands AppFrame a newly built
		// MainScreen.
		if(tickButton == ctrl) {
			AppFrame.getInstance().setScreen(new MainScreen());
		} else if(crossButton == ctrl) {
			MenuManager pi = AppFrame.getInstance().getMenuManager();
			if(pi != null) {
				pi.goBack();
			}
		}
	}

	@Override
	public void draw(GL10 gl)
	{
		// The background is drawn first so that the title and picture sit on it; super.draw then
		// draws the buttons above all three.
		if (backgroundImage != null) {
			backgroundImage.draw(gl);
		}

		if (pauseTitle != null) {
			pauseTitle.draw(gl);
		}

		if (exitMonsterImage != null) {
			exitMonsterImage.draw(gl);
		}

		super.draw(gl);
	}

	@Override
	public void onControlTouch(GLControl ctrl, InputEvent inputEvent)
	{
	}

	@Override
	public void onControlPressed(GLControl ctrl)
	{
		MenuManager pi = AppFrame.getInstance().getMenuManager();
		if(pi == null) {
			return;
		}

	}

	@Override
	public void onControlStateChanged(GLControl ctrl, boolean flag)
	{

	}

	public void loadResources(GL10 gl) {
		int screenX = (int) Display.offsetX;
		int screenY = (int) Display.offsetY;

		pauseTitle = new GLImage();
		pauseTitle.load("pause", null);
		pauseTitle.prepare();
		pauseTitle.setScale(2.0f, 2.0f);
		pauseTitle.setPosition(screenX + 199, screenY + 165);

		backgroundImage = new GLImage();
		backgroundImage.load("bg_ingame_full_2", null);
		backgroundImage.prepare();
		backgroundImage.setScale(2.0f, 2.0f);
		backgroundImage.setPosition(screenX + 154, screenY + 100);

		exitMonsterImage = new GLImage();
		exitMonsterImage.load("monster_4_exit_ingame", null);
		exitMonsterImage.prepare();
		exitMonsterImage.setScale(1.28f, 1.28f);
		// This image and both buttons use a fixed y with no screenY added, so they do not follow
		// the vertical offset as the title and background do.
		exitMonsterImage.setPosition(screenX + 284, 392);

		tickButton = new ToggleButton();
		tickButton.setOffText("btn_exit_tick", 1.28f);
		tickButton.setOnText("btn_exit_tick_on", 1.28f);
		tickButton.setPosition(screenX + 256, 584);

		crossButton = new ToggleButton();
		crossButton.setOffText("btn_exit_cross", 1.28f);
		crossButton.setOnText("btn_exit_cross_on", 1.28f);
		crossButton.setPosition(screenX + 439, 584);

		// The buttons are added only after they are positioned; the images are not added, since
		// draw paints them directly.
		addControl(tickButton);
		addControl(crossButton);
	}

	@Override
	public void onBack() {
		MenuManager pi = AppFrame.getInstance().getMenuManager();
		if(pi != null) {
			pi.goBack();
		}
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {}

	@Override
	public void release()
	{
		// super.release runs first; the image fields are then nulled, so the null checks in draw
		// skip them.
		super.release();

		if (pauseTitle != null) {
			pauseTitle.release();
			pauseTitle = null;
		}
		if (backgroundImage != null) {
			backgroundImage.release();
			backgroundImage = null;
		}

		if (exitMonsterImage != null) {
			exitMonsterImage.release();
			exitMonsterImage = null;
		}
	}
}
