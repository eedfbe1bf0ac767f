/*
 * Drives a started game scene through the same entry points that play uses: key and touch events
 * sent to the current activity, direct update calls on the controller singleton, and blocks placed
 * on the grid with GameBoot.put(x, y, frame). Each test calls GameBoot.start first, because the
 * tests read and write static state on GameController (the piece queue, stats, chain count and
 * flags) and the grid it owns. GameBoot.frames or GameBoot.settle steps the game so that queued
 * input and match handling are applied before the assertions. Grid cells are indexed y * 10 + x on
 * a board ten cells wide, and pieces rest on row 19.
 */
package com.brinevel.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinevel.fade.GameScene;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.AnimationPool;
import com.brinevel.game.animation.MatchGrid;
import com.brinevel.game.animation.MonsterCell;
import com.brinevel.screens.InGameScreen;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play on the board of a loaded game scene: moving the piece, matches and score, specials. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

	/**
	 * The piece starts in column 5. After one frame, a left key has moved all three items to
	 * column 4. An up key then shifts the sprite types so that item i shows the type item (i + 1)
	 * % 3 had, which means item 2 takes item 0's type.
	 */
	@Test
	public void keysMoveAndRotateTheFallingPiece() throws Exception {
		GameScene scene = GameBoot.start();
		FallingItemsController queue = GameController.pieceQueue;
		AnimationInstance top = (AnimationInstance) queue.currentItems.get(0);
		assertEquals(5, top.offsetX);
		// The types are recorded before any key is sent, so the rotation can be checked against
		// their earlier order.
		int[] types = new int[3];
		for (int i = 0; i < 3; i++) {
			types[i] = ((AnimationInstance) queue.currentItems.get(i)).getSpriteType();
		}

		AppFrame.getInstance().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		GameBoot.frames(1);
		for (int i = 0; i < 3; i++) {
			assertEquals(4, ((AnimationInstance) queue.currentItems.get(i)).offsetX);
		}

		// up rotates counter-clockwise: the items cycle through the piece's three cells
		AppFrame.getInstance().getCurrentActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		GameBoot.frames(1);
		for (int i = 0; i < 3; i++) {
			assertEquals(types[(i + 1) % 3], ((AnimationInstance) queue.currentItems.get(i)).getSpriteType());
		}
	}

	/** one touch action at a point in surface pixels through the activity (the 320x470 surface) */
	private static void touch(int action, float x, float y) {
		// The down time and the event time are both the current uptime, so each call is a single
		// instantaneous event; the final 0 is the meta state.
		long t = SystemClock.uptimeMillis();
		AppFrame.getInstance().getCurrentActivity().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * Item 0's column stands for the whole piece, since the first test shows that all items share
	 * offsetX.
	 */
	private static int column() {
		return ((AnimationInstance) GameController.pieceQueue.currentItems.get(0)).offsetX;
	}

	@Test
	public void dragsMoveTapsRotateAndAFastSwipeDropsThePiece() throws Exception {
		GameBoot.start();
		FallingItemsController queue = GameController.pieceQueue;
		// a drag of one step (a tenth of 320 px) to the right moves one column; its release is no tap
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		// A move of 33 px is just over the 32 px step, so exactly one column is gained: 5 becomes
		// 6.
		touch(MotionEvent.ACTION_MOVE, 193, 200);
		touch(MotionEvent.ACTION_UP, 193, 200);
		GameBoot.frames(1);
		assertEquals(6, column());

		int[] types = new int[3];
		for (int i = 0; i < 3; i++) {
			types[i] = ((AnimationInstance) queue.currentItems.get(i)).getSpriteType();
		}
		// a tap (released within a step) cycles the items
		touch(MotionEvent.ACTION_DOWN, 160, 200);
		// The finger moves only 5 px on each axis, which is under a step, so the release counts as
		// a tap and the column stays 6.
		touch(MotionEvent.ACTION_UP, 165, 205);
		GameBoot.frames(1);
		assertEquals(6, column());
		for (int i = 0; i < 3; i++) {
			assertEquals(types[(i + 1) % 3], ((AnimationInstance) queue.currentItems.get(i)).getSpriteType());
		}

		// more than four row steps (470 / 20 px) down at once: a hard drop
		assertFalse(FallTimer.boostEnabled);
		// 200 px down is about 8.5 row steps of 23.5 px, which is more than four, so the boost
		// turns on during the move itself, before any UP is sent.
		touch(MotionEvent.ACTION_DOWN, 160, 100);
		touch(MotionEvent.ACTION_MOVE, 160, 300);
		GameBoot.frames(1);
		assertTrue(FallTimer.boostEnabled);
	}

	@Test
	public void levelRisesAfterThirtyTimerTicksAndTheLabelShowsIt() throws Exception {
		GameBoot.start();
		GameController gc = GameController.getInstance();
		// the timer runs in the settle state; fixed steps of a little over a second, one tick each
		for (int i = GameController.gameStats.subTicks; i < 30; i++) {
			gc.state = 1;
			gc.update(1001);
		}
		// After thirty ticks the level is still 1. The next tick raises it to 2 and rewrites the
		// label's text.
		assertEquals(1, GameController.gameStats.level);
		gc.state = 1;
		gc.update(1001);
		assertEquals(2, GameController.gameStats.level);
		assertEquals("2", InGameScreen.levelLabel.text);
	}

	@Test
	public void threeInARowClearAndScoreByChainAndMultiplier() throws Exception {
		GameBoot.start();
		GameController gc = GameController.getInstance();
		for (int x = 0; x < 3; x++) {
			// Three blocks of frame 11 sit on the bottom row at x 0 to 2. A different frame, 12,
			// at x 3 must survive the clear.
			GameBoot.put(x, 19, 11);
		}
		MonsterCell other = GameBoot.put(3, 19, 12);
		int pts = SaveManager.getIpInfo().pts;
		// a plain piece landed, and the move before also cleared: this clear raises the multiplier
		GameController.fromSpecialPiece = false;
		GameController.hasPendingBlast = false;
		GameController.levelUpArmed = true;
		GameController.nextLevel = 1;
		gc.state = 8;
		// State 8, with the flags above, is where the landed piece's matches are checked; settle
		// runs the controller on from there.
		GameBoot.settle(gc);

		for (int x = 0; x < 3; x++) {
			// A cleared cell reports frame 0. Cells 190 to 192 are (0,19), (1,19) and (2,19).
			assertEquals(0, gc.grid.cells[190 + x].getFrame());
		}
		assertEquals(12, other.getFrame());
		// 3 blocks, first chain step, rate 1; the points also go to the shop
		assertEquals(3, GameController.gameStats.score);
		assertEquals(pts + 3, SaveManager.getIpInfo().pts);
		assertEquals(2, GameController.gameStats.multiplier);

		// third chain step at rate 2: 4 blocks earn 4 * 3 * 2
		GameController.chainCount = 3;
		GameController.addScore(4);
		assertEquals(3 + 24, GameController.gameStats.score);
	}

	@Test
	public void bombLandingClearsThe3x3AroundIt() throws Exception {
		GameBoot.start();
		GameController gc = GameController.getInstance();
		// These five blocks fill rows 18 and 19 of the 3x3 around (4,18), leaving (4,18) itself
		// empty for the bomb. The 16 at (6,19) lies just outside that square.
		GameBoot.put(3, 19, 11);
		GameBoot.put(4, 19, 12);
		GameBoot.put(5, 19, 13);
		GameBoot.put(3, 18, 14);
		GameBoot.put(5, 18, 15);
		MonsterCell outside = GameBoot.put(6, 19, 16);
		FallingItemsController queue = GameController.pieceQueue;
		// The queued items go back to the pool before the list is cleared, so the queue holds only
		// the bomb made from pool type 3.
		for (Object o : queue.currentItems) {
			AnimationPool.release((AnimationInstance) o);
		}
		queue.currentItems.clear();
		AnimationInstance bomb = AnimationPool.obtain(3);
		bomb.offsetX = 4;
		bomb.offsetY = 17;
		queue.currentItems.add(bomb);

		// one row down it rests on the block below, and explodes
		gc.update(600);
		assertEquals(4, gc.state);
		GameBoot.settle(gc);

		for (int y = 18; y <= 19; y++) {
			for (int x = 3; x <= 5; x++) {
				assertEquals(0, gc.grid.cells[y * 10 + x].getFrame());
			}
		}
		assertEquals(16, outside.getFrame());
	}

	/** makes a lone special the falling piece two rows above (x, y) and lets it land there and act */
	private static void land(int type, int x, int y) throws Exception {
		// Places the special at y - 2 and gives it one update in state 3; settle then carries it
		// the rest of the way and runs its effect. The queue is emptied into the pool first, so
		// the special is the only item.
		GameController gc = GameController.getInstance();
		for (Object o : GameController.pieceQueue.currentItems) {
			AnimationPool.release((AnimationInstance) o);
		}
		GameController.pieceQueue.currentItems.clear();
		AnimationInstance special = AnimationPool.obtain(type);
		special.offsetX = x;
		special.offsetY = y - 2;
		GameController.pieceQueue.currentItems.add(special);
		gc.state = 3;
		gc.update(600);
		GameBoot.settle(gc);
	}

	private static int at(int x, int y) {
		// Returns 0 for an empty or cleared cell.
		return GameController.getInstance().grid.cells[y * 10 + x].getFrame();
	}

	@Test
	public void specialsActOnTheirColumnColourRowOrNeighbours() throws Exception {
		GameBoot.start();
		GameBoot.put(1, 17, 11);
		GameBoot.put(1, 18, 12);
		GameBoot.put(1, 19, 13);
		GameBoot.put(0, 19, 14);
		// Type 1 lands at (1,16), on top of column 1. It clears the three blocks below it, while
		// the 14 beside them at (0,19) keeps its frame.
		land(1, 1, 16);
		assertEquals(0, at(1, 17) + at(1, 18) + at(1, 19));
		assertEquals(14, at(0, 19));

		GameBoot.put(5, 19, 12);
		GameBoot.put(8, 19, 12);
		GameBoot.put(9, 19, 13);
		// Type 2 lands at (5,18), on a 12 at (5,19). Every 12 goes, including the one at (8,19),
		// along with the special itself, while the 13 at (9,19) stays.
		land(2, 5, 18);
		assertEquals(0, at(5, 19) + at(8, 19) + at(5, 18));
		assertEquals(13, at(9, 19));

		GameBoot.put(0, 18, 15);
		// Type 5 lands at (9,18), on the 13. The bottom row is cleared, so (0,19) loses its 14 and
		// the 15 placed at (0,18) drops into that cell.
		land(5, 9, 18);
		assertEquals(0, at(9, 19) + at(9, 18));
		// the block above the burnt one falls into its place
		assertEquals(15, at(0, 19));

		// the cloner recolours the column below to the colour under it; the transformer recolours
		// the 3x3 around each block of that colour
		GameBoot.put(3, 18, 11);
		GameBoot.put(3, 19, 13);
		// Type 9 lands at (3,17), on the 11 at (3,18), and the 13 below that becomes 11.
		land(9, 3, 17);
		assertEquals(11, at(3, 18));
		assertEquals(11, at(3, 19));
		GameBoot.put(4, 19, 18);
		GameBoot.put(5, 19, 16);
		GameBoot.put(7, 19, 16);
		GameBoot.put(8, 19, 17);
		// Type 8 lands at (7,18), on a 16. The 18 at (4,19) and the 17 at (8,19), each next to a
		// 16, become 16. The 11 at (3,19) is two cells from the nearest 16 and keeps its colour.
		land(8, 7, 18);
		assertEquals(16, at(4, 19));
		assertEquals(16, at(8, 19));
		assertEquals(11, at(3, 19));
	}

	@Test
	public void matchesRunStraightOrDiagonalButNotThroughSkullsOrBends() throws Exception {
		GameBoot.start();
		MatchGrid grid = GameController.getInstance().grid;
		// diagonals down-right and down-left
		GameBoot.put(0, 17, 11);
		GameBoot.put(1, 18, 11);
		GameBoot.put(2, 19, 11);
		GameBoot.put(9, 17, 12);
		GameBoot.put(8, 18, 12);
		GameBoot.put(7, 19, 12);
		// three skulls in a row
		GameBoot.put(3, 10, 19);
		GameBoot.put(4, 10, 19);
		GameBoot.put(5, 10, 19);
		// a bent group of three: connected, but no line of three
		GameBoot.put(5, 5, 13);
		GameBoot.put(6, 5, 13);
		GameBoot.put(6, 6, 13);

		// The marks are cleared first, so that every matched flag read below was set by this
		// search.
		grid.clearMarks();
		grid.findGroups();
		grid.reset();

		// 170, 181 and 192 are (0,17), (1,18) and (2,19); 179, 188 and 197 are (9,17), (8,18) and
		// (7,19).
		int[] matched = {170, 181, 192, 179, 188, 197};
		for (int i : matched) {
			assertTrue("cell " + i, grid.cells[i].matched);
		}
		// 103 to 105 are the skulls on row 10; 55, 56 and 66 are the bent group at (5,5), (6,5)
		// and (6,6).
		int[] unmatched = {103, 104, 105, 55, 56, 66};
		for (int i : unmatched) {
			assertFalse("cell " + i, grid.cells[i].matched);
		}
	}
}
