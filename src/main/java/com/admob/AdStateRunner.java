/*
 * Runnable that AdManager.dispatchAction posts to the UI thread; run performs the single action
 * code it was built with by calling the manager's helpers in a fixed order.
 */
package com.admob;

import com.zenneTia.appframe.AppFrame;

/**
 * Runs on the UI thread and performs the action it was dispatched with.
 */
class AdStateRunner implements Runnable {
	final AdManager manager;
	final int action;

	AdStateRunner(AdManager manager, int action) {
		this.manager = manager;
		this.action = action;
	}
	
	@Override
	public void run() {
		switch (action) {
			case AdManager.ACTION_SHOW_LOADED:
				// Clearing loading before showing moves onTick from load timing to display timing.
				manager.loading = false;
				manager.showCurrentAd();
			break;

			case AdManager.ACTION_LOAD:
				manager.loadCurrentAd();
				manager.showCurrentAd();
			break;

			case AdManager.ACTION_STOP_CURRENT:
				manager.stopCurrentAd();
			break;

			case AdManager.ACTION_HIDE:
				manager.hideCurrentAd();
			break;

			case AdManager.ACTION_SHOW:
				manager.showCurrentAd();
			break;

			// Stopping before clearing lets cancel reach the ad still held in currentAd.
			case AdManager.ACTION_STOP:
				manager.stopCurrentAd();
				manager.hideCurrentAd();
				manager.clearCurrentAd();
				manager.setEnabled(false);
				AppFrame.refreshLayout();
			break;
				
	        case AdManager.ACTION_START:
		        manager.selectCurrentAd();
				manager.setEnabled(true);
				manager.loadCurrentAd();
				manager.showCurrentAd();
				AppFrame.refreshLayout();
			break;
			
			case AdManager.ACTION_RELOAD:
	        	manager.hideCurrentAd();
	        	manager.loadCurrentAd();
	        	manager.showCurrentAd();
			break;
				
			case AdManager.ACTION_RETIRE:
				// An earlier runner, such as a stop, may have cleared currentAd before this one
				// runs.
				if(manager.currentAd != null){
					manager.stopCurrentAd();
					manager.retireCurrentAd();
					manager.loadCurrentAd();
					manager.showCurrentAd();
				}
			break;
				
			default:
		}
	}
}
