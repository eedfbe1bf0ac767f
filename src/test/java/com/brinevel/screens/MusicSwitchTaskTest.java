/*
 * Runs MusicSwitchTask once for each of a series of level numbers and counts the media players
 * that Robolectric creates. Each new player marks a track switch. The resource of the newest
 * player shows which track is playing.
 */
package com.brinevel.screens;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import com.brinevel.R;
import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.sound.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** In-game music: one track per block of ten levels, switched only when the block changes. */
@RunWith(RobolectricTestRunner.class)
public class MusicSwitchTaskTest {

	public static class TestActivity extends FrameMainActivity {
	}

	@Test
	public void tracksFollowBlocksOfTenLevels() {
		Robolectric.buildActivity(TestActivity.class).setup();
		// Every media source reports a 3000 ms length, so the shadow players can be prepared and
		// started without a missing-info error.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		SoundManager.getInstance().setMusicEnabled(true);
		SoundManager.getInstance().setMusic("music1");
		// Resetting the static track to -1 makes the first run count as a change, so level 1
		// creates the first player.
		InGameScreen.musicTrack = -1;

		int[] levels = {1, 9, 10, 25, 30, 40};
		int[] tracks = {R.raw.music10a_1, R.raw.music10a_1, R.raw.music13e_2, R.raw.music09_3, R.raw.music08_4, R.raw.music10a_1};
		// Blocks are levels divided by ten: 1 and 9 both fall in block 0, so the count stays at 1.
		// Levels 10, 25 and 30 open blocks 1 to 3. Level 40 opens block 4, which cycles back to
		// the first track yet still creates a fifth player.
		int[] made = {1, 1, 2, 3, 4, 5};
		for (int i = 0; i < levels.length; i++) {
			InGameScreen.musicStep = levels[i];
			new MusicSwitchTask().run();
			assertEquals(made[i], players.size());
			assertEquals(tracks[i], players.get(players.size() - 1).getSourceResId());
		}
	}
}
