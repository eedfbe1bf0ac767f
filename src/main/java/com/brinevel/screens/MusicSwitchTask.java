/*
 * Picks one of four music tracks from InGameScreen.musicStep and starts it, on a thread started by
 * playMusic. It does nothing when that track is already current.
 */
package com.brinevel.screens;

import com.zenneTia.sound.SoundManager;

final class MusicSwitchTask implements Runnable
{
	@Override
	public void run()
	{		
		SoundManager clAudioMgr = SoundManager.getInstance();

		// Steps 0 to 9 give track 1, 10 to 19 give track 2, 20 to 29 give track 3, and 30 to 39
		// give track 0; the cycle then repeats.
		int requestedTrack = ((InGameScreen.musicStep/10)+1)%4;
		if(InGameScreen.musicTrack != requestedTrack)
		{
			InGameScreen.musicTrack = requestedTrack;
			
			switch(requestedTrack)
			{
				case 0:
					clAudioMgr.setMusic("music08_4");
					clAudioMgr.playMusic();							
				break;
				
				case 1:
					clAudioMgr.setMusic("music10a_1");
					clAudioMgr.playMusic();
				break;
				
				case 2:
					clAudioMgr.setMusic("music13e_2");
					clAudioMgr.playMusic();
				break;
				
				case 3:
					clAudioMgr.setMusic("music09_3");
					clAudioMgr.playMusic();				
				break;
			}
		}
	}
};
