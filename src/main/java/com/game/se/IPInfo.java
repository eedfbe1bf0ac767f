/*
 * Saves a point total under "pinfo.sav"; addPts adds to pts and sets pNeedS to true.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

public class IPInfo extends GSState{
	private static final long serialVersionUID = -3291627101254469001L;

	public transient MonEntry []mIL;
	public int pts;
	public int b_pts;
	public boolean pNeedS;

	public IPInfo(){
		filename = "pinfo.sav";
	}

	public void addPts(int points){
		pts += points;
		pNeedS = true;
	}
	
}
