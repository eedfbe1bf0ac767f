/*
 * Shared setup for the game tests. start brings up the activity and the GL surface and hands over
 * to load, which switches to a fresh GameScene and renders until play runs. put and settle then
 * arrange and advance the board directly.
 */
package com.brinevel.game;

import com.brinevel.MonsterBlocks;
import com.brinevel.fade.GameScene;
import com.brinevel.game.animation.AnimationPool;
import com.brinevel.game.animation.MonsterCell;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.stub.StubGL10;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;

/** Starts the app frame on a GL stand-in and loads a GameScene (a new game) frame by frame. */
final class GameBoot {

	static final GL10 GL = new StubGL10();

	private GameBoot() {
	}

	/** starts the app's activity and loads a new game in place of the logo screen */
	static GameScene start() throws Exception {
		// The controller instance is static and would otherwise still hold an earlier test's game.
		if (GameController.instance != null) {
			GameController.instance.release();
		}
		Robolectric.buildActivity(MonsterBlocks.class).setup();
		AppFrame f = AppFrame.getInstance();
		f.onSurfaceCreated(GL, null);
		f.onSurfaceChanged(GL, 320, 470);
		return load(new GameScene());
	}

	/** switches to the scene and returns once its play screen runs (the controller left state 1) */
	static GameScene load(GameScene scene) throws Exception {
		AppFrame f = AppFrame.getInstance();
		f.setScreen(scene);
		f.onDrawFrame(GL);
		for (int i = 0; i < 3000; i++) {
			f.onDrawFrame(GL);
			GameController gc = GameController.instance;
			// Play counts as running once the controller is in state 3 and the scene's logic
			// screen is on top.
			if (gc != null && gc.state == 3 && scene.getScreenManager().getActiveScreen() == scene.logicScreen) {
				return scene;
			}
			// With 3000 rounds of at least 2 ms each, a scene gets six seconds or more before the
			// AssertionError.
			Thread.sleep(2);
		}
		throw new AssertionError("game scene did not start");
	}

	static void frames(int n) {
		for (int i = 0; i < n; i++) {
			AppFrame.getInstance().onDrawFrame(GL);
		}
	}

	/** puts a block of the given type into cell (x, y) of the running game's grid */
	static MonsterCell put(int x, int y, int type) throws Exception {
		GameController gc = GameController.getInstance();
		// Cells are stored row by row: with 10 columns, (2, 19) is cell 192, the cell the flow
		// tests read.
		MonsterCell cell = gc.grid.cells[y * gc.grid.cols + x];
		cell.reset();
		cell.anim = AnimationPool.obtain(type);
		cell.anim.setPosition(cell.x, cell.y);
		return cell;
	}

	/** runs the controller with fixed steps until the move is over (state 1 or 3) */
	static void settle(GameController gc) {
		// At most 400 steps of 50 ms, which is 20 seconds of game time.
		for (int i = 0; i < 400 && gc.state != 1 && gc.state != 3; i++) {
			gc.update(50);
		}
	}
}
