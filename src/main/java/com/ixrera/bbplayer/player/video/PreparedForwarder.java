/*
 * Forwards the system MediaPlayer's prepared callback to the owner's prepared listener, then to
 * its start-showing listener, and finally marks the owner prepared.
 */
package com.ixrera.bbplayer.player.video;

import android.media.MediaPlayer;

import com.tencent.common.utils.LogUtils;

class PreparedForwarder implements MediaPlayer.OnPreparedListener {
	final SystemMediaPlayer owner;

	PreparedForwarder(final SystemMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(final MediaPlayer mp) {
		LogUtils.d("SystemMediaPlayer", "MediaPlayer !!!onPrepared");
		if (null != owner.mOnPreparedListener) {
			owner.mOnPreparedListener.onPrepared(owner);
		}
		if (owner.mOnVideoStartShowingListener != null) {
			owner.mOnVideoStartShowingListener.onVideoStartShowing(owner);
		}
		// Set only after both listeners run, so a start() called inside onPrepared still sees
		// false and does not fire start-showing a second time.
		owner.prepared = true;
	}
}
