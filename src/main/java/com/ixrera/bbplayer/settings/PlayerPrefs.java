/*
 * Stores the player's settings in the private SharedPreferences file "player_state" through one
 * lazily created shared instance. Each getter reads one key and returns the caller's default when
 * the key is absent. Each setter puts one key through a single editor kept for the object's life,
 * then commits at once. The fast-seek, double-click and small-window accessors also log each value
 * under the tag PlayerState.
 */
package com.ixrera.bbplayer.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.LogUtils;

public class PlayerPrefs
{
    private static PlayerPrefs instance = null;
    private SharedPreferences prefs;
    private static final String TAG = "PlayerState";
    
    private SharedPreferences.Editor editor;
    
    /**
     * The outer test skips the lock once the instance exists; the inner test, run under the lock,
     * stops two racing threads from each building one.
     */
    public static PlayerPrefs getInstance() {
        if(instance == null) {
            synchronized(PlayerPrefs.class) {
                if(instance == null) {
                    instance = new PlayerPrefs();
                }
            }
        }
        return instance;
    }
    
    /**
     * AppEngine must already hold an application context. The editor made here is the only one, so
     * every setter shares it, and each commit also writes any puts left pending by another caller.
     */
    private PlayerPrefs() {
        prefs = AppEngine.getInstance().getApplicationContext().getSharedPreferences("player_state", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
    
    
    public int getMode(int defaultValue) {
        // This 0 is returned only when prefs is null; then defaultValue is ignored, as are the
        // callers' defaults in the other getters, which fall back to 0, -1 or false.
        int value = 0;
        if (prefs != null) {
            value = prefs.getInt("mode", defaultValue);
        }
        return value;
    }
    
    public void setMode(int value) {
        if (editor != null) {
            editor.putInt("mode", value);
            // commit() writes synchronously, so a setter called on the main thread waits for
            // storage to finish.
            editor.commit();
        }
    }

    // 老版本号
    public int getOldVersion(int defaultValue) {
        int value = -1;
        if (prefs != null) {
            value = prefs.getInt("old_version", defaultValue);
        }
        return value;
    }
    
    public void setOldVersion(int value) {
        if (editor != null) {
            editor.putInt("old_version", value);
            editor.commit();
        }
    }
    
    // 现有版本号
    public int getVersion(int defaultValue) {
        int value = 0;
        if (prefs != null) {
            value = prefs.getInt("version", defaultValue);
        }
        return value;
    }
    
    public void setVersion(int value) {
        if (editor != null) {
            editor.putInt("version", value);
            editor.commit();
        }
    }
    
   
    // 快进距离
    public int  getFastSeekDistance(int defaultValue) {
        int value = -1;
        if (prefs != null) {
            value = prefs.getInt("fast_seek_distance", defaultValue);
            LogUtils.d(TAG, "getFastSeekDistanceValue=" + value);
        }
        return value;
    }

    public void setFastSeekDistance(int value) {
        if (editor != null) {
            editor.putInt("fast_seek_distance", value);
            editor.commit();
            LogUtils.d(TAG, "setFastSeekDistanceValue=" + value);
        }
    }
    
   
    // 快进显示
    public boolean isFastSeekEnabled(boolean defaultValue) {
        boolean value = false;
        if (prefs != null) {
            // The stored key is fast_seek_show, which setFastSeekEnabled writes too; a rename must
            // change both.
            value = prefs.getBoolean("fast_seek_show", defaultValue);
            LogUtils.d(TAG, "getFastSeekEnableValue=" + value);
        }
        return value;
    }
    public void setFastSeekEnabled(boolean value) {
        if (editor != null) {
            editor.putBoolean("fast_seek_show", value);
            editor.commit();
            LogUtils.d(TAG, "setFastSeekEnableValue=" + value);
        }
    }
  
    // 双击暂停开关状态
    public boolean isDoubleClickPause(boolean defaultValue) {
        boolean value = false;
        if (prefs != null) {
            value = prefs.getBoolean("double_click_pause", defaultValue);
            LogUtils.d(TAG, "getDobuleClickPauseValue=" + value);
        }
        return value;
    }
    public void setDoubleClickPause(boolean value) {
        if (editor != null) {
            editor.putBoolean("double_click_pause", value);
            editor.commit();
            LogUtils.d(TAG, "setDobuleClickPauseValue=" + value);
        }
    }
   

    // 小窗口显示下一集开关状态
    public boolean isSmallWinShowNext(boolean defaultValue) {
        boolean value = false;
        if (prefs != null) {
            value = prefs.getBoolean("small_window_show_next", defaultValue);
            LogUtils.d(TAG, "getSmallWinShowNextValue=" + value);
        }
        return value;
    }
    public void setSmallWinShowNext(boolean value) {
        if (editor != null) {
            editor.putBoolean("small_window_show_next", value);
            editor.commit();
            LogUtils.d(TAG, "setSmallWinShowNextValue=" + value);
        }
    }
    
    // 关闭小窗口是否彻底退出开关状态
    public boolean isCloseSmallWinExit(boolean defaultValue) {
        boolean value = false;
        if (prefs != null) {
            // Reads the same key that setCloseSmallWinExit writes; false is the fallback only when
            // prefs is null.
            value = prefs.getBoolean("close_small_window_exit", defaultValue);
            LogUtils.d(TAG, "getCloseSmallWinExitValue=" + value);
        }
        return value;
    }
         
    public void setCloseSmallWinExit(boolean value) {
        if (editor != null) {
            editor.putBoolean("close_small_window_exit", value);
            editor.commit();
            LogUtils.d(TAG, "setCloseSmallWinExitValue=" + value);
        }
    }
        
}
