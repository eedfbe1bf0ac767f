/*
 * Launches the real activity and checks the state its creation leaves: the ad manager holds ads
 * but is disabled, there is a games client and the score thread is running. It then checks that
 * stopping the activity drops the thread reference and that the thread finishes.
 */
package com.brinevel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brinevel.score.ScoreUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launch and going to the background: ads, the games client and the score thread. */
@RunWith(RobolectricTestRunner.class)
public class MonsterBlocksTest {

	@Test
	public void launchSetsUpAdsAndGamesAndStopEndsTheScoreThread() throws Exception {
		ActivityController<MonsterBlocks> c = Robolectric.buildActivity(MonsterBlocks.class).setup();
		MonsterBlocks a = c.get();
		assertFalse(MonsterBlocks.adManager.enabled);
		assertFalse(MonsterBlocks.adManager.ads.isEmpty());
		assertNotNull(a.gamesHelper.getGamesClient());
		ScoreUpdater t = a.scoreUpdater;
		assertTrue(t.isAlive());

		c.pause().stop();
		assertNull(a.scoreUpdater);
		// The thread may end only after stop returns, hence the bounded join before checking it.
		t.join(2000);
		assertFalse(t.isAlive());
	}
}
