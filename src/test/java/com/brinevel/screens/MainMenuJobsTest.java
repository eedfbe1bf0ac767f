/*
 * Exercises the main menu's windows end to end. Each test starts the activity with a 320x470
 * surface and loads the menu frame by frame. It then taps, drags and presses back through the
 * activity, drawing a frame after each so that the input takes effect. Assertions read control
 * state and what SaveManager loads back, so saved values are checked as the menus wrote them. Tap
 * and drag points are given in layout units and scaled to surface pixels, which lets control
 * coordinates be used directly.
 */
package com.brinevel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinevel.MonsterBlocks;
import com.brinevel.R;
import com.brinevel.assets.LabeledControl;
import com.brinevel.assets.OptionSelector;
import com.brinevel.assets.PowerUpPanel;
import com.brinevel.assets.ScrollPanel;
import com.brinevel.fade.GameScene;
import com.brinevel.fade.MainScreen;
import com.game.se.GameScoresInfoS;
import com.game.se.GlobalMenuInfoS;
import com.game.se.ILInfo;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The main menu and its jobs, driven by control clicks and keys through the activity. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

	/**
	 * A stub GL is shared by every frame of a test, so drawing needs no real GPU.
	 */
	private final GL10 gl = new StubGL10();
	private MonsterBlocks activity;
	private AppFrame f;
	private MenuManager menus;

	/**
	 * Runs before each test. These are the surface-created and surface-changed calls a GL view
	 * makes before its first frame.
	 */
	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MonsterBlocks.class).setup().get();
		f = AppFrame.getInstance();
		f.onSurfaceCreated(gl, null);
		f.onSurfaceChanged(gl, 320, 470);
	}

	/** loads the main menu frame by frame and returns its shown window */
	private MainMenuScreen mainMenu() {
		f.setScreen(new MainScreen());
		f.onDrawFrame(gl);
		// Frames run until the current screen's step passes 99, up to 200 frames; menus is read
		// only after that.
		for (int i = 0; i < 200 && f.getCurrentScreen().getStep() <= 99; i++) {
			f.onDrawFrame(gl);
		}
		menus = f.getMenuManager();
		return (MainMenuScreen) menus.getActiveScreen();
	}

	/** A tap as a person makes it: touch down and up at the control's centre, in surface pixels, then a frame */
	private void click(GLControl c) {
		// The centre is computed in layout units and converted to pixels by tap.
		tap(c.x + c.width / 2f, c.y + c.height / 2f);
	}

	/** A tap at a point in layout units */
	private void tap(float lx, float ly) {
		// Each axis is scaled by Display.width over Display.getWidth() (or the height pair).
		float x = lx * Display.width / Display.getWidth();
		float y = ly * Display.height / Display.getHeight();
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The UP comes 50 ms after the DOWN at the same point, so no movement is reported between
		// them.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		f.onDrawFrame(gl);
	}

	/** A drag from one point to another in layout units, then a frame */
	private void drag(float lx0, float ly0, float lx1, float ly1) {
		float sx = Display.width / (float) Display.getWidth(), sy = Display.height / (float) Display.getHeight();
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, lx0 * sx, ly0 * sy, 0));
		// The move and the release both land on the end point, at 50 and 100 ms, so a single move
		// carries the whole distance.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, lx1 * sx, ly1 * sy, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, lx1 * sx, ly1 * sy, 0));
		f.onDrawFrame(gl);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		f.onDrawFrame(gl);
	}

	private String shown() {
		return menus.getActiveScreen().getName();
	}

	private static String text(Object labeled) {
		return ((LabeledControl) labeled).label.text;
	}

	@Test
	public void loadingBuildsTheEightWindowsAndShowsTheMainMenu() {
		MainMenuScreen main = mainMenu();
		for (String name : new String[] { "MAIN_MENU", "MAIN_EXIT_QUESTION", "MAIN_HELP", "MAIN_SETTINGS",
				"MAIN_RESULT", "MAIN_CREDITS", "MAIN_PLAY_SERVICES", "MAIN_ARMORY" }) {
			assertNotNull(name, menus.findScreen(name));
		}
		assertEquals("MAIN_MENU", main.getName());
		// nothing saved yet: the big New Game, no Resume
		assertTrue(main.newGameButton.isEnabled());
		assertFalse(main.resumeButton.isEnabled());
	}

	@Test
	public void newGameResetsPurchasesAndStartsTheGame() {
		// Loading when nothing is saved gives an empty inventory. The edits below start from zero:
		// two buys of 3 and one removal.
		SaveManager.loadIlInfo(); // none saved: an empty inventory
		ILInfo il = SaveManager.getIlInfo();
		il.buyMon(3);
		il.buyMon(3);
		il.removeMon(3);
		SaveManager.saveIlInfo();
		SaveManager.getGlobalMenu().setContinueGameFromSave(true);
		SaveManager.saveGlobalMenu();
		SaveManager.loadGameInfo(); // none saved: no game played
		SaveManager.getGameInfo().currPoints = 120;
		SaveManager.saveGameInfo();

		click(mainMenu().newGameButton);
		// The extra frame lets the screen switch to the game scene before the check.
		f.onDrawFrame(gl);

		assertTrue(f.getCurrentScreen() instanceof GameScene);
		SaveManager.loadIlInfo();
		// Read back from storage: slot 0 holds count 1 and boughtCount 1, the points are 0 and the
		// continue flag is cleared.
		assertEquals(1, SaveManager.getIlInfo().mIL[0].count);
		assertEquals(1, SaveManager.getIlInfo().mIL[0].boughtCount);
		SaveManager.loadGameInfo();
		assertEquals(0, SaveManager.getGameInfo().currPoints);
		SaveManager.loadGlobalMenu();
		assertFalse(SaveManager.getGlobalMenu().getContinueGameFromSave());
	}

	@Test
	public void restartIsConfirmedByTheTickAndCancelledByTheCross() {
		SaveManager.getGameInfo().currentLevel = 4;
		SaveManager.saveGameInfo();
		MainMenuScreen main = mainMenu();
		// A saved level of 4 counts as a game in progress, so the big New Game is off and Resume
		// is on.
		assertFalse(main.newGameButton.isEnabled());
		assertTrue(main.resumeButton.isEnabled());

		// The small New Game asks for a tick to confirm. The cross withdraws the tick and leaves
		// the main menu shown.
		click(main.smallNewGameButton);
		assertTrue(main.newGameTickButton.isEnabled());
		click(main.newGameCrossButton);
		assertFalse(main.newGameTickButton.isEnabled());
		assertEquals("MAIN_MENU", shown());

		click(main.smallNewGameButton);
		click(main.newGameTickButton);
		f.onDrawFrame(gl);
		assertTrue(f.getCurrentScreen() instanceof GameScene);
		SaveManager.loadGameInfo();
		// Confirming starts the game over at level 1.
		assertEquals(1, SaveManager.getGameInfo().currentLevel);
	}

	@Test
	public void resultsShowTheSavedStatsAndTopScores() {
		MainMenuScreen main = mainMenu();
		click(main.resultsButton);
		ResultsMenu results = (ResultsMenu) menus.getActiveScreen();
		// the top scores and each stat's caption and value are rows of the shown list
		assertEquals(16, results.scoresList.children.size());
		assertTrue(results.scoresList.children.contains(results.topScoresList));
		assertEquals(1, results.topScoresList.children.size());
		assertEquals("0", text(results.topScoresList.children.get(0)));
		back();
		assertEquals("MAIN_MENU", shown());

		GameScoresInfoS scores = SaveManager.getGameScores();
		scores.addScore(450);
		scores.addScore(900);
		scores.maxLevel = 7;
		scores.gamesPlayed = 3;
		scores.spendTime = 3725;
		SaveManager.saveGameScores();
		// The same ResultsMenu instance is shown again, rebuilt from the saved scores with the
		// highest first.
		click(main.resultsButton);
		assertEquals(2, results.topScoresList.children.size());
		assertEquals("900", text(results.topScoresList.children.get(0)));
		assertEquals("450", text(results.topScoresList.children.get(1)));
		assertEquals("7", text(results.maxLevelLabel));
		assertEquals("3", text(results.gamesPlayedLabel));
		// 3725 seconds is 1 h 2 min 5 s.
		assertEquals("01:02:05", text(results.spentTimeLabel));
	}

	@Test
	public void armoryShowsPointsAndTheTappedMonsterAndPagesAndScrollsTheList() {
		SaveManager.getIpInfo().pts = 200;
		SaveManager.saveIpInfo();
		click(mainMenu().armoryButton);
		InventoryMenu armory = (InventoryMenu) menus.getActiveScreen();
		assertEquals("MAIN_ARMORY", armory.getName());
		assertEquals("200", armory.pointsLabel.value.text);

		// the second of three slots: the bomb, 250, too dear; then the gasman, 125
		PowerUpPanel list = armory.monsterList;
		// The list shows three slots across its width, so their centres lie at 0.5, 1.5 and 2.5
		// slot widths.
		float slot = list.width / 3f;
		tap(list.x + slot * 1.5f, list.y + list.height / 2f);
		assertEquals("Bomb", text(armory.nameText));
		assertEquals(activity.getString(R.string.str_help_6_6), text(armory.descriptionText));
		// The bomb costs 250, more than the 200 points, so Take is dimmed to alpha 100. The
		// gasman, at 125, is affordable and shows at alpha 255.
		assertEquals(100, armory.takeButton.alpha);
		tap(list.x + slot / 2, list.y + list.height / 2f);
		assertEquals("Gasman", text(armory.nameText));
		assertEquals(255, armory.takeButton.alpha);

		click(armory.nextButton);
		// Next pages by three slots, and the monster then shown is the zombie.
		assertEquals(3, list.scrollOffset);
		assertEquals("Zombie", text(armory.nameText));
		click(armory.prevButton);
		assertEquals(0, list.scrollOffset);

		// a drag of one and a half slots to the left scrolls by one
		float y = list.y + list.height / 2f;
		// Going from 2.5 to 1 slot widths is 1.5 slots to the left, and the offset ends at 1.
		drag(list.x + slot * 2.5f, y, list.x + slot, y);
		assertEquals(1, list.scrollOffset);
		click(armory.backButton);
		assertEquals("MAIN_MENU", shown());
	}

	@Test
	public void settingsButtonShowsAndHidesItsRow() {
		MainMenuScreen main = mainMenu();
		assertFalse(main.helpSmallButton.isEnabled());
		click(main.settingsButton);
		assertTrue(main.settingsSmallButton.isEnabled());
		assertTrue(main.helpSmallButton.isEnabled());
		assertTrue(main.infoSmallButton.isEnabled());
		// While the row is shown the armory button is disabled. A second click hides the row and
		// enables the button again.
		assertFalse(main.armoryButton.isEnabled());
		click(main.settingsButton);
		assertFalse(main.helpSmallButton.isEnabled());
		assertTrue(main.armoryButton.isEnabled());
	}

	@Test
	public void helpShowsTheHelpPages() {
		MainMenuScreen main = mainMenu();
		click(main.settingsButton);
		click(main.helpSmallButton);
		HelpMenu2 help = (HelpMenu2) menus.getActiveScreen();
		assertEquals("MAIN_HELP", help.getName());
		assertTrue(help.helpPanel.isVisible());
		int texts = 0;
		for (Object c : help.helpPanel.children) {
			// The exact class is compared, so subclasses of LabeledControl are not counted.
			texts += c.getClass() == LabeledControl.class ? 1 : 0;
		}
		assertEquals(53, texts);
		assertEquals("Goal", text(help.helpPanel.children.get(0)));
		// a drag up inside the panel scrolls the pages with it
		ScrollPanel panel = help.helpPanel;
		GLControl first = (GLControl) panel.children.get(0);
		assertEquals(panel.y, first.y);
		// The drag goes from 350 to 50 inside the panel, which is 300 units up, so the first child
		// ends at least 300 above the panel's top.
		drag(panel.x + 40, panel.y + 350, panel.x + 40, panel.y + 50);
		assertTrue(first.y <= panel.y - 300);
		click(help.backButton);
		assertEquals("MAIN_MENU", shown());
	}

	@Test
	public void creditsShowTheVersion() {
		MainMenuScreen main = mainMenu();
		click(main.settingsButton);
		click(main.infoSmallButton);
		CreditsScreen credits = (CreditsScreen) menus.getActiveScreen();
		assertEquals("Version 1.0", text(credits.creditsPanel.children.get(0)));
		click(credits.backButton);
		assertEquals("MAIN_MENU", shown());
	}

	@Test
	public void rateOpensTheStorePageOfThisAppAndTwitterItsPageOverTheMoreButton() {
		MainMenuScreen main = mainMenu();
		click(main.moreOptionsButton);
		// Rate starts a VIEW intent for the store page of this app's package.
		click(main.rateButton);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.brinevel", store.getDataString());
		// the Twitter button's centre lies over the More button: the press is the Twitter button's
		click(main.twitterButton);
		assertEquals("https://twitter.com/sample_games", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(main.twitterButton.isEnabled());
	}

	@Test
	public void exitAsksFirstThenTheTickExits() {
		MainMenuScreen main = mainMenu();
		click(main.exitButton);
		ExitConfirmScreen exit = (ExitConfirmScreen) menus.getActiveScreen();
		assertEquals("MAIN_EXIT_QUESTION", exit.getName());
		// The cross closes the question and returns to the main menu. The back key there opens the
		// question again.
		click(exit.exitCrossButton);
		assertEquals("MAIN_MENU", shown());

		back();
		assertEquals("MAIN_EXIT_QUESTION", shown());
		click(exit.exitTickButton);
		// Idling the main looper runs the posted exit before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsTogglesAndSelectorsFollowEachOtherAndAreSaved() {
		MainMenuScreen main = mainMenu();
		click(main.settingsButton);
		click(main.settingsSmallButton);
		SettingsMenu settings = (SettingsMenu) menus.getActiveScreen();
		// The sound volume starts at index 10.
		assertEquals(10, settings.soundSlider.getSelectedIndex());

		// sound off: its selector shows "Off", the volume is kept
		click(settings.soundToggle);
		// The selector shows 0, but the volume itself is kept at 10, as the saved value checked
		// below shows.
		assertEquals(0, settings.soundSlider.getSelectedIndex());
		// the music selector stepped down to "Off" turns music off
		int steps = settings.musicSlider.getSelectedIndex();
		for (int i = 0; i < steps; i++) {
			// its left half steps down
			tap(settings.musicSlider.x + 2, settings.musicSlider.y + settings.musicSlider.height / 2f);
		}
		assertEquals(0, settings.musicSlider.getSelectedIndex());
		assertFalse(settings.musicToggle.isChecked());
		// the vibration selector stepped to "On", then "Off", moves its toggle too
		OptionSelector vibration = settings.vibrationSlider;
		// A tap 2 units inside the right edge steps up.
		tap(vibration.x + vibration.width - 2, vibration.y + vibration.height / 2f);
		assertTrue(settings.vibrationToggle.isChecked());
		tap(vibration.x + 2, vibration.y + vibration.height / 2f);
		assertFalse(settings.vibrationToggle.isChecked());

		// Leaving by back stores the settings, which are then read back from storage.
		back();
		assertEquals("MAIN_MENU", shown());
		SaveManager.loadGlobalMenu();
		GlobalMenuInfoS saved = SaveManager.getGlobalMenu();
		assertFalse(saved.isSoundEnable());
		assertEquals(10, saved.getSoundVolume());
		assertFalse(saved.isMusicEnable());
	}

	@Test
	public void aLostContextReloadsTheTexturesAndRestartsTheMusic() {
		// Every media source reports a 3000 ms duration, and the create listener records each
		// player so the test can count and inspect them.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		mainMenu();
		assertEquals(1, players.size());
		// the context goes, and the music with it
		players.get(0).pause();
		StubGL10 newGl = new StubGL10();
		f.onSurfaceCreated(newGl, null);
		f.onSurfaceChanged(newGl, 320, 470);
		for (int i = 0; i < 60; i++) {
			f.onDrawFrame(newGl);
		}
		// A texture id above 0 on the new GL shows that textures were uploaded again. A count of
		// one player shows that the same player resumed and no new one was made.
		assertTrue(newGl.lastTextureId > 0);
		assertEquals(1, players.size());
		assertTrue(players.get(0).isPlaying());
		assertEquals("MAIN_MENU", shown());
	}
}
