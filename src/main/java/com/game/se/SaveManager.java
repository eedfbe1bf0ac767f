/*
 * Holds one shared instance of each saved state and offers static get, save and load calls per
 * type. Getters create a default object on first use. Save calls write the current object, or a
 * fresh default, through StateStorage under that object's filename. Load calls replace the held
 * object with what storage returns, or with a new default when no file exists, so the field is
 * never null after a load. References taken before a load still point at the replaced object, so a
 * getter called first hands back a blank object that a later load swaps out.
 */
package com.game.se;

import com.zenneTia.storage.StateStorage;
import com.zenneTia.s_s.GSState;

public class SaveManager {

	/**
	 * Each field stays null until one of its static accessors below first runs.
	 */
	public GlobalMenuInfoS globalMenu;
	public GameInfoS gameInfo;
	public GameScoresInfoS gameScores;
	public GlobalScoresInfoS globalScores;
	public ILInfo ilInfo;
	public IPInfo ipInfo;
	public FSAdInfo fsAdInfo;
	
	public PlayServiceInfo playService;
    public PlayScores playScores;

	/**
	 * Created lazily by getInstance; the constructor is private, so no other instance can be made.
	 */
	private static SaveManager instance;

	private SaveManager() {

	}

	/**
	 * Every static accessor below goes through this, so the singleton is created on first use of
	 * any of them.
	 */
	public static final SaveManager getInstance() {
		if (instance == null) {
			instance = new SaveManager();
		}
		return instance;
	}
	
	/**
	 * Lazily creates a default FSAdInfo; nothing in this class writes it to storage or reads it
	 * back.
	 */
	public static final FSAdInfo getFsAdInfo(){
		if(instance == null){
			instance = getInstance();
		}
		if (instance.fsAdInfo == null) {
			instance.fsAdInfo = new FSAdInfo();
		}
		return instance.fsAdInfo;
	}

