package com.ixrera.bbplayer.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.tencent.common.utils.LogUtils;

import java.util.HashSet;

/**
 * The app's hub for system broadcasts (AppEngine.getNetworkHelper()). One receiver, registered on
 * each activity that asks, hands network changes, media mount and eject, and screen on, off and
 * user present to every registered IntentListener. Screen broadcasts also go to the player
 * manager, which pauses and resumes playback.
 */
public class AppSettings implements DownloadConfig {
    private static final String TAG = "AppSettings";

    private final HashSet<IntentListener> listeners = new HashSet<IntentListener>();
    private final HashSet<Activity> activities = new HashSet<Activity>();
    private final BroadcastReceiver receiver = new HubReceiver();

    /**
     * Null listeners are ignored. The set keeps a listener only once.
     */
    public void addNetworkListener(IntentListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeNetworkListener(IntentListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Registers the receiver on the activity for both filters. A second call for the same activity
     * does nothing.
     */
    public void registerActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.add(activity)) {
                return;
            }
        }
        activity.registerReceiver(receiver, getIntentFilter());
        activity.registerReceiver(receiver, getMediaFilter());
    }

    public void unregisterActivity(Activity activity) {
        synchronized (activities) {
            if (!activities.remove(activity)) {
                return;
            }
        }
        try {
            activity.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            LogUtils.e(TAG, e);
        }
    }

    @Override
    public BroadcastReceiver getReceiver() {
        return receiver;
    }

    @Override
    public IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        return filter;
    }

    /**
     * Media broadcasts carry the volume as a file Uri, so their filter needs the file scheme.
     */
    private IntentFilter getMediaFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        filter.addDataScheme("file");
        return filter;
    }

    /**
     * Listeners are copied under the lock and called outside it, so a listener may add or remove
     * listeners while it handles the intent.
     */
    void dispatch(Intent intent) {
        IntentListener[] items;
        synchronized (listeners) {
            items = listeners.toArray(new IntentListener[listeners.size()]);
        }
        for (IntentListener item : items) {
            item.handleIntent(intent);
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_SCREEN_OFF.equals(action)
                || Intent.ACTION_USER_PRESENT.equals(action)) {
            H5VideoPlayerManager.getInstance().handleBroadcast(intent);
        }
    }

    private class HubReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                LogUtils.d(TAG, "onReceive " + intent.getAction());
                dispatch(intent);
            }
        }
    }
}
