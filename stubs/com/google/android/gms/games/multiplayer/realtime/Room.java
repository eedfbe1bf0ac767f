package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

/**
 * Stand-in for the games service's multiplayer room (the games service cannot be had here), with
 * the members the game calls, as it calls them; nothing opens a room, so it only has to compile.
 */
public interface Room
{
	String a();

	String a(String playerId);

	ArrayList<String> l();
}
