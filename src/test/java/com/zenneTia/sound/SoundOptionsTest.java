/*
 * Starts the activity and loads a click sound and a music track into the SoundManager singleton.
 * It then drives GlobalMenuInfoS and reads the results from the Robolectric shadows of the
 * MediaPlayer and SoundPool. Option volumes from 0 to 10 come out as tenths on the player and on
 * each sound playback. Turning sound off stops new playbacks, switching music off and on stops and
 * restarts the player, and pausing the activity pauses the music.
 */
package com.zenneTia.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import com.brinevel.R;
import com.game.se.GlobalMenuInfoS;
import com.zenneTia.appframe.FrameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Settings: the saved options and their setters drive sound, music and volumes. */
@RunWith(RobolectricTestRunner.class)
public class SoundOptionsTest {

	public static class TestActivity extends FrameMainActivity {
	}

	@Test
	public void optionsApplySoundMusicAndVolumes() {
		ActivityController<TestActivity> activity = Robolectric.buildActivity(TestActivity.class).setup();
		// Media info for every source lets the shadow player prepare and start the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		SoundManager sm = SoundManager.getInstance();
		Sound click = sm.load("click", null);
		sm.setMusic("music1");

		// saved defaults: sound on at 10, music on at 5
		GlobalMenuInfoS options = new GlobalMenuInfoS();
		// bindOptions applies the saved options at once: music on starts the player, and music
		// volume 5 becomes 0.5.
		options.bindOptions();
		assertTrue(sm.player.isPlaying());
		assertEquals(0.5f, shadowOf(sm.player).getLeftVolume(), 0.001f);
		click.play();
		List<ShadowSoundPool.Playback> played = shadowOf(sm.pool).getResourcePlaybacks(R.raw.click);
		// Sound volume 10 plays the click at the full 1.0.
		assertEquals(1f, played.get(0).leftVolume, 0.001f);

		options.setSoundVolume(3);
		options.setMusicVolume(2);
		click.play();
		played = shadowOf(sm.pool).getResourcePlaybacks(R.raw.click);
		// Sound 3 affects only later playbacks, at 0.3, while music 2 sets the running player to
		// 0.2 right away.
		assertEquals(0.3f, played.get(1).leftVolume, 0.001f);
		assertEquals(0.2f, shadowOf(sm.player).getLeftVolume(), 0.001f);

		options.setSoundEnable(false);
		click.play();
		// The count is still two, because with sound off play() adds no playback to the pool.
		assertEquals(2, shadowOf(sm.pool).getResourcePlaybacks(R.raw.click).size());
		options.setMusicEnable(false);
		assertFalse(sm.player.isPlaying());
		options.setMusicEnable(true);
		assertTrue(sm.player.isPlaying());

		// the music stops while the activity is paused
		activity.pause();
		assertFalse(sm.player.isPlaying());
		activity.resume();
		assertTrue(sm.player.isPlaying());
	}
}
