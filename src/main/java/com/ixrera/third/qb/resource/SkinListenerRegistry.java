/*
 * Keeps a list of Refreshable listeners. Adds happen at once on the caller's thread, while
 * removals are posted as ListenerRemoveTask to the main looper and run 100 ms later.
 */
package com.ixrera.third.qb.resource;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SkinListenerRegistry {
    /**
     * Package-private so ListenerRemoveTask can change it directly; not synchronized.
     */
    ArrayList<Refreshable> listeners = new ArrayList<Refreshable>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // removes the listener on the main thread after 100 ms
    public void removeListenerDelayed(Refreshable listener) {
        mHandler.postDelayed(new ListenerRemoveTask(this, listener), 100L);
    }

    /**
     * Null and an already present listener, found by equals, are ignored, so each listener appears
     * at most once.
     */
    public void addListener(Refreshable listener) {
        if ((listener != null) && (!listeners.contains(listener))) {
            listeners.add(listener);
        }
    }
}
