/*
 * Decides, for each error from the inner player, whether MediaPlayerImpl should switch to a
 * software WonderPlayer or to a system player. Errors it does not handle are forwarded to the
 * caller's listener.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.MediaPlayerApi.PlayerType;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.LogUtils;

class PlayerErrorListener implements MediaPlayerApi.OnErrorListener {

	PlayerErrorListener(MediaPlayerImpl owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayerApi mp, int what, int extra) {
		LogUtils.d(TAG, "!!!onError,what=" + what + ";extra=" + extra);

		boolean bProcced = false;


		// Switching is tried only while the owner has no switchFlags bits set and the error did
		// not come from a system player.
		if (owner.switchFlags == 0
				&& mp.getPlayerType() != PlayerType.SYSTEM_PLAYER) {
			LogUtils.d(TAG, "isLiveStreaming = " + mp.isLiveStreaming());

			if (what == -10203) {
				LogUtils.d(TAG, "switch sw for DISCONTINUITY");
				bProcced = owner.switchToSoftwareWonder(mp, what, -1);
			} else if (extra > 0) {
				bProcced = owner.switchToSoftwareWonder(mp, what, extra - 1);
			} else if (mp.getPlayerType() == PlayerType.WONDER_PLAYER
					&& owner.playerDecodeType == DecodeType.HARDWARE) {
				if (what == -10206) {
					LogUtils.d(TAG, "not switch, just show error");
				} else if (what == -10210
						&& AppEngine.getInstance().getMode() == 1200) {
					bProcced = owner.switchToSystemPlayer(what);
				} else {
					bProcced = owner.switchToSoftwareWonder(mp, what, -1);
				}
			} else {
				// These four codes move to the system player; any other code switches to software
				// only from hardware decode.
				switch (what) {
				case -10201:
				case -10202:
				case -10100:
				case -10012:
					bProcced = owner.switchToSystemPlayer(what);

					break;
				default:
					if (owner.playerDecodeType == DecodeType.HARDWARE)
						bProcced = owner.switchToSoftwareWonder(mp, what, -1);
					break;
				}
			}
		}
		// Handled errors are swallowed. Others go to the caller with the owner's current player,
		// and after a system fallback the code is reported as -10202. The method always returns
		// true.
		if (owner.mOnErrorListener != null && !bProcced) {
			if (owner.systemPlayerFallback)
				owner.mOnErrorListener.onError(owner.player, -10202, extra);
			else
				owner.mOnErrorListener.onError(owner.player, what, extra);
		}

		return true;
	}

	private static final String TAG = "MediaPlayerImpl.java";
	final MediaPlayerImpl owner;
}
