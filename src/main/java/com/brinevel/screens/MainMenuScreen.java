/*
 * Drives the main menu. Each time it is shown, it reads the saved game info and offers either a
 * large new-game button, or a resume button with a small new-game button that opens a tick/cross
 * confirmation. Two toggles, settingsButton and moreOptionsButton, open popup rows of three menu
 * buttons and four external-link buttons by enabling them. Starting or resuming sets a new
 * GameScene as the screen and saves the continue-from-save flag, while other buttons show named
 * sub-screens. loadResources must run before onShow, onControlClick or draw, because those use the
 * button fields without null checks.
 */
package com.brinevel.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.game.se.GameInfoS;
import com.game.se.SaveManager;
import com.zenneTia.anim.Animation;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.brinevel.assets.ActionButton;
import com.brinevel.assets.PressButton;
import com.brinevel.assets.ToggleButton;
import com.brinevel.fade.GameScene;
import com.brinevel.fade.MainScreen;

import javax.microedition.khronos.opengles.GL10;

public final class MainMenuScreen extends GLScreen {
	
	public GLImage 						logoImage;
	public GLImage 						monster1Image;
	public GLImage 						monster1SureImage;
	public GLImage 						monster2Image;
	public GLImage 						monster3Image;
	public ToggleButton 				newGameButton;
	public ToggleButton 				resultsButton;
	public ToggleButton 				armoryButton;
	public ToggleButton 				playServicesButton;
	public ToggleButton 				exitButton;
	public PressButton 					settingsButton;
	public ActionButton 				moreOptionsButton;
	public ToggleButton 				resumeButton;
	public ToggleButton 				smallNewGameButton;
	public ToggleButton 				newGameCrossButton;
	public ToggleButton 				newGameTickButton;
	public ToggleButton 				settingsSmallButton;
	public ToggleButton 				helpSmallButton;
	public ToggleButton 				infoSmallButton;
	public ToggleButton 				rateButton;
	public ToggleButton 				moreGamesButton;
	public ToggleButton 				facebookButton;
	public ToggleButton 				twitterButton;
	/**
	 * True while the start-over confirmation is open. It is written only by setConfirmVisible and
	 * read by draw.
	 */
	public boolean						confirmMode;
	
