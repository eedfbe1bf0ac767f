package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view (the ad service cannot be had here): an empty view
 * that never has an ad to show. Each load reports onAdFailedToLoad(ERROR_CODE_NO_FILL) to its
 * listener, later on the UI thread as the service would.
 */
public class AdView extends FrameLayout
{
	private AdListener listener;

	public AdView(Context context)
	{
		super(context);
	}

	/**
	 * The unit id and size are ignored here, unlike the service's view, which needs both before it
	 * loads.
	 */
	public void setAdUnitId(String adUnitId)
	{
	}

	public void setAdSize(AdSize size)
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

	public void pause()
	{
	}

	public void resume()
	{
	}

	public void destroy()
	{
		listener = null;
	}
}
