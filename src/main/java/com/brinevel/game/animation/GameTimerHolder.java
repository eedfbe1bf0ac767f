package com.brinevel.game.animation;

// GameTimer Singleton Holder
class GameTimerHolder { 
	/**
	 * Built once, when the JVM initializes this class, so getInstance needs no locking.
	 */
	static final GameTimer instance = new GameTimer(); 
}
