package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's banner size (the ad service cannot be had here).
 */
public class AdSize
{
	/**
	 * This banner size has no width or height, unlike the service's 320x50 banner.
	 */
	public static final AdSize BANNER = new AdSize();
}
