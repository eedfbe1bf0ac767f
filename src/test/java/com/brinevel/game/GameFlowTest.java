/*
 * Plays through the screens around a running game on a GameScene booted by GameBoot. The tests act
 * through the activity's touch and key events or the screens' click handlers, and check
 * persistence by reloading SaveManager's stores. The helpers convert layout units to surface
 * pixels, send Back, and simulate leaving and returning by waiting for the GL thread to run the
 * queued pause or resume. Game state lives in statics such as GameController.gameStats and
 * pieceQueue, which the tests set directly.
 */
package com.brinevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.brinevel.assets.OptionSelector;
import com.brinevel.fade.GameScene;
import com.brinevel.fade.MainScreen;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.MonsterCell;
import com.brinevel.screens.ArmoryScreen;
import com.brinevel.screens.MainMenuScreen;
import com.game.se.GameScoresInfoS;
import com.game.se.MonEntry;
import com.game.se.PlayScores;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLControl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's screens around play: armory purchase, pause and resume, restart, game over. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

	@Test
	public void armoryPurchaseCostsBaseTimesBoughtPlusOneAndIsSaved() throws Exception {
		GameScene scene = GameBoot.start();
		ArmoryScreen armory = scene.armoryMenu;
		scene.getScreenManager().showScreen(armory);
		// The points are set in memory only; the reload below shows that the purchases saved them.
		SaveManager.getIpInfo().pts = 1000;
		// the bomb, base price 250
		armory.armoryList.selectIndex(1);
		assertEquals(3, armory.armoryList.getSelectedId());

		// The first costs 250 × (0 + 1) and the second 250 × (1 + 1).
		armory.onControlClick(armory.takeButton);
		armory.onControlClick(armory.takeButton);
		assertEquals(1000 - 250 - 500, SaveManager.getIpInfo().pts);
		// the third costs 750: refused
		armory.onControlClick(armory.takeButton);

		// Reading back from storage shows that both the points and the purchase count were
		// written.
		SaveManager.loadIpInfo();
		assertEquals(250, SaveManager.getIpInfo().pts);
		SaveManager.loadIlInfo();
		int bought = 0;
		for (MonEntry e : SaveManager.getIlInfo().mIL) {
			if (e != null && e.monId == 3) {
				bought = e.boughtCount;
			}
		}
		assertEquals(2, bought);
	}

	@Test
	public void armoryUseQueuesTheTappedMonsterAsTheNextSinglePiece() throws Exception {
		GameScene scene = GameBoot.start();
		// Buys monster 7, the megabomb, so the first inventory slot holds one.
		SaveManager.getIlInfo().buyMon(7);
		click(scene.logicScreen.armoryButton);
		ArmoryScreen armory = scene.armoryMenu;
		assertSame(armory, scene.getScreenManager().getActiveScreen());

		// a tap on the first of six inventory slots: the megabomb is queued and saved, play goes on
		GLControl slots = armory.inventoryList;
		// Six equal slots make each one a sixth of the width, so width / 12 is the middle of the
		// first.
		tap(slots.x + slots.width / 12f, slots.y + slots.height / 2f);
		assertSame(scene.logicScreen, scene.getScreenManager().getActiveScreen());
		SaveManager.loadIlInfo();
		assertEquals("[7]", SaveManager.getIlInfo().mInvThrowItems.toString());
		assertEquals(0, SaveManager.getIlInfo().mIL[0].count);

		// the falling piece lands; the megabomb alone is the next piece, taken from the saved queue
		GameController gc = GameController.getInstance();
		// Waits at most 1000 steps of 50 ms for the falling piece to land and leave state 3.
		for (int i = 0; i < 1000 && gc.state == 3; i++) {
			gc.update(50);
		}
		GameBoot.settle(gc);
		FallingItemsController queue = GameController.pieceQueue;
		// The item was taken from the saved queue, so it appears here exactly once and the stored
		// list is empty afterwards.
		assertEquals(1, queue.nextItems.size());
		assertEquals(7, ((AnimationInstance) queue.nextItems.get(0)).getSpriteType());
		SaveManager.loadIlInfo();
		assertTrue(SaveManager.getIlInfo().mInvThrowItems.isEmpty());
	}

	@Test
	public void backPausesAndSavesTheGameThatResumeLoads() throws Exception {
		GameScene scene = GameBoot.start();
		// A block of type 14 at (2, 19), cell 192, shows whether the board itself is restored.
		GameBoot.put(2, 19, 14);
		GameController.gameStats.score = 1234;
		GameController.gameStats.level = 4;

		AppFrame.getInstance().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppFrame.getInstance().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The Back press is handled on the next frame.
		GameBoot.frames(1);
		assertSame(scene.pauseMenu, scene.getScreenManager().getActiveScreen());

		// the main menu's resume: a new game scene that continues the saved game
		SaveManager.getGlobalMenu().setContinueGameFromSave(true);
		// Saved so that the new scene reads the flag from storage.
		SaveManager.saveGlobalMenu();
		GameBoot.load(new GameScene());
		assertEquals(1234, GameController.gameStats.score);
		assertEquals(4, GameController.gameStats.level);
		// The restored cell reports the block's type 14 as its frame.
		assertEquals(14, GameController.getInstance().grid.cells[192].getFrame());
	}

	/** a tap on the control's centre through the activity (layout units to surface pixels), then a frame */
	private static void click(GLControl c) {
		tap(c.x + c.width / 2f, c.y + c.height / 2f);
	}

	/** a tap at a point in layout units */
	private static void tap(float lx, float ly) {
		// The point is scaled from layout units to pixels; for example, with 320 pixels across 640
		// units, layout x 100 becomes 50.
		float x = lx * Display.width / Display.getWidth();
		float y = ly * Display.height / Display.getHeight();
		long t = SystemClock.uptimeMillis();
		Activity activity = AppFrame.getInstance().getCurrentActivity();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The release comes 50 ms after the press at the same point, and the following frame
		// handles both.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		GameBoot.frames(1);
	}

	private static void back() {
		Activity activity = AppFrame.getInstance().getCurrentActivity();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// One frame lets the app act on the Back press.
		GameBoot.frames(1);
	}

	@Test
	public void pauseButtonOpensThePauseMenuWhoseButtonsOpenTheirScreens() throws Exception {
		GameScene scene = GameBoot.start();
		MenuManager menu = scene.getScreenManager();
		// Set before the pause so that the saved currPoints can be checked.
		GameController.gameStats.score = 321;
		click(scene.logicScreen.pauseButton);
		assertSame(scene.pauseMenu, menu.getActiveScreen());
		// The pause button saved the game's points on its way to the menu.
		SaveManager.loadGameInfo();
		assertEquals(321, SaveManager.getGameInfo().currPoints);

		// settings: Back pops once, to the pause menu; help: Back closes it
		click(scene.pauseMenu.settingsButton);
		assertSame(scene.settingsMenu, menu.getActiveScreen());
		// Back on each sub-screen closes only that screen and returns to the pause menu.
		back();
		assertSame(scene.pauseMenu, menu.getActiveScreen());
		click(scene.pauseMenu.helpButton);
		assertSame(scene.helpMenu, menu.getActiveScreen());
		back();
		assertSame(scene.pauseMenu, menu.getActiveScreen());
		click(scene.pauseMenu.armoryButton);
		assertSame(scene.armoryMenu, menu.getActiveScreen());
		back();
		assertSame(scene.pauseMenu, menu.getActiveScreen());
		click(scene.pauseMenu.resumeButton);
		assertSame(scene.logicScreen, menu.getActiveScreen());
	}

	@Test
	public void settingsSelectorsMoveTheirTogglesAndResumeGoesBackToPlay() throws Exception {
		GameScene scene = GameBoot.start();
		click(scene.logicScreen.pauseButton);
		click(scene.pauseMenu.settingsButton);
		// the vibration selector stepped to "On", then "Off", moves its toggle
		OptionSelector vibration = scene.settingsMenu.vibrationSlider;
		// Two units in from the right edge steps the selector forward and switches its toggle on;
		// two in from the left steps it back.
		tap(vibration.x + vibration.width - 2, vibration.y + vibration.height / 2f);
		assertTrue(scene.settingsMenu.vibrationToggle.isChecked());
		tap(vibration.x + 2, vibration.y + vibration.height / 2f);
		assertFalse(scene.settingsMenu.vibrationToggle.isChecked());
		click(scene.settingsMenu.pauseResumeButton);
		assertSame(scene.logicScreen, scene.getScreenManager().getActiveScreen());
	}

	@Test
	public void exitQuestionTickLeadsToTheMainMenuThatOffersResume() throws Exception {
		GameScene scene = GameBoot.start();
		GameController.gameStats.level = 3;
		click(scene.logicScreen.pauseButton);
		// Exit asks a question first, and its tick confirms.
		click(scene.pauseMenu.exitButton);
		assertSame(scene.exitMenu, scene.getScreenManager().getActiveScreen());
		click(scene.exitMenu.tickButton);
		AppFrame f = AppFrame.getInstance();
		// The 200-frame cap bounds the wait for the main screen to finish loading.
		for (int i = 0; i < 200 && !(f.getCurrentScreen() instanceof MainScreen && f.getCurrentScreen().getStep() > 99); i++) {
			f.onDrawFrame(GameBoot.GL);
		}
		MainMenuScreen main = (MainMenuScreen) f.getMenuManager().getActiveScreen();
		// After exiting mid-game, the main menu offers Resume and not New Game.
		assertTrue(main.resumeButton.isEnabled());
		assertFalse(main.newGameButton.isEnabled());
		// the released game has no board left, and a frame of it draws nothing
		GameController.getInstance().render(GameBoot.GL);
	}

	@Test
	public void restartQuestionStartsAFreshGame() throws Exception {
		GameScene scene = GameBoot.start();
		GameBoot.put(2, 19, 14);
		GameController.gameStats.score = 500;
		MenuManager menu = scene.getScreenManager();
		// Shown directly and clicked through onControlClick, without touch events.
		menu.showScreen(scene.pauseMenu);
		scene.pauseMenu.onControlClick(scene.pauseMenu.playAgainButton);
		assertSame(scene.restartMenu, menu.getActiveScreen());

		scene.restartMenu.onControlClick(scene.restartMenu.exitTickButton);
		assertSame(scene.logicScreen, menu.getActiveScreen());
		// The block at cell 192 is gone and the score is reset, so no game is left to resume.
		assertEquals(0, GameController.getInstance().grid.cells[192].getFrame());
		assertEquals(0, GameController.gameStats.score);
		SaveManager.loadGameInfo();
		assertFalse(SaveManager.getGameInfo().isGamePlayed());
	}

	@Test
	public void gameOverRecordsTheScoreOnceAndPlayAgainRestarts() throws Exception {
		GameScene scene = GameBoot.start();
		GameController gc = GameController.getInstance();
		GameController.gameStats.score = 700;
		GameController.gameStats.level = 5;
		GameController.gameStats.blocksDestroyed = 40;
		// Putting the controller in state 12 starts the game-over path, as the checks below show.
		gc.state = 12;
		gc.update(16);
		// The second update must not record the score again, so gamesPlayed stays 1.
		gc.update(16);
		// the fullscreen ad stand-in fails to load; the wait ends on the game-over screen, next frame
		shadowOf(Looper.getMainLooper()).idle();
		GameBoot.frames(1);
		MenuManager menu = scene.getScreenManager();
		assertSame(scene.gameOverMenu, menu.getActiveScreen());

		SaveManager.loadGameScores();
		GameScoresInfoS scores = SaveManager.getGameScores();
		// Each total follows from this single game: 700 points, level 5 and 40 blocks.
		assertEquals("[700]", scores.topScores.toString());
		assertEquals(1, scores.gamesPlayed);
		assertEquals(700, scores.sumOfPoints);
		assertEquals(5, scores.maxLevel);
		assertEquals(40, scores.maxDestroyedBlocks);
		// The score is also the first entry of the play-scores list.
		PlayScores.PlayScore queued = (PlayScores.PlayScore) SaveManager.getPlayScores().mScoreList.get(0);
		assertEquals(700, queued.mScore);
		// the ended game is not offered for resume
		SaveManager.loadGameInfo();
		assertFalse(SaveManager.getGameInfo().isGamePlayed());

		// Play again restarts in place: state 1, a score of 0 and new pieces in the queue.
		scene.gameOverMenu.onControlClick(scene.gameOverMenu.playAgainButton);
		assertSame(scene.logicScreen, menu.getActiveScreen());
		assertEquals(1, gc.state);
		assertEquals(0, GameController.gameStats.score);
		assertTrue(GameController.pieceQueue.currentItems.size() > 0);
	}

	/** the app goes to the background and comes back, as when it is left or closed and launched again */
	private static void leaveAndComeBack() throws InterruptedException {
		Activity activity = AppFrame.getInstance().getCurrentActivity();
		Instrumentation instrumentation = new Instrumentation();
		// Instrumentation calls the activity's onPause and onResume directly.
		instrumentation.callActivityOnPause(activity);
		awaitFrameThread(activity);
		// One frame runs while the app is paused, before the resume.
		GameBoot.frames(1);
		instrumentation.callActivityOnResume(activity);
		awaitFrameThread(activity);
		GameBoot.frames(5);
	}

	/** waits until the GL thread has run the pause or resume the activity queued on it */
	private static void awaitFrameThread(Activity activity) throws InterruptedException {
		// Takes the GLSurfaceView to be the first child of the content view's first child.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		CountDownLatch done = new CountDownLatch(1);
		((GLSurfaceView) root.getChildAt(0)).queueEvent(done::countDown);
		// Fails after five seconds rather than waiting forever.
		assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void aGameOverLeftByTheAppIsRecordedOnceAndNotResumedAndATitleTapGameRecordsItsOwnEnd() throws Exception {
		GameBoot.start();
		// a game started by Resume
		SaveManager.getGlobalMenu().setContinueGameFromSave(true);
		// Saved so that the flag is in storage when the app leaves.
		SaveManager.saveGlobalMenu();
		GameController.gameStats.score = 600;
		GameController.gameStats.level = 3;
		GameController.getInstance().state = 12;
		GameController.getInstance().update(16);
		shadowOf(Looper.getMainLooper()).idle();
		GameBoot.frames(1);
		// Leaving after the game over must neither record the game again nor keep it resumable.
		leaveAndComeBack();
		SaveManager.loadGameInfo();
		assertFalse(SaveManager.getGameInfo().isGamePlayed());
		SaveManager.loadGlobalMenu();
		assertFalse(SaveManager.getGlobalMenu().getContinueGameFromSave());

		// a title tap starts a game, which is saved on the way and records its own end
		GameBoot.load(new GameScene());
		// Set before leaving, so the save made on the way out carries this score.
		GameController.gameStats.score = 200;
		leaveAndComeBack();
		GameController.getInstance().state = 12;
		GameController.getInstance().update(16);
		GameController.getInstance().update(16);
		SaveManager.loadGameScores();
		// 600 from the first game, recorded once, then 200 from the second.
		assertEquals("[600, 200]", SaveManager.getGameScores().topScores.toString());
		assertEquals(2, SaveManager.getGameScores().gamesPlayed);
	}

	@Test
	public void monstersKeepTheirSpritesWhenTheAppComesBack() throws Exception {
		GameBoot.start();
		MonsterCell cell = GameBoot.put(2, 19, 14);
		leaveAndComeBack();
		// Called again, as for a new GL surface after the return.
		AppFrame.getInstance().onSurfaceCreated(GameBoot.GL, null);
		GameBoot.frames(60);
		assertNotNull(cell.anim.getTexture());
	}
}
