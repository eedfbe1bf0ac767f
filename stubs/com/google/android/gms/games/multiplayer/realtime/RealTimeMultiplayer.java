package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the games service's real-time multiplayer calls (the games service cannot be had
 * here); nothing in the game opens a room, so it only has to compile.
 */
public interface RealTimeMultiplayer
{
	Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipants);
}
