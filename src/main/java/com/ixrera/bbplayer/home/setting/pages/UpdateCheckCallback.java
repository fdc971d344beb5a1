/*
 * Receives the result of a network version check started by the presenter. It shows a loading
 * indicator while the check runs and hides it on any response. It then either verifies a newer
 * version against the local file, marks the page as already latest, or shows a network error
 * toast.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.widget.Toast;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.http.ProgressCallback;
import com.ixrera.bbplayer.home.setting.SettingItemData2;
import com.ixrera.bbplayer.update.VersionChecker;

class UpdateCheckCallback extends ProgressCallback {
    final LatestVersionPresenter presenter;

    UpdateCheckCallback(final LatestVersionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        presenter.pageView.setLoadingVisible(true);
    }

    @Override
    public void onResponse(final int code, final Object data) {
        presenter.pageView.setLoadingVisible(false);
        if (code > 0) {
            // Positive codes other than 200 only hide the loading indicator and change nothing
            // else.
            if (code == 200) {
                // A newer version still goes through verifyInBackground, so a complete local APK
                // can be offered for install at once.
                if (VersionChecker.getInstance().isNewerThanInstalled((VersionChecker.VersionInfo) data)) {
                    presenter.verifyInBackground((VersionChecker.VersionInfo) data);
                } else {
                    SettingItemData2 item = presenter.buildState(11, (VersionChecker.VersionInfo) data);
                    presenter.pageView.bindData(item);
                }
            }
        } else {
            // Any non-positive code is treated as a network failure.
            Toast.makeText(presenter.pageView.getContext(), R.string.string_hint_net_error, Toast.LENGTH_SHORT).show();
        }
    }
}
