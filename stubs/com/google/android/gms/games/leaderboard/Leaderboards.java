package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games service's leaderboard calls (the games service cannot be had here), with
 * the members the game calls, as it calls them.
 */
public interface Leaderboards
{
	void a(GoogleApiClient client, String leaderboardId, long score);

	Intent getAllLeaderboardsIntent(GoogleApiClient client);
}
