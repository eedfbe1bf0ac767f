package com.admob;

/**
 * Callbacks from FullscreenAd. onReady and onFailed report setup, onLoaded reports a finished
 * load, and onFailed also fires on a failed load.
 */
public interface FullscreenAdListener {
	public void onReady();
	public void onFailed();
	public void onLoaded();
	/** the shown ad was closed */
	public void onAdClosed();
}
