package com.brinevel.assets;

import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.cache.CachedRegion;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.DragTracker;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.timing.FrameTimer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Vertical list of LabeledControl children stacked top to bottom with spacing and clipped to the
 * panel. A slider at the right edge holds the scroll position whenever the visible children are
 * taller than the panel.
 */
public class ScrollPanel extends LabeledControl {

	/** Marks that this scroll window can actually be effectively scrolled */
	private boolean scrollable;

	private int spacing;

	private float scrollVelocity;

	private DragTracker dragTracker = new DragTracker();

	/** The dragging scroll bar */
	private SliderMenu scrollBar;

	/**
	 * Constructor
	 */
	public ScrollPanel() {
		this.dragTracker.setDamping(0.0F);
		setFocusable(true);
		// Construct verticalScroll
		scrollBar = new SliderMenu();
		scrollBar.setSpeed(60.0F);
	}

	/**
	 * Move each item in the scroll down
	 */
	public void accelerateScroll(float rate) {
		if (scrollable) {
			scrollBar.scrollDown();
			// A reversal drops any upward velocity before adding, so the push starts from zero.
			// Example: velocity -15 at rate 2 becomes 0, then 20.
			if (this.scrollVelocity < 0) {
				this.scrollVelocity = 0.0f;
			}
			this.scrollVelocity += 10.0f * rate;
		}
	}

	/**
	 * Grows the panel to the sum of all child heights, hidden ones included, plus spacing after
	 * each and 10 more. Example: three children of height 40 with spacing 5 give 135 + 10 = 145.
	 */
	public void fitToContent() {
		updateScrollLimits();
		int ySize = 0;
		final int size = children.size();
		for (int i = 0; i < size; i++) {
			final LabeledControl c = (LabeledControl) children.get(i);
			ySize += c.height + this.spacing;
		}
		setBounds(x, y, width, ySize + 10);
		layoutItems();
	}

	@Override
	public synchronized void setFont(final CachedRegion region) {
		super.setFont(region);
		final int size = children.size();
		for (int i = 0; i < size; i++) {
			LabeledControl c = (LabeledControl) children.get(i);
			// A child that already has a region keeps it; only unattached children get the panel's
			// region.
			if (c.getFont() == null) {
				c.setFont(region);
			}
		}
		layoutItems();
	}

	/**
	 * Moves the panel and recomputes the scroll limits.
	 */
	@Override
	public void setPosition(final int x, final int y) {
		// Set controlSize and position
		super.setPosition(x, y);
		this.updateScrollLimits();
	}

	/**
	 * Gives each child the panel's left, top and width and keeps its own height; draw sets the
	 * real vertical place.
	 */
	public void layoutItems() {
		updateScrollLimits();
		final int size = children.size();
		for (int i = 0; i < size; i++) {
			LabeledControl c = (LabeledControl) children.get(i);
			c.setBounds(this.x, this.y, this.width, c.height);
		}
	}

	/**
	 * Sets the bounds and recomputes the scroll limits.
	 */
	@Override
	public void setBounds(final int x, final int y, final int lrgWidth,
			final int lrgHeight) {
		// Set controlSize and position
		super.setBounds(x, y, lrgWidth, lrgHeight);
		// Position the scroll bar at the right edge
		scrollBar.setBounds(x + lrgWidth
				- (scrollBar.width + (scrollBar.width / 2)), y, scrollBar.width,
				lrgHeight);
		this.updateScrollLimits();
	}

	/**
	 * The panel shows no text of its own.
	 */
	@Override
	public void setText(final String string) {
		return;
	}

