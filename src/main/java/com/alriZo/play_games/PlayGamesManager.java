/*
 * Keeps one shared manager that wraps a GamesClientWrapper and relays its events. Static helpers
 * such as signIn, signOut, isSignedIn and getApiClient reach the wrapper through the lazily
 * created instance, so they work only after initClient has run. initClient registers the manager
 * with AppFrame, so that pause, destroy and activity results are passed on to the wrapper, and
 * makes the manager the wrapper's connection callbacks. Connection, room and invitation events are
 * then handed to whichever listener has been set, and dropped when none is.
 */
package com.alriZo.play_games;

import android.app.Activity;
import android.content.Intent;

import com.zenneTia.appframe.support.ActivityLifecycleListener;
import com.zenneTia.appframe.AppFrame;
import com.alriZo.play_games.client.ConnectionCallbacks;
import com.alriZo.play_games.client.GamesClientWrapper;
import com.alriZo.play_games.room.NetRoomCallbacks;
import com.alriZo.play_games.room.NetRoomListener;
import com.alriZo.play_games.room.NetRoomStatusCallbacks;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.List;

public class PlayGamesManager implements ActivityLifecycleListener, ConnectionCallbacks, NetRoomCallbacks, OnInvitationReceivedListener{


    private NetRoomListener roomStatusCallbacks=new NetRoomListener(this);
    protected GamesClientWrapper gamesClient;

    /**
     * Created on the first getInstance call and never reset. The private constructor leaves
     * getInstance as the only way to get a manager.
     */
    private static PlayGamesManager instance=null;

    /**
     * Both fields are read only inside initClient, when the wrapper is built, so changes made
     * afterwards do not reach the existing client.
     */
    protected int connectionMode=GamesClientWrapper.CLIENT_GAMES;
    protected boolean signInRequested=false;

    /**
     * Static and set only through setPlayerId. getPlayerId returns it unchanged, and it is null
     * until set.
     */
    private static String playerId=null;

    /**
     * Id of the most recently received invitation. onInvitationRemoved compares against it to
     * decide whether to notify the listener.
     */
    private static String receivedInvitationId=null;

    public static void setPlayerId(String id){
        playerId=id;
    }

    private ConnectionCallbacks connectionCallbacks;
    private NetRoomCallbacks roomListener;

    private InvitationListener invitationListener;

    private PlayGamesManager(){

    }

    public static PlayGamesManager getInstance(){
        if(instance==null){
            instance=new PlayGamesManager();
        }
        return instance;        
    }

    /**
     * Like the other static helpers, this dereferences gamesClient, so it throws
     * NullPointerException unless initClient has run first.
     */
    public static GoogleApiClient getApiClient(){
        return getInstance().gamesClient.getApiClient();
    }

    public static boolean isSignedIn(){
        return getInstance().gamesClient.isSignedIn();
    }

    public static void signOut(){
        getInstance().gamesClient.signOut();
    }

    public static void signIn(){
        getInstance().gamesClient.signIn();
    }

    public static String getPlayerId(){
        return playerId;
    }

    @Override
    public void onPause(Activity activity) {
        gamesClient.onPause();
    }

    @Override
    public void onResume(Activity activity) {
        
    }

    @Override
    public void onDestroy(Activity activity) {
        gamesClient.onDestroy(activity);
    }

    @Override
    public void onStop(Activity activity) {
        
    }

    @Override
    public void onStart(Activity activity) {
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gamesClient.onActivityResult(requestCode, resultCode, data);
    }

    public void initClient(){
        // The null check makes repeat calls no-ops, so listeners are registered and the wrapper is
        // built only once.
        if(gamesClient==null){
            AppFrame.registerLifecycleListener(this);
            AppFrame.registerActivityResultListener(this);
            // The wrapper is bound to whichever activity is current at the moment of this call.
            gamesClient=new GamesClientWrapper(AppFrame.getInstance().getCurrentActivity(), connectionMode);
            gamesClient.setSignInRequested(signInRequested);
            gamesClient.setSignInAttempts(0);
            // Routes the wrapper's connect and disconnect events through onConnected and
            // onDisconnected below, which forward them if a listener is set.
            gamesClient.setConnectionCallbacks(this);
        }
    }

    @Override
    public void onConnected() {
        if(connectionCallbacks!=null){
            connectionCallbacks.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        if(connectionCallbacks!=null){
            connectionCallbacks.onDisconnected();
        }
    }

    public void setConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        this.connectionCallbacks = connectionCallbacks;
    }

    public void setInvitationListener(InvitationListener invitationListener){
        this.invitationListener=invitationListener;
    }

    public GamesClientWrapper getGamesClient() {
        return gamesClient;
    }

    @Override
    public void onRoomStatusChanged(NetRoomStatusCallbacks status, Room room, List participants) {
        if(roomListener!=null){
            roomListener.onRoomStatusChanged(status, room, participants);
        }
    }

    public void setRoomListener(NetRoomCallbacks roomListener) {
        this.roomListener = roomListener;
    }

    @Override
    public void onRoomError(int code, Room room) {
        if(roomListener!=null){
            roomListener.onRoomError(code, room);
        }
    }

    @Override
    public void onLeftRoom(int code, String roomId) {
        if(roomListener!=null){
            roomListener.onLeftRoom(code, roomId);
        }
    }

    @Override
    public void onInvitationReceived(Invitation invitation) {
        // Overwrites any earlier id, so only the latest invitation is tracked.
        receivedInvitationId=invitation.getInvitationId();
        if(invitationListener!=null){
            invitationListener.onInvitationReceived(invitation);
        }
    }

    @Override
    public void onInvitationRemoved(String invitationId) {
        // Only the removal of the tracked invitation is forwarded. For example, after receiving A
        // and then B, a removal of A is ignored because the stored id is B.
        if(receivedInvitationId!=null && receivedInvitationId.equals(invitationId)){
            receivedInvitationId=null;
            if(invitationListener!=null){
                invitationListener.onInvitationRemoved(invitationId);
            }
        }
    }

}
