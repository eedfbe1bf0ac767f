package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Stand-in for the sign-in service's connection result (the games service cannot be had here): a
 * failure that offers no way to resolve it.
 */
public class ConnectionResult
{
	public boolean hasResolution()
	{
		return false;
	}

	/**
	 * With no resolution the real class simply returns; this throws instead.
	 */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		throw new IntentSender.SendIntentException("no resolution");
	}
}
