/*
 * Drives menu controls through a GLScreen with hand-made pointer events and records each click the
 * screen receives. JUnit makes a new instance for every test, so the screen and the click list
 * always start empty. Actions 1, 2 and 3 serve as press, move and release here.
 */
package com.brinevel.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.appframe.display.Display;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.GLScreen;
import com.zenneTia.menu.base.GLTextControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuControlsTest {

	/** Checked state of each control as its click reached the screen */
	private final List<Boolean> clicks = new ArrayList<Boolean>();

	private final GLScreen screen = new GLScreen("TEST", 5) {
		@Override
		public void onControlClick(GLControl control) {
			// The cast means only GLTextControl instances may be clicked on this screen.
			clicks.add(((GLTextControl) control).isChecked());
		}
	};

	@Before
	public void setUp() {
		// The button images load from the assets; 617 x 1024 pixels map one to one onto layout units.
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		GLContext.prepare(new StubGL10());
		Display.setSurfaceSize(617, 1024);
	}

	/**
	 * The event's current and release points are both (x, y), and its press point is (downX,
	 * downY).
	 */
	private static InputEvent touch(int action, int downX, int downY, int x, int y) {
		InputEvent e = new InputEvent();
		e.action = action;
		e.downX = downX;
		e.downY = downY;
		e.x = e.upX = x;
		e.y = e.upY = y;
		return e;
	}

	@Test
	public void buttonClickReachesScreenOnceAfterItsStateChanged() {
		SimpleButton button = new SimpleButton();
		button.setOffText("btn_back", 1.0f);
		button.setPosition(100, 100);
		screen.addControl(button);
		// (120, 110) lies 20 right of and 10 below the button's corner at (100, 100).
		screen.onPointEvent(touch(1, 120, 110, 120, 110));
		screen.onPointEvent(touch(3, 120, 110, 120, 110));
		assertEquals(1, clicks.size());
		// True because the button's state had already changed when its click reached the screen.
		assertTrue(clicks.get(0));
	}

	@Test
	public void releaseOutsidePressedButtonDoesNotClickIt() {
		ToggleButton button = new ToggleButton();
		button.setOffText("btn_back", 1.0f);
		button.setOnText("btn_back_on", 1.0f);
		button.setPosition(100, 100);
		screen.addControl(button);
		screen.onPointEvent(touch(1, 120, 110, 120, 110));
		assertTrue(button.isChecked());
		// Released at (400, 600), away from the button, so the press is undone and no click is
		// made.
		screen.onPointEvent(touch(3, 120, 110, 400, 600));
		assertFalse(button.isChecked());
		assertEquals(0, clicks.size());
	}

	/**
	 * The timeout turns a hang in update or draw into a failure.
	 */
	@Test(timeout = 10000)
	public void scoreBoardWithoutFramesOrDurationDrawsAndUpdatesWithoutFailing() {
		// Drawn once before any frame is added, then again with one frame and no duration set.
		FrameAnimation board = new FrameAnimation();
		board.draw(new StubGL10());
		board.addFrame("icon_score");
		board.setPlaying(true);
		board.update(100);
		board.draw(new StubGL10());
	}

	@Test
	public void dragScrollsScrollPanel() {
		ScrollPanel panel = new ScrollPanel();
		LabeledControl first = new LabeledControl();
		for (int i = 0; i < 3; i++) {
			LabeledControl row = i == 0 ? first : new LabeledControl();
			row.height = 100;
			panel.addChild(row);
		}
		// Three rows of 100 make 300 units of content in a panel 200 tall, leaving 100 to scroll.
		panel.setBounds(0, 0, 300, 200);
		screen.addControl(panel);
		screen.onPointEvent(touch(1, 50, 150, 50, 150));
		InputEvent move = touch(2, 50, 150, 50, 110);
		move.dragging = true;
		// A drag 40 upward from the press point stays within the 100 the panel can scroll.
		move.deltaY = -40;
		screen.onPointEvent(move);
		// The panel is drawn before the first row's position is read.
		panel.draw(new StubGL10());
		// The content follows the finger up by 40.
		assertEquals(-40, first.y);
	}
}
