/*
 * Keeps three strings, secret, time and name, in the private SharedPreferences file "secret_state"
 * through one lazily created instance. Each setter puts its key through one shared editor and
 * commits at once. Each getter returns the stored string, or an empty string when the key is
 * absent or prefs is null.
 */
package com.ixrera.bbplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrera.bbplayer.app.AppEngine;

public class SecretPrefs {
    private static SecretPrefs instance = null;
    private SharedPreferences prefs;

    private SharedPreferences.Editor editor;

    public static SecretPrefs getInstance() {
        if (instance == null) {
            instance = new SecretPrefs();
        }
        return instance;
    }

    private SecretPrefs() {
        prefs = AppEngine.getInstance().getApplicationContext().getSharedPreferences("secret_state", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * In SharedPreferences, putString with a null value removes the key, so getSecret then returns
     * its fallback.
     */
    public void setSecret(String value) {
        if (editor != null) {
            editor.putString("secret", value);
            editor.commit();
        }
    }

    /**
     * A stored empty string and a missing key read the same here.
     */
    public String getSecret() {
        if (null != prefs) {
            return prefs.getString("secret", "");
        }
        return "";
    }

    public void setTime(String time) {
        if (editor != null) {
            editor.putString("time", time);
            editor.commit();
        }
    }

    public String getTime() {
        if (null != prefs) {
            return prefs.getString("time", "");
        }
        return "";
    }

    public void setName(String name) {
        if (editor != null) {
            editor.putString("name", name);
            editor.commit();
        }
    }

    public String getName() {
        if (null != prefs) {
            return prefs.getString("name", "");
        }
        return "";
    }
}
