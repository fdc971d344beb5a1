/*
 * Relays system MediaPlayer info events to the owner's info listener and returns that listener's
 * answer. With no listener set it returns false, meaning the event was not handled.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class InfoForwarder implements MediaPlayer.OnInfoListener {
	final SystemMediaPlayer owner;

	InfoForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
		LogUtils.d("SystemMediaPlayer", "MediaPlayer !!!onInfo");
		return (null != owner.mOnInfoListener) ? owner.mOnInfoListener.onInfo(
				owner, what, extra) : false;
	}
}
