/*
 * Passes system MediaPlayer errors, with their what and extra codes, to the owner's error
 * listener, naming the owner as the source.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class ErrorForwarder implements MediaPlayer.OnErrorListener {
	final SystemMediaPlayer owner;

	ErrorForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(final MediaPlayer mp, final int what,
			final int extra) {
		LogUtils.d("SystemMediaPlayer", "!!!onError");
		if (null != owner.mOnErrorListener) {
			owner.mOnErrorListener.onError(owner, what, extra);
		}
		// Returns true even when no listener is set, so the platform treats every error as handled
		// and does not follow it with a completion callback.
		return true;
	}
}
