/*
 * Receives buffering progress from the system MediaPlayer wrapped by SystemMediaPlayer and logs
 * it. It then passes the percent to the owner's buffering listener, naming the owner as the source
 * instead of the raw player.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class BufferingForwarder implements MediaPlayer.OnBufferingUpdateListener {
	final SystemMediaPlayer owner;

	BufferingForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
		LogUtils.d("SystemMediaPlayer", "!!!onBufferingUpdate");
		if (null != owner.mOnBufferingUpdateListener) {
			owner.mOnBufferingUpdateListener.onBufferingUpdate(owner, percent);
		}
	}
}
