/*
 * Controls form a tree: addChild links a child to its parent, and getScreen climbs the parents to
 * the owner that GLScreen.addControl set. update, draw, onTouch, onKey and onDrag recurse into the
 * children in insertion order. Draw and input skip invisible children. setFont, setText and
 * invalidate clear the cached text layout so it is built again. dispose frees the whole subtree
 * before the control's own resources.
 */
package com.zenneTia.menu.base;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.gl.cache.TextBlock;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every menu widget: a rectangle with visible, enabled, focus and pressed state, an
 * optional font and text, child controls, and the screen it tells about clicks.
 */
public class GLControl extends Bounds {

	/** Where text sits inside a control's box */
	public static enum ENUM_ALIGN_TEXT {
		AT_LEFT_TOP, AT_CENTER_TOP, AT_RIGHT_TOP, AT_LEFT_CENTER, AT_CENTER_CENTER, AT_RIGHT_CENTER
	}

	/** Font the text is drawn with */
	public CachedRegion font;

	public String text;

	/** The text laid out by the font; null until built */
	public TextBlock textCache;

	/** Child controls, drawn in the order they were added */
	public ArrayList children = new ArrayList();

	/** Screen this control was added to */
	public GLScreen owner;

	/** Control this one was added to as a child */
	public GLControl parent;

	protected boolean visible = true;
	protected boolean enabled = true;
	protected boolean focusable = true;
	protected boolean focused;
	/**
	 * Changed only by setPressed and cleared by reset; onTouch itself leaves it alone.
	 */
	protected boolean pressed;
	protected boolean active;
	protected boolean drawBackground = true;
	protected int flags;
	protected ENUM_ALIGN_TEXT textAlign = ENUM_ALIGN_TEXT.AT_LEFT_TOP;

