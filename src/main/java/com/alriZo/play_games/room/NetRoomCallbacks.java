/*
 * Interface for receiving room events passed on by NetRoomListener: status changes with the room
 * and a participant list, error codes, and room departures.
 */
package com.alriZo.play_games.room;

import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public interface NetRoomCallbacks
{
	public void onRoomStatusChanged(NetRoomStatusCallbacks status, Room room, List participants);

	public void onRoomError(int code, Room room);

	public void onLeftRoom(int status, String roomId);
}
