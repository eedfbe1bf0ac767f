/*
 * One method for each lifecycle call that FrameMainActivity forwards; each one receives the
 * activity itself.
 */
package com.zenneTia.appframe.support;

import android.app.Activity;
import android.content.Intent;

/**
 * Told about the main activity's lifecycle; register through AppFrame.registerLifecycleListener.
 */
public interface ActivityLifecycleListener {

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	/**
	 * Receives the same request code, result code and data as the activity's onActivityResult.
	 */
	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
