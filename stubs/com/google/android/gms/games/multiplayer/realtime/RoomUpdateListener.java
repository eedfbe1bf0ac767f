package com.google.android.gms.games.multiplayer.realtime;

/**
 * Stand-in for the games service's room listener (the games service cannot be had here); nothing
 * opens a room, so it only has to compile.
 */
public interface RoomUpdateListener
{
	void onRoomCreated(int statusCode, Room room);

	void onJoinedRoom(int statusCode, Room room);

	void onLeftRoom(int statusCode, String roomId);

	void onRoomConnected(int statusCode, Room room);
}
