package com.ixrera.bbplayer.player.video;

/**
 * Build-time switches of the player window.
 */
public class PlayerConfig {

    /**
     * When true, the floating window may be laid out beyond the screen edges
     * (FLAG_LAYOUT_NO_LIMITS). Off, so the window stays on screen.
     */
    public static boolean noLimitsWindow = false;
}
