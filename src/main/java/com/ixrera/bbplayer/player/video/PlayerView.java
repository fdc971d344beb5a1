package com.ixrera.bbplayer.player.video;

/**
 * Owner of the player's error dialogs (cannot play, download error). The dialogs' click handlers
 * report the user's answer through the two listeners it holds; either may be unset.
 */
class PlayerView {

    /**
     * Receives the player state a dialog leaves behind, e.g. 2 once an error dialog is closed.
     */
    interface StateListener {
        void onStateChanged(int state);
    }

    /**
     * Receives player events raised from the dialogs.
     */
    interface PlayerListener {
        void onPlayerEvent(int event);
    }

    StateListener mStateListener;
    PlayerListener mPlayerListener;
}
