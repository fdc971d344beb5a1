/*
 * Single callback reporting a player event type with a holding flag.
 */
package com.ixrera.bbplayer.player.video;

public interface PlayerEventListener {
	void onPlayerEvent(int eventType, boolean holding);
}
