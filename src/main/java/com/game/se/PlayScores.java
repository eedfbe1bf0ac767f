/*
 * Queues leaderboard scores and achievements as PlayScore entries, each tagged by one of the two
 * SCORE_TYPE constants and marked unsubmitted when added, and saves them under "playsc.sav". The
 * list is transient, so readObject and writeObject store it as an int count followed by that many
 * entries. These come after the default fields, which include mPlayScoreFirstTimeUpdated.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class PlayScores extends GSState {
	private static final long serialVersionUID = -5492547865394647412L;

	public final static int SCORE_TYPE_LEADERBOARDS = 0;
	public final static int SCORE_TYPE_ACHIEVEMENTS = 1;

	public transient ArrayList mScoreList;
    public boolean mPlayScoreFirstTimeUpdated;

	public PlayScores() {
		filename = "playsc.sav";

		if (mScoreList == null) {
			mScoreList = new ArrayList(10);
		}
	}

	/**
	 * The list is null after deserialization, so a new one is made here; a count of 0 leaves it
	 * empty.
	 */
	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
		ois.defaultReadObject();

		if (mScoreList == null) {
			mScoreList = new ArrayList(10);
		}

		int count = ois.readInt();
		if (count > 0) {

			mScoreList.clear();

			for (int i = 0; i < count; i++) {
				mScoreList.add((PlayScore) ois.readObject());
			}
		}
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();

		if (mScoreList == null) {
			mScoreList = new ArrayList(10);
		}

		int count = 0;

		if (!mScoreList.isEmpty()) {
			//Not empty
			count = mScoreList.size();

			oos.writeInt(count);
			for (int i = 0; i < count; i++) {
				oos.writeObject(mScoreList.get(i));
			}
		} else {
			oos.writeInt(count);
		}
	}

	/**
	 * Only a strictly higher stored score for the same id (ignoring case) blocks the add, and
	 * older entries are kept. For example, with 500 stored, adding 500 or 600 appends a second
	 * entry for that id.
	 */
	public void addLeaderboard(String id, long aScore) {
		//Check if a higher score for this leaderboard already exists
		for (int i = 0; i < mScoreList.size(); i++) {
			PlayScore pc = (PlayScore) mScoreList.get(i);
			if (pc.mScoreType == SCORE_TYPE_LEADERBOARDS) {
				if (pc.mID.equalsIgnoreCase(id) && pc.mScore > aScore) {
					//Higher score already stored. We'll do nothing
					return;
				}
			}
		}

		PlayScore ps = new PlayScore();
		ps.mScoreType = SCORE_TYPE_LEADERBOARDS;
		ps.mScore = aScore;
		ps.mID = new String(id);
		ps.mScoreSubmitted = false;
		mScoreList.add(ps);
	}

	/**
	 * An achievement id is stored at most once, compared ignoring case, and its mScore stays 0.
	 */
	public void addAchievement(String id) {
		//Check if entry already exists
		for (int i = 0; i < mScoreList.size(); i++) {
			PlayScore pc = (PlayScore) mScoreList.get(i);
			if (pc.mScoreType == SCORE_TYPE_ACHIEVEMENTS) {
				if (pc.mID.equalsIgnoreCase(id)) {
					//Already exists. We'll do nothing
					return;
				}
			}
		}

		PlayScore ps = new PlayScore();
		ps.mScoreType = SCORE_TYPE_ACHIEVEMENTS;
		ps.mID = new String(id);
		ps.mScoreSubmitted = false;
		mScoreList.add(ps);
	}

	/**
	 * Empties the list but keeps the list object, so the add methods still work afterwards.
	 */
	public void free() {
		mScoreList.clear();
	}

	public static final class PlayScore implements Serializable {
		private static final long serialVersionUID = -4173425599650431756L;
		public String mID;
		public long mScore;
		public boolean mScoreSubmitted;
		public int mScoreType;				
	}
}
