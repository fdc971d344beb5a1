/*
 * Handles the splash's download button. If the package named in the code is installed, it opens
 * that package's main activity on a fixed URL in a new task. Otherwise it shows a CustomDialog
 * whose cancel button uses CancelDialogListener and whose download button uses
 * DownloadConfirmListener.
 */
package com.ixrera.bbplayer.home.splash;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.third.qb.resource.ResourceCache;

class NaughtyDownloadClickListener implements View.OnClickListener {
    final NaughtySplashView view;

    NaughtyDownloadClickListener(final NaughtySplashView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View clicked) {
        if (view.isPackageInstalled(view.getContext(), "com.tencent.mtt")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(new ComponentName("com.tencent.mtt", "com.tencent.mtt.MainActivity"));
            // The flag is required because the activity is started from the application context
            // rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("http://v.html5.qq.com/#p=index&g=1&ch=003201"));
            AppEngine.getInstance().getApplicationContext().startActivity(intent);
        } else {
            // The dialog needs the view's context, not the application context, so it uses
            // view.getContext().
            final CustomDialog dialog = CustomDialog.create(view.getContext(), view.getContext().getString(R.string.string_video_download_qb_tips));
            // Pads the message top and bottom by the dp_28 dimension, with none on the left or
            // right.
            dialog.setPadding(0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28), 0, ResourceCache.getDimensionPixelSize(R.dimen.dp_28));
            dialog.setNegativeButton(view.getContext().getString(R.string.string_value_cancel), new CancelDialogListener(this)).setPositiveButton(view.getContext().getString(R.string.string_title_to_download), new DownloadConfirmListener(this)).show();
        }
    }
}
