/*
 * Runs the in-game screen. It lays out the board's backgrounds, labels, buttons, timer bar and
 * bubble layer, starts the game controller, and turns touch drags and key presses into moves,
 * drops and rotations on that controller. loadScreen must run before any drawing or input. The
 * labels, timer bar, bubble layer and score board are static, so the static setters can update
 * them from elsewhere while they exist; release disposes of them or nulls them. Each update
 * advances the controller and, unless the game is paused, copies the timer value into the bar.
 * Music is switched on a separate thread through MusicSwitchTask.
 */
package com.brinevel.screens;

import com.game.se.SaveManager;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextureCache;
import com.zenneTia.input.InputEvent;
import com.zenneTia.math.FastMath;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.R;
import com.brinevel.assets.BubbleTextLayer;
import com.brinevel.assets.FrameAnimation;
import com.brinevel.assets.IconLabel;
import com.brinevel.assets.ProgressBar;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.GameScene;
import com.brinevel.game.FallTimer;
import com.brinevel.game.GameController;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.GameTimer;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

public class InGameScreen extends GLScreen
{
	public GLImage monsterBackground;
	public GLImage nextBackground;
	public GLImage monsterSprite;
	public GLImage levelBackground;
	public GLImage fullBackground;
	public GLImage gridBackground;
	
	/**
	 * Static so that setScoreBoardVisible and resetStage can reach it. draw paints it every frame
	 * whether it is playing or not.
	 */
	public static FrameAnimation scoreBoard;
	
	/**
	 * These stay null until loadScreen runs and return to null in release, which is why most of
	 * the static setters check for null first.
	 */
	public static ProgressBar timerBar;
	public static BubbleTextLayer bubbleLayer;
	public static IconLabel levelLabel;
	public static IconLabel multiplierLabel;
	public static IconLabel scoreLabel;
	public static IconLabel bestScoreLabel;	
	
	public ToggleButton pauseButton;
	public ToggleButton armoryButton;
	
	public GLImage fastFallEffect;

	public InGameScreen()
	{
		super();		
		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}
	
	public InGameScreen(String p_name, int p_screenID)
	{
		super(p_name, p_screenID);		
		this.setBounds(0, 0, Display.getViewWidth(), Display.getViewHeight());
	}
	