	@Override
	public void draw(final GL10 gl) {
		if (isVisible()) {
			super.draw(gl);
			// Children stack from the top, shifted up by the scroll position. Example: top 100 and
			// position 30 put the first child at 70.
			int yNext = y;
			if (scrollable) {
				scrollBar.setPosition(this.x + width
						- scrollBar.width - (scrollBar.width / 2),
						this.y);
				yNext -= scrollBar.getPosition();
			}

			// Clip the children to the panel
			GLContext.beginClip(x, y + 0, width,
					height);

			final int size = children.size();
			for (int i = 0; i < size; i++) {
				final GLControl child = (GLControl) children.get(i);
				if (child != null) {
					if (child.isVisible()) {
						// Each visible child is laid out again on every frame. Hidden children
						// take no space.
						child.setBounds(this.x, yNext, width, child.height);
						child.draw(gl);
						yNext += child.height + this.spacing;
					}
				}
			}

			// The scroll bar is drawn after the clip ends, on top of the children.
			GLContext.endClip();
			if (scrollable) {
				scrollBar.draw(gl);
			}
		}
	}

	/**
	 * Disposes and removes all children
	 */
	public void releaseAll() {
		// Release active items
		int size = children.size();
		for (int i = 0; i < size; i++) {
			final GLControl c = (GLControl) children.get(i);
			c.dispose();
		}
		removeAllChildren();
	}

	@Override
	public void onDrag(GestureEvent msg) {
		if (isVisible() && isEnabled()
				&& hasFocus()) {
			if (scrollable) {
				// Forward event to verticalscroll
				scrollBar.onDrag(msg);
				// Any drag stops the current motion. A type 2 drag then sets a speed of 10, signed
				// by the scroll direction.
				this.scrollVelocity = 0;
				switch (msg.type) {
				case 2:
					if (msg.scrollAmount < 0)
						this.scrollVelocity += -10;
					if (msg.scrollAmount > 0)
						this.scrollVelocity += 10;
					break;
				}
			}
			// Forward event to superclass nevertheless
			super.onDrag(msg);
		}
	}

	@Override
	public void onKey(InputEvent e) {
		if (isVisible() && isEnabled()
				&& hasFocus()) {
			if (this.scrollable) {
				// Forward event to verticalscroll
				scrollBar.onKey(e);
				// Key codes 3 and 4 set a speed of -10 and 10; any other key just stops scrolling.
				this.scrollVelocity = 0;
				switch (e.keyCode) {
				case 3:
					this.scrollVelocity += -10;
					break;
				case 4:
					this.scrollVelocity += 10;
					break;
				}
			}
			super.onKey(e);
		}
	}

	/**
	 * Resets this panel and its scroll bar
	 */
	@Override
	public synchronized void reset() {
		super.reset();
		scrollBar.reset();
	}

	@Override
	public void onTouch(InputEvent touch) {
		if (isVisible() && isEnabled()) {
			if (this.scrollable) {
				int x = ScreenMapper.mapX((int) touch.downX);
				int y = ScreenMapper.mapY((int) touch.downY);
				// Touches inside the panel left of the scroll bar drag the
				// content, all others go to the scroll bar
				if (contains(x, y) && x < this.scrollBar.x) {
					final int action = touch.action;
					switch (action) {
					case 1:
						this.scrollVelocity = 0;
						// A press stops the current motion and starts a new drag measurement.
						this.dragTracker.startDrag(y);
						// Take focus on press
						if (!this.hasFocus()) {
							requestFocus();
						}
						break;
					case 2:
						if (touch.dragging) {
							if (touch.deltaY != 0) {
								// The content follows the finger: a downward move (positive
								// deltaY) lowers the position by the same amount.
								scrollBar.setPosition((this.scrollBar
										.getPosition() - (int) touch.deltaY));
							}
						}
						break;
					case 3:
						// A release is measured at the up point, not the down point.
						y = ScreenMapper.mapY(((int) touch.upY));
						this.dragTracker.endDrag(y);
						this.dragTracker.fling();
						break;
					}
				} else {
					this.scrollBar.onTouch(touch);
				}
			}
			// Forward event to superclass nevertheless
			super.onTouch(touch);
		}
	}

