/*
 * Work spans two threads. Android's UI thread posts input with postEvent and asks for screens with
 * setScreen, the GL thread takes both at the start of onDrawFrame, and runOnUiThread sends work
 * back to the activity. Each frame first switches screens, then runs queued events, then runs
 * exactly one phase step or one running update and draw. Activity callbacks reach registered
 * listeners through dispatchLifecycle as codes 0 to 5.
 */
package com.zenneTia.appframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenneTia.appframe.display.Display;
import com.zenneTia.appframe.support.ActivityLifecycleListener;
import com.zenneTia.gl.GLContext;
import com.zenneTia.input.InputEvent;
import com.zenneTia.media.Vibration;
import com.zenneTia.menu.MenuManager;
import com.zenneTia.timing.FrameTimer;
import com.zenneTia.timing.events.TimeEventQueue;

import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine core: holds the main activity, the current screen, the timers, the vibration and the
 * lifecycle listeners, and is the renderer of the activity's GLSurfaceView. Each frame it takes
 * over a screen asked for with setScreen, hands the queued input events to the screen, and runs
 * the screen's loading, waiting or running phase.
 */
public class AppFrame implements GLSurfaceView.Renderer {

	private static final String TAG = "AppFrame";

	/**
	 * Set by the constructor; getString, completeLoading and the listener registration methods use
	 * it without a null check, so they need the AppFrame built first.
	 */
	private static AppFrame instance;

	/**
	 * Cleared by activityDestroyed; readers copy it to a local first, so a clear in between cannot
	 * null it between the check and the use.
	 */
	private Activity activity;
	private final Context context;
	private final Vibration vibration;

	/** timed events, ticked every running frame */
	public final TimeEventQueue timers = new TimeEventQueue();

	/** per-screen resources, cleared when a screen is released */
	public final HashMap<String, Object> resources = new HashMap<String, Object>();

	private final ArrayList<ActivityLifecycleListener> lifecycleListeners = new ArrayList<ActivityLifecycleListener>();
	/**
	 * These listeners get only onActivityResult; a listener in both lists is still called once.
	 */
	private final ArrayList<ActivityLifecycleListener> resultListeners = new ArrayList<ActivityLifecycleListener>();

	/** events and tasks for the frame thread, taken at the start of the next frame */
	private final ArrayList<Object> queue = new ArrayList<Object>();

	private AppScreen current;
	private AppScreen pending;

	/** static: a relaunched activity in the same process finds the caches of the old context */
	private static boolean surfaceCreated;

	AppFrame(Activity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
		this.vibration = new Vibration(context);
		instance = this;
	}

