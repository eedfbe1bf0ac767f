/*
 * Loads five named sounds from the SoundManager singleton, plays each one on request and releases
 * them. Every play method checks for null, so a call before loadSounds, after releaseSounds, or
 * when no manager was available does nothing.
 */
package com.brinevel;

import com.zenneTia.sound.Sound;
import com.zenneTia.sound.SoundManager;

public class SoundPlayer
{
	private Sound levelUpSound;
	private Sound click05Sound;
	private Sound click09Sound;
	private Sound menuClickSound;
	private Sound exitSound;

	/**
	 * If SoundManager.getInstance() returns null, no field is assigned and every play method stays
	 * silent.
	 */
	public void loadSounds()
	{
		SoundManager mgr = SoundManager.getInstance();
		if (mgr != null)
		{
			menuClickSound = mgr.load("mnu_click", null);
			click09Sound = mgr.load("click_09", null);
			exitSound = mgr.load("exit_sure_y_n", null);
			levelUpSound = mgr.load("level_up_01", null);
			click05Sound = mgr.load("click_05", null);
		}
	}

	public void playClickSound()
	{
		if (menuClickSound != null)
			menuClickSound.play();
	}

	public void playSelectSound()
	{
		if (click09Sound != null)
			click09Sound.play();
	}

	public void playExitSound()
	{
		if (exitSound != null)
			exitSound.play();
	}

	public void playToggleSound()
	{
		if (click05Sound != null)
			click05Sound.play();
	}

	public void playLevelUp()
	{
		if (levelUpSound != null)
			levelUpSound.play();
	}

	/**
	 * Each field is set to null after its release, so a second call, or a later play call, does
	 * nothing.
	 */
	public void releaseSounds()
	{
		if (levelUpSound != null)
		{
			levelUpSound.release();
			levelUpSound = null;
		}

		if (click05Sound != null)
		{
			click05Sound.release();
			click05Sound = null;
		}

		if (menuClickSound != null)
		{
			menuClickSound.release();
			menuClickSound = null;
		}

		if (click09Sound != null)
		{
			click09Sound.release();
			click09Sound = null;
		}

		if (exitSound != null)
		{
			exitSound.release();
			exitSound = null;
		}
	}
}
