/*
 * Opens the Play Games services window from the main menu and taps sign-in against a service that
 * never connects, then checks the toast, which buttons are shown and the saved sign-in state. The
 * activity, GL surface and main screen are set up by hand. Frames are then drawn, up to 400 of
 * them, until the menu manager has an active window.
 */
package com.brinevel.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinevel.MonsterBlocks;
import com.brinevel.fade.MainScreen;
import com.game.se.SaveManager;
import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.menu.MenuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Play Games sign-in from the main menu against a games service that never connects. */
@RunWith(RobolectricTestRunner.class)
public class GameServicesMenuTest {

	@Test
	public void failedSignInShowsTheErrorAndSavesSignedOut() throws Exception {
		Robolectric.buildActivity(MonsterBlocks.class).setup();
		AppFrame f = AppFrame.getInstance();
		StubGL10 gl = new StubGL10();
		f.onSurfaceCreated(gl, null);
		f.onSurfaceChanged(gl, 320, 470);
		f.setScreen(new MainScreen());
		MenuManager menus = null;
		// menus starts as null, so the loop condition tests that before asking for the active
		// screen.
		for (int i = 0; i < 400 && (menus == null || menus.getActiveScreen() == null); i++) {
			f.onDrawFrame(gl);
			menus = f.getMenuManager();
		}
		MainMenuScreen main = (MainMenuScreen) menus.getActiveScreen();
		main.onControlClick(main.playServicesButton);
		GameServicesMenu gs = (GameServicesMenu) menus.getActiveScreen();
		assertSame(menus.findScreen("MAIN_PLAY_SERVICES"), gs);
		// the player had signed in before
		SaveManager.getPlayService().mUserSigned = true;
		SaveManager.savePlayService();

		gs.onControlClick(gs.signInButton);
		gs.onControlClick(gs.signInButton); // a second tap while the attempt runs starts none
		// Idling the main looper runs the failure handling that was posted to it before the checks
		// run.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("ERROR: Failed to signin to Play Services", ShadowToast.getTextOfLatestToast());
		// Only one toast is shown for the two taps.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(gs.signInButton.isVisible());
		assertFalse(gs.signOutButton.isVisible());
		assertTrue(gs.leaderboardsOffButton.isVisible());
		SaveManager.loadPlayService();
		assertFalse(SaveManager.getPlayService().mUserSigned);
	}
}
