/*
 * Stand-in for one of the share SDK's platform handlers (com.umeng.socialize); see UMSsoHandler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(activity, appId, appKey);
    }
}
