/*
 * screens is the registry that findScreen searches; stack is the chain of shown screens, and its
 * last element is the active one. showScreen and closeScreen keep the stack. They call onHide on
 * the screen leaving the top and, through changed, onShow on the new top before telling the host.
 * update, draw and the input methods all go to getActiveScreen and do nothing while the stack is
 * empty.
 */
package com.zenneTia.menu;

import com.zenneTia.appframe.AppScreen;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLScreen;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Holds a host's named menu screens and a stack of the shown ones. Only the top screen is
 * updated, drawn and given input; showing pushes a screen and going back pops it, calling their
 * show and hide hooks.
 */
public class MenuManager {

	/**
	 * Kept in registration order; addScreen does not check for duplicates, so findScreen returns
	 * the first screen with a matching name.
	 */
	private final ArrayList<GLScreen> screens = new ArrayList<GLScreen>();

	/**
	 * Index 0 is the bottom; the top is the last element.
	 */
	private final ArrayList<GLScreen> stack = new ArrayList<GLScreen>();

	/** Host told about each change of the shown screen, or null */
	private AppScreen host;

	public MenuManager() {
	}

	public MenuManager(AppScreen host) {
		this.host = host;
	}

	/** Starts empty */
	public void init() {
		removeAllWindows();
	}

	public void addScreen(GLScreen screen) {
		// The screen keeps the manager so its onBack and isActive can reach it.
		screen.setManager(this);
		screens.add(screen);
	}

	/** Forgets every screen and empties the stack */
	public void removeAllWindows() {
		screens.clear();
		stack.clear();
	}

	/** Releases every screen, then forgets them all */
	public void release() {
		for (GLScreen s : screens) {
			s.release();
		}
		removeAllWindows();
	}

	/** The registered screen of that name, or null */
	public GLScreen findScreen(String name) {
		for (GLScreen s : screens) {
			// A null name throws NullPointerException here, and a screen whose name is null never
			// matches.
			if (name.equals(s.getName())) {
				return s;
			}
		}
		return null;
	}

	/** The screen on top of the stack, or null */
	public GLScreen getActiveScreen() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	/**
	 * Makes the screen the shown one: pushed on the stack, or, if it is already on it, the screens
	 * above it are closed.
	 */
	public void showScreen(GLScreen screen) {
		GLScreen top = getActiveScreen();
		// Showing the screen already on top fires no onHide or onShow pair.
		if (screen == null || screen == top) {
			return;
		}
		if (top != null) {
			top.onHide();
		}
		// Example: with A, B, C stacked, showing A hides C and trims the stack to A; showing D
		// instead pushes it, giving A, B, C, D.
		int at = stack.indexOf(screen);
		if (at >= 0) {
			while (stack.size() > at + 1) {
				stack.remove(stack.size() - 1);
			}
		} else {
			stack.add(screen);
		}
		changed(screen);
	}

	/** Closes the top screen and shows the one beneath it; the last screen stays */
	public void goBack() {
		// A single remaining screen is kept, so going back never empties the stack.
		if (stack.size() > 1) {
			closeScreen(getActiveScreen());
		}
	}

	/** Takes the screen off the stack; if it was shown, the one beneath it is shown */
	public void closeScreen(GLScreen screen) {
		if (screen == null) {
			return;
		}
		// Only removing the top screen fires hooks; a screen lower down is simply taken out of the
		// list.
		if (screen == getActiveScreen()) {
			stack.remove(stack.size() - 1);
			screen.onHide();
			GLScreen top = getActiveScreen();
			if (top != null) {
				changed(top);
			}
		} else {
			stack.remove(screen);
		}
	}

	/**
	 * onShow runs before the host hears of the change.
	 */
	private void changed(GLScreen shown) {
		shown.onShow();
		if (host != null) {
			host.onScreenChanged(shown);
		}
	}

	public void update(long dt) {
		GLScreen top = getActiveScreen();
		if (top != null) {
			top.update(dt);
		}
	}

	public void draw(GL10 gl) {
		GLScreen top = getActiveScreen();
		if (top != null) {
			top.draw(gl);
		}
	}

	/** A touch event from the host, for the shown screen */
	public void onPointer(InputEvent e) {
		GLScreen top = getActiveScreen();
		if (top != null) {
			top.onPointEvent(e);
		}
	}

	public void onKey(InputEvent e) {
		GLScreen top = getActiveScreen();
		if (top != null) {
			top.onKeyEvent(e);
		}
	}

	public void onDrag(GestureEvent e) {
		GLScreen top = getActiveScreen();
		if (top != null) {
			top.onDrag(e);
		}
	}

	/** The back key; returns false when no screen is shown */
	public boolean onBack() {
		GLScreen top = getActiveScreen();
		if (top == null) {
			return false;
		}
		// Returns true whatever the screen's onBack does, because a screen was there to receive
		// it.
		top.onBack();
		return true;
	}
}