	@Override
	public void onControlClick(GLControl p_clCaller)
	{	
		// Both buttons need the menu manager; without it the click is ignored, sounds included.
		MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();		
		if(clMenuManager != null)
		{					
			if(this.pauseButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playPauseSound();
				
				// The pause button takes the same path as a back press: the game is saved, then
				// the pause screen is shown.
				this.onBack();			
			}
			
			if(this.armoryButton == p_clCaller)
			{
				if(GameController.effects != null)
					GameController.effects.playClickSound();
				
				// Nothing happens if no screen is registered under this name.
				GLScreen clGameScreen = clMenuManager.findScreen("IN_GAME_ARMORY");
				
				if(clGameScreen != null)
					clMenuManager.showScreen(clGameScreen);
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
	
	/**
	 * These are filled from string resources in loadScreen and hold an empty string until then.
	 */
	public static String multiplyText2 = "";
	public static String multiplyText3 = "";
	public static String multiplyText4 = "";
	public static String multiplyText5 = "";
	public static String multiplyText6 = "";
	public static String reservedText = "";
	
	public static String comboText2 = "";
	public static String comboText3 = "";
	public static String comboText4 = "";
	public static String comboText5 = "";
	public static String comboText6 = "";	
	public static String comboText7 = "";
	public static String comboText8 = "";
	public static String comboText9 = "";
	
	public void loadScreen(GL10 p_clGL)
			throws IOException, IllegalAccessException
	{	
		final int sWidth = (int)Display.offsetX;
		final int sHeight = (int)Display.offsetY;		
		
		// Dithering is turned off on the GL context before anything is loaded.
		p_clGL.glDisable(GL10.GL_DITHER);
		
		InGameScreen.multiplyText2 	= AppFrame.getString(R.string.str_multiply_2);
		InGameScreen.multiplyText3 	= AppFrame.getString(R.string.str_multiply_3);
		InGameScreen.multiplyText4 	= AppFrame.getString(R.string.str_multiply_4);
		InGameScreen.multiplyText5 	= AppFrame.getString(R.string.str_multiply_5);
		InGameScreen.multiplyText6 	= AppFrame.getString(R.string.str_multiply_6);
		
		InGameScreen.comboText2		= AppFrame.getString(R.string.str_combo_2);
		InGameScreen.comboText3		= AppFrame.getString(R.string.str_combo_3);
		InGameScreen.comboText4		= AppFrame.getString(R.string.str_combo_4);
		InGameScreen.comboText5		= AppFrame.getString(R.string.str_combo_5);
		InGameScreen.comboText6		= AppFrame.getString(R.string.str_combo_6);		
		InGameScreen.comboText7		= AppFrame.getString(R.string.str_combo_7);
		InGameScreen.comboText8		= AppFrame.getString(R.string.str_combo_8);
		InGameScreen.comboText9		= AppFrame.getString(R.string.str_combo_9);		
		
		this.monsterBackground = new GLImage();
		this.monsterBackground.load("monster_5_ingame", null);
		this.monsterBackground.prepare();
		this.monsterBackground.setScale(2.0f, 2.0f);		
		this.monsterBackground.setPosition(138+sWidth-45, 53+sHeight+53);
		
		this.nextBackground = new GLImage();
		this.nextBackground.load("bg_ingame_next", null);
		this.nextBackground.prepare();
		this.nextBackground.setScale(2.0f, 2.0f);		
		this.nextBackground.setPosition(197+sWidth-221, 135+sHeight);
		
		this.monsterSprite = new GLImage();
		this.monsterSprite.load("monster_4_ingame", null);
		this.monsterSprite.prepare();
		this.monsterSprite.setScale(2.0f, 2.0f);
		this.monsterSprite.setPosition(190+sWidth-222, 195+sHeight+205); 
		
		this.levelBackground = new GLImage();
		this.levelBackground.load("bg_ingame_level", null);
		this.levelBackground.prepare();
		this.levelBackground.setScale(2.0f, 2.0f);
		this.levelBackground.setPosition(193+sWidth-223, 413+sHeight);
		
		this.fullBackground = new GLImage();
		this.fullBackground.load("bg_ingame_full_2", null);
		this.fullBackground.prepare();
		this.fullBackground.setScale(2.0f, 2.0f);
		this.fullBackground.setPosition(188+sWidth-34, 50+sHeight+50);
		
		this.gridBackground = new GLImage();
		this.gridBackground.load("bg_ingame_grid", null);
		this.gridBackground.prepare();
		this.gridBackground.setScale(2.0f, 2.0f); 
		// The grid is placed from the full background's x and y after that image is positioned, so
		// moving fullBackground moves the grid with it. With the numbers above, the grid sits at
		// (204 + offsetX, 168 + offsetY).
		this.gridBackground.setPosition(this.fullBackground.x+50, this.fullBackground.y+68);
		
	    this.pauseButton = new ToggleButton();
		this.pauseButton.setOffText("btn_ingame_pause", 1.58f);
		this.pauseButton.setOnText("btn_ingame_pause_on", 1.58f);
		this.pauseButton.setPosition(12 + sWidth + 12, 916 + sHeight);
		
		InGameScreen.timerBar = new ProgressBar();
		// The bar is anchored to the full background in the same way. update later writes
		// GameTimer.subTicks into it, measured against this maximum of 30.
		InGameScreen.timerBar.setPosition(this.fullBackground.x+76, this.fullBackground.y+34);
		InGameScreen.timerBar.setMaxValue(30.0f);
		InGameScreen.timerBar.setValue(0.0f);
		
		// Region 0 is the font of the two score labels, and its height sets their height. Region 1
		// is the font of the level label, the multiplier label and the bubble layer.
		CachedRegion clNumbers = TextureCache.getRegion(0);
		
		InGameScreen.levelLabel = new IconLabel();						
		InGameScreen.levelLabel.setFont(TextureCache.getRegion(1));
		InGameScreen.levelLabel.setValue(0);
		InGameScreen.levelLabel.pack();
		// Like the backgrounds, every label, the armory button and the bubble layer add sHeight.
		InGameScreen.levelLabel.setBounds(21+sWidth, 505+sHeight, 114, 78);
		InGameScreen.levelLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_CENTER_CENTER);

		InGameScreen.multiplierLabel = new IconLabel();		
		InGameScreen.multiplierLabel.setFont(TextureCache.getRegion(1));
		// Starts as x1. setMultiplierText later replaces it with "x" followed by the given value.
		InGameScreen.multiplierLabel.setText("x1");
		InGameScreen.multiplierLabel.pack();
		InGameScreen.multiplierLabel.setBounds(21+sWidth, 655+sHeight, 127, 85);		
		InGameScreen.multiplierLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_CENTER_CENTER);
				
		InGameScreen.scoreLabel = new IconLabel();
		InGameScreen.scoreLabel.setFont(TextureCache.getRegion(0));		
		InGameScreen.scoreLabel.setValue(0);
		InGameScreen.scoreLabel.pack();
		InGameScreen.scoreLabel.setBounds(245+sWidth,
				 				   954+sHeight,
								   138,
								   (int)clNumbers.getHeight());		
		InGameScreen.scoreLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_RIGHT_CENTER);
		
		InGameScreen.bestScoreLabel = new IconLabel();
		InGameScreen.bestScoreLabel.setFont(TextureCache.getRegion(0));		
		InGameScreen.bestScoreLabel.setValue(0);
		InGameScreen.bestScoreLabel.pack();
		InGameScreen.bestScoreLabel.setBounds(445+sWidth,
				 					   954+sHeight, 
				 					   138,
				 					   (int)clNumbers.getHeight());		
		InGameScreen.bestScoreLabel.setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_RIGHT_CENTER);		
		
