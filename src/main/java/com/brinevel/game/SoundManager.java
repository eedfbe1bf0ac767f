/*
 * Holds the game's effects as named samples. loadSounds fills a map from NAMES, each play method
 * looks up its name and plays it, and releaseAll frees and empties the map so a later loadSounds
 * loads everything again. The idle counter grows with update and returns to zero on resetIdleTimer
 * and on every play call.
 */
package com.brinevel.game;

import java.util.HashMap;

import com.zenneTia.sound.Sound;

/**
 * The game's sound effects (GameController.effects): each play method plays one sample, loaded by
 * loadSounds through the engine's SoundManager. The idle timer counts the ms since the last effect.
 */
public class SoundManager
{
	/**
	 * Every sample name loadSounds asks the engine for; a play method's string must match one of
	 * these, or its lookup finds nothing and it stays silent.
	 */
	private static final String[] NAMES = {
		"big_drop", "bomb_explosion", "bomb_explosion_alt", "bomb_incoming", "bomb_incoming_alt",
		"boom", "break_score", "skull_explosion", "game_over", "block_drag", "block_change",
		"swipe_down_01e", "swipe_down_01f", "zombie_01", "zombie_02", "virus_enter", "virus_infect",
		"gazownik_enter", "gazownik_explosion", "plomyk_enter", "ghost", "ghost_2",
		"megabomb_explode", "cloner_explode", "transformer_explode", "boba_explode", "special_03",
		"special_06", "special_09", "special_10", "special_14", "multiply_text_3", "click", "select",
		"back", "exit", "pause", "drag", "buy", "error", "tap", "toggle", "resume"
	};

	/**
	 * Holds only samples that loaded; a name the engine returned null for has no entry.
	 */
	private final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private int idleMs;

	public void loadSounds()
	{
		com.zenneTia.sound.SoundManager mgr = com.zenneTia.sound.SoundManager.getInstance();
		for (String name : NAMES)
		{
			// Skips names already loaded, so calling loadSounds again after a partial load only
			// retries the missing ones and keeps the existing Sound objects.
			if (!sounds.containsKey(name))
			{
				Sound s = mgr.load(name, null);
				if (s != null)
					sounds.put(name, s);
			}
		}
	}

	public void releaseAll()
	{
		for (Sound s : sounds.values())
			s.release();
		// Emptied after release, so play finds nothing and the next loadSounds loads every name
		// afresh.
		sounds.clear();
	}

	public void update(int ms)
	{
		// Adds the frame's ms to the time since the last play or resetIdleTimer.
		idleMs += ms;
	}

	public void resetIdleTimer()
	{
		idleMs = 0;
	}

	private void play(String name)
	{
		Sound s = sounds.get(name);
		if (s != null)
			s.play();
		// Reset even when the sample is missing, so the idle time counts requested effects, not
		// sounds heard.
		idleMs = 0;
	}

	public void playBigDrop() { play("big_drop"); }
	public void playBombExplosion() { play("bomb_explosion"); }
	public void playBombExplosionAlt() { play("bomb_explosion_alt"); }
	public void playBombIncoming() { play("bomb_incoming"); }
	public void playBombIncomingAlt() { play("bomb_incoming_alt"); }
	public void playBoom() { play("boom"); }
	public void playBreakScore() { play("break_score"); }
	public void playSkullExplosion() { play("skull_explosion"); }
	public void playGameOver() { play("game_over"); }
	public void playBlockDrag() { play("block_drag"); }
	public void playBlockChange() { play("block_change"); }
	public void playSwipeDown01e() { play("swipe_down_01e"); }
	public void playSwipeDown01f() { play("swipe_down_01f"); }
	public void playZombie01() { play("zombie_01"); }
	public void playZombie02() { play("zombie_02"); }
	public void playVirusEnter() { play("virus_enter"); }
	public void playVirusInfect() { play("virus_infect"); }
	public void playGazownikEnter() { play("gazownik_enter"); }
	public void playGazownikExplosion() { play("gazownik_explosion"); }
	public void playPlomykEnter() { play("plomyk_enter"); }
	public void playGhost() { play("ghost"); }
	public void playGhost2() { play("ghost_2"); }
	public void playMegabombExplode() { play("megabomb_explode"); }
	public void playClonerExplode() { play("cloner_explode"); }
	public void playTransformerExplode() { play("transformer_explode"); }
	public void playBobaExplode() { play("boba_explode"); }
	public void playSpecial03() { play("special_03"); }
	public void playSpecial06() { play("special_06"); }
	public void playSpecial09() { play("special_09"); }
	public void playSpecial10() { play("special_10"); }
	public void playSpecial14() { play("special_14"); }
	/** played on each level-up (GameTimer) */
	public void playMultiplyText3() { play("multiply_text_3"); }
	public void playClickSound() { play("click"); }
	public void playSelectSound() { play("select"); }
	public void playBackSound() { play("back"); }
	public void playExitSound() { play("exit"); }
	public void playPauseSound() { play("pause"); }
	public void playDragSound() { play("drag"); }
	public void playBuySound() { play("buy"); }
	public void playErrorSound() { play("error"); }
	public void playTap() { play("tap"); }
	public void playToggle() { play("toggle"); }
	public void playResume() { play("resume"); }
}
