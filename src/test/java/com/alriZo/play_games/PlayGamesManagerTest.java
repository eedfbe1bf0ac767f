/*
 * Feeds one received and two removed invitations straight to the singleton manager. It checks what
 * reaches its listener and that the stored player id is not changed by either.
 */
package com.alriZo.play_games;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.games.multiplayer.Invitation;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Invitations as the games service hands them to the manager. */
public class PlayGamesManagerTest {

	@Test
	public void anInvitationKeepsThePlayerIdAndOnlyItsOwnRemovalIsPassedOn() {
		final List<String> removed = new ArrayList<String>();
		PlayGamesManager m = PlayGamesManager.getInstance();
		m.setInvitationListener(new InvitationListener() {
			public void onInvitationRemoved(String invitationId) {
				removed.add(invitationId);
			}

			public void onInvitationReceived(Invitation invitation) {
			}
		});
		PlayGamesManager.setPlayerId("player-1");

		// The lambda supplies the invitation's id, invitation-7.
		m.onInvitationReceived(() -> "invitation-7");
		assertEquals("player-1", PlayGamesManager.getPlayerId());
		// invitation-8 was never received, so its removal must not reach the listener.
		m.onInvitationRemoved("invitation-8");
		m.onInvitationRemoved("invitation-7");
		assertEquals("[invitation-7]", removed.toString());
		assertEquals("player-1", PlayGamesManager.getPlayerId());
	}
}
