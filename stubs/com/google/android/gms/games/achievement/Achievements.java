package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games service's achievement calls (the games service cannot be had here), with
 * the members the game calls, as it calls them.
 */
public interface Achievements
{
	void a(GoogleApiClient client, String achievementId);

	Intent getAchievementsIntent(GoogleApiClient client);
}
