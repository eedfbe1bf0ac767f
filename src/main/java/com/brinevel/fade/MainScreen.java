/*
 * MainScreen runs the main menu area: a stepped loading sequence loads save data, sounds, fonts
 * and the background, then creates each menu window, registers it with the screen manager and
 * finally shows the main menu. Once loaded, draw and update hand the work to the screen manager,
 * with the background drawn underneath. While loading, drawLoading shows the background, a loading
 * animation, a bubble holding the current step number and two texts; releaseLoading then frees
 * those loading elements. updateWaiting rebuilds the background and reloads textures, resources
 * and sounds over several steps, then calls finishWaiting and restarts the music. The static sound
 * player is created by the constructor and freed by release.
 */
package com.brinevel.fade;

import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.AppScreen;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.input.InputConfig;
import com.zenneTia.input.InputEvent;
import com.zenneTia.input.MessageEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.BaseEvent;
import com.zenneTia.resource.cache.ResourceCache;
import com.zenneTia.sound.SoundManager;
import com.brinevel.R;
import com.brinevel.SoundPlayer;
import com.brinevel.assets.FontLoader;
import com.brinevel.game.anim.SpriteAnimation;
import com.brinevel.screens.CreditsScreen;
import com.brinevel.screens.ExitConfirmScreen;
import com.brinevel.screens.GameServicesMenu;
import com.brinevel.screens.HelpMenu2;
import com.brinevel.screens.InventoryMenu;
import com.brinevel.screens.MainMenuScreen;
import com.brinevel.screens.ResultsMenu;
import com.brinevel.screens.SettingsMenu;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public final class MainScreen extends AppScreen
{
	// globalni prehravac zvuku
	public static SoundPlayer app;
	
	// reference na okna menu
	public MainMenuScreen mainMenu;
	/**
	 * Each menu reference stays null until its loading step runs: the main menu at 50, the exit
	 * question at 60, help at 70, settings at 80, results at 85, credits and game services at 90,
	 * and this inventory menu at 95.
	 */
	public InventoryMenu armory;
	public ExitConfirmScreen exitQuestion;
	public HelpMenu2 help;
	public SettingsMenu settings;
	public ResultsMenu result;
	public CreditsScreen credits;
	public GameServicesMenu playServices;
	
	// loading elementy
	public SpriteAnimation loadingAnim; // animace nahravani
	public GLImage loadingBubble; // bublina nahravani
	public String loadingText1 = null; // prvni z dvou textu
	public String loadingText2 = null; // druhy text
	/**
	 * Both widths are measured only once, in initLoading, and only when loadingFont exists.
	 * Otherwise they stay 0, and drawLoading then starts each text at offsetX + 309 instead of
	 * centring it.
	 */
	public int loadingText1Width = 0; // sirka prvniho textu
	public int loadingText2Width = 0; // sirka druheho textu
	public CachedRegion loadingFont = null; // font pouzity pro nahravani

	public GLImage background; // sprite pozadi
	public CachedRegion waitFont = null; // font pouzity pro cekaci obrazovku
		
	/**
	 * @methodName					MainScreen();
	 * 
	 * @functionDescription 		konstruktor okna, vytvori prehravac zvuku
	 */
	public MainScreen()
	{
		InputConfig.setHandleTouch(true);
		InputConfig.setHandleKeys(true);
		InputConfig.setHandleGestures(false);
		InputConfig.setHandleSensors(false);

		// The player lives in a static field, so every new MainScreen replaces the shared
		// instance. release frees its sounds and sets the field back to null.
		app = new SoundPlayer();
	}

	/**
	 * @methodName                  void onPointer(InputEvent);
	 * 
	 * @functionDescription 		prijima dotykove eventy
	 * <br><br>
	 * 
	 * @param event 					InputEvent
	 */
	@Override
	public void onPointer(InputEvent event)
	{
	}

	/**
	 * @methodName                  void onKeyDown(InputEvent);
	 * 
	 * @functionDescription 		prijima zmacknuti tlacitka
	 * <br><br>
	 * 
	 * @param event 					InputEvent
	 */
	@Override
	public void onKeyDown(InputEvent event)
	{
	}

	/**
	 * @methodName                  void onKeyUp(InputEvent);
	 * 
	 * @functionDescription 		prijima uvolneni tlacitka
	 * <br><br>
	 * 
	 * @param event 					InputEvent
	 */
	@Override
	public void onKeyUp(InputEvent event)
	{
	}
	
	/**
	 * @methodName                  void onMessage(MessageEvent);
	 * 
	 * @functionDescription 		prijima vzkazy pro aplikaci
	 * <br><br>
	 * 
	 * @param event 					MessageEvent
	 */
	@Override
	public void onMessage(MessageEvent event)
	{
	}

	/**
	 * @methodName                  void onMenuEvent(BaseEvent);
	 * 
	 * @functionDescription 		prijima menu event
	 * <br><br>
	 * 
	 * @param event 					BaseEvent
	 */
	@Override
	public void onMenuEvent(BaseEvent event)
	{
	}
	
	/**
	 * @methodName					void initGL(GL10);
	 * 
	 * @functionDescription 		nastavi stav OpenGL pro okno
	 */
	@Override
	public void initGL(GL10 gl)
	{
		Display.resetProjection();
		
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glShadeModel(GL10.GL_SMOOTH); 
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glFrontFace(GL10.GL_CCW);
	        
		// This leaves the current color black. drawLoading and drawWaiting set opaque white
		// themselves before they draw anything.
		gl.glColor4f(0.0f, 0.0f, 0.0f, 1.0f);
		
	    gl.glEnable(GL10.GL_ALPHA_TEST);
		// GL_GREATER with a reference of 0 discards fully transparent fragments before blending
		// happens.
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}
	
	/**
	 * @methodName					void draw(GL10);
	 * 
	 * @functionDescription 		vykresli graficke elementy okna
	 */
	@Override
	public void draw(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		beginDraw(gl);
		
		if (background != null)
		{
			// Only the background is drawn into a viewport of Display.viewportWidth by
			// viewportHeight. Resetting it afterwards means the screen manager draws the menu
			// windows in the default viewport.
			GLContext.setViewport(0, 0, Display.viewportWidth, Display.viewportHeight);
			background.draw(gl);
			GLContext.resetViewport();
		}
		
		if (screenManager != null)
			screenManager.draw(gl);

		endDraw(gl);
	}

	/**
	 * @methodName				void update(long);
	 * 
	 * @functionDescription 	aktualizace okna
	 * <br><br>
	 * 
	 * @param dt 				long
	 */
	@Override
	public void update(long dt)
	{
		if (screenManager != null)
			screenManager.update(dt);
	}
	
	/**
	 * @methodName				void updateLoadingTime(long);
	 * 
	 * @functionDescription 	aktualizace okna pri nahravani
	 * <br><br>
	 * 
	 * @param dt 				long
	 */
	@Override
	public void updateLoadingTime(long dt)
	{
	}
	
	/**
	 * @methodName				void updateWaitingTime(long);
	 * 
	 * @functionDescription 	aktualizace okna pri cekani
	 * <br><br>
	 * 
	 * @param dt 				long
	 */
	@Override
	public void updateWaitingTime(long dt)
	{
	}	
	
	/**
	 * @methodName					void onActivate();
	 * 
	 * @functionDescription 		volano po nastaveni okna jako aktivniho
	 */
	@Override
	public void onActivate()
	{
		super.onActivate();
	}

	@Override
	public void onPause()
	{
	}

	@Override
	public void onResume()
	{
	}	
	
	/**
	 * @methodName					void drawLoading(GL10);
	 * 
	 * @functionDescription 		vykresli graficke elementy okna pri nahravani
	 */
	@Override
	public void drawLoading(GL10 gl)
	{
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	    Display.resetProjection();

	    beginDraw(gl);
	    
	    // Color and blending are set here rather than taken from initGL, whose current color is
	    // black.
	    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    if (background != null)
	    	background.draw(gl);

	    if (loadingAnim != null)
	    	loadingAnim.draw(gl);
	    
	    if (loadingBubble != null)
	    	loadingBubble.draw(gl);
	    
	    if (loadingFont != null)
	    {
			loadingFont.bind(gl);
			
			// cislo kroku nahravani uprostred bubliny
			int index = getStep();
			// The step number is centred in the bubble. For example, with the bubble at x 431,
			// width 200 and a number 30 pixels wide, the number starts at 431 + 100 - 15 = 516.
			int w1 = (int)(loadingFont.getNumberWidth(index) / 2.0f);
			int h2 = (int)(loadingFont.getHeight() / 2.0f);
			
			loadingFont.drawNumber(gl, loadingBubble.x + loadingBubble.width / 2 - w1, loadingBubble.y + loadingBubble.height / 2 - h2, index);

			int offsetX = (int)Display.offsetX;
			// With offsetX 0 and a text 200 pixels wide, x is 384 - 100 - 75 = 209. So each text
			// is centred on offsetX + 309, the same x the loading animation is placed at. The
			// second line sits one full font height plus 5 pixels below the first.
			loadingFont.drawText(gl, (offsetX + (384 - (loadingText1Width / 2) - 75)), 50, loadingText1);
			loadingFont.drawText(gl, (offsetX + (384 - (loadingText2Width / 2) - 75)), 55 + h2 * 2, loadingText2);
	    }
	    
	    endDraw(gl);
	}
	
	/**
	 * @methodName					void releaseLoading(GL10);
	 * 
	 * @functionDescription 		uvolni grafiky okna pri nahravani
	 */
	@Override
    public void releaseLoading(GL10 gl)
	{    	
	    // Only the loading elements are freed here. The background and waitFont stay alive because
	    // draw and drawWaiting still use them.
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
	    
	    if (loadingFont != null)
	    {
		    loadingFont.release();
			loadingFont = null;
	    }
	}
    
	/**
	 * @methodName				void initLoading(GL10);
	 * 
	 * @functionDescription 	inicializuje grafiky okna pri nahravani
	 * <br><br>
	 * 
	 * @param gl 				GL10
	 */
	@Override
    public void initLoading(GL10 gl) throws IOException, IllegalAccessException
	{
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

		// Linear filtering stays on through loading. Step 20 sets it again.
		TextureCache.setLinearFilter(true);
		
		FontLoader.loadMenuFont();
		FontLoader.loadIngameFont();

		// Regions 0 and 1 are read only after both fonts have been loaded. waitFont draws the wait
		// text, and loadingFont draws the step number and the loading texts.
		waitFont = com.zenneTia.gl.cache.TextureCache.getRegion(0);
		loadingFont = com.zenneTia.gl.cache.TextureCache.getRegion(1);
		
	    background = new GLImage();
	    background.load("bg", false);
	    background.prepare();
	    background.setScale(2.0f, 2.0f);
	    background.setCentered(false);

	    // The background is scaled to the full display height and centred horizontally. For
	    // example, a 1024x768 image on a 1280x720 display gives w = 1024 * 720 / 768 = 960, and
	    // bounds of (160, 0, 960, 720).
	    float prop = (float)Display.getHeight();
	    float w = (float)background.width * prop / (float)background.height;
  	    background.setBounds((int)((Display.getWidth() - w) / 2.0f), 0, (int)w, (int)prop);

		int offsetX = (int)Display.offsetX;
		
	    loadingAnim = new SpriteAnimation("anim_loading_3.anu", "anim_loading_3");
	    loadingAnim.setPosition(offsetX + 309, 512);
	    loadingAnim.setRepeat(-1);

	    loadingBubble = new GLImage();
	    loadingBubble.load("loading_bubble", false);
	    loadingBubble.prepare();
	    loadingBubble.setCentered(false);
	    loadingBubble.setPosition(offsetX + 431, 246);
	    
	    loadingText1 = AppFrame.getString(R.string.str_loading_main1);
	    loadingText2 = AppFrame.getString(R.string.str_loading_main2);

	    if (loadingFont != null)
	    {
	    	loadingText1Width = (int)loadingFont.getTextWidth(loadingText1);
	    	loadingText2Width = (int)loadingFont.getTextWidth(loadingText2);
	    }

	    // The same region indices are used here as for waitFont and loadingFont above.
	    com.zenneTia.gl.cache.TextureCache.setScale(0, 0.0f);
	    com.zenneTia.gl.cache.TextureCache.setScale(1, 0.0f);
	}
	
	/**
	 * @methodName				void updateLoading(GL10);
	 * 
	 * @functionDescription 	provede dalsi krok nahravani okna
	 * <br><br>
	 * 
	 * @param gl 				GL10
	 */
	@Override
    public void updateLoading(GL10 gl) throws IOException, IllegalAccessException
	{
    	// The step is read once so that both switches act on the same value, even when the second
    	// switch calls setStep.
    	int index = getStep();
		switch (index)
		{
			case 10:	
			case 20:
			case 30: 
			case 40: 
			case 50: 
			case 60:
			case 70: 
			case 90:
				// The animation moves on one frame only at the steps listed here. Steps 80 and 85
				// do not advance it.
				if (loadingAnim != null)
					loadingAnim.nextFrame();
				break;
		}

		switch (index)
		{
			case 10:

				SaveManager.loadIlInfo();
				SaveManager.loadIpInfo();
				
				app.loadSounds();
				
				// Each case sets the step to one below the next case it handles, for example 19
				// before 20, 84 before 85 and 98 before 99. Any step without a case does nothing
				// in this method.
				setStep(19);
				return;

			case 20:

				TextureCache.setLinearFilter(true);
				
				setStep(29);
				return;
				
			case 30:
				
    			SaveManager.loadGlobalMenu();
    			SaveManager.getGlobalMenu().bindOptions();
    			
				setStep(39);
				return;

			case 40:

				// The screen manager is emptied here, before the menu windows are added in steps
				// 50 to 95.
				screenManager.removeAllWindows();

				SoundManager.getInstance().setMusic("music1");

				setStep(49);
				return;
				
			case 50:
					
				mainMenu = new MainMenuScreen("MAIN_MENU", 5);
				mainMenu.loadResources(gl);
				screenManager.addScreen(mainMenu);
				
				setStep(59);
				return;

			case 60:
				
				exitQuestion = new ExitConfirmScreen("MAIN_EXIT_QUESTION", 5);
				exitQuestion.loadResources(gl);
				screenManager.addScreen(exitQuestion);
				
				setStep(69);
				return;			

			case 70:
				
				help = new HelpMenu2("MAIN_HELP", 5);
				help.createControls(gl);
				screenManager.addScreen(help);
				
				setStep(79);
				return;
				
			case 80:

				settings = new SettingsMenu("MAIN_SETTINGS", 5);
				settings.initLayout(gl);
				screenManager.addScreen(settings);
				
				setStep(84);
				return;
				
			case 85:
				
				result = new ResultsMenu("MAIN_RESULT", 5);
				result.initLayout(gl);
				screenManager.addScreen(result);
				
				setStep(89);
				return;
				
			case 90:
				
				credits = new CreditsScreen("MAIN_CREDITS", 5);
				credits.loadResources(gl);
				screenManager.addScreen(credits);
				
				playServices = new GameServicesMenu("MAIN_PLAY_SERVICES", 5);
				playServices.createControls(gl);
				screenManager.addScreen(playServices);
				
				setStep(94);
				return;				

			case 95:
				
				armory = new InventoryMenu("MAIN_ARMORY", 5);
				armory.buildControls(gl);
				screenManager.addScreen(armory);
				
				// The main menu is shown only after every window has been added. mainMenu was
				// already created at step 50.
				screenManager.showScreen(mainMenu);
				
				setStep(98);
				return;				

			case 99:
				
				// The music chosen at step 40 starts here. This last step sets no further step.
				SoundManager.getInstance().playMusic();
				
				Runtime.getRuntime().gc();
				return;	
		}
	}
    
	/**
	 * @methodName					void drawWaiting(GL10);
	 * 
	 * @functionDescription 		vykresli graficke elementy okna pri cekani
	 */
	@Override
    public void drawWaiting(GL10 gl)
	{
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	    Display.resetProjection();

	    beginDraw(gl);
	    
	    gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_ALPHA_TEST);
		gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	    if (background != null)
	    	background.draw(gl);
	    
	    if (waitFont != null)
	    {
			gl.glClientActiveTexture(GL10.GL_TEXTURE1);
			gl.glActiveTexture(GL10.GL_TEXTURE1);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			waitFont.bind(gl);
			waitFont.drawText(gl, (Display.getWidth() / 2) - ((int)waitFont.getTextWidth(AppFrame.getString(R.string.str_please_wait)) / 2), (Display.getHeight() / 2) - ((int)waitFont.getLineHeight()), AppFrame.getString(R.string.str_please_wait));
	    }
	    
	    endDraw(gl);
	}

	/**
	 * @methodName					void updateWaiting(GL10);
	 * 
	 * @functionDescription 		provede dalsi krok obnoveni grafiky pri cekani
	 */	
	@Override
    public void updateWaiting(GL10 gl) throws IOException, IllegalAccessException
	{
    	int index = getStep();
		switch (index)
		{
			// initWaiting does nothing, so this step redoes the menu font, background and scale
			// set-up from initLoading.
			case 0:
				TextureCache.setLinearFilter(true);
				
				FontLoader.loadMenuFont();

			    background = new GLImage();
			    background.load("bg", false);
			    background.prepare();
			    background.setScale(2.0f, 2.0f);
			    background.setCentered(false);

			    float prop = (float)Display.getHeight();
			    float w = (float)background.width * prop / (float)background.height;
		  	    background.setBounds((int)((Display.getWidth() - w) / 2.0f), 0, (int)w, (int)prop);					    

			    com.zenneTia.gl.cache.TextureCache.setScale(0, 0.0f);
			    com.zenneTia.gl.cache.TextureCache.setScale(1, 0.0f);
				return;	

			// This case has no return, so step 1 continues into the step 10 branch and also
			// reloads textures in the same call.
			case 1:
				SaveManager.loadGlobalMenu();
    			SaveManager.getGlobalMenu().bindOptions();
    			
			// Steps 10 and 20 both call TextureCache.reload.
			case 10:
				TextureCache.reload();
				return;	
				
			case 20:
				TextureCache.reload();
				return;	
				
			case 30:
				ResourceCache.reload();
				return;				
			case 40:
				SoundManager.getInstance().reloadSounds();
				return;				
				
			case 50:
				
				Runtime.getRuntime().gc();
				// After finishWaiting, music1 is selected again and played, since the music was
				// not part of the reload steps.
				finishWaiting();
				SoundManager soundManager = SoundManager.getInstance();
				soundManager.setMusic("music1");
				soundManager.playMusic();
				
				return;				
		}
	}

	/**
	 * @methodName				void initWaiting(GL10);
	 * 
	 * @functionDescription 	inicializuje grafiky okna pri cekani
	 * <br><br>
	 * 
	 * @param gl 				GL10
	 */
	@Override
    public void initWaiting(GL10 gl)
	{
	}

	/**
	 * @methodName				void release(GL10);
	 * 
	 * @functionDescription 	uvolni grafiky a zvuky okna
	 * <br><br>
	 * 
	 * @param gl 				GL10
	 */
	@Override
    public void release(GL10 gl)
	{
		// The null checks let this run safely after releaseLoading has already freed and nulled
		// the loading elements.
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
	    
	    if (loadingFont != null)
	    {
			loadingFont.release();
			loadingFont = null;	    	
	    }

	    if (background != null)
	    {
			background.release();
			background = null;	    
	    }
	    
	    // Setting the static player to null means it stays null until another MainScreen is
	    // constructed.
	    if (app != null)
	    {
			app.releaseSounds();
			app = null;
	    }
	    
	    // This clears the timers held by the shared AppFrame instance, not only timers belonging
	    // to this screen.
	    AppFrame.getInstance().timers.clear();
	    
	    super.release(gl);
	}
}