	public static final GlobalScoresInfoS getGlobalScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.globalScores == null) {
			instance.globalScores = new GlobalScoresInfoS();
		}
		return instance.globalScores;
	}

	/**
	 * A null field is replaced by a default before writing, so this always passes an object to
	 * saveState, even when nothing was loaded.
	 */
	public static final void saveGlobalScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.globalScores == null) {
			instance.globalScores = new GlobalScoresInfoS();
		}
		instance.saveState(instance.globalScores);
	}

	public static final GameScoresInfoS getGameScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.gameScores == null) {
			instance.gameScores = new GameScoresInfoS();
		}
		return instance.gameScores;
	}

	public static final void saveGameScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.gameScores == null) {
			instance.gameScores = new GameScoresInfoS();
		}
		instance.saveState(instance.gameScores);
	}

	/**
	 * The temporary GameScoresInfoS exists only to supply its filename, which its constructor
	 * sets. It is then replaced by the loaded object, or by another default when loadState returns
	 * null, as it does when no file exists. The cast throws ClassCastException if the file holds
	 * some other GSState.
	 */
	public static final void loadGameScores() {
		if (instance == null) {
			instance = getInstance();
		}
		instance.gameScores = new GameScoresInfoS();
		instance.gameScores = (GameScoresInfoS) instance.loadState(instance.gameScores.filename);
		if (instance.gameScores == null) {
			instance.gameScores = new GameScoresInfoS();
		}
	}

	public static final GameInfoS getGameInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.gameInfo == null) {
			instance.gameInfo = new GameInfoS();
		}
		return instance.gameInfo;
	}

	public static final void saveGameInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.gameInfo == null) {
			instance.gameInfo = new GameInfoS();
		}
		instance.saveState(instance.gameInfo);
	}

	public static final void loadGameInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		instance.gameInfo = new GameInfoS();
		instance.gameInfo = (GameInfoS) instance.loadState(instance.gameInfo.filename);
		if (instance.gameInfo == null) {
			instance.gameInfo = new GameInfoS();
		}
	}

	public static final GlobalMenuInfoS getGlobalMenu() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.globalMenu == null) {
			instance.globalMenu = new GlobalMenuInfoS();
		}
		return instance.globalMenu;
	}

	public static final void saveGlobalMenu() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.globalMenu == null) {
			instance.globalMenu = new GlobalMenuInfoS();
		}
		instance.saveState(instance.globalMenu);
	}

	public static final void loadGlobalMenu() {
		if (instance == null) {
			instance = getInstance();
		}
		instance.globalMenu = new GlobalMenuInfoS();
		instance.globalMenu = (GlobalMenuInfoS) instance.loadState(instance.globalMenu.filename);
		if (instance.globalMenu == null) {
			instance.globalMenu = new GlobalMenuInfoS();
		}
	}

	public static final ILInfo getIlInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.ilInfo == null) {
			instance.ilInfo = new ILInfo();
		}
		return instance.ilInfo;
	}

	public static final void saveIlInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.ilInfo == null) {
			instance.ilInfo = new ILInfo();
		}
		instance.saveState(instance.ilInfo);
	}

	public static final void loadIlInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		// Overwriting ilInfo discards any unsaved inventory changes held in memory.
		instance.ilInfo = new ILInfo();
		instance.ilInfo = (ILInfo) instance.loadState(instance.ilInfo.filename);
		if (instance.ilInfo == null) {
			instance.ilInfo = new ILInfo();
		}
	}

	public static final IPInfo getIpInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.ipInfo == null) {
			instance.ipInfo = new IPInfo();
		}
		return instance.ipInfo;
	}

	/**
	 * pNeedS is saved as it stands; this method does not clear it.
	 */
	public static final void saveIpInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.ipInfo == null) {
			instance.ipInfo = new IPInfo();
		}
		instance.saveState(instance.ipInfo);
	}

	public static final void loadIpInfo() {
		if (instance == null) {
			instance = getInstance();
		}
		instance.ipInfo = new IPInfo();
		instance.ipInfo = (IPInfo) instance.loadState(instance.ipInfo.filename);
		if (instance.ipInfo == null) {
			instance.ipInfo = new IPInfo();
		}
	}
	
	public static final PlayServiceInfo getPlayService(){
	    if(instance == null){
	        instance = getInstance();
	    }
	    if(instance.playService == null){
	        instance.playService = new PlayServiceInfo();
	    }
	    return instance.playService;
	}
	
	public static final void savePlayService(){
	    if(instance == null){
	        instance = getInstance();
	    }
	    if(instance.playService == null){
	        instance.playService = new PlayServiceInfo();
	    }
	    instance.saveState(instance.playService);
	}
	
	/**
	 * With no file, the fresh default has mUserSigned false.
	 */
	public static final void loadPlayService(){
	    if(instance == null){
	        instance = getInstance();
	    }
	    instance.playService = new PlayServiceInfo();
	    instance.playService = (PlayServiceInfo)instance.loadState(instance.playService.filename);
	    if(instance.playService == null){
	        instance.playService = new PlayServiceInfo();
	    }
	}

	public static final PlayScores getPlayScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.playScores == null) {
			instance.playScores = new PlayScores();
		}
		return instance.playScores;
	}

	public static final void savePlayScores() {
		if (instance == null) {
			instance = getInstance();
		}
		if (instance.playScores == null) {
			instance.playScores = new PlayScores();
		}
		instance.saveState(instance.playScores);
	}

	/**
	 * When a file exists, queued entries and their mScoreSubmitted flags come back from it;
	 * otherwise the queue starts empty.
	 */
	public static final void loadPlayScores() {
		if (instance == null) {
			instance = getInstance();
		}
		instance.playScores = new PlayScores();
		instance.playScores = (PlayScores) instance.loadState(instance.playScores.filename);
		if (instance.playScores == null) {
			instance.playScores = new PlayScores();
		}
	}
	
	/**
	 * Returns null without calling read when StateStorage.exists is false, and every load method
	 * turns that null into a default.
	 */
	public GSState loadState(String fName) {
		GSState myState = null;
		if (StateStorage.exists(fName)) {
			myState = (GSState) StateStorage.read(fName);
		}
		return myState;
	}

	/**
	 * The object's own filename picks the storage slot, so two state types sharing a filename
	 * would overwrite each other. A null aState throws NullPointerException.
	 */
	public void saveState(GSState aState) {
		StateStorage.write(aState.filename, aState);
	}
}
