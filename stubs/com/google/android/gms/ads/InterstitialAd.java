package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's fullscreen ad (the ad service cannot be had here): it never has an
 * ad to show. Each load reports onAdFailedToLoad(ERROR_CODE_NO_FILL) to its listener, later on the
 * UI thread as the service would; isLoaded() stays false, so show() is never reached.
 */
public class InterstitialAd
{
	private AdListener listener;

	public InterstitialAd(Context context)
	{
	}

	/**
	 * The id is ignored here, while the real class requires it before loadAd and otherwise throws
	 * IllegalStateException.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public void loadAd(AdRequest request)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				if(listener != null) listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	public boolean isLoaded()
	{
		return false;
	}

	public void show()
	{
	}
}
