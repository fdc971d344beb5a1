/*
 * Supplies each thread with its own "HH:mm" SimpleDateFormat, created on that thread's first
 * get(), because a single SimpleDateFormat shared across threads can give wrong results.
 */
package com.ixrera.bbplayer.player.video;

import java.text.SimpleDateFormat;

class TimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final H5MediaControllerView controller;

    TimeFormatHolder(H5MediaControllerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createFormat();
    }

    protected SimpleDateFormat createFormat() {
        // HH is the 24-hour clock, and the format uses the default locale and time zone.
        return new SimpleDateFormat("HH:mm");
    }
}
