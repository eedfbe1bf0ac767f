/*
 * The manager calls update, draw and the input methods only while this screen is on top. Each loop
 * walks an array copy of the controls, so a handler can add or remove controls without breaking
 * the iteration. A control takes part only while it is both visible and enabled. The hooks at the
 * end are empty defaults called from onPointEvent, GLControl.notifyChange and
 * GLTextControl.setChecked.
 */
package com.zenneTia.menu.base;

import com.zenneTia.anim.Animation;
import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * A full-screen menu page registered by name in a MenuManager. It owns controls, draws them on top
 * of whatever the subclass draws first, offers them every input event and hears their clicks.
 */
public class GLScreen extends Bounds {

	/**
	 * Matched by MenuManager.findScreen.
	 */
	protected String name;

	protected int id;

	/** Manager this screen was added to */
	protected MenuManager manager;

	/** Controls in the order they were added, which is the draw order */
	protected final ArrayList<GLControl> controls = new ArrayList<GLControl>();

	public GLScreen() {
	}

	public GLScreen(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setManager(MenuManager manager) {
		this.manager = manager;
	}

	/** Adds a control; this screen becomes the one it notifies */
	public void addControl(GLControl c) {
		// With the owner set, getScreen on this control or any of its children finds this screen
		// for click and state reports.
		c.owner = this;
		controls.add(c);
	}

	/** A control takes part while it is visible and enabled; a disabled one is hidden and inert */
	protected static boolean shown(GLControl c) {
		return c.isVisible() && c.isEnabled();
	}

	/** True while this screen is the one shown by its manager */
	public boolean isActive() {
		return manager != null && manager.getActiveScreen() == this;
	}

	public void update(long dt) {
		for (GLControl c : controls.toArray(new GLControl[0])) {
			if (shown(c)) {
				c.update(dt);
			}
		}
	}

	public void draw(GL10 gl) {
		for (GLControl c : controls.toArray(new GLControl[0])) {
			if (shown(c)) {
				c.draw(gl);
			}
		}
	}

	/**
	 * Offers the event to every shown control, since each does its own hit test and needs the
	 * release even outside itself; only a press is kept from the controls that the topmost shown
	 * control under it covers, as a person sees them. That control is reported to onControlTouch
	 * (and onControlPressed on a press); a release is reported to onTap with it, or null.
	 */
	public void onPointEvent(InputEvent e) {
		GLControl[] all = controls.toArray(new GLControl[0]);
		// The current point is mapped once from raw surface pixels into layout units for the hit
		// tests.
		int px = ScreenMapper.mapX((int) e.x);
		int py = ScreenMapper.mapY((int) e.y);
		GLControl hit = null;
		// The search starts from the last control added, which is drawn last and so sits on top:
		// with a panel and a button added over it, a touch on the button finds the button.
		for (int i = all.length - 1; i >= 0 && hit == null; i--) {
			if (shown(all[i]) && all[i].contains(px, py)) {
				hit = all[i];
			}
		}
		for (GLControl c : all) {
			// On a press, a shown control under the point is skipped unless it is the hit one, so
			// a covered control never starts a press. Controls away from the point still get the
			// press and fail their own test. Every shown control gets moves and releases.
			if (shown(c) && (e.action != 1 || c == hit || !c.contains(px, py))) {
				c.onTouch(e);
			}
		}
		if (hit != null) {
			onControlTouch(hit, e);
			if (e.action == 1) {
				onControlPressed(hit);
			}
		}
		// Fires on every release, with null when no shown control is under the point.
		if (e.action == 3) {
			onTap(hit);
		}
	}

	/** Keys go to the shown controls that have the focus */
	public void onKeyEvent(InputEvent e) {
		for (GLControl c : controls.toArray(new GLControl[0])) {
			// Focus is set on each control separately, so every shown control that holds it gets
			// the key.
			if (shown(c) && c.hasFocus()) {
				c.onKey(e);
			}
		}
	}

	public void onDrag(GestureEvent e) {
		for (GLControl c : controls.toArray(new GLControl[0])) {
			if (shown(c)) {
				c.onDrag(e);
			}
		}
	}

	/** Called by the manager when this screen becomes the one shown */
	public void onShow() {
	}

	/** Called by the manager when this screen stops being the one shown */
	public void onHide() {
	}

	/** The back key; by default this screen is closed */
	public void onBack() {
		// Without a manager the back key does nothing here.
		if (manager != null) {
			manager.goBack();
		}
	}

	/** Frees the controls */
	public void release() {
		// Each dispose frees a control's children and text cache; the list is cleared afterwards,
		// leaving the screen empty for new addControl calls.
		for (GLControl c : controls) {
			c.dispose();
		}
		controls.clear();
	}

	/** A control was activated; called after its state changed */
	public void onControlClick(GLControl control) {
	}

	/** A release on the screen, with the control under it or null */
	public void onTap(GLControl control) {
	}

	public void onControlTouch(GLControl control, InputEvent e) {
	}

	public void onControlStateChanged(GLControl control, boolean state) {
	}

	public void onControlPressed(GLControl control) {
	}

	public void onControlAnimation(GLControl control, Animation animation) {
	}
}
