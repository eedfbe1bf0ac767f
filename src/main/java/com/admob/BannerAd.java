/*
 * Banner form of BaseAd built around the ads library's AdView. createBanner builds the view with
 * the manager's left margin, adds it hidden to the manager's bannerLayout and makes this object
 * its listener. load, show, hide and cancel then act on that view. Load outcomes from the listener
 * callbacks are mapped to AdManager result codes and passed on through reportResult. Pause, resume
 * and destroy events are forwarded to the view.
 */
package com.admob;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenneTia.appframe.AppFrame;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brinevel.R;

public class BannerAd extends BaseAd {
	private AdView bannerView;
	
	public BannerAd(){
		adType = AdManager.AD_TYPE_BANNER;
	}
	
	/**
	 * Returns false if any step throws, for example when bannerLayout is null.
	 */
	public boolean createBanner(AdManager adManager, Activity activity){
		boolean result = false;
		
		try {
			manager = adManager;
            bannerView = new AdView(activity);
	        bannerView.setAdUnitId(getAdUnitId());
	        bannerView.setAdSize(AdSize.BANNER);
	        bannerView.setAdListener(this);
	        RelativeLayout.LayoutParams bvParams = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.WRAP_CONTENT,
	                RelativeLayout.LayoutParams.WRAP_CONTENT);
	        bvParams.setMargins(AdManager.marginLeft, 0, 0, 0);
	        bannerView.setLayoutParams(bvParams);
	        
	        adManager.bannerLayout.addView(bannerView);
	        
	        // Starts hidden so the banner appears only when AdManager shows it.
	        hide();
	        
			result = true;
		} catch (Exception e) {
		}
		
		return result;
	}

	public String getAdUnitId(){
		return AppFrame.getString(R.string.admob_id);
	}
	
	@Override
	public void cancel() {
		if(bannerView != null){
			hide();
		}
	}

	@Override
	public void load() {
		if(bannerView != null){
			bannerView.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	public void hide() {
		if(bannerView != null){
			bannerView.setVisibility(View.GONE);
		}
	}


	@Override
	public void show() {
		if(bannerView != null){
			bannerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// For a code outside these four, nothing is reported, so AdManager keeps loading set and
		// reports a timeout once reloadDelay passes.
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				reportResult(AdManager.AD_RESULT_INTERNAL_ERROR);
			break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				reportResult(AdManager.AD_RESULT_INVALID_REQUEST);
			break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				reportResult(AdManager.AD_RESULT_NETWORK_ERROR);
			break;
			case AdRequest.ERROR_CODE_NO_FILL:
				reportResult(AdManager.AD_RESULT_NO_FILL);
			break;
			default:
		}
	}

	@Override
	public void onAdLeftApplication() {

	}

	@Override
	public void onAdLoaded() {
		reportResult(AdManager.AD_RESULT_LOADED);
	}

	@Override
	public void onAdOpened() {

	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Nulling the view makes later load, show, hide and cancel calls do nothing.
		if(bannerView != null){
			bannerView.destroy();
			bannerView = null;
		}
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onPause(Activity activity) {
		bannerView.pause();
	}

	@Override
	public void onResume(Activity activity) {
		bannerView.resume();
	}
	
}
