package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for the sign-in and games service's client (the games service cannot be had here): it
 * never connects. Each connect() reports a failure that cannot be resolved to the failure listener,
 * later on the UI thread as the service would.
 */
public class GoogleApiClient
{
	/** Told when the client has connected or lost its connection. */
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	/** Told when a connect attempt fails. */
	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	private final OnConnectionFailedListener failedListener;

	/**
	 * The callbacks are ignored, so onConnected is never called, while the real client calls it
	 * once a connect succeeds.
	 */
	public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
	{
		this.failedListener = failedListener;
	}

	public void connect()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run()
			{
				failedListener.onConnectionFailed(new ConnectionResult());
			}
		});
	}

	public void disconnect()
	{
	}

	public boolean isConnected()
	{
		return false;
	}
}
