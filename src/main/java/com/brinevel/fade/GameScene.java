/*
 * Runs the in-game application screen. It builds every in-game menu over a numbered loading
 * sequence and draws a loading view with a progress number while that runs. Afterwards it forwards
 * each frame's update and draw to the screen manager. updateLoading handles one step per call: it
 * creates the fader, loads saved data, registers screens under names such as IN_GAME_PAUSE (which
 * onPause later looks up) and ends with AppFrame.completeLoading. updateWaiting runs a shorter
 * sequence that reloads fonts, sounds, textures and resources and ends with finishWaiting, while
 * release frees the images and the shared fader.
 */
package com.brinevel.fade;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.AppScreen;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputConfig;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.resource.cache.ResourceCache;
import com.zenneTia.sound.SoundManager;
import com.game.se.SaveManager;
import com.brinevel.MonsterBlocks;
import com.brinevel.R;
import com.brinevel.assets.FontLoader;
import com.brinevel.game.GameController;
import com.brinevel.game.anim.SpriteAnimation;
import com.brinevel.screens.AdWaitScreen;
import com.brinevel.screens.ArmoryScreen;
import com.brinevel.screens.ExitQuestionScreen;
import com.brinevel.screens.GameOverMenu;
import com.brinevel.screens.GameServicesMenu;
import com.brinevel.screens.HelpMenu;
import com.brinevel.screens.InGameScreen;
import com.brinevel.screens.PauseMenuScreen;
import com.brinevel.screens.PauseScreen;
import com.brinevel.screens.PauseSettingsMenu;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScene extends AppScreen
{
	/**
	 * Static, so every instance shares one fader; updateLoading creates it at step 1 and release
	 * sets it back to null, after which update skips it.
	 */
	public static ScreenFader fader;
	
	public InGameScreen logicScreen;
	public PauseMenuScreen pauseMenu;
	public ArmoryScreen armoryMenu;
	public HelpMenu helpMenu;
	public PauseSettingsMenu settingsMenu;
	public GameOverMenu gameOverMenu;
	public AdWaitScreen adMenu;
	public PauseScreen exitMenu;
	public ExitQuestionScreen restartMenu;
	
	public GameServicesMenu playServicesMenu;
	
	/**
	 * Lines shown under the progress number on the loading view; their pixel widths are measured
	 * once in initLoading and kept in the width fields below so drawLoading can center them.
	 */
	public String loadingText1 = null, loadingText2 = null;
	
	public int loadingText1Width = 0, loadingText2Width = 0;
	
	public CachedRegion font;
	
	public GLImage banner;
	/**
	 * Set to true when the banner is built and again on every screen change; nothing shown here
	 * sets it back to false.
	 */
	public boolean bannerShown;
	
	public CachedRegion waitFont = null;
	
	/**
	 * 0 while the logic screen is active and 1 for any other screen, as set in onScreenChanged.
	 */
	public int activeIndex = 0;
	
	public GLImage loadingBubble;
	public SpriteAnimation loadingAnim;
	
	public GLImage backgroundMenu;
	
	/**
	 * Turns on key and touch input and turns off gestures and sensors for this screen.
	 */
	public GameScene()
	{
		InputConfig.setHandleKeys(true);
		InputConfig.setHandleTouch(true);
		InputConfig.setHandleGestures(false);
		InputConfig.setHandleSensors(false);
	}
	
	/**
	 * Ticks the ad manager, then the fader only while it is running, then the screen manager,
	 * skipping each one that is null.
	 */
	@Override
	public void update(long dt)
	{	
		if (MonsterBlocks.adManager != null)
			MonsterBlocks.adManager.onTick(dt);
		
		if (fader != null && fader.running)
			fader.update(dt);
		
		if (getScreenManager() != null)
			getScreenManager().update(dt);
	}
	
	@Override
	public void onKeyDown(InputEvent event)
	{
		
	}
	
	@Override
	public void onGesture(GestureEvent gesture)
	{
		
	}
	
	@Override
	public void onPointer(InputEvent motion)
	{
		
	}


	@Override
	public void onScreenChanged(GLScreen active)
	{
		// Set on every screen change, so the banner is drawn over whichever screen becomes active.
		bannerShown = true;
		
		if (active == logicScreen)
			activeIndex = 0;
		else
			activeIndex = 1;
	}
	
	@Override
	public void updateLoadingTime(long dt)
	{
		
	}
	
	@Override
	public void onKeyUp(InputEvent event)
	{
		
	}
	
	@Override
	public void updateWaitingTime(long dt)
	{
		
	}
	
	/**
	 * Sets the fixed GL state the draw pass relies on: texturing, depth testing, culling with
	 * counter-clockwise front faces, an alpha test that discards pixels with alpha 0, and standard
	 * source-alpha blending.
	 */
	@Override
	public void initGL(GL10 gl)
	{
		Display.resetProjection();
		
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearColor(0, 0, 0, 1);	
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	@Override
	public void onActivate()
	{
		super.onActivate();
	}
		
	/**
	 * Draw order sets the layering: the background first, then the active screens from the screen
	 * manager, then the banner last.
	 */
	@Override
	public void draw(GL10 gl)
	{
		//Clear the screen
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		beginDraw(gl);
		
		if (activeIndex == 0)
		{
		}
		
		if (backgroundMenu != null)
			backgroundMenu.draw(gl);
		
		//Render controls for the active screen
		if (getScreenManager() != null)
			getScreenManager().draw(gl);
		
		if (bannerShown && banner != null)
			banner.draw(gl);
		
		endDraw(gl);
	}
	
	@Override
	public void onPause()
	{
		// The game is saved only when a menu manager exists. The pause screen is shown only if the
		// game screen itself is active, so pausing from a menu leaves that menu in place.
		MenuManager dispatcher = AppFrame.getInstance().getMenuManager();
		
		if (dispatcher != null)
		{
			GameController.getInstance().saveGame();
			
			if (dispatcher.getActiveScreen() instanceof InGameScreen)
			{
				// IN_GAME_PAUSE is the name pauseMenu gets in updateLoading step 50; if the lookup
				// finds nothing, no screen change is made.
				GLScreen menu = dispatcher.findScreen("IN_GAME_PAUSE");
				
				if (menu != null)
					dispatcher.showScreen(menu);
			}
		}
	}
	
	/**
	 * Redraws the whole loading view on each call: the background, the animation, the bubble, then
	 * the step number and two text lines.
	 */
	@Override
	public void drawLoading(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		Display.resetProjection();
		
		beginDraw(gl);
		
		gl.glColor4f(1, 1, 1, 1);
		
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		if (backgroundMenu != null)
			backgroundMenu.draw(gl);
		
		if (loadingAnim != null)
			loadingAnim.draw(gl);
		
		if (loadingBubble != null)
			loadingBubble.draw(gl);
		
		if (font != null)
		{
			font.bind(gl);
			
			// The number shown is the raw loading step from getStep; no percentage is computed
			// here.
			int progress = getStep();
			
			// Half the number's width and half the font height center the number on the bubble's
			// middle. For example, a 40-pixel-wide number in a bubble at x 431 that is 100 wide
			// starts at 431 + 50 - 20 = 461.
			int halfWidth = (int)(font.getNumberWidth(progress) / 2.0f);
			int halfHeight = (int)(font.getHeight() / 2.0f);
			
			// Progress number centered inside the loading bubble
			font.drawNumber(gl, (loadingBubble.x + (loadingBubble.width / 2)) - halfWidth, (loadingBubble.y + (loadingBubble.height / 2)) - halfHeight, progress);
			
			int scrollX = (int) Display.offsetX;
			int scrollY = 0;
			
			// Text x is offsetX + 384 - width / 2 - 75, the same formula that places the banner.
			// With a zero offset, a 200-pixel line starts at 384 - 100 - 75 = 209; the first line
			// sits at y 50.
			font.drawText(gl, scrollX + ((384 - loadingText1Width / 2) - 75), 50 + scrollY, loadingText1);
			// The second line sits about one font height plus 55 from the top. With a 31-pixel
			// font, halfHeight is 15, giving y 30 + 55 = 85.
			font.drawText(gl, scrollX + ((384 - loadingText2Width / 2) - 75), (halfHeight * 2) + 55, loadingText2);
		}
		
		endDraw(gl);
	}

	@Override
	public void onResume()
	{
		InGameScreen.restartMusic();
		
		if (MonsterBlocks.adManager != null)
			MonsterBlocks.adManager.setEnabled(true);
	}
	
	/**
	 * Prepares what drawLoading needs before the loading steps run: fonts, the two font regions,
	 * the background, the animation, the bubble and the measured text widths.
	 */
	@Override
	public void initLoading(GL10 gl) throws IOException, IllegalAccessException
	{
		gl.glClearColor(0, 0, 0, 1);
		
		TextureCache.setLinearFilter(true);
		
		FontLoader.loadMenuFont();
		FontLoader.loadIngameFont();
		FontLoader.loadIngameFontAlt();
		
		// Regions 0 and 1 are read right after the three font loads. waitFont is used by
		// drawWaiting and font by drawLoading.
		waitFont = com.zenneTia.gl.cache.TextureCache.getRegion(0);
		
		font = com.zenneTia.gl.cache.TextureCache.getRegion(1);
		
		backgroundMenu = new GLImage();
		backgroundMenu.load("bg_loading512", false);
		backgroundMenu.prepare();
		backgroundMenu.setScale(2.0f, 2.0f);
		backgroundMenu.setTouchable(false);
		
		// The background is sized to the full view height, its width scaled to keep the aspect
		// ratio, then centered horizontally. For example, an image reporting 1024 by 512 in an 800
		// by 480 view becomes 960 wide at x (800 - 960) / 2 = -80, so its sides extend past the
		// view.
		float height = Display.getViewHeight();
		float width = ((backgroundMenu.width * height) / backgroundMenu.height);
		
		backgroundMenu.setBounds((int)((Display.getViewWidth() - width) / 2), 0, (int)width, (int)height);
		
		int scrollX = (int) Display.offsetX;
		int scrollY = 0;
		
		loadingAnim = new SpriteAnimation("anim_loading_3.anu", "anim_loading_3");
		loadingAnim.setPosition(309 + scrollX, 288 + scrollY + 224);
		// Frames of this animation are advanced only by the nextFrame calls in updateLoading.
		loadingAnim.setRepeat(-1);
		
		loadingBubble = new GLImage();
		loadingBubble.load("loading_bubble", false);
		loadingBubble.prepare();
		loadingBubble.setTouchable(false);
		loadingBubble.setPosition(431 + scrollX, 246 + scrollY);
		
		loadingText1 = AppFrame.getString(R.string.str_loading1);
		loadingText2 = AppFrame.getString(R.string.str_loading2);
		
		// Without a font region both widths stay 0; drawLoading also skips all text in that case.
		if (font != null)
		{
			loadingText1Width = (int)font.getTextWidth(loadingText1);
			loadingText2Width = (int)font.getTextWidth(loadingText2);
		}
		
		// Both region scales are set only after the text widths above have been measured.
		com.zenneTia.gl.cache.TextureCache.setScale(0, 0.0f);
		com.zenneTia.gl.cache.TextureCache.setScale(1, 0.0f);
	}
	
	/**
	 * Only the loading visuals are dropped here; backgroundMenu stays because draw still draws
	 * it.
	 */
	@Override
	public void releaseLoading(GL10 gl)
	{
		if (loadingAnim != null)
		{
			loadingAnim.release();
			loadingAnim = null;
		}
		
		if (loadingBubble != null)
		{
			loadingBubble.release();
			loadingBubble = null;
		}
	}
	
	/**
	 * Advances the loading sequence one handled step per call. The handled steps are 1, 20, 30,
	 * 40, 50, 55, 60, 65, 70, 75, 80 and 90. Each case except the last sets the step to one below
	 * the next handled value, for example 1 sets 19 and 20 sets 29. Any other step value only
	 * reaches the animation switch.
	 */
	@Override
	public void updateLoading(GL10 gl) throws IOException, IllegalAccessException
	{
		int progress = getStep();
		
		// Advance the loading animation on these steps
		switch (progress)
		{
		case 10:
		case 20:
		case 30:
		case 40:
		case 50:
		case 60:
		case 70:
		case 90:
		{
			if (loadingAnim != null)
				loadingAnim.nextFrame();
			break;
		}
		default:
			break;
		}
		
		switch (progress)
		{
		case 1:
		{
			SaveManager.loadIlInfo();
			SaveManager.loadIpInfo();
			
			// The shared fader is created here, so update and any other user of GameScene.fader
			// see null until this step.
			fader = new ScreenFader();
			
			TextureCache.setLinearFilter(true);
			
			setStep(19);
			break;
		}
		case 20:
		{
			SaveManager.loadGlobalMenu();
			SaveManager.getGlobalMenu().bindOptions();
			
			setStep(29);
			break;
		}
		case 30:
		{
			// The screen manager is initialised here, before step 40 adds the first screen.
			// SoundManager.getInstance is called without using its result.
			getScreenManager().init();
			
			SoundManager.getInstance();
			
			setStep(39);
			break;
		}
		case 40:
		{
			//Initialize application screens
			logicScreen = new InGameScreen("IN_GAME_LOGIC", 5);
			logicScreen.loadScreen(gl);
			
			// Every screen follows this pattern: construct it with its name and 5, load its
			// resources with the GL context, then add it to the screen manager.
			getScreenManager().addScreen(logicScreen);
			
			Random random = new Random();
			random.setSeed(System.currentTimeMillis());
			
			// nextInt(99) + 1 yields 1 to 99. Values 51 to 99 pick banner_1 and 1 to 50 pick
			// banner_2, so 73 loads banner_1 and banner_2 has one more value.
			int num = random.nextInt(100 - 1) + 1;
			
			int index = (num > 50) ? 1 : 2;
			
			banner = new GLImage();
			banner.load("banner_" + index, null);
			banner.prepare();
			
			int scrollX = (int) Display.offsetX;
			int scrollY = 0;
			
			// Centered on x 384 - 75 = 309 plus the display offset, at the top edge. A 300-wide
			// banner starts at 309 - 150 = 159.
			banner.setPosition(((384 - banner.width / 2) - 75) + scrollX, scrollY);
			
			bannerShown = true;
			
			setStep(49);
			break;
		}
		case 50:
		{
			pauseMenu = new PauseMenuScreen("IN_GAME_PAUSE", 5);
			pauseMenu.loadPauseMenu(gl);
			
			getScreenManager().addScreen(pauseMenu);
			
			setStep(54);
			break;
		}
		case 55:
		{
			armoryMenu = new ArmoryScreen("IN_GAME_ARMORY", 5);
			armoryMenu.loadResources(gl);
			
			getScreenManager().addScreen(armoryMenu);
			
			setStep(59);
			break;
		}
		case 60:
		{
			settingsMenu = new PauseSettingsMenu("IN_GAME_SETTINGS", 5);
			settingsMenu.buildControls(gl);
			
			getScreenManager().addScreen(settingsMenu);
			
			setStep(64);
			break;
		}
		case 65:
		{
			gameOverMenu = new GameOverMenu("IN_GAME_GAME_OVER", 5);
			gameOverMenu.initMenu(gl);
			
			getScreenManager().addScreen(gameOverMenu);
			
			adMenu = new AdWaitScreen("IN_GAME_FULLSCREEN_AD", 5);
			adMenu.loadResources(gl);
			
			getScreenManager().addScreen(adMenu);
			
			setStep(69);
			break;
		}
		case 70:
		{
			exitMenu = new PauseScreen("IN_GAME_EXIT_QUESTION", 5);
			exitMenu.loadResources(gl);
			
			getScreenManager().addScreen(exitMenu);
			
			playServicesMenu = new GameServicesMenu("IN_GAME_PLAY_SERVICES", 5);
			playServicesMenu.createControls(gl);
			
			getScreenManager().addScreen(playServicesMenu);
			
			setStep(74);
			break;
		}
		case 75:
		{
			restartMenu = new ExitQuestionScreen("IN_GAME_RESTART_QUESTION", 5);
			restartMenu.loadExitQuestion(gl);
			
			getScreenManager().addScreen(restartMenu);
			
			setStep(79);
			break;
		}
		case 80:
		{
			//Load sub-menus
			helpMenu = new HelpMenu("IN_GAME_HELP", 5);
			helpMenu.buildLayout(gl);
			
			getScreenManager().addScreen(helpMenu);
			
			// The logic screen is shown only after all ten screens have been added to the manager.
			getScreenManager().showScreen(logicScreen);
			
			setStep(89);
			break;
		}
		case 90:
		{
			// Last step: collects garbage, starts the ad manager and hands control back with
			// completeLoading(500). No setStep follows.
			Runtime.getRuntime().gc();
			
			if (MonsterBlocks.adManager != null)
				MonsterBlocks.adManager.start();
			
			AppFrame.completeLoading(500);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Draws the background and a centered please-wait line on each call while updateWaiting runs.
	 */
	@Override
	public void drawWaiting(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		Display.resetProjection();
		
		beginDraw(gl);
		
		gl.glColor4f(1, 1, 1, 1);
		
		//Alpha testing
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		
		//Blending
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		if (backgroundMenu != null)
			backgroundMenu.draw(gl);
		
		// waitFont is only assigned in initLoading; updateWaiting reloads the fonts but does not
		// read the region again.
		if (waitFont != null)
		{
			// Texture unit 1 is disabled and unit 0 is enabled and made active, so the font binds
			// to and samples from unit 0 only.
			gl.glClientActiveTexture(GL10.GL_TEXTURE1);
			gl.glActiveTexture(GL10.GL_TEXTURE1);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);
			
			waitFont.bind(gl);
			
			// The string is centered horizontally and placed one line height above the vertical
			// middle. A 300-wide string in an 800 by 480 view starts at x 400 - 150 = 250, y 240 -
			// lineHeight.
			waitFont.drawText(gl, Display.getViewWidth() / 2 - (int)waitFont.getTextWidth(AppFrame.getString(R.string.str_please_wait)) / 2,
					Display.getViewHeight() / 2 - (int)waitFont.getLineHeight(), AppFrame.getString(R.string.str_please_wait));
		}
		
		endDraw(gl);
	}
	
	/**
	 * Runs the reload sequence one step per call, reading getStep without setting it. Step 0
	 * rebuilds fonts and the background, 10 reloads sounds and menu options, 10, 20 and 30 reload
	 * textures, 40 reloads resources and 50 ends the wait.
	 */
	@Override
	public void updateWaiting(GL10 gl) throws IOException, IllegalAccessException
	{
		int progress = getStep();
		
		switch (progress)
		{
		case 0:
		{
			// Same font and background setup as initLoading, without the animation, the bubble or
			// the loading text.
			TextureCache.setLinearFilter(true);
			
			FontLoader.loadMenuFont();
			FontLoader.loadIngameFont();
			FontLoader.loadIngameFontAlt();
			
			backgroundMenu = new GLImage();
			backgroundMenu.load("bg_loading512", false);
			backgroundMenu.prepare();
			backgroundMenu.setScale(2.0f, 2.0f);
			backgroundMenu.setTouchable(false);
			
			float height = Display.getViewHeight();
			float width = ((backgroundMenu.width * height) / backgroundMenu.height);
			
			backgroundMenu.setBounds((int)((Display.getViewWidth() - width) / 2), 0, (int)width, (int)height);
			
			com.zenneTia.gl.cache.TextureCache.setScale(0, 0.0f);
			com.zenneTia.gl.cache.TextureCache.setScale(1, 0.0f);
			break;
		}
		case 10:
		{
			SoundManager.getInstance().reloadSounds();
			
			SaveManager.loadGlobalMenu();
			SaveManager.getGlobalMenu().bindOptions();
		}
		// falls through to the texture reload
		case 20:
		{
			//Reload textures
			TextureCache.reload();
			break;
		}
		case 30:
		{
			TextureCache.reload();
			break;
		}
		case 40:
		{
			ResourceCache.reload();
			break;
		}
		case 50:
		{
			//garbage collector
			Runtime.getRuntime().gc();
			
			// finishWaiting sits between two garbage collections, and the ad manager is started
			// only after it.
			finishWaiting();
			
			Runtime.getRuntime().gc();
			
			if (MonsterBlocks.adManager != null)
				MonsterBlocks.adManager.start();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void releaseWaiting(GL10 gl)
	{
		
	}
	
	/**
	 * Stops ads first, then frees the banner, the font region, any loading visuals still held and
	 * the background. It then clears the shared resources, releases the static fader and finally
	 * calls the superclass release. Each field is set to null after release, so a second call
	 * skips it.
	 */
	@Override
	public void release(GL10 gl)
	{
		if (MonsterBlocks.adManager != null)
			MonsterBlocks.adManager.stop();
		
		//Clear the banner
		if (banner != null)
		{
			banner.release();
			banner = null;
		}
		
		if (font != null)
		{
			font.release();
			font = null;
		}
		
		if (loadingAnim != null)
		{
			loadingAnim.release();
			loadingAnim = null;
		}
		
		if (loadingBubble != null)
		{
			loadingBubble.release();
			loadingBubble = null;
		}
		
		//Clear the background
		if (backgroundMenu != null)
		{
			backgroundMenu.release();
			
			backgroundMenu = null;
		}
		
		// Clears the resources held by the AppFrame instance, not only this screen's own objects.
		AppFrame.getInstance().resources.clear();
		
		// fader is static, so nulling it here also stops update from ticking it.
		if (fader != null)
		{
			fader.release();
			fader = null;
		}
		
		super.release(gl);
	}
}
