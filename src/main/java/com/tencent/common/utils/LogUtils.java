package com.tencent.common.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Logging for the whole program, written over android.util.Log. One switch, setIsLogged,
 * turns every message off (the main activity does so unless the app is debuggable).
 */
public final class LogUtils {
    private static volatile boolean sIsLogged = true;

    /** Start times of the running timings, by key. */
    private static final HashMap<String, Long> sTimings = new HashMap<String, Long>();

    private LogUtils() {
    }

    /**
     * Turns logging on or off.
     */
    public static void setIsLogged(boolean isLogged) {
        sIsLogged = isLogged;
    }

    /**
     * Logs a debug message.
     */
    public static void d(String tag, String msg) {
        if (sIsLogged) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * Logs an error with its stack trace.
     */
    public static void e(String tag, Throwable t) {
        if (sIsLogged) {
            Log.e(tag, String.valueOf(t), t);
        }
    }

    /**
     * Starts a timing under the given key; printCostTime ends it.
     */
    public static void startTiming(String key) {
        synchronized (sTimings) {
            sTimings.put(key, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Logs the milliseconds passed since startTiming(key), then forgets the key.
     */
    public static void printCostTime(String tag, String label, String key) {
        Long start;
        synchronized (sTimings) {
            start = sTimings.remove(key);
        }
        if (start != null) {
            d(tag, label + " " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
