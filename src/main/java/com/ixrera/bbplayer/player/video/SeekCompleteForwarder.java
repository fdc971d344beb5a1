/*
 * Relays the system MediaPlayer's seek-finished callback to the seek-complete listener set on
 * SystemMediaPlayer, naming the owner instead of the raw MediaPlayer, and logs each call.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

/**
 * 系统mediaplayer跳转complete listener
 */
class SeekCompleteForwarder implements MediaPlayer.OnSeekCompleteListener {
	final SystemMediaPlayer owner;

	SeekCompleteForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onSeekComplete(final MediaPlayer mp) {
		LogUtils.d("SystemMediaPlayer", "!!!onSeekComplete");
		if (null != owner.mOnSeekCompleteListener) {
			owner.mOnSeekCompleteListener.onSeekComplete(owner);
		}
	}
}
