/*
 * Hosts the engine on Android: onCreate makes the AppFrame and sets it as the renderer of a
 * GLSurfaceView placed under the layout's other views, so frame drawing and queued work run on the
 * GL thread. Each lifecycle call passes a phase number to frame.dispatchLifecycle: 0 start, 1
 * resume, 2 pause, 3 stop, 4 destroy, 5 activity result. Resume and pause also restart or stop the
 * timer, the sound and the surface. Touch, trackball and d-pad events become InputEvent or
 * GestureEvent objects posted to the frame, and Back becomes a posted call to the menu manager.
 */
package com.zenneTia.appframe;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.brinevel.R;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.sound.SoundManager;
import com.zenneTia.timing.FrameTimer;

/**
 * The main activity of an engine app: it binds AppFrame to itself, shows the layout with the
 * banner container over a GLSurfaceView whose renderer is AppFrame, forwards the lifecycle to the
 * frame timer, the music, the current screen and the lifecycle listeners, and turns touch, key and
 * trackball events into engine events for the frame thread.
 */
public class FrameMainActivity extends Activity {

	protected GLSurfaceView surfaceView;
	protected AppFrame frame;

	/**
	 * Touch state of the current gesture, kept between events: where it went down, the y of the
	 * last event, and whether it has moved beyond touchSlop.
	 */
	private float downX, downY, lastY;
	private boolean dragging;
	private int touchSlop;

	public FrameMainActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The frame is made before the layout and the surface, since the renderer and every later
		// lifecycle call use it.
		frame = new AppFrame(this);
		setContentView(R.layout.main);
		// Distance in pixels a finger may move before a gesture counts as a drag.
		touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();

		surfaceView = new GLSurfaceView(this);
		surfaceView.setRenderer(frame);
		// The first child of the content frame is the root of the inflated layout, which must be a
		// ViewGroup; adding the surface at index 0 puts it under that root's other children.
		ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		root.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onStart() {
		super.onStart();
		frame.dispatchLifecycle(0, 0, 0, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		FrameTimer.resume();
		SoundManager.getInstance().resume();
		surfaceView.onResume();
		// Queued so the screen resumes on the GL thread, not the UI thread.
		surfaceView.queueEvent(new Runnable() {
			public void run() {
				AppScreen s = frame.getCurrentScreen();
				if (s != null) {
					s.onResume();
				}
			}
		});
		frame.dispatchLifecycle(1, 0, 0, null);
	}

	@Override
	protected void onPause() {
		// the screen pauses and frees its GL objects on the frame thread, before it stops
		surfaceView.queueEvent(new Runnable() {
			public void run() {
				AppScreen s = frame.getCurrentScreen();
				if (s != null) {
					s.onPause();
				}
				releaseResources();
			}
		});
		surfaceView.onPause();
		FrameTimer.pause();
		SoundManager.getInstance().pause();
		frame.dispatchLifecycle(2, 0, 0, null);
		super.onPause();
	}

	@Override
	protected void onStop() {
		frame.dispatchLifecycle(3, 0, 0, null);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		frame.dispatchLifecycle(4, 0, 0, null);
		frame.activityDestroyed();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		frame.dispatchLifecycle(5, requestCode, resultCode, data);
	}

	/** called on the frame thread when the GL context is about to go away */
	public void releaseResources() {
	}

	/**
	 * Called on the frame thread when a new GL context has been made: every cached texture is
	 * marked for upload again, which the screens' waiting steps then do.
	 */
	public void restoreResources() {
		TextureCache.invalidate();
		com.zenneTia.gl.cache.TextureCache.refreshAll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		InputEvent e = new InputEvent();
		e.x = e.currentX = ev.getX();
		e.y = e.currentY = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Engine touch actions: 1 down, 2 move, 3 up or cancel.
				e.action = 1;
				downX = e.x;
				downY = e.y;
				// lastY starts at the down point, so the down event's deltaY is 0.
				lastY = e.y;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				e.action = 2;
				// Once set, dragging stays true until the next down. Example: slop 24, down at
				// (100,100), move to (110,130): |dy| = 30 > 24, so the gesture becomes a drag.
				dragging |= Math.abs(e.x - downX) > touchSlop || Math.abs(e.y - downY) > touchSlop;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				e.action = 3;
				e.upX = e.x;
				e.upY = e.y;
				break;
			default:
				// Other actions, such as a second pointer going down, are not posted to the frame.
				return super.onTouchEvent(ev);
		}
		e.downX = downX;
		e.downY = downY;
		// Vertical movement since the previous posted touch event.
		e.deltaY = e.y - lastY;
		e.dragging = dragging;
		lastY = e.y;
		frame.postEvent(e);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		GestureEvent g = new GestureEvent();
		g.type = 2;
		// For a trackball event getY is relative motion, which is used as the scroll amount.
		g.scrollAmount = ev.getY();
		frame.postEvent(g);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent ev) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed on key down as well, so the activity's default Back handling never
			// runs; the engine acts on key up.
			return true;
		}
		// Action 2 marks auto-repeat presses; keys that postKey rejects go to the default
		// handling.
		return postKey(keyCode, ev.getRepeatCount() > 0 ? 2 : 1) || super.onKeyDown(keyCode, ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent ev) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back reaches the shown window's onBack
			frame.postEvent(new Runnable() {
				public void run() {
					MenuManager m = frame.getMenuManager();
					if (m != null) {
						m.onBack();
					}
				}
			});
			return true;
		}
		return postKey(keyCode, 3) || super.onKeyUp(keyCode, ev);
	}

	/** queues an engine key event; return false for keys the engine does not use */
	private boolean postKey(int keyCode, int action) {
		int code;
		switch (keyCode) {
			// Engine key codes: left 1, right 2, up 3, down 4, centre or Enter 5.
			case KeyEvent.KEYCODE_DPAD_LEFT: code = 1; break;
			case KeyEvent.KEYCODE_DPAD_RIGHT: code = 2; break;
			case KeyEvent.KEYCODE_DPAD_UP: code = 3; break;
			case KeyEvent.KEYCODE_DPAD_DOWN: code = 4; break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: code = 5; break;
			default: return false;
		}
		InputEvent e = new InputEvent();
		e.keyCode = code;
		e.action = action;
		frame.postEvent(e);
		return true;
	}
}
