/*
 * Counts game time and holds the per-game counters (level, score, combo records) in one shared
 * instance obtained through GameTimerHolder. update adds each delta to accumulator and records one
 * tick each time it passes 1000. The 31st tick and every 30th tick after it raise the level and
 * notify the in-game screen and effects.
 */
package com.brinevel.game.animation;

import com.brinevel.game.GameController;
import com.brinevel.screens.InGameScreen;

/**
 * Timer
 * 
 */
public final class GameTimer {

	public boolean dirty;
	public int subTicks; 
	public int level;
	public int multiplier;
	public int maxCombo;
	public int maxMultiplier;
	public int dropCount;
	public int nextSpecialDrop;
	public int maxMovePoints;
	public int blocksDestroyed;
	public int score;
	
    public float lastDelta = 5 / 1000f;
	public long totalTicks;
	public float accumulator;

	GameTimer() {
		reset();
	}
	
	public static final GameTimer getInstance() {
		return GameTimerHolder.instance;
	}
	
	public void update(float delta) {
		lastDelta = delta;
		accumulator += delta;
		// Only one tick is taken per call: a delta of 2500 leaves 1500 for later calls.
		if (accumulator > 1000f) {
			dirty = true;
			subTicks++;
			totalTicks++;
			accumulator -= 1000f;
			if (subTicks > 30) {
				subTicks -= 30;
				level++;
				InGameScreen.playMusic(level);
				InGameScreen.setLevelValue(level);
				if (GameController.effects != null) GameController.effects.playMultiplyText3();
			}
		}
	}

	public void reset() {
		dirty = false;
		subTicks = 0;
		totalTicks = 0;
		level = 1;
		accumulator = 0;
		multiplier = 1;
		dropCount = 0;
		nextSpecialDrop = 0;
		maxCombo = 0;
		maxMultiplier = 1;
		maxMovePoints = 0;
		blocksDestroyed = 0;
		score = 0;
	}	
}
