/*
 * Runnable that requests a layout pass of the manager's banner container.
 */
package com.admob;

class BannerLayoutTask implements Runnable {
	final AdManager manager;

	BannerLayoutTask(AdManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void run() {
		manager.bannerLayout.requestLayout();
	}

}
