/*
 * The three flags are shared between the worker and the control methods under the object's lock.
 * halt overrides everything, and pause holds back even a requested pass. Submitting runs outside
 * the lock, so pause, resume and requests never wait on network work.
 */
package com.brinevel.score;

import com.alriZo.play_games.PlayGamesManager;
import com.alriZo.play_games.client.GamesClientWrapper;
import com.brinevel.MonsterBlocks;
import com.game.se.PlayScores;
import com.game.se.SaveManager;

import java.util.ArrayList;

/**
 * Background thread that hands the queued Play Games entries of SaveManager.getPlayScores() to the
 * games service while the player is signed in: leaderboard scores through
 * MonsterBlocks.submitScore, achievements through MonsterBlocks.unlockAchievement. Each entry sent
 * is marked submitted (it stays in the list, where it keeps lower scores for its id out) and the
 * list is saved. A pass runs every PASS_INTERVAL ms, or at once on unlockAchievements();
 * pause()/resumeUpdates() hold and release the passes, halt() ends the thread.
 */
public class ScoreUpdater extends Thread
{
	/** ms between two passes */
	public static final long PASS_INTERVAL = 30 * 1000;

	private boolean paused;
	private boolean halted;
	private boolean passRequested;

	public ScoreUpdater()
	{
		super("ScoreUpdater");
		setDaemon(true);
	}

	@Override
	public void run()
	{
		try {
			// Loops until waitForPass reports halted, and runs each pass with the lock released.
			while (waitForPass()) {
				submitPending();
			}
		} catch (InterruptedException e) {
			// halted while waiting
		}
	}

	/** Waits for a requested pass or the interval, whichever comes first; false once halted. */
	private synchronized boolean waitForPass() throws InterruptedException
	{
		// The deadline is fixed once per wait, so wakeups from notifyAll do not restart the 30 s
		// interval.
		long due = System.currentTimeMillis() + PASS_INTERVAL;
		while (!halted && (paused || !passRequested)) {
			long left = due - System.currentTimeMillis();
			// While paused the deadline is ignored and wait(0) sleeps until notified; after
			// resumeUpdates, a deadline that has already passed starts the pass at once.
			if (!paused && left <= 0) {
				break;
			}
			wait(paused ? 0 : left);
		}
		// Cleared on every exit, so a request made before an interval pass is served by that same
		// pass.
		passRequested = false;
		return !halted;
	}

	/** Sends every entry not yet submitted, if signed in, and saves the list when one was sent. */
	public void submitPending()
	{
		GamesClientWrapper client = PlayGamesManager.getInstance().getGamesClient();
		if (client == null || !client.isSignedIn()) {
			return;
		}
		ArrayList list = SaveManager.getPlayScores().mScoreList;
		boolean sent = false;
		// by index: the game thread may append entries meanwhile
		for (int i = 0; i < list.size(); i++) {
			PlayScores.PlayScore ps = (PlayScores.PlayScore) list.get(i);
			// Entries already submitted are skipped, so each is sent once even though it stays in
			// the list.
			if (ps.mScoreSubmitted) {
				continue;
			}
			if (ps.mScoreType == PlayScores.SCORE_TYPE_LEADERBOARDS) {
				MonsterBlocks.submitScore(ps.mID, ps.mScore);
			} else {
				MonsterBlocks.unlockAchievement(ps.mID);
			}
			// Marked as soon as the call returns.
			ps.mScoreSubmitted = true;
			sent = true;
		}
		// Saved only when something was sent, so a pass with nothing pending writes nothing.
		if (sent) {
			SaveManager.savePlayScores();
		}
	}

	public synchronized void pause()
	{
		paused = true;
	}

	public synchronized void resumeUpdates()
	{
		paused = false;
		notifyAll();
	}

	/** Asks for a pass now (it runs once the thread is not paused). */
	public synchronized void unlockAchievements()
	{
		passRequested = true;
		notifyAll();
	}

	public synchronized void halt()
	{
		halted = true;
		notifyAll();
	}
}
