/*
 * Passes video size changes from the system MediaPlayer, with the new width and height, to the
 * owner's size listener. It names the SystemMediaPlayer wrapper as the source, and each call is
 * logged.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class VideoSizeForwarder implements MediaPlayer.OnVideoSizeChangedListener {
	final SystemMediaPlayer owner;

	VideoSizeForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoSizeChanged(final MediaPlayer mp, final int width,
			final int height) {
		LogUtils.d("SystemMediaPlayer", "!!!onVideoSizeChanged");
		if (null != owner.mOnVideoSizeChangedListener) {
			owner.mOnVideoSizeChangedListener.onVideoSizeChanged(owner, width, height);
		}
	}
}
