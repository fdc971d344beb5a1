/*
 * Closes the share dialog once the social SDK reports that a post finished; the start callback
 * does nothing.
 */
package com.ixrera.bbplayer.player.share;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareResultListener implements SocializeListeners.SnsPostListener {
	final ShareDialog dialog;

	ShareResultListener(ShareDialog theDialog_) {
		dialog = theDialog_;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
		// Runs whether or not the post succeeded, since stCode is not checked.
		dialog.dismiss();
	}
}
