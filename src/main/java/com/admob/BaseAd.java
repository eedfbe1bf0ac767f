/*
 * Base for ads driven by AdManager, receiving ads library listener callbacks and activity
 * lifecycle events; reportResult hands load outcomes to the manager and drops them while none is
 * set.
 */
package com.admob;

import android.app.Activity;

import com.zenneTia.appframe.support.ActivityLifecycleListener;
import com.google.android.gms.ads.AdListener;

public abstract class BaseAd extends AdListener implements ActivityLifecycleListener {
	public AdManager manager;
	
	public int adType;
	
	public abstract void load();
	public abstract void cancel();
	public abstract void show();
	public abstract void hide();

	public void release(Activity activity){
		onStop(activity);
		onDestroy(activity);
	}
	
	public void reportResult(int result){
		if(manager != null){
			manager.onAdResult(this, result);
		}
	}
}
