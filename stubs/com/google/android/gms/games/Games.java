package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;

/**
 * Stand-in for the games service's entry points (the games service cannot be had here). Its client
 * never connects, so every call throws IllegalStateException, as the service does for a client
 * that is not connected.
 */
public final class Games
{
	private static final NotConnected NOT_CONNECTED = new NotConnected();

	public static final Leaderboards Leaderboards = NOT_CONNECTED;
	public static final Achievements Achievements = NOT_CONNECTED;
	public static final Players Players = NOT_CONNECTED;
	public static final RealTimeMultiplayer RealTimeMultiplayer = NOT_CONNECTED;

	private Games()
	{
	}

	/** Answers every call with the service's "not connected" failure. */
	private static final class NotConnected implements Leaderboards, Achievements, Players, RealTimeMultiplayer
	{
		private static IllegalStateException notConnected()
		{
			return new IllegalStateException("GoogleApiClient is not connected");
		}

		public void a(GoogleApiClient client, String leaderboardId, long score)
		{
			throw notConnected();
		}

		public Intent getAllLeaderboardsIntent(GoogleApiClient client)
		{
			throw notConnected();
		}

		public void a(GoogleApiClient client, String achievementId)
		{
			throw notConnected();
		}

		public Intent getAchievementsIntent(GoogleApiClient client)
		{
			throw notConnected();
		}

		public String a(GoogleApiClient client)
		{
			throw notConnected();
		}

		public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipants)
		{
			throw notConnected();
		}
	}
}