		// Holds two frames with a frame duration of 200. setScoreBoardVisible and resetStage
		// switch its playing state, and update advances it.
		InGameScreen.scoreBoard = new FrameAnimation();
		InGameScreen.scoreBoard.addFrame("icon_score");
		InGameScreen.scoreBoard.addFrame("icon_score_beaten_hs");
		InGameScreen.scoreBoard.setPosition(211+sWidth, 961+sHeight);
		InGameScreen.scoreBoard.setFrameDuration(200);
		
		this.fastFallEffect = new GLImage();
		this.fastFallEffect.load("fast_falling2", null);
		this.fastFallEffect.prepare();		
		
		// super.draw paints the added controls. The backgrounds, timer bar, score board and bubble
		// layer are not controls, so draw paints them by hand.
		this.addControl(this.pauseButton);
		this.addControl(InGameScreen.levelLabel);
		this.addControl(InGameScreen.multiplierLabel);		
		this.addControl(InGameScreen.scoreLabel);
		this.addControl(InGameScreen.bestScoreLabel);
		
		this.armoryButton = new ToggleButton();
		this.armoryButton.setOffText("btn_armory_pause", 0.8167f);
		this.armoryButton.setOnText("btn_armory_pause_on", 0.8167f);
		this.armoryButton.setPosition(12 + sWidth + 12, 805 + sHeight);
		this.addControl(this.armoryButton);
		
		bubbleLayer = new BubbleTextLayer();	
		bubbleLayer.setFont(TextureCache.getRegion(1));
		bubbleLayer.setPosition(79+sWidth, 697+sHeight);
		
		// The game starts at a position offset like every other element. loadGame runs only after
		// that, and only when the global menu's continue flag is set.
		GameController.getInstance().startGame(207 + sWidth, 170 + sHeight);
		
