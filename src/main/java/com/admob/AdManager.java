/*
 * Rotates a set of banner ads through one shared manager instance. Candidate ads sit in ads in
 * rotation order, and currentAd is the one being loaded or shown. Ads whose load fails or times
 * out move to exhaustedAds. onTick runs the load timeout, the display timer and the empty-list
 * cooldown. dispatchAction posts each resulting step to the UI thread as an AdStateRunner. Load
 * results come back through onAdResult, which dispatches either a show or a retire. Activity
 * lifecycle events are forwarded to every ad in ads.
 */
package com.admob;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.appframe.support.ActivityLifecycleListener;
import com.zenneTia.appframe.support.ScreenUtil;
import com.zenneTia.timing.FrameTimer;
import com.brinevel.R;

import java.util.ArrayList;

public class AdManager implements ActivityLifecycleListener{

	public static final int AD_TYPE_BANNER = 1;
	
	public static final int AD_RESULT_LOADED = 0;
	public static final int AD_RESULT_NO_FILL = 1;
	public static final int AD_RESULT_NETWORK_ERROR = 2;
	public static final int AD_RESULT_TIMEOUT = 3;
	public static final int AD_RESULT_INVALID_REQUEST = 4;
	public static final int AD_RESULT_INTERNAL_ERROR = 5;

	// actions executed on the UI thread by AdStateRunner
	public static final int ACTION_SHOW_LOADED = 0;
	public static final int ACTION_LOAD = 1;
	public static final int ACTION_STOP_CURRENT = 2;
	public static final int ACTION_HIDE = 3;
	public static final int ACTION_SHOW = 4;
	public static final int ACTION_RELOAD = 5;
	public static final int ACTION_RETIRE = 6;
	public static final int ACTION_START = 7;
	public static final int ACTION_STOP = 8;
	
	private static AdManager instance = null;

	/**
	 * The durations below are compared against accumulated onTick dt values and must use the
	 * same unit.
	 */
	public static int marginLeft = 80;
	public static int displayTimeout = 60 * 1000;
	public static int reloadDelay = 20 * 1000;
	public static int initialDelay = 3 * 1000;
	public static int cooldown = 120 * 1000;
	
	/**
	 * Raw lists of BaseAd. Retired ads wait in exhaustedAds until onTick, once the cooldown ends
	 * and ads is empty, moves them all back.
	 */
	public ArrayList ads = new ArrayList(2);
	public ArrayList exhaustedAds = new ArrayList(2);
	
	/**
	 * Null means there is no ad to work with; onTick then only counts down the cooldown or
	 * restores exhausted ads.
	 */
	public BaseAd currentAd = null;
	public int displayElapsed;
	public int loadElapsed;
	public int initialDelayLeft;
	public int cooldownLeft;
	public boolean enabled = false;
	public boolean paused;
	public boolean loading;
	public RelativeLayout bannerLayout;
	
	/**
	 * The last action dispatched. Each runner carries its own action, so a second dispatchAction
	 * before the first runner executes does not overwrite it.
	 */
	int pendingAction;
	

	private AdManager() {
	}
	
	public static AdManager getInstance(){
		if (instance != null){
			return instance;
		} else {
			instance = new AdManager();
			instance.findBannerLayout();
			AppFrame.registerLifecycleListener(instance);
			return instance;
		}
	}
	
	public void clearCurrentAd(){
		currentAd = null;
	}
	
	/**
	 * Keeps an existing currentAd even if it is not first in ads, and picks index 0 only when none
	 * is set.
	 */
	public void selectCurrentAd(){
		if(ads.isEmpty()){
			clearCurrentAd();
		} else {
			if(currentAd == null){
				currentAd = (BaseAd)ads.get(0);
			}
		}
	}

