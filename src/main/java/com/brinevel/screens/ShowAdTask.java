/*
 * Creates a fullscreen ad with the wait screen as its listener, and loads it only if initialize
 * succeeds.
 */
package com.brinevel.screens;

import com.admob.FullscreenAd;

class ShowAdTask implements Runnable
{
	final AdWaitScreen screen;

	ShowAdTask(AdWaitScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void run()
	{
		FullscreenAd fsAd = new FullscreenAd();
		if (fsAd.initialize(screen)) {
			fsAd.loadAd();
		}
	}
}
