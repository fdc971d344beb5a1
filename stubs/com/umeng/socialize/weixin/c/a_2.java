/*
 * Stand-in for the share SDK's WeChat callback activity (obfuscated as
 * com.umeng.socialize.weixin.c.a_2), the base of the app's wxapi.WXEntryActivity. WeChat would
 * hand a share result to it; the stand-in shares through the system share sheet instead, so the
 * activity has nothing to deliver and closes at once.
 */
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        finish();
    }
}
