/*
 * Stand-in for the share SDK's WeChat handler (com.umeng.socialize); see UMSsoHandler. Friend
 * chat and Moments are told apart by the content set for each target, so the Moments switch
 * changes nothing either.
 */
package com.umeng.socialize.weixin.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    public UMWXHandler(Activity activity, String appId, String appSecret) {
        super(activity, appId, appSecret);
    }

    public void setToCircle(boolean circle) {
    }
}
