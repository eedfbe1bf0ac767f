/*
 * Checks the banner cycle of the shared AdManager under Robolectric. Nothing loads while the
 * manager is disabled, a failed load retires the banner into a cooldown, the banner is retried
 * once the cooldown has run out, and everything is torn down when the activity is destroyed.
 */
package com.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenneTia.appframe.FrameMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Banner ads as the activity sets them up and the game scene drives them. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void bannerWithoutAdIsRetiredThenRetriedAfterCooldown() {
		ActivityController<FrameMainActivity> c = Robolectric.buildActivity(FrameMainActivity.class).setup();
		AdManager.getInstance().reset(); // another test's activity may have left one
		AdManager m = AdManager.getInstance();
		// as MonsterBlocks.onCreate sets it up
		BannerAd banner = new BannerAd();
		assertTrue(banner.createBanner(m, c.get()));
		m.addAd(banner);
		m.setEnabled(false);

		// Longer than the reload delay, yet nothing loads while the manager is disabled.
		m.onTick(AdManager.reloadDelay + 1);
		assertFalse(m.loading);

		m.start();
		assertTrue(m.enabled);
		assertTrue(m.loading);
		m.onTick(AdManager.reloadDelay - 10); // the load is still within its time
		// Running the main looper delivers the load's result; with no ad, the banner is retired
		// and the cooldown begins.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(m.currentAd);
		assertEquals(1, m.exhaustedAds.size());
		assertEquals(AdManager.cooldown, m.cooldownLeft);

		// The cooldown runs out here, and the following tick picks the banner again.
		m.onTick(AdManager.cooldown);
		m.onTick(16);
		assertSame(banner, m.currentAd);
		assertTrue(m.loading);
		m.onTick(16); // the new load's time starts from zero
		assertTrue(m.loading);

		c.pause().stop().destroy();
		assertFalse(m.enabled);
		assertTrue(m.ads.isEmpty());
	}
}
