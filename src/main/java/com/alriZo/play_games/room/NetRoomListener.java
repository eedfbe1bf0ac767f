/*
 * Implements both Play Games room listener interfaces, logs each event and passes status changes,
 * errors and departures to the single NetRoomCallbacks given at construction. When a room is
 * created or joined with code 0, the waiting-room screen opens on the current activity; any other
 * code goes to notifyError instead. Each peer and connecting event first notifies the callback,
 * then refreshRoom caches the room and its participant list. onConnectedToRoom fills roomId,
 * participants and myId, which the getters expose, and onDisconnectedFromRoom reports a departure
 * with status 0 and clears roomId.
 */
package com.alriZo.play_games.room;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.zenneTia.appframe.AppFrame;
import com.alriZo.play_games.PlayGamesManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class NetRoomListener implements RoomStatusUpdateListener, RoomUpdateListener {
    /**
     * May be null: every forwarding path checks it and then skips the callback, leaving only the
     * log output.
     */
    private NetRoomCallbacks listener = null;
    /**
     * Last non-null room passed to refreshRoom.
     */
    private Room currentRoom;

    public NetRoomListener(NetRoomCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Callers notify before calling refreshRoom, so the logged size comes from the list cached by
     * the previous event, not from this room.
     */
    private void notifyStatus(NetRoomStatusCallbacks status, Room room, List participants) {
        if (getParticipants() != null)
            Log.e("NetRoom", "Participants " + getParticipants().size());
        if (listener != null) listener.onRoomStatusChanged(status, room, participants);
    }

    private void notifyError(int statusCode, Room room) {
        if (listener != null) listener.onRoomError(statusCode, room);
    }

    /**
     * Asks for the waiting-room intent with a minimum of Integer.MAX_VALUE players and starts it
     * for a result with request code 10002. If AppFrame has no current activity, nothing is shown
     * and no error is reported.
     */
    private void startWaitingRoom(Room room) {
        // show waiting room UI
        int minPlayersToStart = Integer.MAX_VALUE;

        RealTimeMultiplayer mpClient = Games.RealTimeMultiplayer;
        Intent intent = mpClient.getWaitingRoomIntent(PlayGamesManager.getInstance().getApiClient(), room, minPlayersToStart);
        Activity activity = AppFrame.getInstance().getCurrentActivity();

        if (activity != null) activity.startActivityForResult(intent, 10002);
    }

    /**
     * Set together in onConnectedToRoom. participants is also replaced by refreshRoom, and roomId
     * is cleared in onDisconnectedFromRoom.
     */
    private String roomId = null;
    private String myId = null;
    private ArrayList participants = null;

    public String getMyId() {
        return myId;
    }

    /**
     * Code 0 counts as success and opens the waiting room. Any other code is logged and passed to
     * the listener as an error, together with the room.
     */
    @Override
    public void onJoinedRoom(int code, Room room) {
        Log.d("NetRoom", "onJoinedRoom(" + code + ", " + room + ")");
        if (code != 0) {
            Log.e("NetRoom", "*** Error: onRoomConnected, status " + code);
            notifyError(code, room);
        } else startWaitingRoom(room);
    }

    /**
     * Also reached from onDisconnectedFromRoom, which passes status 0.
     */
    @Override
    public void onLeftRoom(int status, String roomId) {
        Log.d("NetRoom", "onLeftRoom, code " + status);

        if (listener != null) listener.onLeftRoom(status, roomId);
    }

    /**
     * A null room leaves both the cached room and the participant list unchanged. Otherwise the
     * room is stored and whatever room.l() returns becomes the participant list.
     */
    void refreshRoom(Room room) {
        if (room != null) {
            currentRoom = room;
            setParticipants(room.l());
        }
    }

    /**
     * The peer and connecting handlers below all follow this order: notify with a null participant
     * list, then refresh the cache. The participantIds argument is never passed on.
     */
    @Override
    public void onPeerDeclined(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEER_DECLINED, room, null);
        refreshRoom(room);
    }

    /**
     * Stores the given reference as it is, so a later change to that list is also seen through
     * getParticipants.
     */
    public void setParticipants(ArrayList participants) {
        this.participants = participants;
    }

    public ArrayList getParticipants() {
        return participants;
    }

    /**
     * Unlike create and join, success here opens no waiting room and notifies no listener; it only
     * refreshes the cache.
     */
    @Override
    public void onRoomConnected(int code, Room room) {
        Log.d("NetRoom", "onRoomConnected(" + code + ", " + room + ")");
        if (code != 0) {
            Log.e("NetRoom", "*** Error: onRoomConnected, status " + code);
            notifyError(code, room);
        } else refreshRoom(room);
    }

    /**
     * Notifies no listener. It reads the room id and participants straight from the room and sets
     * myId from room.a applied to the value that Games.Players.a returns for the shared API
     * client.
     */
    @Override
    public void onConnectedToRoom(Room room) {
        Log.d("NetRoom", "onConnectedToRoom.");

        setRoomId(room.a());
        setParticipants(room.l());

        Players playerApi = Games.Players;

        setMyId(room.a(playerApi.a(PlayGamesManager.getInstance().getApiClient())));

        Log.d("NetRoom", "Room ID: " + getRoomId());
        Log.d("NetRoom", "My ID " + getMyId());
        Log.d("NetRoom", "<< CONNECTED TO ROOM>>");
    }

    @Override
    public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEER_INVITED_TO_ROOM, room, null);
        refreshRoom(room);
    }

    /**
     * Peer-to-peer connection changes are ignored; only room-level events are tracked.
     */
    @Override
    public void onP2PConnected(String participantId) {
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * Handled the same way as onJoinedRoom: code 0 opens the waiting room, and any other code is
     * reported as an error.
     */
    @Override
    public void onRoomCreated(int code, Room room) {
        Log.d("NetRoom", "onRoomCreated(" + code + ", " + room + ")");
        if (code != 0) {
            Log.e("NetRoom", "*** Error: onRoomCreated, status " + code);
            notifyError(code, room);
        } else startWaitingRoom(room);
    }

    /**
     * Reports the departure through onLeftRoom with status 0 and the value of room.a(), then
     * clears roomId. myId and participants keep their last values.
     */
    @Override
    public void onDisconnectedFromRoom(Room room) {
        onLeftRoom(0, room.a());
        setRoomId(null);
    }

    @Override
    public void onPeerJoined(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEER_JOINED, room, null);
        refreshRoom(room);
    }

    @Override
    public void onP2PDisconnected(String participantId) {
    }

    @Override
    public void onRoomAutoMatching(Room room) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_AUTO_MATHING, room, null);
        refreshRoom(room);
    }

    @Override
    public void onPeerLeft(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEER_LEFT, room, null);
        refreshRoom(room);
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public void onRoomConnecting(Room room) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_CONNECTING, room, null);
        refreshRoom(room);
    }

    @Override
    public void onPeersConnected(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEERS_CONNECTED, room, null);
        refreshRoom(room);
    }

    @Override
    public void onPeersDisconnected(Room room, List<String> participantIds) {
        notifyStatus(NetRoomStatusCallbacks.ROOM_PEER_DISCONNECTED, room, null);
        refreshRoom(room);
    }

}
