package com.zenneTia.anim;

/**
 * An animation of a menu control, handed to GLScreen.onControlAnimation when it runs.
 */
public class Animation {
}
