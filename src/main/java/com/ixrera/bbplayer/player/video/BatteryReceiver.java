/*
 * Keeps the controller's battery view in step with battery broadcasts. While charging it sets a
 * charging background, marks the view hidden and leaves the level unchanged; otherwise it sets a
 * bordered background, clears hidden and passes the level as a percentage.
 */
package com.ixrera.bbplayer.player.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.ixrera.bbplayer.R;

class BatteryReceiver extends BroadcastReceiver {
    final H5MediaControllerView controller;

    BatteryReceiver(H5MediaControllerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((this.controller.mBatteryView != null) &&
                (intent.getAction()
                        .equals("android.intent.action.BATTERY_CHANGED"))) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", 0);

            int index = -1;
            if ((level >= 0) && (scale > 0)) {
                // Scales the raw level to 0–100, e.g. level 45 with scale 50 gives 90; it stays -1
                // when either extra is missing or the scale is 0.
                index = level * 100 / scale;
            }

            // The charging branch returns before setProgress, so the shown level isn't refreshed
            // until a non-charging broadcast arrives.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                this.controller.mBatteryView.hidden = true;

                this.controller.mBatteryView.setBackgroundResource(R.drawable.video_battery_bg_charging);
                return;
            }

            this.controller.mBatteryView.setBackgroundResource(R.drawable.video_battery_border);

            this.controller.mBatteryView.hidden = false;

            this.controller.mBatteryView.setProgress(index);
        }
    }
}