	public static AppFrame getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance == null ? null : instance.context;
	}

	public static String getString(int resId) {
		return instance.context.getString(resId);
	}

	/** return the main activity, or null once it is destroyed */
	public Activity getCurrentActivity() {
		return activity;
	}

	void activityDestroyed() {
		activity = null;
	}

	public void runOnUiThread(Runnable r) {
		Activity a = activity;
		// Once the activity is gone, the runnable is dropped, not queued.
		if (a != null) {
			a.runOnUiThread(r);
		}
	}

	/** asks for a screen switch; it happens at the start of the next frame */
	public synchronized void setScreen(AppScreen screen) {
		// A later call before the next frame replaces an earlier one; only the last screen asked
		// for is switched to.
		pending = screen;
	}

	public AppScreen getCurrentScreen() {
		return current;
	}

	/** return the menu manager of the current screen, or null */
	public MenuManager getMenuManager() {
		AppScreen s = current;
		return s == null ? null : s.getScreenManager();
	}

	/** ends the loading phase of the current screen once ms more have passed */
	public static void completeLoading(int ms) {
		AppScreen s = instance.current;
		if (s != null && s.phase == AppScreen.LOADING) {
			// A negative ms counts as 0, which ends loading on the next loading frame. Outside the
			// loading phase the call is ignored.
			s.completeDelay = Math.max(0, ms);
		}
	}

	/** queues an input event (or a Runnable) for the frame thread */
	public void postEvent(Object event) {
		synchronized (queue) {
			// Events and Runnables share one queue, so they run on the frame thread in the order
			// they were posted.
			queue.add(event);
		}
	}

	public static Vibration getVibration() {
		return instance == null ? null : instance.vibration;
	}

	public void vibrate(long ms) {
		vibration.vibrate(ms);
	}

	/** sets the window brightness, 0 (dim) to 9 (full) */
	public void setBrightness(final int level) {
		runOnUiThread(new Runnable() {
			public void run() {
				Window w = activity == null ? null : activity.getWindow();
				if (w != null) {
					WindowManager.LayoutParams lp = w.getAttributes();
					// Level 0 gives 1 / 10 = 0.1 and level 9 gives 1.0; out-of-range values are
					// clamped, so -5 gives 0.1 and 20 gives 1.0.
					lp.screenBrightness = Math.max(1, Math.min(10, level + 1)) / 10.0f;
					w.setAttributes(lp);
				}
			}
		});
	}

	/** shows a short (or long) message to the user */
	public void showMessage(final String text, final boolean longMessage) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, text, longMessage ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** closes the app */
	public static void exitApp() {
		AppFrame f = instance;
		if (f != null) {
			f.runOnUiThread(new Runnable() {
				public void run() {
					// Checked again on the UI thread, because the activity may have been destroyed
					// since the runnable was posted.
					if (instance.activity != null) {
						instance.activity.finish();
					}
				}
			});
		}
	}

	/** return the app's version name */
	public static String getVersion() {
		try {
			Context c = instance.context;
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure gives an empty name instead of an exception.
			return "";
		}
	}

	/** lays the activity's views out again (after a banner is shown or hidden) */
	public static void refreshLayout() {
		Activity a = instance == null ? null : instance.activity;
		if (a != null) {
			a.getWindow().getDecorView().requestLayout();
		}
	}

	/** called after GL objects or caches are freed */
	public static void releaseMemory() {
		// Only asks the VM to collect; nothing is freed here.
		System.gc();
	}

	public static void registerLifecycleListener(ActivityLifecycleListener l) {
		synchronized (instance.lifecycleListeners) {
			// Duplicates are ignored, so a listener is called once per event however often it
			// registers.
			if (!instance.lifecycleListeners.contains(l)) {
				instance.lifecycleListeners.add(l);
			}
		}
	}

	/**
	 * Removes from both lists, so one call ends both kinds of callback.
	 */
	public static void removeLifecycleListener(ActivityLifecycleListener l) {
		synchronized (instance.lifecycleListeners) {
			instance.lifecycleListeners.remove(l);
		}
		synchronized (instance.resultListeners) {
			instance.resultListeners.remove(l);
		}
	}

	/** registers a listener for activity results only */
	public static void registerActivityResultListener(ActivityLifecycleListener l) {
		synchronized (instance.resultListeners) {
			if (!instance.resultListeners.contains(l)) {
				instance.resultListeners.add(l);
			}
		}
	}

	/** return a copy of the listeners, so they may unregister while being called */
	ArrayList<ActivityLifecycleListener> listeners(boolean withResults) {
		ArrayList<ActivityLifecycleListener> copy;
		synchronized (lifecycleListeners) {
			copy = new ArrayList<ActivityLifecycleListener>(lifecycleListeners);
		}
		if (withResults) {
			synchronized (resultListeners) {
				for (ActivityLifecycleListener l : resultListeners) {
					if (!copy.contains(l)) {
						copy.add(l);
					}
				}
			}
		}
		return copy;
	}

	void dispatchLifecycle(int what, int requestCode, int resultCode, Intent data) {
		// Passed on even when null, which is the case after the activity has been destroyed.
		Activity a = activity;
		// Result-only listeners are added only for code 5, so they never see start, resume, pause,
		// stop or destroy.
		for (ActivityLifecycleListener l : listeners(what == 5)) {
			switch (what) {
				case 0: l.onStart(a); break;
				case 1: l.onResume(a); break;
				case 2: l.onPause(a); break;
				case 3: l.onStop(a); break;
				case 4: l.onDestroy(a); break;
				case 5: l.onActivityResult(a, requestCode, resultCode, data); break;
			}
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLContext.prepare(gl);
		// The first surface is skipped; any later one means the GL context was recreated.
		if (surfaceCreated) {
			// a new context: everything on the GPU is gone and the screen reloads
			if (activity instanceof FrameMainActivity) {
				((FrameMainActivity) activity).restoreResources();
			}
			AppScreen s = current;
			// Only a running screen is sent to wait; one still loading keeps loading. Clearing
			// waitingStarted makes waitStep call initWaiting again.
			if (s != null && s.phase == AppScreen.RUNNING) {
				s.phase = AppScreen.WAITING;
				s.waitingStarted = false;
			}
		}
		surfaceCreated = true;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		Display.setSurfaceSize(w, h);
		GLContext.setViewport(0, 0, w, h);
		// Sets up the current screen's GL state for the new size; before the first switch there is
		// no screen.
		if (current != null) {
			current.initGL(gl);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLContext.prepare(gl);
		FrameTimer.update();
		int dt = FrameTimer.getDelta();

		AppScreen next;
		// Taken and cleared under the lock setScreen uses, so a request made during this frame
		// waits for the next one.
		synchronized (this) {
			next = pending;
			pending = null;
		}
		if (next != null) {
			switchTo(gl, next);
		}

		Object[] events;
		synchronized (queue) {
			// Copied and cleared under the lock, then run outside it, so handlers can post new
			// events, which run in the next frame.
			events = queue.toArray();
			queue.clear();
		}
		for (Object e : events) {
			if (e instanceof Runnable) {
				((Runnable) e).run();
			} else if (current != null) {
				current.dispatch(e);
			}
		}

		AppScreen s = current;
		if (s == null) {
			return;
		}
		// A screen that finishes loading or waiting in this frame falls through and gets its first
		// update and draw in the same frame.
		if (s.phase == AppScreen.LOADING && loadStep(gl, s, dt)) {
			return;
		}
		if (s.phase == AppScreen.WAITING && waitStep(gl, s, dt)) {
			return;
		}
		// Timers tick only in running frames, so they stand still while a screen loads or waits.
		timers.update(dt);
		s.update(dt);
		s.draw(gl);
	}

	private void switchTo(GL10 gl, AppScreen next) {
		AppScreen old = current;
		if (old != null) {
			// The old screen is released before the new one initialises, so the two never hold
			// resources at once.
			old.release(gl);
		}
		current = next;
		next.phase = AppScreen.LOADING;
		// -1 means completeLoading has not been called, so loadStep keeps calling updateLoading.
		next.completeDelay = -1;
		next.setStep(0);
		next.onActivate();
		next.initGL(gl);
		try {
			next.initLoading(gl);
		} catch (Exception e) {
			// A failing initLoading is only logged, and loading still goes ahead step by step.
			Log.e(TAG, "initLoading failed", e);
		}
	}

	/** runs one loading step; return true while still loading */
	private boolean loadStep(GL10 gl, AppScreen s, int dt) {
		s.updateLoadingTime(dt);
		boolean done;
		if (s.completeDelay < 0) {
			try {
				s.updateLoading(gl);
			} catch (Exception e) {
				Log.e(TAG, "loading step " + s.getStep() + " failed", e);
			}
			s.setStep(s.getStep() + 1);
			// Steps start at 0, so without completeLoading, updateLoading runs 100 times, once per
			// frame, for steps 0 to 99.
			done = s.getStep() > 99;
		} else {
			// With completeLoading(50) and 16 ms frames, the delay goes 50, 34, 18, 2, 0, and
			// loading ends on the fifth frame, the first to see 0.
			done = s.completeDelay <= 0;
			s.completeDelay = Math.max(0, s.completeDelay - dt);
		}
		if (done) {
			// releaseLoading comes before initGL, so the running phase starts from fresh GL state.
			s.releaseLoading(gl);
			s.initGL(gl);
			s.phase = AppScreen.RUNNING;
			return false;
		}
		s.drawLoading(gl);
		return true;
	}

	/** runs one waiting step; return true while still waiting */
	private boolean waitStep(GL10 gl, AppScreen s, int dt) {
		if (!s.waitingStarted) {
			s.waitingStarted = true;
			// Each wait starts at step 0 with the finish flag cleared, so a finish left over from
			// an earlier wait does not end this one.
			s.waitingFinished = false;
			s.setStep(0);
			s.initWaiting(gl);
		}
		s.updateWaitingTime(dt);
		try {
			s.updateWaiting(gl);
		} catch (Exception e) {
			Log.e(TAG, "waiting step " + s.getStep() + " failed", e);
		}
		// Checked right after the step that called finishWaiting, so that step is not drawn.
		if (s.waitingFinished) {
			s.releaseWaiting(gl);
			s.initGL(gl);
			s.phase = AppScreen.RUNNING;
			return false;
		}
		s.setStep(s.getStep() + 1);
		s.drawWaiting(gl);
		return true;
	}
}
