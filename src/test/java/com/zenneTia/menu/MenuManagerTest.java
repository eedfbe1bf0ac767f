/*
 * Uses a MenuManager as a stack of shown screens and checks which screen is active after a back
 * key, a repeated show, and goBack calls. The last goBack tries to close the only remaining
 * screen.
 */
package com.zenneTia.menu;

import static org.junit.Assert.assertSame;

import com.zenneTia.menu.base.GLScreen;

import org.junit.Test;

public class MenuManagerTest {

	@Test
	public void showBackAndClosingTwoScreensLeaveTheRightScreenActive() {
		MenuManager manager = new MenuManager();
		GLScreen game = new GLScreen("IN_GAME_LOGIC", 5);
		GLScreen pause = new GLScreen("IN_GAME_PAUSE", 5);
		GLScreen settings = new GLScreen("IN_GAME_SETTINGS", 5);
		manager.addScreen(game);
		manager.addScreen(pause);
		manager.addScreen(settings);
		manager.showScreen(game);
		manager.showScreen(manager.findScreen("IN_GAME_PAUSE"));
		manager.showScreen(manager.findScreen("IN_GAME_SETTINGS"));
		assertSame(settings, manager.getActiveScreen());

		// The back key reaches the shown screen, whose default closes it.
		manager.onBack();
		assertSame(pause, manager.getActiveScreen());

		// Showing settings again puts it back on top of pause.
		manager.showScreen(settings);
		manager.goBack();
		// Each goBack closes the top screen, first settings, then pause, which leaves game active.
		manager.goBack();
		assertSame(game, manager.getActiveScreen());

		// The last screen stays.
		manager.goBack();
		assertSame(game, manager.getActiveScreen());
	}
}
