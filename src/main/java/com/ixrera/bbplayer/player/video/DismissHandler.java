/*
 * Handler that runs VideoDialogBase.doDismiss when message 0 arrives on the looper it was created
 * on; other messages are ignored.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final VideoDialogBase mDialog;

	DismissHandler(VideoDialogBase popupwindow) {
		mDialog = popupwindow;
	}

	@Override
	public void handleMessage(Message message) {
		// 消息0：真正移除对话框
		if (message.what == 0) {
			mDialog.doDismiss();
		}
	}
}
