/*
 * Subclasses override the empty hooks. The package-private phase fields belong to AppFrame, which
 * alone moves a screen between phases. Each screen owns a MenuManager created with it, which
 * release tears down, and dispatch routes events by type according to the InputConfig switches.
 */
package com.zenneTia.appframe;

import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputConfig;
import com.zenneTia.input.InputEvent;
import com.zenneTia.input.MessageEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.menu.base.BaseEvent;
import com.zenneTia.menu.base.GLScreen;

import java.io.IOException;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the top-level screens AppFrame runs. A screen first loads in numbered steps (the
 * engine adds one to the step after each updateLoading call and ends loading after step 99 or on
 * AppFrame.completeLoading), then runs (update and draw each frame). After the GL context is lost
 * it waits: updateWaiting is called step by step until it calls finishWaiting. Each input event
 * reaches the screen's hook and then its menu manager.
 */
public abstract class AppScreen {

	/**
	 * Values of phase; AppFrame sets a screen to LOADING on every switch, whatever the field held
	 * before.
	 */
	static final int LOADING = 0, RUNNING = 1, WAITING = 2;

	/** phase the frame loop is in for this screen */
	int phase = LOADING;

	/** true once initWaiting has run for the current wait */
	boolean waitingStarted;

	/**
	 * Set by finishWaiting, read and reset by AppFrame's waiting step.
	 */
	boolean waitingFinished;

	/** ms left before loading ends after completeLoading; -1 while not asked */
	int completeDelay = -1;

	/**
	 * Counter for loading and waiting steps; AppFrame resets and advances it, and subclasses read
	 * it to choose what to do next.
	 */
	private int step;

	/** the windows (menu screens) of this screen */
	protected MenuManager screenManager = new MenuManager(this);

	public MenuManager getScreenManager() {
		return screenManager;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	/** ends the waiting phase after the current step */
	public void finishWaiting() {
		waitingFinished = true;
	}

	/** starts a batch of draws: vertex and texture coordinate arrays on */
	public void beginDraw(GL10 gl) {
		// Pair each call with endDraw, which turns the same two arrays off in reverse order.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	/** ends a batch of draws */
	public void endDraw(GL10 gl) {
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}

	/** called once the screen has become the current one */
	public void onActivate() {
	}

	public void initGL(GL10 gl) {
	}

	public void update(long dt) {
	}

	public void draw(GL10 gl) {
	}

	public void initLoading(GL10 gl) throws IOException, IllegalAccessException {
	}

	public void updateLoading(GL10 gl) throws IOException, IllegalAccessException {
	}

	public void updateLoadingTime(long dt) {
	}

	public void drawLoading(GL10 gl) {
	}

	public void releaseLoading(GL10 gl) {
	}

	public void initWaiting(GL10 gl) {
	}

	public void updateWaiting(GL10 gl) throws IOException, IllegalAccessException {
	}

	public void updateWaitingTime(long dt) {
	}

	public void drawWaiting(GL10 gl) {
	}

	public void releaseWaiting(GL10 gl) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	/** frees the screen; the base releases its windows */
	public void release(GL10 gl) {
		// The field is protected, so a subclass may have replaced or cleared it.
		if (screenManager != null) {
			screenManager.release();
		}
	}

	public void onPointer(InputEvent e) {
	}

	public void onKeyDown(InputEvent e) {
	}

	public void onKeyUp(InputEvent e) {
	}

	public void onGesture(GestureEvent e) {
	}

	public void onMessage(MessageEvent e) {
	}

	public void onMenuEvent(BaseEvent e) {
	}

	/** told by the menu manager when another window is shown */
	public void onScreenChanged(GLScreen active) {
	}

	/** hands an engine event to the hook, then to the menu manager */
	void dispatch(Object o) {
		if (o instanceof InputEvent) {
			InputEvent e = (InputEvent) o;
			// keyCode 0 marks a pointer event; any other code is a key.
			if (e.keyCode == 0) {
				// With touch turned off, the event is dropped before the hook or the menu sees it.
				if (!InputConfig.handleTouch) {
					return;
				}
				onPointer(e);
				if (screenManager != null) {
					screenManager.onPointer(e);
				}
			} else if (InputConfig.handleKeys) {
				// Action 3 counts as key up and every other action as key down; with handleKeys
				// off, key events are dropped.
				if (e.action == 3) {
					onKeyUp(e);
				} else {
					onKeyDown(e);
				}
				if (screenManager != null) {
					screenManager.onKey(e);
				}
			}
		} else if (o instanceof GestureEvent && InputConfig.handleGestures) {
			// A gesture reaches the menu as a drag only while handleGestures is on; otherwise it
			// is dropped.
			onGesture((GestureEvent) o);
			if (screenManager != null) {
				screenManager.onDrag((GestureEvent) o);
			}
		} else if (o instanceof MessageEvent) {
			// Messages reach only the hook, never the menu manager.
			onMessage((MessageEvent) o);
		}
	}
}
