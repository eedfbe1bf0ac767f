package com.google.android.gms.games.multiplayer;

/**
 * Stand-in for the games service's multiplayer invitation (the games service cannot be had here);
 * nothing receives one, so it only has to compile.
 */
public interface Invitation
{
	String getInvitationId();
}
