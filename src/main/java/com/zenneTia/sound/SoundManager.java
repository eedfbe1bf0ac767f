/*
 * For effects, load resolves the name through the raw resources, creates the pool on first use and
 * keeps each Sound in a list so reloadSounds can rebuild them all in a new pool. For music,
 * setMusic only selects a track, and playMusic creates the player lazily and starts it. The flags
 * musicWanted, musicEnabled and activityPaused decide whether pause, resume and setMusicEnabled
 * leave it playing. Effect methods lock the sounds list; music methods lock this object.
 */
package com.zenneTia.sound;

import java.util.ArrayList;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.zenneTia.appframe.AppFrame;

/**
 * The engine's audio, one object: short effects in a SoundPool and one looping music track in a
 * MediaPlayer. Every sound is a raw resource found by its bare name (res/raw/&lt;name&gt;.wav).
 * Volumes are 0..1. The music methods may be called from any thread; the music pauses while the
 * activity is paused (FrameMainActivity calls pause/resume).
 */
public class SoundManager {

	private static final String TAG = "SoundManager";

	/**
	 * Created by the first getInstance call; the synchronized getter makes sure it is created only
	 * once across threads.
	 */
	private static SoundManager instance;

	/**
	 * Holds only sounds that loaded; a failed load is never added.
	 */
	private final ArrayList<Sound> sounds = new ArrayList<Sound>();
	SoundPool pool;
	private boolean soundEnabled = true;
	private float soundVolume = 1f;

	String musicName;
	MediaPlayer player;
	private boolean musicEnabled = true;
	private float musicVolume = 1f;
	/** playMusic was asked for the selected track */
	private boolean musicWanted;
	private boolean activityPaused;

	public static synchronized SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * Loads the effect res/raw/&lt;name&gt; through the given context, or the app's when null.
	 * Returns null when there is no such sound or no context yet.
	 */
	public Sound load(String name, Context context) {
		Sound s = new Sound(name);
		synchronized (sounds) {
			s.sampleId = loadSample(context, name);
			// An id of 0 means no resource or context was found; the new Sound is then dropped.
			if (s.sampleId == 0) {
				return null;
			}
			sounds.add(s);
		}
		return s;
	}

	private int loadSample(Context context, String name) {
		Context c = context != null ? context : AppFrame.getContext();
		int res = c == null ? 0 : c.getResources().getIdentifier(name, "raw", c.getPackageName());
		if (res == 0) {
			Log.w(TAG, "no sound " + name);
			return 0;
		}
		if (pool == null) {
			// At most 8 effects play at once, on the music stream; the pool is made on the first
			// load.
			pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		}
		return pool.load(c, res, 1);
	}

	void play(Sound s) {
		synchronized (sounds) {
			if (soundEnabled && s.sampleId != 0 && pool != null) {
				// Both channels use the sound volume, at priority 1, with no loop and at normal
				// rate.
				pool.play(s.sampleId, soundVolume, soundVolume, 1, 0, 1f);
			}
		}
	}

	void unload(Sound s) {
		synchronized (sounds) {
			if (s.sampleId != 0 && pool != null) {
				pool.unload(s.sampleId);
			}
			// With the id at 0, later play calls skip this Sound even if it is still held
			// elsewhere.
			s.sampleId = 0;
			sounds.remove(s);
		}
	}

	/** Loads every loaded effect again into a new pool (after the app comes back). */
	public void reloadSounds() {
		synchronized (sounds) {
			if (pool != null) {
				// Releasing the old pool first means every sample gets a new id; a sound that
				// fails to load again keeps id 0 and stays silent in the list.
				pool.release();
				pool = null;
			}
			for (Sound s : sounds) {
				s.sampleId = loadSample(null, s.name);
			}
		}
	}

	public void setSoundEnabled(boolean enabled) {
		soundEnabled = enabled;
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	/** Selects the music track (stopping another one); playMusic starts it. */
	public synchronized void setMusic(String name) {
		// Selecting the current track again keeps the player and its position; a null name throws
		// NullPointerException.
		if (name.equals(musicName)) {
			return;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		musicName = name;
		// A new track plays only after playMusic is called again.
		musicWanted = false;
	}

	/** Starts or resumes the selected track, looping, if music is enabled; no track: nothing. */
	public synchronized void playMusic() {
		// Set before the checks, so a request made while paused or disabled is remembered for
		// resume.
		musicWanted = true;
		if (musicName == null || !musicEnabled || activityPaused) {
			return;
		}
		if (player == null) {
			Context c = AppFrame.getContext();
			int res = c == null ? 0 : c.getResources().getIdentifier(musicName, "raw", c.getPackageName());
			// A missing resource or a failed create leaves player null, so the next playMusic
			// tries again.
			player = res == 0 ? null : MediaPlayer.create(c, res);
			if (player == null) {
				Log.w(TAG, "no music " + musicName);
				return;
			}
			player.setLooping(true);
		}
		player.setVolume(musicVolume, musicVolume);
		// Calling again while the track plays only updates the volume.
		if (!player.isPlaying()) {
			player.start();
		}
	}

	/** Disabling pauses the music; enabling waits for playMusic. */
	public synchronized void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
		if (!enabled && player != null && player.isPlaying()) {
			player.pause();
		}
	}

	public synchronized void setMusicVolume(float volume) {
		musicVolume = volume;
		if (player != null) {
			player.setVolume(volume, volume);
		}
	}

	/** The activity pauses: so does the music. */
	public synchronized void pause() {
		activityPaused = true;
		if (player != null && player.isPlaying()) {
			player.pause();
		}
	}

	/** The activity resumes: the music goes on if it was playing. */
	public synchronized void resume() {
		activityPaused = false;
		// Example: playMusic during a pause sets musicWanted and returns, and resume then clears
		// activityPaused and starts the track; a track that was never requested stays silent.
		if (musicWanted) {
			playMusic();
		}
	}
}
