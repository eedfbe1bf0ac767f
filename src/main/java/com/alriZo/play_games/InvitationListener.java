/*
 * Callback interface that is told when a game invitation arrives or is withdrawn.
 */
package com.alriZo.play_games;

import com.google.android.gms.games.multiplayer.Invitation;

public interface InvitationListener {

    public abstract void onInvitationRemoved(String invitationId);

    public abstract void onInvitationReceived(Invitation invitation);
}