	public GLControl() {
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	/** Hit test with the box grown by the given left, top, right and bottom margins */
	public boolean containsWithMargins(int px, int py, int left, int top, int right, int bottom) {
		// Margins grow the box outward: a box at x 10 with width 20 and margins of 5 on the left
		// and right accepts px from 5 up to, but not including, 35.
		return px >= x - left && px < x + width + right && py >= y - top && py < y + height + bottom;
	}

	public void addChild(GLControl c) {
		// The parent link is how getScreen reaches the owner of the top control.
		c.parent = this;
		children.add(c);
	}

	public synchronized void onChildRemoved(GLControl removed) {
		removed.parent = null;
	}

	public void removeAllChildren() {
		// Removes from the end so no elements shift, and onChildRemoved clears each child's
		// parent.
		while (!children.isEmpty()) {
			onChildRemoved((GLControl) children.remove(children.size() - 1));
		}
	}

	/** Disposes the children, then removes them */
	public void releaseChildren() {
		// Each child is disposed while still in the list, which also frees its own children; only
		// then are the children unlinked.
		for (int i = 0; i < children.size(); i++) {
			((GLControl) children.get(i)).dispose();
		}
		removeAllChildren();
	}

	/** The screen this control, or the control it is a child of, was added to; or null */
	public GLScreen getScreen() {
		GLControl c = this;
		// Stops at the first control that has an owner, or at the root; the result is null if the
		// tree was never added to a screen.
		while (c.owner == null && c.parent != null) {
			c = c.parent;
		}
		return c.owner;
	}

	/** Tells the screen this control belongs to that it was activated */
	public void notifyChange() {
		GLScreen screen = getScreen();
		if (screen != null) {
			screen.onControlClick(this);
		}
	}

	/**
	 * Offered every touch event (action 1 down, 2 move, 3 up); passes it to the children. A press
	 * inside calls onPressed and every release calls onRelease.
	 */
	public void onTouch(InputEvent e) {
		// The press test uses the gesture's down point mapped into layout units. A release reaches
		// onRelease wherever it lands, including outside the box.
		if (e.action == 1 && contains(ScreenMapper.mapX((int) e.downX), ScreenMapper.mapY((int) e.downY))) {
			onPressed();
		} else if (e.action == 3) {
			onRelease(e);
		}
		// Children get the event even when the press missed this control, and each does its own
		// hit test.
		for (int i = 0; i < children.size(); i++) {
			GLControl c = (GLControl) children.get(i);
			if (c.isVisible()) {
				c.onTouch(e);
			}
		}
	}

	public void onKey(InputEvent e) {
		for (int i = 0; i < children.size(); i++) {
			GLControl c = (GLControl) children.get(i);
			if (c.isVisible()) {
				c.onKey(e);
			}
		}
	}

	/** Scroll gestures (type 2 with a signed amount) */
	public void onDrag(GestureEvent e) {
		for (int i = 0; i < children.size(); i++) {
			GLControl c = (GLControl) children.get(i);
			if (c.isVisible()) {
				c.onDrag(e);
			}
		}
	}

	public void onPressed() {
	}

	public void onRelease(InputEvent e) {
	}

	/**
	 * Unlike draw and input, update reaches invisible children too.
	 */
	public void update(long dt) {
		for (int i = 0; i < children.size(); i++) {
			((GLControl) children.get(i)).update(dt);
		}
	}

	public void draw(GL10 gl) {
		// An invisible control hides its whole subtree.
		if (!visible) {
			return;
		}
		for (int i = 0; i < children.size(); i++) {
			GLControl c = (GLControl) children.get(i);
			if (c.isVisible()) {
				c.draw(gl);
			}
		}
	}

	/** Frees the children and this control's own resources */
	public void dispose() {
		releaseChildren();
		releaseResources();
	}

	public void releaseResources() {
		textCache = null;
	}

	public synchronized void invalidate() {
		textCache = null;
	}

	public boolean isVisible() {
		return visible;
	}

	public synchronized void setVisible(boolean visible) {
		// onVisibilityChanged fires only on a real change, not when the same value is set again.
		if (this.visible != visible) {
			this.visible = visible;
			onVisibilityChanged(visible);
		}
	}

	public void onVisibilityChanged(boolean visible) {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setEnabledState(boolean state) {
	}

	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public boolean hasFocus() {
		return focused;
	}

	public void requestFocus() {
		// A control that is not focusable ignores the request.
		if (isFocusable()) {
			setFocused(true);
		}
	}

	public void setFocused(boolean focused) {
		// onFocusLost fires only when focus goes from true to false; gaining focus has no hook.
		boolean lost = this.focused && !focused;
		this.focused = focused;
		if (lost) {
			onFocusLost();
		}
	}

	public void onFocusLost() {
	}

	public boolean isPressed() {
		return pressed;
	}

	public void setPressed(boolean pressed) {
		this.pressed = pressed;
	}

	public boolean isPressable() {
		return true;
	}

	public boolean isDraggable() {
		return false;
	}

	public boolean isScrollable() {
		return false;
	}

	public synchronized void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Clears only pressed; focus, visibility and checked state stay. The overload with
	 * keepPosition ignores its argument.
	 */
	public synchronized void reset() {
		pressed = false;
	}

	public synchronized void reset(boolean keepPosition) {
		reset();
	}

	public void setHighlighted(boolean highlighted) {
	}

	public void setDrawBackground(boolean drawBackground) {
		this.drawBackground = drawBackground;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	/** A control that has no height yet takes one line of the font */
	public synchronized void setFont(CachedRegion font) {
		this.font = font;
		textCache = null;
		// Only a zero height is replaced, and a line height of 24.7 is truncated to 24.
		if (height == 0 && font != null) {
			height = (int) font.getLineHeight();
		}
	}

	public CachedRegion getFont() {
		return font;
	}

	public void setText(String text) {
		// Clearing the cache forces the layout to be built again for the new text.
		this.text = text;
		textCache = null;
	}

	public synchronized void setTextAlign(ENUM_ALIGN_TEXT align) {
		textAlign = align;
	}

	public ENUM_ALIGN_TEXT getTextAlign() {
		return textAlign;
	}
}