	/**
	 * Cancels any in-flight load first, then marks a new load in flight so onTick starts timing
	 * it from zero.
	 */
	final void loadCurrentAd(){
		if(currentAd == null){
			selectCurrentAd();
		}
		
		// If ads is empty, selectCurrentAd leaves currentAd null, so no load starts and loading
		// keeps its old value.
		if(currentAd != null){
			stopCurrentAd();
			loading = true;
			loadElapsed = 0;
			currentAd.load();
		}
	}

	/**
	 * cancel reaches the ad only while a load is in flight; loading is cleared either way.
	 */
	final void stopCurrentAd(){
		if(currentAd != null){
			if(loading){
				currentAd.cancel();
			}
			
			loading = false;
		}
	}
	
	/**
	 * Moves currentAd to exhaustedAds and picks the ad that slides into its index, wrapping to the
	 * start. With ads [A, B, C] and B current, B leaves index 1 and C becomes current. With C
	 * current, index 2 is past the end of the new [A, B], so A does. initialDelayLeft restarts so
	 * the next ad waits out initialDelay before its display timer runs.
	 */
	final void retireCurrentAd(){
		if(currentAd == null || ads.isEmpty()){
			return;
		}

		initialDelayLeft = initialDelay;
		loading = false;
		currentAd.hide();

		int currentAdIndex = -1; 
		
		for(int i = 0; i < ads.size(); i++){
			if(ads.get(i) == currentAd){
				currentAdIndex = i;
				break;
			}
		}

		if(currentAdIndex > -1){
			exhaustedAds.add(ads.remove(currentAdIndex));
			
			if(!ads.isEmpty()){
				if(currentAdIndex > ads.size() - 1){
					currentAd = (BaseAd)ads.get(0);
				} else {
					currentAd = (BaseAd)ads.get(currentAdIndex);
				}
			} else {
				currentAd = null;
			}
		} else {
			currentAd = null;
		}

		// Retiring the last ad starts the cooldown that onTick counts down before restoring
		// exhaustedAds.
		if(ads.isEmpty()){
			cooldownLeft = cooldown;
		}
	}

	final void hideCurrentAd(){
		if(currentAd != null){
			currentAd.hide();
		}
	}

	final void showCurrentAd(){
		if(currentAd != null){
			currentAd.show();
			requestLayout();
		}
	}
	
	/**
	 * Converted with ScreenUtil.toPixels and stored statically; BannerAd reads it only in
	 * createBanner, so existing banners keep their margin.
	 */
	public void setMarginLeft(int marginLeft) {
		AdManager.marginLeft = ScreenUtil.toPixels(marginLeft);
	}
	
	public void reset(){
		AppFrame.removeLifecycleListener(instance);
		loading = false;
		paused = false;
		enabled = false;
		bannerLayout = null;
		currentAd = null;
		exhaustedAds.clear();
		ads.clear();
		instance = null;
	}
	
	/**
	 * The action runs later on the current activity's UI thread, not inside this call, so state
	 * that onTick reads can change before it takes effect.
	 */
	public void dispatchAction(int action){
		pendingAction = action;
		AppFrame.getInstance().getCurrentActivity().runOnUiThread(new AdStateRunner(this, action));
	}
	
