/*
 * Saved state holding one flag about the first fullscreen ad, under its own save file name.
 */
package com.game.se;

import com.zenneTia.s_s.GSState;

public class FSAdInfo extends GSState
{

    private static final long serialVersionUID = -6491399170643918057L;

    public boolean            showFullscreenAdFirstTime;

    public FSAdInfo()
    {
        super();

        filename = "fsadin.sav";
    }
}
