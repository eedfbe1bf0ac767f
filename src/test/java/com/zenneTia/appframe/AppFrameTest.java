/*
 * Drives the shared AppFrame through its renderer callbacks with a stub GL, calling onDrawFrame
 * once per frame. A logging screen records the order of loading steps, waits after a new surface,
 * draws, releases and screen switches. Touch and key events are dispatched through the activity,
 * and one frame is run before their effect is checked. setUp rebuilds the activity and creates and
 * sizes the surface before each test.
 */
package com.zenneTia.appframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Frame loop: screen switches, loading steps and touch input, driven frame by frame. */
@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {

	public static class TestActivity extends FrameMainActivity {
	}

	/** records the calls the engine makes; runs a task at one loading step */
	static class LogScreen extends AppScreen {
		/**
		 * The whole list is compared as one string, so any extra or missing engine call fails the
		 * test.
		 */
		final List<String> log = new ArrayList<String>();
		/**
		 * This is the loading step at which action runs; -1 is a step the tests never reach.
		 */
		int actAt = -1;
		Runnable action;
		InputEvent pointer;

		@Override
		public void updateLoading(GL10 gl) {
			log.add("step" + getStep());
			if (getStep() == actAt) {
				action.run();
			}
		}

		@Override
		public void updateWaiting(GL10 gl) {
			log.add("wait" + getStep());
			// The wait ends at step 2. The third test shows three waiting frames, wait0 to wait2,
			// with the frame that finishes the wait going on to draw.
			if (getStep() == 2) {
				finishWaiting();
			}
		}

		@Override
		public void draw(GL10 gl) {
			log.add("draw");
		}

		@Override
		public void release(GL10 gl) {
			log.add("release");
			super.release(gl);
		}

		@Override
		public void onPointer(InputEvent e) {
			pointer = e;
		}
	}

	private TestActivity activity;
	private AppFrame frame;
	private final GL10 gl = new StubGL10();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		frame = AppFrame.getInstance();
		frame.onSurfaceCreated(gl, null);
		// The tests build on this 320x470 size: the touch test's expected mapping is worked out
		// from it.
		frame.onSurfaceChanged(gl, 320, 470);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame.onDrawFrame(gl);
		}
	}

	@Test
	public void switchAskedMidFrameHappensOnNextFrame() {
		final LogScreen first = new LogScreen();
		final LogScreen second = new LogScreen();
		first.actAt = 2;
		first.action = new Runnable() {
			public void run() {
				// Asked from inside updateLoading, the switch must not cut the running frame
				// short; first keeps running until the frame ends.
				frame.setScreen(second);
			}
		};
		frame.setScreen(first);
		frames(3);
		assertSame(first, frame.getCurrentScreen());
		assertEquals("[step0, step1, step2]", first.log.toString());

		// The fourth frame makes the switch: first is released and second runs its step 0 in that
		// same frame.
		frames(1);
		assertSame(second, frame.getCurrentScreen());
		assertEquals("release", first.log.get(3));
		assertEquals("[step0]", second.log.toString());
	}

	@Test
	public void loadingRunsStepsInOrderUntil99OrCompleteLoading() {
		LogScreen s = new LogScreen();
		s.actAt = 10;
		s.action = new Runnable() {
			public void run() {
				// Setting 89 during step 10 makes the next frame run step 90, so the step advances
				// after updateLoading returns. Loading then runs to step 99, and the frame of step
				// 99 ends loading and draws.
				frame.getCurrentScreen().setStep(89);
			}
		};
		frame.setScreen(s);
		frames(11 + 10);
		// 0..10, then 90..99; the frame of step 99 goes on to draw
		assertEquals(21 + 1, s.log.size());
		assertEquals("step90", s.log.get(11));
		assertEquals("step99", s.log.get(20));
		assertEquals("draw", s.log.get(21));

		LogScreen c = new LogScreen();
		c.actAt = 3;
		c.action = new Runnable() {
			public void run() {
				// Completing loading at step 3 ends loading without a draw in that frame; the draw
				// comes on the fifth frame.
				AppFrame.completeLoading(0);
			}
		};
		frame.setScreen(c);
		frames(5);
		assertEquals("[step0, step1, step2, step3, draw]", c.log.toString());
	}

	@Test
	public void newGlContextMakesRunningScreenWaitUntilFinished() {
		LogScreen s = new LogScreen();
		s.actAt = 0;
		s.action = new Runnable() {
			public void run() {
				AppFrame.completeLoading(0);
			}
		};
		frame.setScreen(s);
		frames(2);
		// A second onSurfaceCreated stands for a new GL context after loading has finished, so the
		// screen waits instead of drawing.
		frame.onSurfaceCreated(gl, null);
		frames(3);
		assertEquals("[step0, draw, wait0, wait1, wait2, draw]", s.log.toString());
	}

	@Test
	public void touchReachesScreenAndBackClosesShownWindow() {
		LogScreen s = new LogScreen();
		frame.setScreen(s);
		frames(1);
		long t = SystemClock.uptimeMillis();
		// The touch is at (160, 235), the pixel centre of the 320x470 surface.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
		frames(1);

		assertNotNull(s.pointer);
		// The engine's own code for this press is 1, not MotionEvent.ACTION_DOWN, which is 0.
		assertEquals(1, s.pointer.action);
		// 320x470 px shows a view 1024 units high and 697 wide
		assertEquals(348, ScreenMapper.mapX((int) s.pointer.x));
		assertEquals(512, ScreenMapper.mapY((int) s.pointer.y));

		MenuManager m = s.getScreenManager();
		GLScreen a = new GLScreen("A", 5);
		GLScreen b = new GLScreen("B", 5);
		m.addScreen(a);
		m.addScreen(b);
		m.showScreen(a);
		m.showScreen(b);
		// A back press is a down followed by an up. After one frame the manager has closed B, the
		// top screen, leaving A active.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
		assertSame(a, m.getActiveScreen());
	}
}
