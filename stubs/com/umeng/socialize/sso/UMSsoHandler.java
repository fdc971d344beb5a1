/*
 * Stand-in for the share SDK's platform handlers (com.umeng.socialize). Posts go to the system
 * share sheet, which needs no per-platform sign-in or keys, so adding a handler changes nothing.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMSsoHandler {

    public UMSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
