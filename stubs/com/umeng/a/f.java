/*
 * Stand-in for the usage-analytics agent of the share/analytics vendor (obfuscated as
 * com.umeng.a.f). Analytics is a service that is not rebuilt here: every call is accepted and
 * nothing is recorded or sent.
 */
package com.umeng.a;

import android.content.Context;

import java.util.Map;

public class f {

    /** Start-up of the application. */
    public static void ay(Context context) {
    }

    /** A screen comes to the front. */
    public static void onResume(Context context) {
    }

    /** A screen leaves the front. */
    public static void onPause(Context context) {
    }

    /** The process is about to be killed. */
    public static void onKillProcess(Context context) {
    }

    /** An event with its attributes. */
    public static void onEvent(Context context, String event, Map<String, String> attributes) {
    }
}
