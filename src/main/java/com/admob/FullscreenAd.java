/*
 * Wraps an interstitial ad and reports its progress to an optional FullscreenAdListener.
 * initialize creates the ad and reports onReady or onFailed, and loadAd requests an ad. A
 * successful load notifies the listener and shows the ad at once.
 */
package com.admob;

import com.zenneTia.appframe.AppFrame;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brinevel.R;

public class FullscreenAd extends AdListener {

	private InterstitialAd interstitialAd;
	private FullscreenAdListener listener;
	
	public FullscreenAd(){
	}

	public String getFullscreenAdUnitId(){
		return AppFrame.getString(R.string.admob_id_fullscreen_baner);
	}
	
	/**
	 * Returns false and reports onFailed when creating or configuring the ad throws.
	 */
	public boolean initialize(FullscreenAdListener listener){
		this.listener = listener;

		try {
			interstitialAd = new InterstitialAd(AppFrame.getContext());
			interstitialAd.setAdUnitId(getFullscreenAdUnitId());
			interstitialAd.setAdListener(this);
		} catch (Exception e) {
			if(this.listener != null){
				this.listener.onFailed();
			}
			return false;
		}

		if(this.listener != null){
			this.listener.onReady();
		}
		
		return true;
	}
	
	public void loadAd(){
		// Does nothing until initialize has created the ad.
		if(interstitialAd != null){
	        interstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}
	
	public void show(){
		if(interstitialAd.isLoaded()){
			interstitialAd.show();
		}
	}
	
	@Override
	public void onAdClosed() {
		
		if(listener != null){
			listener.onAdClosed();
		}
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Every failure code reaches the listener as onFailed; the switch below takes no further
		// action for any of them.
		if(listener != null){
			listener.onFailed();
		}

		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:

			break;

			case AdRequest.ERROR_CODE_INVALID_REQUEST:
			break;

			case AdRequest.ERROR_CODE_NETWORK_ERROR:
			break;

			case AdRequest.ERROR_CODE_NO_FILL:
			break;

			default:
		}
	}

	@Override
	public void onAdLeftApplication() {
		
	}

	@Override
	public void onAdLoaded() {
		if(listener != null){
			listener.onLoaded();
		}
		
		show();
	}

	@Override
	public void onAdOpened() {
		
	}

	
}
