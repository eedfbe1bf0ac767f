package com.brinevel.fade;

import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.AppScreen;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.input.InputConfig;
import com.zenneTia.input.InputEvent;
import com.zenneTia.input.MessageEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.BaseEvent;
import com.zenneTia.resource.cache.ResourceCache;
import com.zenneTia.timing.events.TimeEvent;
import com.zenneTia.timing.events.TimeEventListener;
import com.brinevel.R;
import com.brinevel.assets.FontLoader;
import com.brinevel.screens.TitleMenu;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Start-up screen that shows the splash and the title window. It switches to MainScreen on a key,
 * a message, or when the timer scheduled at the last loading step finishes.
 */
public final class LogoScreen extends AppScreen implements TimeEventListener
{
	/**
	 * Static fader, created at loading step 1 and cleared in release().
	 */
	public static ScreenFader splashWindow;
	public TitleMenu gameLogoWindow;
	public GLImage splashImage, logoImage;
	
	public CachedRegion waitFont = null;
		
	public LogoScreen()
	{
		InputConfig.setHandleTouch(true);
		InputConfig.setHandleKeys(true);
		InputConfig.setHandleGestures(false);
		InputConfig.setHandleSensors(false);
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
	 * @functionDescription 		prijima zmacknuti tlacitka, klavesou 5 prejde do hlavniho menu
	 * <br><br>
	 * 
	 * @param event 				InputEvent
	 */
	@Override
	public void onKeyDown(InputEvent event)
	{
		// Only action 1 with key code 5 leaves this screen. Any other key-down is ignored.
		if (event.action == 1)
		{
			switch (event.keyCode)
			{
				case 5:
					enterMainScreen();
					return;
			}																				
		}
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
		// Any key-up with action 3 leaves this screen, whatever the key.
		if (event.action == 3)
		{
			enterMainScreen();
		}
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
		// Message type 3 also leaves this screen. enterMainScreen decides whether the switch
		// really happens.
		if (event.type == 3)
			enterMainScreen();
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
	        
		// Unlike MainScreen, the current colour starts white here.
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
	    gl.glEnable(GL10.GL_ALPHA_TEST);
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
		
		// Both branches draw the splash, so it sits under the windows whatever window is active.
		if (getScreenManager().getActiveScreen() instanceof TitleMenu)
		{
			if (splashImage != null)
				splashImage.draw(gl);
		}
		else
		{
			if (splashImage != null)
				splashImage.draw(gl);
		}
		
		if (getScreenManager() != null)
			getScreenManager().draw(gl);

		// The fader is drawn last, over the windows, and only while it is active.
		if (splashWindow != null && splashWindow.running)
			splashWindow.draw(gl);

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
		if (getScreenManager() != null)
			getScreenManager().update(dt);
		
		if (splashWindow != null && splashWindow.running)
			splashWindow.update(dt);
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
	    Display.resetProjection();
	    
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	    // Without the wait font only the clear happens. beginDraw and endDraw run only around the
	    // text.
	    if (waitFont != null)
	    {
	    	gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

	    	gl.glClientActiveTexture(GL10.GL_TEXTURE1);
			gl.glActiveTexture(GL10.GL_TEXTURE1);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			beginDraw(gl);
			
	    	waitFont.bind(gl);
	    	// The text is centred horizontally and starts one line above the middle. On 800x480,
	    	// with a text 200 wide and a line height of 30, it goes to 300, 210.
	    	waitFont.drawText(gl, (Display.getWidth() / 2) - ((int)waitFont.getTextWidth(AppFrame.getString(R.string.str_please_wait)) / 2), (Display.getHeight() / 2) - ((int)waitFont.getLineHeight()), AppFrame.getString(R.string.str_please_wait));

			endDraw(gl);
	    }
	}
	
	/**
	 * @methodName					void releaseLoading(GL10);
	 * 
	 * @functionDescription 		uvolni grafiky okna pri nahravani
	 */
	@Override
    public void releaseLoading(GL10 gl)
	{    	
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

		TextureCache.setLinearFilter(true);
		
		FontLoader.loadMenuFont();
		
	    waitFont = com.zenneTia.gl.cache.TextureCache.getRegion(0);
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
    public void updateLoading(GL10 gl)
	{
		switch (getStep())
		{
			case 1: 
				
				TextureCache.setLinearFilter(true);
				
				splashWindow = new ScreenFader();
				
				SaveManager.loadGlobalMenu();
    			SaveManager.getGlobalMenu().bindOptions();
    			
    			// Removing all windows here leaves the title window added at step 95 as the only
    			// window.
    			getScreenManager().removeAllWindows();
				
			    splashImage = new GLImage();
			    splashImage.load("splash", false);
			    splashImage.prepare();

			    float prop = (float)Display.getHeight();
			    // The splash fills the display height, keeps its aspect ratio and is centred
			    // horizontally, the same way as the MainScreen background.
			    float scaledW = (float)splashImage.width * prop / (float)splashImage.height;
		  	    splashImage.setBounds((int)((Display.getWidth() - scaledW) / 2.0f), 0, (int)scaledW, (int)prop);					    
				
				break;
		    	
			case 2:
				
			    logoImage = new GLImage();
			    logoImage.load("thwack_logo", false);
			    logoImage.prepare();

				float gameRatio = (float)Display.getBaseWidth();
				float gameRatioH = (float)Display.getBaseHeight();

			    float imgWidth = (float)logoImage.width;
			    float imgHeight = (float)logoImage.height;
			    
			    // logo se prizpusobi sirce obrazovky
			    float trySize;
			    // The logo is scaled to the base width unless the width and height margins are
			    // equal. With a base of 800x480 and a 400x200 logo, the margins are 400 and 280,
			    // so the factor is 0.5, giving 800x400. A 420x100 logo has margins of 380 and 380
			    // and keeps its size.
			    if ((int)(gameRatio - imgWidth) != (int)(gameRatioH - imgHeight))
			    {
			    	trySize = imgWidth / (imgWidth / gameRatio);
			    	imgHeight /= imgWidth / gameRatio;
			    }
			    else
			    {
			    	trySize = imgWidth;
			    }
			    
			    // Sizes stay in base units until scaleX and scaleY convert them. The logo is then
			    // centred on the display.
			    int w = Display.scaleX((int)trySize);
			    int h = Display.scaleY((int)imgHeight);
			    
			    int x = Display.getWidth() / 2 - w / 2;
			    int y = Display.getHeight() / 2 - h / 2;
			    
			    logoImage.setBounds(x, y, w, h);

			    // Step 2 sets 94, one below the next handled case, 95.
			    setStep(94);
				break;
		    	
			case 95:
			    
			    // The title window must become active, because enterMainScreen acts only while a
			    // TitleMenu is active. Keys, messages or a timer arriving before this step change
			    // nothing.
			    gameLogoWindow = new TitleMenu("WINDOW_GAME_LOGO_WINDOW", 5);
			    gameLogoWindow.createControls(gl);
	    		getScreenManager().addScreen(gameLogoWindow);
	    		getScreenManager().showScreen(gameLogoWindow);

			    setStep(98);
			    break;
			    
			case 99:
								
				Runtime.getRuntime().gc();

				TimeEvent timerEvent = new TimeEvent();
				// 6000 is passed as the delay. When the timer finishes, onEventEnd calls
				// enterMainScreen.
				AppFrame.getInstance().timers.schedule(this, timerEvent, 6000);
				
			    break;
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
    	gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
	    gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

	    if (waitFont != null)
	    {
	    	gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

	    	gl.glClientActiveTexture(GL10.GL_TEXTURE1);
			gl.glActiveTexture(GL10.GL_TEXTURE1);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glClientActiveTexture(GL10.GL_TEXTURE0);
			gl.glActiveTexture(GL10.GL_TEXTURE0);
			gl.glEnable(GL10.GL_TEXTURE_2D);

			beginDraw(gl);
			
	    	waitFont.bind(gl);
	    	waitFont.drawText(gl, (Display.getWidth() / 2) - ((int)waitFont.getTextWidth(AppFrame.getString(R.string.str_please_wait)) / 2), (Display.getHeight() / 2) - ((int)waitFont.getLineHeight()), AppFrame.getString(R.string.str_please_wait));

			endDraw(gl);
	    }
	}

	/**
	 * @methodName					void updateWaiting(GL10);
	 * 
	 * @functionDescription 		provede dalsi krok obnoveni grafiky pri cekani
	 */	
	@Override
    public void updateWaiting(GL10 gl) throws IOException, IllegalAccessException
	{
    	// This uses the same reload steps as MainScreen, except that sounds are not reloaded at
    	// step 40.
    	switch (getStep())
    	{
    		case 0:
    			TextureCache.setLinearFilter(true);
    			break;
    			
    		case 10:
    			TextureCache.reload();
    			break;
    			
    		case 20:
    			TextureCache.reload();
    			break;
    			
    		case 30:
    			ResourceCache.reload();
    			break;
    			
    		case 50:
    		    Runtime.getRuntime().gc();
    		    finishWaiting();
    			break;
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
	 * @functionDescription 	uvolni grafiky okna
	 * <br><br>
	 * 
	 * @param gl 				GL10
	 */
	@Override
    public void release(GL10 gl)
	{
    	// The fader is static, so it is cleared here to keep it from outliving this screen.
    	if (splashWindow != null)
	    {
			splashWindow.release();
			splashWindow = null;
	    }
	    
	    if (logoImage != null)
	    {
	    	logoImage.release();
	    	logoImage = null;
	    }
	    
	    if (splashImage != null)
	    {
	    	splashImage.release();
	    	splashImage = null;
	    }
	    
	    // This also cancels the timer scheduled at loading step 99.
	    AppFrame.getInstance().timers.clear();
	    
		super.release(gl);    	
	}

	@Override
	public void onEventStart(TimeEvent timerEvent) 
	{
	}

	@Override
	public void onEventTick(TimeEvent timerEvent) 
	{
	}

	/**
	 * @methodName				void onEventEnd(TimeEvent);
	 * 
	 * @functionDescription 	po vyprseni casovace prejde do hlavniho menu
	 * <br><br>
	 * 
	 * @param event 			TimeEvent
	 */
	@Override
	public void onEventEnd(TimeEvent event)
	{
		getScreenManager().getActiveScreen();
		enterMainScreen();
	}

	@Override
	public void onEventCancel(TimeEvent timerEvent) 
	{
	}
    
	/**
	 * @methodName				void enterMainScreen();
	 * 
	 * @functionDescription 	prepne na hlavni obrazovku, pokud je aktivni okno loga
	 */
	public void enterMainScreen()
	{
		// The switch happens only while the activity exists and a TitleMenu is active. Otherwise
		// the call does nothing. Each switch builds a new MainScreen.
		if (AppFrame.getInstance().getCurrentActivity() != null && getScreenManager().getActiveScreen() instanceof TitleMenu)
		{
			AppFrame.getInstance().setScreen(new com.brinevel.fade.MainScreen());
			return;
		}
	}	    
}
