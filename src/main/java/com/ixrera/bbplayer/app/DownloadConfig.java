package com.ixrera.bbplayer.app;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * The broadcast side of the app hub as the download manager and the third-party-call player see
 * it: a receiver and the filter it is registered with. AppSettings is the one implementation.
 */
public interface DownloadConfig {

    /**
     * The one receiver that hands system broadcasts to the hub's listeners.
     */
    BroadcastReceiver getReceiver();

    /**
     * A new filter for the broadcasts that carry no data: network changes, screen on and off, user
     * present. Media broadcasts need a file scheme and are registered through registerActivity.
     */
    IntentFilter getIntentFilter();
}
