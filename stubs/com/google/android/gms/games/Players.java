package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games service's player calls (the games service cannot be had here), with the
 * member the game calls, as it calls it.
 */
public interface Players
{
	String a(GoogleApiClient client);
}
