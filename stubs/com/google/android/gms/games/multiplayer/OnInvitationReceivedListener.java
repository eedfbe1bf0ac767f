package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the games service's invitation listener (the games service cannot be had here);
 * nothing registers it, so it only has to compile.
 */
public interface OnInvitationReceivedListener
{
	void onInvitationReceived(Invitation invitation);

	void onInvitationRemoved(String invitationId);
}
