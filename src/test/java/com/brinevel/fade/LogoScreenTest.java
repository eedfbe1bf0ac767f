/*
 * Each test launches the real activity, gives the app frame a 320 by 470 surface and renders until
 * the logo screen has finished loading. The tests then leave it by the timer, the select key, a
 * tap or Back.
 */
package com.brinevel.fade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinevel.MonsterBlocks;
import com.brinevel.screens.TitleMenu;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.stub.StubGL10;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The logo screen at launch, its way to the main menu and the title's tap and Back. */
@RunWith(RobolectricTestRunner.class)
public class LogoScreenTest {

	private final GL10 gl = new StubGL10();
	private MonsterBlocks activity;
	private AppFrame f;
	private LogoScreen logo;

	/** launches the app and runs the logo screen's loading frame by frame */
	@Before
	public void launch() {
		activity = Robolectric.buildActivity(MonsterBlocks.class).setup().get();
		f = AppFrame.getInstance();
		f.onSurfaceCreated(gl, null);
		f.onSurfaceChanged(gl, 320, 470);
		f.onDrawFrame(gl);
		// The first frame makes the logo screen current.
		logo = (LogoScreen) f.getCurrentScreen();
		// The 200-frame cap keeps a stuck load from hanging the setup.
		for (int i = 0; i < 200 && logo.getStep() <= 99; i++) {
			f.onDrawFrame(gl);
		}
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			f.onDrawFrame(gl);
		}
	}

	@Test
	public void titleFadesInAndTheTimerLeadsToTheMainMenu() {
		TitleMenu title = (TitleMenu) logo.getScreenManager().getActiveScreen();
		assertEquals("WINDOW_GAME_LOGO_WINDOW", title.getName());
		assertTrue(LogoScreen.splashWindow.running);
		// Two frames without the timer leave the logo screen in place.
		frames(2);
		assertSame(logo, f.getCurrentScreen());

		// the frame loop's clock is the wall clock: the timer queue it feeds is advanced instead
		f.timers.update(6000);
		frames(1);
		assertTrue(f.getCurrentScreen() instanceof MainScreen);
	}

	@Test
	public void selectKeyLeadsToTheMainMenu() {
		// Only a key down is sent, and two frames later the main menu screen is current.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		frames(2);
		assertTrue(f.getCurrentScreen() instanceof MainScreen);
	}

	@Test
	public void tapOnTheTitleStartsTheGame() {
		long t = SystemClock.uptimeMillis();
		// (160, 235) is the middle of the 320 by 470 surface.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 235, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 235, 0));
		frames(2);
		assertTrue(f.getCurrentScreen() instanceof GameScene);
	}

	@Test
	public void backOnTheTitleExits() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The exit waits for the next frame and then for the main looper, so Back on its own does
		// not finish the activity.
		assertFalse(activity.isFinishing());
		frames(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
