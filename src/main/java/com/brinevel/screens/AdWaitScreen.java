/*
 * Keeps a full-screen "please wait" overlay up while a fullscreen ad is requested, or closes it at
 * once. When shown, it either requests the ad or closes itself, depending on a first-time flag
 * kept in the save data. If it requests the ad, it clears the flag straight away, so the next
 * showing closes at once. It is the ad's listener: closing, failure and back all route to
 * closeGameOverScreen. That method posts the menu change to the frame thread. loadResources must
 * run before text can be drawn, since it sets waitText.
 */
package com.brinevel.screens;

import com.admob.FullscreenAdListener;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.FontLoader;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class AdWaitScreen extends GLScreen implements FullscreenAdListener{

	/**
	 * Font region used for the wait text; it stays null until loadResources, and draw skips the
	 * text while it is null.
	 */
	public CachedRegion waitText = null;

	public AdWaitScreen(String name, int id)
	{
		super(name, id);

		this.setBounds(0,0, Display.getWidth(), Display.getHeight());	
	}

	public AdWaitScreen()
	{
		this.setBounds(0,0, Display.getWidth(), Display.getHeight());	
	}

	/**
	 * Sets the flag and saves it at once, so the next onShow requests an ad even after a restart.
	 */
	public static void enableAdFirstTime() {
		SaveManager.getFsAdInfo().showFullscreenAdFirstTime = true;
		SaveManager.saveGameInfo();
	}

	public static void disableAdFirstTime() {
		SaveManager.getFsAdInfo().showFullscreenAdFirstTime = false;
		SaveManager.saveGameInfo();
	}

	@Override
	public void onShow() 
	{
		// The flag is cleared right after the request is posted, before any ad loads, so a failed
		// ad still uses up the one-time showing.
		if(SaveManager.getFsAdInfo().showFullscreenAdFirstTime) {
			showFullscreenAd();
			disableAdFirstTime();
		} else {
			closeGameOverScreen();
		}
	}

	/**
	 * Ends the wait so the game-over screen beneath it shows. Does nothing if there is no menu
	 * manager or no screen with that name. The ad's callbacks come on the UI thread, so the
	 * screens are changed on the frame thread, at the start of the next frame.
	 */
	private void closeGameOverScreen() {
		AppFrame.getInstance().postEvent(new Runnable() { public void run() {
		MenuManager menu = AppFrame.getInstance().getMenuManager();

		if (menu != null) {
			GLScreen gameOverScreen = menu.findScreen("IN_GAME_GAME_OVER");
			if (gameOverScreen != null)
				menu.closeScreen(AdWaitScreen.this);
		}
		}});
	}

	@Override
	public void onHide() {}

	@Override
	public void onLoaded() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void update(long eTime)
	{
		super.update(eTime);
	}

	@Override
	public void onControlClick(GLControl ctrl)
	{	
	}

	@Override
	public void draw(GL10 gl)
	{
		// The base controls are drawn first, so the wait text lands on top of them.
		super.draw(gl);

		Display.resetProjection();

		enableClientStates(gl);

		// Make sure color is not set from previous rendering.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		// Enable a simple alpha-test to make the edges shine nice.
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);

		// Enable blending
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Texture unit 1 is switched off and unit 0 on, so that only the font atlas bound next is
		// sampled.
		if (waitText != null) {
			//Disable texturing on the second unit
			gl.glClientActiveTexture(GL10.GL_TEXTURE1);
			gl.glActiveTexture(GL10.GL_TEXTURE1);
			gl.glDisable(GL10.GL_TEXTURE_2D);

			//Enable texturing on the first unit
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			waitText.bind(gl);
			// Centred horizontally: with width 720 and a text width of 300, x = 360 - 150 = 210; y
			// puts the text one glyph height above the vertical centre.
			waitText.drawText(gl, Display.getWidth()/2 - (int) waitText.getTextWidth(AppFrame.getString(R.string.str_please_wait)) / 2, 
					Display.getHeight()/2 - (int) waitText.getHeight(), AppFrame.getString(R.string.str_please_wait));
		}

		// Turns off the arrays that enableClientStates turned on; the two calls must stay paired.
		disableClientStates(gl);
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

	public void loadResources(GL10 gl) throws IOException, IllegalAccessException {

		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		com.zenneTia.gl.texture.TextureCache.setLinearFilter(true);

		FontLoader.loadMenuFont();

		// Region 0 is read after FontLoader.loadMenuFont so that it refers to the loaded menu
		// font.
		waitText = TextureCache.getRegion(0);

	}

	public final void enableClientStates(GL10 gl) {
		GLContext.prepare(gl);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public final void disableClientStates(GL10 gl) {
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void showFullscreenAd() {
		// The task is run on the UI thread and is given this screen, whose callbacks then close
		// the overlay.
		AppFrame.getInstance().runOnUiThread(new ShowAdTask(this));
	}

	@Override
	public void onAdClosed() {
		closeGameOverScreen();
	}

	@Override
	public void onFailed() {
		closeGameOverScreen();
	}

	@Override
	public void onBack() {
		closeGameOverScreen();
	}
}