		if(SaveManager.getGlobalMenu().getContinueGameFromSave())
			GameController.getInstance().loadGame();
	}
	
	/**
	 * musicStep holds the step last passed to playMusic. musicTrack is the track index last chosen
	 * by MusicSwitchTask, and setting it to -1 forces the next request to switch.
	 */
	static int musicStep;
	static int musicTrack;
	
	/**
	 * Dead-zone count for downward drags. It is set to 2 when a gesture starts and cleared to 0
	 * after the first soft drop, so the first drop needs more than two steps.
	 */
	public int swipeSteps;
	
	/**
	 * swipeActive stays true until a hard drop ends it for the gesture. swipeMoved records that a
	 * move, drop or rotation already happened, which blocks both the tap rotation and further
	 * upward rotations.
	 */
	public boolean swipeActive;	
	public float swipeStartX;
	public float swipeStartY;
	public boolean swipeMoved;
	public long swipeStartTime;
				
    public void drawFastFallEffect(GL10 p_clGL)
    {
		// Needs at least one queued piece; an empty currentItems means the queue is empty.
		if(this.fastFallEffect == null || GameController.pieceQueue.currentItems.size() - 1 < 0)
			return;

		final AnimationInstance clTwinkling = (AnimationInstance)GameController.pieceQueue.currentItems.get(0);		
		
		// Centres the effect horizontally on the first queued item and raises it by its own
		// height. For an item at (300, 500) and a 40 x 80 effect, it is drawn at (280, 420).
		this.fastFallEffect.setPosition(clTwinkling.x - (this.fastFallEffect.width/2), clTwinkling.y-this.fastFallEffect.height);
		this.fastFallEffect.draw(p_clGL);
		
		return;
    }
		
	@Override
	public void draw(GL10 p_clGL)
	{	
		// The draw order is: backgrounds, score board, controls, the fast-fall effect, the game
		// itself, the timer bar, the bubble text and, last, a running fader.
		if(this.monsterBackground != null)
			this.monsterBackground.draw(p_clGL);
		
		if(this.nextBackground != null)
			this.nextBackground.draw(p_clGL);
		
		if(this.monsterSprite != null)
			this.monsterSprite.draw(p_clGL);	
		
		if(this.levelBackground != null)
			this.levelBackground.draw(p_clGL);
				
		if(this.fullBackground != null)
			this.fullBackground.draw(p_clGL);
		
		if(this.gridBackground != null)
			this.gridBackground.draw(p_clGL);
		
		if(InGameScreen.scoreBoard != null)
			InGameScreen.scoreBoard.draw(p_clGL);
		
		super.draw(p_clGL);				
				
		// The effect is drawn only while FallTimer.boostEnabled is set.
		if(FallTimer.boostEnabled)
			this.drawFastFallEffect(p_clGL);
		
		GameController.getInstance().render(p_clGL);
		
		if(InGameScreen.timerBar != null)
			InGameScreen.timerBar.draw(p_clGL);
		
		if(InGameScreen.bubbleLayer != null)
			InGameScreen.bubbleLayer.draw(p_clGL);
	
		if(GameScene.fader != null && GameScene.fader.running == true)
			GameScene.fader.draw(p_clGL);
		
		return;
	}
	
	@Override
	public void onPointEvent(InputEvent p_clPoint)
	{
		super.onPointEvent(p_clPoint);

		// Any event whose down point, mapped to screen coordinates, falls on the pause or armory
		// button skips the gesture code. A whole drag that starts on a button therefore moves no
		// piece, although super.onPointEvent has already handled it.
		if(this.pauseButton.contains(ScreenMapper.mapX((int)p_clPoint.downX),ScreenMapper.mapY((int)p_clPoint.downY)) ||
		   this.armoryButton.contains(ScreenMapper.mapX((int)p_clPoint.downX),ScreenMapper.mapY((int)p_clPoint.downY)))
			return;

		final GameController clGameController = GameController.getInstance();

		switch(p_clPoint.action)
		{
			// Action 1 opens a gesture. It stores the start point and time, re-arms the hard drop,
			// clears swipeMoved and sets the two-step dead zone.
			case 1:
				this.swipeStartX = p_clPoint.downX;
				this.swipeStartY = p_clPoint.downY;

				this.swipeActive = true;
				
				this.swipeMoved  = false;	
				
				this.swipeSteps  = 2;		
				
				this.swipeStartTime = System.currentTimeMillis();
			break;
			
			case 2:
			{
				// Swipe steps: a tenth of the screen width, a twentieth of its height
				final int stepX = Display.width / 10;
				final int stepY = Display.height / 20;
				
				// Deltas are measured from the last reset point, not from the original down point,
				// and are truncated to whole pixels.
				final float deltaX = (int)(p_clPoint.x - this.swipeStartX);
				final float deltaY = (int)(p_clPoint.y - this.swipeStartY);

				// The larger axis decides the gesture, and a tie goes to the vertical branch.
				if(Math.abs(deltaX) > Math.abs(deltaY))
				{
					// Example: with Display.width at 720, stepX is 72. A 150-pixel drag gives 2
					// steps, so moveRight runs twice and the start resets to the current x,
					// dropping the leftover 6 pixels.
					final int steps = (int) (FastMath.abs(deltaX)/stepX);
					if(steps > 0)
					{
						this.swipeMoved = true;
						
						if(deltaX > 0.0f)
						{
							this.swipeStartX = p_clPoint.x;
							
							for(int index = 0; index < steps; index++)
								clGameController.moveRight();
						}
						if(deltaX < 0.0f)
						{
							this.swipeStartX = p_clPoint.x;
							
							for(int index = 0; index < steps; index++)
								clGameController.moveLeft();
						}
					}
				}
				else
				{
					// Down versus up is decided from the original down point, while the soft-drop
					// step count below still uses swipeStartY.
					final float deltaDownY = (int)(p_clPoint.y - p_clPoint.downY);
					if(deltaDownY > 0.0f)
					{					
						final long timeSpan = System.currentTimeMillis() - this.swipeStartTime;
						
						// fallSpeed grows with the gesture's age: with Display.height at 1280 it
						// adds 1.28 pixels per millisecond. slideSpeed is four vertical steps,
						// which is 256 pixels at that height.
						final float fallSpeed = Display.height/1000.0f * timeSpan;						
						final float slideSpeed = stepY * 4.0f;
						
						if(this.swipeActive)
						{
							// A hard drop needs a drag past both limits. A 300-pixel drag within
							// 100 ms passes (the limits are 256 and 128), but the same drag after
							// 300 ms fails because fallSpeed is then 384. Clearing swipeActive
							// stops any further hard or soft drop in this gesture.
							if(deltaDownY > slideSpeed && deltaDownY > fallSpeed)
							{
								this.swipeActive = false;			
											
								clGameController.hardDrop();
							}
							else
							{
								// Example with stepY at 64: a first drag of 200 pixels gives 3
								// steps, more than the dead zone of 2, so one soft drop runs.
								// After that the dead zone is 0, and a further 130 pixels gives 2
								// drops.
								int steps = (int) (FastMath.abs(deltaY)/stepY);
									
								if(steps > this.swipeSteps)
								{
									steps -= this.swipeSteps;
										
									this.swipeSteps = 0;			
									
									this.swipeStartY = p_clPoint.y;			
										
									this.swipeMoved = true;
									
									// The loop body runs exactly steps times.
									while(--steps >= 0)
										clGameController.softDrop();
								}
							}
						}							
					}
					else
					{
						// An upward drag needs more than one vertical step, for example 130 pixels
						// when stepY is 64. It rotates at most once per gesture, because
						// swipeMoved then stays set.
						final int upSteps = (int) (FastMath.abs(deltaY)/stepY);
						
						if(upSteps > 1 && !this.swipeMoved)
							if(deltaY < 0.0f)
							{
								this.swipeMoved = true;
								
								this.swipeStartY = p_clPoint.y;
								
								clGameController.rotateClockwise();
							}
					}
				}
			}
			break;
			
			// Action 3 checks the final point. If it is within one step of the last reset point on
			// both axes and nothing has moved, it counts as a tap and rotates counter-clockwise.
			// swipeMoved is cleared only in this small-movement case.
			case 3:
			{
				final int stepX = Display.width / 10;
				final int stepY = Display.height / 20;
				
				final float dX = (int)(p_clPoint.x - this.swipeStartX);
				final float dY = (int)(p_clPoint.y - this.swipeStartY);				

				if(Math.abs(dX) < stepX && Math.abs(dY) < stepY)
				{
					if(!this.swipeMoved)
						clGameController.rotateCounterClockwise();
					
					this.swipeMoved = false;
				}
			}
			break;
		}
		
		return;
	}
	
	@Override
	public void onKeyEvent(InputEvent p_clEvent)
	{
		// Keys are ignored while the screen is inactive, and only events with action 1 are
		// handled.
		if(!this.isActive())
			return;
		
		final GameController clGameController = GameController.getInstance();

		if(p_clEvent.action == 1)
		{
			// Codes 3 and 5 both map to rotateCounterClockwise and code 4 maps to hardDrop. Any
			// other code does nothing.
			switch(p_clEvent.keyCode)
			{
				case 1:
					clGameController.moveLeft();
				break;
				
				case 2:
					clGameController.moveRight();
				break;

				case 3:
					clGameController.rotateCounterClockwise();
				break;

				case 4:
					clGameController.hardDrop();
				break;
				
				case 5:
					clGameController.rotateCounterClockwise();
				break;
			}
		}
				
		return;
	}
	
	@Override
	public void update(long p_lElapsedTime)
	{
		super.update(p_lElapsedTime);
		
		// The controller updates every frame, even while paused. Only the timer bar, the bubble
		// layer and the score board stop.
		GameController.getInstance().update(p_lElapsedTime);
		
		if(GameController.isPaused())
			return;
		
		GameTimer clGameTimer = GameTimer.getInstance();
		// The bar receives the raw subTicks value, measured against the maximum of 30 set in
		// loadScreen.
		float timerValue = clGameTimer.subTicks;
		InGameScreen.timerBar.setValue(timerValue);
		
		if(InGameScreen.bubbleLayer != null)
			InGameScreen.bubbleLayer.update(p_lElapsedTime);
		
		if(InGameScreen.scoreBoard != null)
			InGameScreen.scoreBoard.update(p_lElapsedTime);
	    
	    return;
	}	
	
	@Override
	public void onHide() {
	}

	public static void resetStage()
	{
		// timerBar is used here without a null check, so loadScreen must have run and release must
		// not have run yet.
		InGameScreen.timerBar.setValue(0.0f);
		
		// Setting musicTrack to -1 makes the next playMusic switch tracks.
		InGameScreen.musicTrack = -1;
		
		if(InGameScreen.bubbleLayer != null)
			InGameScreen.bubbleLayer.reset();		
		
		if(InGameScreen.scoreBoard != null)			
			InGameScreen.scoreBoard.setPlaying(false);
		
		return;
	}
	
	public static void resetPurchases()
	{
		// Puts the saved buy counts back to their initial position and writes the info
		// immediately.
		SaveManager.getIlInfo().resetBuyCountToInitialPos();
		
		SaveManager.saveIlInfo();				
	}
	
	public static void restartMusic()
	{
		// Clearing musicTrack first makes MusicSwitchTask switch even when the level maps to the
		// track already playing.
		InGameScreen.musicTrack = -1;
		
		// Reseta la musica
		final GameTimer clGameTimer = GameTimer.getInstance();
		
		InGameScreen.playMusic(clGameTimer.level);		
		
		return;
	}
	
	public static void setMultiplierText(int p_iMultiplier)
	{
		if(InGameScreen.multiplierLabel != null)
			InGameScreen.multiplierLabel.setText("x"+p_iMultiplier);		
		
		return;
	}
		
	public static void setScoreBoardVisible(boolean p_bVisible)
	{
		if(InGameScreen.scoreBoard != null)		
			InGameScreen.scoreBoard.setPlaying(p_bVisible);
		
		return;
	}		
	
	public static void playMusic(int p_iStep)
	{
		InGameScreen.musicStep = p_iStep;
		
		// Each call starts a new thread. The task reads musicStep when it runs, so calls made in
		// quick succession may both see the latest step.
		Thread switchTask = new Thread(new MusicSwitchTask());
		switchTask.start();
		
		return;
	}
	
	public static void closeFullscreenAd()
	{
		MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();
		if(clMenuManager != null)
		{					
			GLScreen clAdWaitScreen = clMenuManager.findScreen("IN_GAME_FULLSCREEN_AD");
			if(clAdWaitScreen != null)
			{
				// The ad screen is prepared with enableAdFirstTime just before it is shown. If the
				// manager or the screen is missing, nothing happens.
				AdWaitScreen.enableAdFirstTime();
				
				clMenuManager.showScreen(clAdWaitScreen);
			}
		}
		
		return;
	}
	
	public static void setLevelValue(int p_iValue)
	{
		if(InGameScreen.levelLabel != null)
			InGameScreen.levelLabel.setValue(p_iValue);
		
		return;
	}
	
	public static void setScoreValue(int p_iValue)
	{
		if(InGameScreen.scoreLabel != null)
			InGameScreen.scoreLabel.setValue(p_iValue);
		
		return;
	}
	
	public static void setBestScoreValue(int p_iValue)
	{
		if(InGameScreen.bestScoreLabel != null)
			InGameScreen.bestScoreLabel.setValue(p_iValue);
		
		return;
	}
	
	@Override
	public void onShow()
	{
	}

	@Override
	public void onBack()
	{
		final MenuManager clMenuManager = AppFrame.getInstance().getMenuManager();	    
	    
	    if(clMenuManager != null)
	    {
	    	GLScreen clScreen = clMenuManager.findScreen("IN_GAME_PAUSE");
	    	
	    	if(clScreen != null)
	    	{
	    		// The game is saved only when the pause screen exists, right before it is shown.
	    		GameController.getInstance().saveGame();
	    		
	    		clMenuManager.showScreen(clScreen);
	    	}
	    }
	    
	    return;	
	}
	
	@Override
	public void release() 
	{		
		super.release();
		// The four labels are only nulled here. The bubble layer, score board and timer bar, which
		// never went through addControl, are disposed of explicitly below.
		InGameScreen.levelLabel = null;
		InGameScreen.multiplierLabel = null;
		InGameScreen.scoreLabel = null;
		InGameScreen.bestScoreLabel = null;
		
		if(InGameScreen.bubbleLayer != null)
		{
			InGameScreen.bubbleLayer.dispose();
			InGameScreen.bubbleLayer = null;
		}
		
		if(this.monsterBackground != null)
		{
			this.monsterBackground.release();
			this.monsterBackground = null;
		}
		
		if(this.nextBackground != null)
		{
			this.nextBackground.release();
			this.nextBackground = null;
		}
		
		if(this.monsterSprite != null)
		{
			this.monsterSprite.release();
			this.monsterSprite = null;
		}
		
		if(this.levelBackground != null)
		{
			this.levelBackground.release();
			this.levelBackground = null;		
		}
		
		if(this.fullBackground != null)
		{
			this.fullBackground.release();
			this.fullBackground = null;
		}
		
		if(this.gridBackground != null)
		{
			this.gridBackground.release();
			this.gridBackground = null;
		}
		
		if(InGameScreen.scoreBoard != null)
		{
			InGameScreen.scoreBoard.dispose();
			InGameScreen.scoreBoard = null;
		}
		
		if(this.fastFallEffect != null)
		{
			this.fastFallEffect.release();
			this.fastFallEffect = null;			
		}
		
		if(InGameScreen.timerBar != null)		
		{
			InGameScreen.timerBar.dispose();
			InGameScreen.timerBar = null;
		}
    	
		// The game controller is released last, after every drawing element.
		GameController.getInstance().release();
		
	    return;
	}
}
