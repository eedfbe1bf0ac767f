package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request (the ad service cannot be had here): an empty request and
 * the error codes a failed load reports.
 */
public class AdRequest
{
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	/** Builds an empty request. */
	public static class Builder
	{
		/**
		 * Unlike the ad service's builder, this one takes no keywords or extras.
		 */
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
