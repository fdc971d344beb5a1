/*
 * Hidden tap gesture on the version area. It counts taps that each arrive within 200 ms of the
 * previous one, and once the count passes 5 it shows SettingsFacade's debug info as a short toast
 * and starts over.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.view.View;
import android.widget.Toast;

import com.ixrera.bbplayer.service.SettingsFacade;
import com.ixrera.third.qb.toast.Toaster;

class VersionTapListener implements View.OnClickListener {
    final SettingItemPageLatestView pageView;

    VersionTapListener(final SettingItemPageLatestView view) {
        this.pageView = view;
    }

    @Override
    public void onClick(final View v) {
        // Math.abs keeps a backwards clock step from counting as slow. Any tap 200 ms or more
        // after the last one resets the count to 0.
        if (Math.abs(System.currentTimeMillis() - pageView.startTime) < 200) {
            pageView.state++;
        } else {
            pageView.state = 0;
        }
        pageView.startTime = System.currentTimeMillis();

        // Example: a first tap resets the count to 0, and six more taps, each under 200 ms apart,
        // raise it to 6, which shows the info and resets the count.
        if (pageView.state > 5) {
            pageView.state = 0;

            final String msg = SettingsFacade.getInstance().getDebugInfo();
            if (pageView.getContext() != null) {
                // An empty or null debug string shows nothing.
                if (msg != null && msg.length() > 0) {
                    Toaster.showText(msg, Toast.LENGTH_SHORT);
                }
            }
        }
    }
}
