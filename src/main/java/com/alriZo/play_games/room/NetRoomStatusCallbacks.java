/*
 * Status values that NetRoomListener passes to onRoomStatusChanged, one for each peer or
 * connection event.
 */
package com.alriZo.play_games.room;

public enum NetRoomStatusCallbacks
{
	ROOM_AUTO_MATHING, ROOM_PEER_DISCONNECTED, ROOM_PEERS_CONNECTED, ROOM_PEER_LEFT, ROOM_PEER_JOINED, ROOM_PEER_INVITED_TO_ROOM, ROOM_PEER_DECLINED, ROOM_CONNECTING;
}
