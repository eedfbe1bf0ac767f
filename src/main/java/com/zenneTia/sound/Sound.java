/*
 * A handle that forwards play and release to the SoundManager singleton, which owns the pool. The
 * package-private constructor leaves creation to SoundManager.load.
 */
package com.zenneTia.sound;

/**
 * One short sound effect loaded by SoundManager.load: plays at the current sound volume unless
 * sound is disabled.
 */
public class Sound {

	final String name;
	/** sample id in the SoundManager's pool, 0 while not loaded */
	int sampleId;

	Sound(String name) {
		this.name = name;
	}

	public void play() {
		SoundManager.getInstance().play(this);
	}

	/** unloads the sample; later play calls do nothing */
	public void release() {
		SoundManager.getInstance().unload(this);
	}
}