	/**
	 * Per-tick state machine. With no ad, it waits out the cooldown and then restores the
	 * exhausted ads. While a load is in flight, it times the load out after reloadDelay.
	 * Otherwise, unless paused or FrameTimer is paused, it counts the initial delay and then the
	 * display time before requesting a reload.
	 */
	public void onTick(long dt){
		if(!enabled){
			return;
		}
	
		if (currentAd == null){
	        if(cooldownLeft > 0){
	        	cooldownLeft -= dt;
	        	return;
	        }
	        
	        // Recovery runs only when ads is empty and exhaustedAds is not; when currentAd is null
	        // for any other reason, this branch does nothing.
	        if(ads.isEmpty() && !exhaustedAds.isEmpty()){
	        	//recovery from exhausted state
	        	ads.addAll(exhaustedAds);
	        	exhaustedAds.clear();
	        	selectCurrentAd();
	        	dispatchAction(ACTION_RELOAD);
	        }
		} else if(loading){
			loadElapsed += dt;
			
			// A timed-out load goes through reportResult like a failed one, so onAdResult retires
			// the ad; loading is cleared first so later ticks do not report it again.
			if(loadElapsed > reloadDelay){
				loading = false;
				loadElapsed = 0;
				currentAd.reportResult(AD_RESULT_TIMEOUT);
			}
		} else if(paused || FrameTimer.isPaused()){
			return;
		} else if(initialDelayLeft > 0){
        	initialDelayLeft -= dt;
		} else {
			displayElapsed += dt;
			
			// With displayTimeout 60000 and dt 16 on every tick, the reload is dispatched on tick
			// 3751, when displayElapsed reaches 60016.
			if(displayElapsed > displayTimeout){
				displayElapsed = 0;
				dispatchAction(ACTION_RELOAD);
			}
		}
	}
	
	public void addAd(BaseAd ad){
		if(ad != null){
			ads.add(ad);
			
			if (currentAd == null) {
				currentAd = ad;
			}
		}
	}
	
	/**
	 * Acts on currentAd through dispatched actions: a load restarts the display timer and shows
	 * the ad, each of the five failure codes retires it, and other values are ignored.
	 */
	public void onAdResult(BaseAd ad, int result){
		
		switch (result) {
			case AD_RESULT_LOADED:
				displayElapsed = 0;
				dispatchAction(AdManager.ACTION_SHOW_LOADED);
			break;

			case AD_RESULT_INTERNAL_ERROR:
			case AD_RESULT_INVALID_REQUEST:
			case AD_RESULT_NETWORK_ERROR:
			case AD_RESULT_NO_FILL:
			case AD_RESULT_TIMEOUT:
				dispatchAction(AdManager.ACTION_RETIRE);
				break;

			default:
		}
		
	}
	

	@Override
	public void onResume(Activity activity) {
		for(int i = 0; i < ads.size(); i++){
			((BaseAd)ads.get(i)).onResume(activity);
		}

		paused = false;
	}

	@Override
	public void onStop(Activity activity) {
		// onStart does not set enabled again; only setEnabled or a dispatched ACTION_START does.
		enabled = false;
		
		for(int i = 0; i < ads.size(); i++){
			((BaseAd)ads.get(i)).onStop(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		enabled = false;
		
		for(int i = 0; i < ads.size(); i++){
			((BaseAd)ads.get(i)).onDestroy(activity);
		}
		ads.clear();

		for(int i = 0; i < exhaustedAds.size(); i++){
			((BaseAd)exhaustedAds.get(i)).onDestroy(activity);
		}
		exhaustedAds.clear();

		reset();
	}

	@Override
	public void onStart(Activity activity) {
		for(int i = 0; i < ads.size(); i++){
			((BaseAd)ads.get(i)).onStart(activity);
		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onPause(Activity activity) {
		for(int i = 0; i < ads.size(); i++){
			((BaseAd)ads.get(i)).onPause(activity);
		}
		
		paused = true;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void requestLayout(){
		AppFrame.getInstance().getCurrentActivity().runOnUiThread(new BannerLayoutTask(this));
	}

	/**
	 * Looks up the container in whichever activity is current when getInstance first runs;
	 * findViewById returns null when it is absent, and createBanner then fails and returns false.
	 */
	public void findBannerLayout() {
		this.bannerLayout = (RelativeLayout) AppFrame.getInstance().getCurrentActivity().findViewById(R.id.bannersLayout);		
	}
	
	/**
	 * A stop is dispatched only while enabled or holding an ad, and start below only while
	 * disabled or without one.
	 */
	public void stop(){
		if(enabled || currentAd != null){
			dispatchAction(ACTION_STOP);
		}
	}

	public void start(){
		if(!enabled || currentAd == null ){
			dispatchAction(ACTION_START);
		}
	}
}