	public MainMenuScreen() {
		super();
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	
	public MainMenuScreen(String pNodeName, int pNodeID) {
		super(pNodeName, pNodeID);
		setBounds(0, 0, Display.getWidth(), Display.getHeight());
	}

	
	@Override
	public void onShow() {
		
		// Game info is reloaded from storage on every show, so the buttons follow the latest save.
		// For example, once a game has been played, newGameButton is disabled, and resume and the
		// small new-game button are enabled.
		SaveManager.loadGameInfo();
		GameInfoS gameInfo=SaveManager.getGameInfo();
		newGameButton.setEnabled(!gameInfo.isGamePlayed());
		// Both of these follow newGameButton's enabled state, so they are set after newGameButton is
		// updated from the save.
		resumeButton.setEnabled(!newGameButton.isEnabled());
		smallNewGameButton.setEnabled(!newGameButton.isEnabled());
		// Any open confirmation is closed on every show, and the two popup rows are re-synced with
		// their toggles' checked states.
		setConfirmVisible(false);
		setSmallButtonsEnabled(settingsButton.isChecked());
		setSocialButtonsEnabled(moreOptionsButton.isChecked());
	}

	
	@Override
	public void onHide() {

	}

	
	@Override
	public void onBack() {
		// Back never leaves the menu directly; it shows the screen registered as
		// MAIN_EXIT_QUESTION. It does nothing if there is no menu manager or no such screen.
		MenuManager menu = AppFrame.getInstance().getMenuManager();
		if (menu != null) {
			GLScreen exitMenu=menu.findScreen("MAIN_EXIT_QUESTION");
			if(exitMenu!=null)
			menu.showScreen(exitMenu);
		}
	}

	
	@Override
	public void onControlTouch(GLControl pCtrl, InputEvent event) {

	}

	
	@Override
	public void onControlClick(GLControl pCtrl) {
		
		// On every click, from any control, the popup rows are first re-synced with the two
		// toggles' checked states. This is the same work setSmallButtonsEnabled and
		// setSocialButtonsEnabled do.
		settingsSmallButton.setEnabled(settingsButton.isChecked());
		helpSmallButton.setEnabled(settingsButton.isChecked());
		infoSmallButton.setEnabled(settingsButton.isChecked());
		rateButton.setEnabled(moreOptionsButton.isChecked());
		moreGamesButton.setEnabled(moreOptionsButton.isChecked());
		facebookButton.setEnabled(moreOptionsButton.isChecked());
		twitterButton.setEnabled(moreOptionsButton.isChecked());
		
		// The large new-game button and the confirmation tick run the same sequence: purchases are
		// reset, the game info is reset and saved, a new GameScene becomes the screen, and the
		// continue flag is saved as false.
		if (newGameButton == pCtrl) {
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			InGameScreen.resetPurchases();
			SaveManager.getGameInfo().newGame();
			SaveManager.saveGameInfo();
			AppFrame.getInstance().setScreen(
					new GameScene());
			SaveManager.getGlobalMenu().setContinueGameFromSave(false);
			SaveManager.saveGlobalMenu();
		}
		else if (exitButton == pCtrl) {
			// Exit plays the exit sound instead of the click sound and routes through onBack, so
			// it reaches the exit question screen rather than closing the app.
			if(MainScreen.app!=null)
				MainScreen.app.playExitSound();
			onBack();
		}else if (resumeButton == pCtrl) {
			// Resume differs from starting over only in skipping the resets and saving the
			// continue flag as true.
			if(MainScreen.app!=null)
				MainScreen.app.playClickSound();
			AppFrame.getInstance().setScreen(
					new GameScene());
			SaveManager.getGlobalMenu().setContinueGameFromSave(true);
			SaveManager.saveGlobalMenu();
		}
		else if(smallNewGameButton == pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			// The small button is enabled only while newGameButton is disabled, so opening the
			// confirmation here makes draw switch to the monster1 pair.
			setConfirmVisible(true);
		}else if(newGameCrossButton == pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			setConfirmVisible(false);
		}else if(newGameTickButton == pCtrl)
		{
			if(MainScreen.app!=null)
				 MainScreen.app.playClickSound();
			InGameScreen.resetPurchases();
			SaveManager.getGameInfo().newGame();
			SaveManager.saveGameInfo();
			AppFrame.getInstance().setScreen(
					new GameScene());
			SaveManager.getGlobalMenu().setContinueGameFromSave(false);
			SaveManager.saveGlobalMenu();
		}else
		{
			// Every remaining control goes through the menu manager; if it is null, the click has
			// no effect at all, not even a sound.
			MenuManager menu = AppFrame.getInstance().getMenuManager();
			if (menu != null) {
				GLScreen subMenu=null;
				
				// These checks are separate ifs, but each field holds its own button instance, so
				// at most one matches and sets subMenu. A screen name that findScreen cannot
				// resolve leaves subMenu null.
				if (playServicesButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playClickSound();
					subMenu=menu.findScreen("MAIN_PLAY_SERVICES");
				}
				
				if (armoryButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					subMenu=menu.findScreen("MAIN_ARMORY");
				}
				
				if (resultsButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playClickSound();
					subMenu=menu.findScreen("MAIN_RESULT");
				}
				
				if (settingsSmallButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					subMenu=menu.findScreen("MAIN_SETTINGS");
				}
				
				if (helpSmallButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					subMenu=menu.findScreen("MAIN_HELP");
				}
				
				if (infoSmallButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					subMenu=menu.findScreen("MAIN_CREDITS");
				}
				
				// The rate and more-games links sit in this if/else chain, so they skip the armory
				// update and sub-screen display below; subMenu is null for them anyway.
				if (rateButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					// The store link is built from this activity's own package name, so it follows
					// the installed package. Android chooses the app that handles the ACTION_VIEW
					// intent.
					final Activity activity=AppFrame.getInstance().getCurrentActivity();
					activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="+activity.getPackageName())));
				}else if (moreGamesButton == pCtrl) {
					if(MainScreen.app!=null)
						 MainScreen.app.playSelectSound();
					final Activity activity=AppFrame.getInstance().getCurrentActivity();
					activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Games")));
				}else
				{
					// The Facebook and Twitter links sit inside this block, so after opening they
					// still fall through to the armory update.
					if (facebookButton == pCtrl) {
						if(MainScreen.app!=null)
							 MainScreen.app.playSelectSound();
						final Activity activity=AppFrame.getInstance().getCurrentActivity();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/pages/Sample-Games/000000000000000")));
					}else if (twitterButton == pCtrl) {
						if(MainScreen.app!=null)
							 MainScreen.app.playSelectSound();
						final Activity activity=AppFrame.getInstance().getCurrentActivity();
						activity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://twitter.com/sample_games")));
					}
					
					// The two toggles only play a sound here; their popup rows were already
					// updated at the top of this method.
					if (moreOptionsButton == pCtrl) {
						if(MainScreen.app!=null)
							 MainScreen.app.playClickSound();
					}
					
					if (settingsButton == pCtrl) {
						if(MainScreen.app!=null)
							 MainScreen.app.playClickSound();
					}
					
					// the armory button is hidden while either popup row is open
					armoryButton.setEnabled(!(settingsButton.isChecked()||moreOptionsButton.isChecked()));
					
					// For example, with settings checked and more-options unchecked, the armory
					// update above evaluates !(true||false) and disables armory. Only a sub-screen
					// found earlier is shown.
					if(subMenu!=null)
						menu.showScreen(subMenu);
				}
			}
			
		}
	}
	
	/**
	 * Called from onShow and loadResources; onControlClick repeats these four updates inline.
	 */
	public void setSocialButtonsEnabled(boolean enabled) {
		rateButton.setEnabled(enabled);
		moreGamesButton.setEnabled(enabled);
		facebookButton.setEnabled(enabled);
		twitterButton.setEnabled(enabled);
	}

	public void setSmallButtonsEnabled(boolean enabled) {
		settingsSmallButton.setEnabled(enabled);
		helpSmallButton.setEnabled(enabled);
		infoSmallButton.setEnabled(enabled);
	}
	
	/**
	 * confirmMode and both confirmation buttons are always set to the same value, so they cannot
	 * drift apart.
	 */
	public void setConfirmVisible(boolean visible) {
		confirmMode=visible;
		newGameTickButton.setEnabled(confirmMode);
		newGameCrossButton.setEnabled(confirmMode);
	}
	@Override
	public void onControlAnimation(GLControl pCtrl, Animation pAnim) {

	}

	@Override
	public void draw(GL10 gl) {
		if(logoImage!=null)
			logoImage.draw(gl);
		// At most one monster pair is drawn. monster2 and monster3 are drawn while newGameButton
		// is enabled; otherwise the monster1 pair is drawn only while confirming. With resume
		// shown and no confirmation open, only the logo lies under the controls.
		if(newGameButton.isEnabled())
		{
			if(monster2Image!=null)
				monster2Image.draw(gl);
			if(monster3Image!=null)
				monster3Image.draw(gl);
		}else if(confirmMode)
		{
			if(monster1Image!=null)
				monster1Image.draw(gl);
			if(monster1SureImage!=null)
				monster1SureImage.draw(gl);
		}
		super.draw(gl);
	}

	@Override
	public void update(long dt) {

		super.update(dt);
	}

	@Override
	public void onControlStateChanged(GLControl control, boolean checked) {

	}

	public void loadResources(GL10 gl) {
		// These hold the display offsets, not centre points. Every x is shifted by offsetX, but
		// only the seven popup buttons also shift y by offsetY; for example, an offsetY of 20 puts
		// settingsSmallButton at y 743.
		final int centerX = (int) Display.offsetX;
		final int centerY = (int) Display.offsetY;
		
		logoImage=new GLImage();
		logoImage.load("mb_logo",null);
		logoImage.prepare();
		logoImage.setScale(2.0f,2.0f);
		logoImage.setPosition(centerX+11,11);
		
		monster1Image=new GLImage();
		monster1Image.load("monster_1",null);
		monster1Image.prepare();
		monster1Image.setScale(2.0f,2.0f);
		monster1Image.setPosition(centerX+546,187);
		
		monster2Image=new GLImage();
		monster2Image.load("monster_2",null);
		monster2Image.prepare();
		monster2Image.setScale(2.0f,2.0f);
		// monster2 is placed 106 to the left of the offset origin, so with an offsetX below 106
		// its x is negative.
		monster2Image.setPosition(centerX+-106,418);
		
		monster3Image=new GLImage();
		monster3Image.load("monster_3",null);
		monster3Image.prepare();
		monster3Image.setScale(2.0f,2.0f);
		monster3Image.setPosition(centerX+553,377);
		
		monster1SureImage=new GLImage();
		monster1SureImage.load("monster_1_sure",null);
		monster1SureImage.prepare();
		monster1SureImage.setScale(2.0f,2.0f);
		monster1SureImage.setPosition(centerX+452,303);
		
		resultsButton = new ToggleButton();
		resultsButton.setOffText("btn_results", 2.0f);
		resultsButton.setOnText("btn_results_on", 2.0f);
		resultsButton.setPosition(centerX + 12, 627);
		
		armoryButton= new ToggleButton();
		armoryButton.setOffText("btn_armory", 2.0f);
		armoryButton.setOnText("btn_armory_on", 2.0f);
		armoryButton.setPosition(centerX + 347, 644);
		
		exitButton= new ToggleButton();
		exitButton.setOffText("btn_exit", 2.0f);
		exitButton.setOnText("btn_exit_on", 2.0f);
		exitButton.setPosition(centerX + 15, 909);
		
		playServicesButton= new ToggleButton();
		playServicesButton.setOffText("btn_menu_play_service", 2.0f);
		playServicesButton.setOnText("btn_menu_play_service_on", 2.0f);
		playServicesButton.setPosition(centerX + 208, 907);
		
		// settingsButton and moreOptionsButton use their own button classes with an extra setFlags
		// value. Their isChecked states drive the two popup rows.
		settingsButton= new PressButton();
		settingsButton.setOffText("btn_settings", 2.0f);
		settingsButton.setOnText("btn_settings_on_v2", 2.0f);
		settingsButton.setPosition(centerX + 347, 880);
		settingsButton.setFlags(44);
		
		moreOptionsButton= new ActionButton();
		moreOptionsButton.setOffText("btn_more_options", 2.0f);
		moreOptionsButton.setOnText("btn_more_options_on", 2.0f);
		moreOptionsButton.setPosition(centerX + 489, 852);
		moreOptionsButton.setFlags(70);
		
		newGameButton = new ToggleButton();
		newGameButton.setOffText("btn_new_game", 2.0f);
		newGameButton.setOnText("btn_new_game_on", 2.0f);
		newGameButton.setPosition(centerX + 132, 301);
		
		// Resume, the small new-game button and the confirmation pair all start disabled; onShow
		// then sets them from the save and closes the confirmation.
		resumeButton = new ToggleButton();
		resumeButton.setOffText("btn_resume", 2.0f);
		resumeButton.setOnText("btn_resume_on", 2.0f);
		resumeButton.setPosition(centerX + 17, 301);
		resumeButton.setEnabled(false);
		
		smallNewGameButton = new ToggleButton();
		smallNewGameButton.setOffText("btn_small_new_game", 2.0f);
		smallNewGameButton.setOnText("btn_small_new_game_on", 2.0f);
		smallNewGameButton.setPosition(centerX + 400, 447);
		smallNewGameButton.setEnabled(false);
		
		newGameTickButton=new ToggleButton();
		newGameTickButton.setOffText("btn_new_game_tick", 2.0f);
		newGameTickButton.setOnText("btn_new_game_tick_on", 2.0f);
		newGameTickButton.setPosition(centerX + 400, 361);
		newGameTickButton.setEnabled(false);
		
		newGameCrossButton=new ToggleButton();
		newGameCrossButton.setOffText("btn_new_game_cross", 2.0f);
		newGameCrossButton.setOnText("btn_new_game_cross_on", 2.0f);
		newGameCrossButton.setPosition(centerX + 510, 364);
		newGameCrossButton.setEnabled(false);
		
		settingsSmallButton= new ToggleButton();
		settingsSmallButton.setOnText("small_btn_settings_on", 2.0f);
		settingsSmallButton.setOffText("small_btn_settings", 2.0f);
		settingsSmallButton.setPosition(centerX + 378, centerY + 723);
		
		helpSmallButton= new ToggleButton();
		helpSmallButton.setOnText("small_btn_help_on", 2.0f);
		helpSmallButton.setOffText("small_btn_help", 2.0f);
		helpSmallButton.setPosition(centerX + 378, centerY + 785);
		
		infoSmallButton= new ToggleButton();
		infoSmallButton.setOnText("small_btn_info_on", 2.0f);
		infoSmallButton.setOffText("small_btn_info", 2.0f);
		infoSmallButton.setPosition(centerX + 378, centerY + 847);		
		
		rateButton= new ToggleButton();
		rateButton.setOnText("small_btn_rate_on", 2.0f);
		rateButton.setOffText("small_btn_rate", 2.0f);
		rateButton.setPosition(centerX + 511,centerY + 661);
		
		moreGamesButton= new ToggleButton();
		moreGamesButton.setOnText("small_btn_more_games_on", 2.0f);
		moreGamesButton.setOffText("small_btn_more_games", 2.0f);
		moreGamesButton.setPosition(centerX + 511,centerY + 723);
		
		facebookButton= new ToggleButton();
		facebookButton.setOnText("small_btn_fb_on", 2.0f);
		facebookButton.setOffText("small_btn_fb", 2.0f);
		facebookButton.setPosition(centerX + 511,centerY + 785);
		
		twitterButton= new ToggleButton();
		twitterButton.setOnText("small_btn_twitter_on", 2.0f);
		twitterButton.setOffText("small_btn_twitter", 2.0f);
		twitterButton.setPosition(centerX + 511,centerY + 847);
		
		// The popup rows are disabled only after all seven of their buttons exist, because these
		// helpers dereference every one of them.
		setSmallButtonsEnabled(false);
		setSocialButtonsEnabled(false);
		
		// All eighteen buttons are added to the base screen, including those that start disabled.
		addControl(newGameButton);
		addControl(armoryButton);
		addControl(resultsButton);
		addControl(playServicesButton);
		addControl(exitButton);
		addControl(settingsButton);
		addControl(moreOptionsButton);
		addControl(resumeButton);
		addControl(smallNewGameButton);
		addControl(newGameTickButton);
		addControl(newGameCrossButton);
		addControl(settingsSmallButton);
		addControl(helpSmallButton);
		addControl(infoSmallButton);
		addControl(rateButton);
		addControl(moreGamesButton);
		addControl(facebookButton);
		addControl(twitterButton);
	}

	@Override
	public void release() {

		// Only the images are released here, after the base class; each is nulled so draw skips
		// it.
		super.release();

		if(monster1SureImage!=null)
		{
			monster1SureImage.release();
			monster1SureImage=null;
		}
		
		if(monster1Image!=null)
		{
			monster1Image.release();
			monster1Image=null;
		}
		
		if(monster2Image!=null)
		{
			monster2Image.release();
			monster2Image=null;
		}	
		
		if(monster3Image!=null)
		{
			monster3Image.release();
			monster3Image=null;
		}	
		
		if(logoImage!=null)
		{
			logoImage.release();
			logoImage=null;
		}	

	}

}
