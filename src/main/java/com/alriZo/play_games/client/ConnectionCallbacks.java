/*
 * Two-method callback for a connection being made and lost; PlayGamesManager both implements it
 * and forwards it.
 */
package com.alriZo.play_games.client;

public interface ConnectionCallbacks {
    public abstract void onConnected();
    public abstract void onDisconnected();
}
