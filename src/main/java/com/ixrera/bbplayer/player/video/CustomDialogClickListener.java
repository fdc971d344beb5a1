/*
 * Handles clicks on a custom dialog with two TextView buttons, both of which dismiss it. OK tries
 * to open the system installed-app details screen for the current activity's package. Cancel sets
 * player state 103 on the controller.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.LogUtils;

class CustomDialogClickListener implements OnDialogClickListener {
    final H5MediaControllerView controller;
    private final CustomDialog dialog;

    CustomDialogClickListener(H5MediaControllerView ctrl, CustomDialog dialog) {
        super();
        controller = ctrl;
        this.dialog = dialog;
    }

    @Override
    public void onButtonClick(Object obj) {
        // Only TextView clicks are handled because the button is identified by its view id, and
        // any other object is ignored.
        if (!(obj instanceof TextView)) {
            return;
        }
        switch (((TextView) obj).getId()) {
            case R.id.video_tv_custom_dialog_ok:
                LogUtils.d("H5MediaControllerView", "onClick ok");
                // Any exception from building or starting the settings intent, such as a missing
                // current activity or no matching settings activity on the device, is swallowed so
                // the dialog is still dismissed.
                try {
                    Intent permIntent = new Intent(Intent.ACTION_MAIN);
                    permIntent.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetailsTop");
                    // The data URI has the form package:<name>, which selects the app whose
                    // details page opens.
                    permIntent.setData(Uri
                            .parse("package:" + AppEngine.getInstance().getCurrentActivity().getPackageName()));
                    AppEngine.getInstance().getCurrentActivity().startActivity(permIntent);
                } catch (Exception e) {
                }
                dialog.dismiss();
                break;
            case R.id.video_tv_custom_dialog_cancel:
                LogUtils.d("H5MediaControllerView", "onClick cancel");
                dialog.dismiss();
                // Only Cancel changes the player state, after dismissing; OK leaves the player
                // state as it was.
                controller.setPlayerState(103);
                break;
            default:
                break;
        }
    }
}
