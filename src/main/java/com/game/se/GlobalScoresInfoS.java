/*
 * Keeps a growable array of score lists, each with a game score id, a leaderboard id string and
 * ranked entries, and saves it under "s3drev_gpsi.sav". The array fields are transient, so each
 * readObject/writeObject pair stores them by hand as an int count followed by that many objects,
 * after the default fields. Reads must follow the same order as writes. Lists are appended with
 * scoreListAdd and looked up by id with getScoreListByOFLeaderboardID.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class GlobalScoresInfoS extends GSState {
	private static final long serialVersionUID = 9212178975873424184L;
	public transient GameScoreList []mScoreLists;

	public GlobalScoresInfoS(){
		filename = "s3drev_gpsi.sav";
	}

	/**
	 * A count of 0 leaves mScoreLists null, so an empty array saved by writeObject comes back as
	 * null. Every method here treats null as having no lists.
	 */
	private void readObject(ObjectInputStream ois)  throws IOException, ClassNotFoundException {
		ois.defaultReadObject();

		int size = ois.readInt();
		if(size > 0){
			mScoreLists = new GameScoreList[size];
			for ( int i = 0; i < mScoreLists.length; i++){
				mScoreLists[i] = (GameScoreList)ois.readObject();				
			}
		}		
	}

	private void writeObject(ObjectOutputStream oos)  throws IOException {
		oos.defaultWriteObject();

		if(mScoreLists != null){
			oos.writeInt(mScoreLists.length);
			for ( int i = 0; i < mScoreLists.length; i++){
				oos.writeObject(mScoreLists[i]);
			}
		}else{
			oos.writeInt(0);
		}
	}

	/**
	 * Grows the array by one per call, copying the old slots over and nulling them in the old
	 * array. For example, with two lists a new array of three is built and scl lands at index 2.
	 */
	public void scoreListAdd(GameScoreList scl){
		if(mScoreLists != null){
			int nLen = mScoreLists.length;
			GameScoreList []nList = new GameScoreList[nLen + 1];
			nList[nLen] = scl;
			for(int i = nLen - 1; i >= 0; i--){
				nList[i] = mScoreLists[i];
				mScoreLists[i] = null;
			}
			mScoreLists = nList;
		}else{
			mScoreLists = new GameScoreList[1];
			mScoreLists[0] = scl;
		}
	}

	public void clearScoreList(){
		mScoreLists = null;
	}

	public void loadList(){

	}

	public void free(){
		clearScoreList();
	}

	/**
	 * Returns the first non-null list whose mOpenFeintScoreID matches ignoring case, or null when
	 * none does.
	 */
	public GameScoreList getScoreListByOFLeaderboardID(String leaderbord_id){
		GameScoreList mylist = null;

		if(mScoreLists != null){
			for(int i = 0; i < mScoreLists.length; i++){
				mylist = mScoreLists[i];
				if(mylist != null){
					if(mylist.mOpenFeintScoreID.equalsIgnoreCase(leaderbord_id)){
						return mylist;
					}
				}				
			}		
		}

		return null;
	}

	public static class GameScoreList implements Serializable {
		private static final long serialVersionUID = 801735678380565084L;
		public int mGameScoreID;
		public String mOpenFeintScoreID;	
		public transient GameScoreListItem []mScores;
		
		private void readObject(ObjectInputStream ois)  throws IOException, ClassNotFoundException {
	    	ois.defaultReadObject();
	    	
	    	int nLen = ois.readInt();
	    	if(nLen > 0){
	    		mScores = new GameScoreListItem[nLen];
	    		for(int i = 0; i < mScores.length; i++){
	    			mScores[i] = (GameScoreListItem)ois.readObject();
	    		}
	    	}
					
	    }                    

	    private void writeObject(ObjectOutputStream oos)  throws IOException {
	    	oos.defaultWriteObject();
	    	
	    	if(mScores != null){
	    		oos.writeInt(mScores.length);
	    		for(int i = 0; i < mScores.length; i++){
	    			oos.writeObject(mScores[i]);
	    		}
	    	}else{
	    		oos.writeInt(0);
	    	}
	    	
	    }
	    
	    /**
	     * Keeps insertion order, as scoreListAdd does; entries are not sorted by rank or score.
	     */
	    public void addScore(GameScoreListItem score){
	    	if(mScores != null){
	    		int nLen =  mScores.length; 
	    		GameScoreListItem [] nScores = new GameScoreListItem[nLen + 1];
	    		nScores[nLen] = score;
	    		for(int i = nLen - 1; i >= 0; i--){
	    			nScores[i] = mScores[i];
	    			mScores[i] = null;
	    		}
	    		mScores = nScores;
	    	}else{
	    		mScores =  new GameScoreListItem[1];
	    		mScores[0] = score;
	    	}
	    }
	    
	    public void free(){
	    	mScores = null;
	    }
	}

	public static class GameScoreListItem implements Serializable{
		private static final long serialVersionUID = -1122678485194069114L;
		public long mScore;
		public int mRank;
		public String mUserName;
	}
}
