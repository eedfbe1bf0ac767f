package com.game.se;

import com.zenneTia.s_s.GSState;

/***
 * Stores whether the player has chosen to sign in to the play service or not.
 */
public class PlayServiceInfo extends GSState {
    private static final long serialVersionUID = 336460082427511816L;
    
    public boolean mUserSigned;
    
    /**
     * Saved under its own file, separate from the other states.
     */
    public PlayServiceInfo(){
        filename = "pssin.sav";
    }
    
}
