/*
 * Listens for media storage intents and, on a mount, unmount, eject, removal or bad-removal
 * action, clears both SdcardUtils ready flags so its volume snapshot and chosen directories are
 * rebuilt on next use.
 */
package com.ixrera.third.qb.filesystem;

import android.content.Intent;

import com.ixrera.bbplayer.app.IntentListener;
import com.tencent.common.utils.LogUtils;

class MediaMountReceiver implements IntentListener {
    MediaMountReceiver() {
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent is ignored; action names are matched ignoring case.
        if (intent != null) {
            String action = intent.getAction();
            if ("android.intent.action.MEDIA_UNMOUNTED".equalsIgnoreCase(action) || "android.intent.action.MEDIA_MOUNTED".equalsIgnoreCase(action) || "android.intent.action.MEDIA_EJECT".equalsIgnoreCase(action) || "android.intent.action.MEDIA_REMOVED".equalsIgnoreCase(action) || "android.intent.action.MEDIA_BAD_REMOVAL".equalsIgnoreCase(action)) {
                LogUtils.d("SdcardUtils", "sdcardChanged");
                SdcardUtils.sdcardInfoReady = false;
                SdcardUtils.dirsReady = false;
            }
        }
    }
}
