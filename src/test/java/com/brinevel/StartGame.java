/*
 * A manual run rather than a check: it has no assertions and prints a line only when the pair of
 * current screen and active menu window changes, so the log traces the app's path through its
 * screens.
 */
package com.brinevel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.AppScreen;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.GLScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MonsterBlocks under Robolectric (the Android host here) and runs its frame
 * loop in real time on the GL stand-in, about 60 frames a second, for -Dseconds (default 15),
 * printing each screen and menu window as it is shown. A GLSurfaceView here never calls its
 * renderer, so this calls the engine's renderer (AppFrame) itself, frame by frame.
 * Run: mvn -B -q test -Dtest=StartGame -Dseconds=15
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void run() throws Exception {
		long seconds = Long.getLong("seconds", 15);
		Robolectric.buildActivity(MonsterBlocks.class).setup();
		AppFrame frame = AppFrame.getInstance();
		StubGL10 gl = new StubGL10();
		// The surface calls come in the order a GLSurfaceView makes them, with a 320 by 470
		// surface, before any frame is drawn.
		frame.onSurfaceCreated(gl, null);
		frame.onSurfaceChanged(gl, 320, 470);

		String shown = "";
		long end = System.currentTimeMillis() + seconds * 1000;
		while (System.currentTimeMillis() < end) {
			frame.onDrawFrame(gl);
			// Runs the tasks the frame posted to the main thread, as a device's UI thread would
			// between frames.
			shadowOf(Looper.getMainLooper()).idle();
			AppScreen screen = frame.getCurrentScreen();
			MenuManager menus = frame.getMenuManager();
			GLScreen window = menus == null ? null : menus.getActiveScreen();
			// For example, "MainScreen" when no window is active, and "-" when there is no screen.
			String now = (screen == null ? "-" : screen.getClass().getSimpleName())
					+ (window == null ? "" : " / " + window.getName());
			if (!now.equals(shown)) {
				shown = now;
				System.out.println("shown: " + now);
			}
			Thread.sleep(16);
		}
	}
}
