package com.ixrera.bbplayer.home.splash;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.download.DownloadManager;
import com.tencent.common.utils.LogUtils;

/**
 * Positive button of the "host app not installed" dialog: dismisses it and opens the host app's
 * download page in whatever app views web links.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final NaughtyDownloadClickListener parent;

    DownloadConfirmListener(final NaughtyDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DownloadManager.DOWNLOAD_PAGE_URL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppEngine.getInstance().getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("DownloadConfirmListener", e);
        }
    }
}