	/**
	 * Mirror of accelerateScroll: any downward velocity is dropped before 10 x rate is subtracted.
	 */
	public void decelerateScroll(float rate) {
		if (scrollable) {
			scrollBar.scrollUp();
			if (this.scrollVelocity > 0) {
				this.scrollVelocity = 0.0f;
			}
			this.scrollVelocity -= 10.0f * rate;
		}
	}

	@Override
	public void update(final long currentTime) {
		if (isVisible()) {
			super.update(currentTime);
			// The limits are recomputed every frame, so changes to a child's height or visibility
			// take effect without a new layout.
			updateScrollLimits();
			if (scrollable) {
				this.scrollBar.update(currentTime);
			}
			int cSize = children.size();
			for (int i = 0; i < cSize; i++) {
				GLControl c = ((GLControl) children.get(i));
				c.update(currentTime);
			}
			// Velocity moves toward zero by a frame-scaled 5 each frame and is applied to the
			// position. It is cut to zero once below a scaled 10. Example: at scale 1, a speed of
			// 10 decays to 5, moves 5, then stops.
			if (this.scrollVelocity != 0) {
				if (this.scrollVelocity < 0) {
					this.scrollVelocity += FrameTimer.scale(5.0f);
				} else {
					this.scrollVelocity -= FrameTimer.scale(5.0f);
				}
				scrollBar.setPosition((int) (scrollBar.getPosition() + this.scrollVelocity));
				if (Math.abs(this.scrollVelocity) < FrameTimer.scale(10.0f)) {
					this.scrollVelocity = 0.0f;
				}
			}
			// Update offset from dragTracker
			dragTracker.update();
			// The drag tracker offset is applied on every update, even when the panel is not
			// scrollable.
			scrollBar.setPosition((int) (scrollBar.getPosition() - dragTracker.getOffset()));
		}
	}

	@Override
	public void dispose() {

		super.dispose();
		// Once disposed, scrollBar is null, so setActive and setEnabledState must not be called
		// again.
		if (this.scrollBar != null) {
			scrollBar.dispose();
			scrollBar = null;
		}
		releaseAll();
	}

	@Override
	public synchronized void setActive(final boolean active) {
		super.setActive(active);
		// If true, make verticalscroll active
		// Else, set verticalscroll to false
		if (active) {
			this.scrollBar.setActive(true);
		} else {
			this.scrollBar.setActive(false);
		}
	}

	@Override
	public void setEnabledState(final boolean state) {
		super.setEnabledState(state);
		this.scrollBar.setEnabledState(state);
	}

	/**
	 * Recomputes whether the content overflows and the scroll range
	 */
	public void updateScrollLimits() {
		// An empty panel is never scrollable. In that case, and whenever the content fits, the
		// scroll maximum keeps its old value.
		if (children.isEmpty()) {
			scrollable = false;
		} else {
			// Determine the 'total height' of all visible items
			int total = 0;
			int size = children.size();
			for (int i = 0; i < size; i++) {
				GLControl control = (GLControl) children.get(i);
				if (control.isVisible()) {
					total += (control.height + this.spacing);
				}
			}
			// If total is greater than controlSize, we're scrollable
			scrollable = total > height;
			// If 'scrollable' then configure verticalScroll
			if (scrollable) {
				// Get max value as pure height subtracted by controlSize
				int max = total - height;
				// Set scroll maximum
				this.scrollBar.setMaxPos(max);
			}
		}
	}

	/**
	 * The gap is added after every child, the last one included.
	 */
	public void setSpacing(final int spacing) {
		this.spacing = spacing;
	}

	/**
	 * Moves the content to the given scroll position, clamped by the scroll bar.
	 */
	public void setScrollOffset(final int offset) {
		scrollBar.setPosition(offset);
	}

	@Override
	public synchronized void onChildRemoved(final GLControl removed) {
		super.onChildRemoved(removed);
	}

}
