/*
 * Relays the system MediaPlayer's playback-finished callback to the completion listener set on
 * SystemMediaPlayer, then clears the owner's playing flag.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

/**
 * 系统media player  complete listener
 */
class CompletionForwarder implements MediaPlayer.OnCompletionListener {
	final SystemMediaPlayer owner;

	CompletionForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
		LogUtils.d("SystemMediaPlayer", "!!!onCompletion");
		if (null != owner.mOnCompletionListener) {
			owner.mOnCompletionListener.onCompletion(owner);
		}
		// The flag is cleared only after the listener returns, so a listener that calls
		// isPlaying() during the callback still sees the flag set.
		owner.playing = false;
	}
}
