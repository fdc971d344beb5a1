/*
 * Records whether the guide is done and a splash count in the private SharedPreferences file
 * "splash_state", through one lazily created instance. Its getters and setters use prefs and
 * editor with no null checks. Each setter commits at once.
 */
package com.ixrera.bbplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrera.bbplayer.app.AppEngine;

public class SplashPrefs {
    private static volatile SplashPrefs instance = null;
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    /**
     * The instance field is volatile, so the double-checked lock hands other threads a fully built
     * object.
     */
    public static SplashPrefs getInstance() {
        if (instance == null) {
            synchronized (SplashPrefs.class) {
                if (instance == null) {
                    instance = new SplashPrefs();
                }
            }
        }
        return instance;
    }

    private SplashPrefs() {
        prefs = AppEngine.getInstance().getApplicationContext().getSharedPreferences("splash_state", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isGuideDone() {
        return prefs.getBoolean("guide_done", false);
    }

    public void setGuideDone(boolean value) {
        editor.putBoolean("guide_done", value);
        editor.commit();
    }

    public int getSplashNum() {
        // Returns 0 until setSplashNum has first been called.
        return prefs.getInt("splash_num", 0);
    }

    public void setSplashNum(int value) {
        editor.putInt("splash_num", value);
        editor.commit();
    }
}
