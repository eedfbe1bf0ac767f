package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (the ad service cannot be had here): the events an ad
 * reports to its listener, each doing nothing unless overridden.
 */
public abstract class AdListener
{
	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdLoaded()
	{
	}

	public void onAdOpened()
	{
	}
}
