/*
 * Dialog button listener that logs, dismisses the dialog it belongs to, and then reports player
 * event 2 to the PlayerView's listener when one is set.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class DownloadErrorClickListener implements android.content.DialogInterface.OnClickListener
{

    final PlayerView mOwner;

    DownloadErrorClickListener(PlayerView playerview)
    {
        mOwner = playerview;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        LogUtils.d("DialogNotice", "showDownloadUrlErrorDialog");
        dialoginterface.dismiss();
        if (mOwner.mPlayerListener != null)
            mOwner.mPlayerListener.onPlayerEvent(2);
    }
}
