/*
 * Runs the clearing on a background thread with its own Looper. For each flag set in the activity
 * it resets one AppEngine setting and records success in dataCleared. It shows a toast if anything
 * was cleared, then schedules the exit and stops its loop.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.LogUtils;

class ClearDataThread extends Thread {
	final ClearDataClickListener listener;

	ClearDataThread(ClearDataClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		// A Looper is prepared because Toast.makeText needs one on a non-UI thread. Looper.loop()
		// at the end keeps the thread alive to process it, until the quit posted before it.
		Looper.prepare();
		// The flags were copied from the checked array by toggleItem; a failing step is only
		// logged, and the remaining steps still run.
		if (listener.activity.clearPasswordHistory) {
			try {
				AppEngine.getInstance().setSplashNum(0);
				listener.activity.dataCleared = true;
			} catch (Exception e) {
				LogUtils.d("ManageSpaceActivity",
						"exception in clearing password history.");
			}
		}

		if (listener.activity.clearPlayerMode) {
			try {
				AppEngine.getInstance().setMode(1200);
				listener.activity.dataCleared = true;
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.d("ManageSpaceActivity",
						"exception in clearing player mode.");
			}
		}

		if (listener.activity.clearCookies) {
			try {
				AppEngine.getInstance().getVideoPlayerManager()
						.clearAllEpisodes();

				listener.activity.dataCleared = true;
			} catch (Exception e) {
				LogUtils.d("ManageSpaceActivity",
						"exception in clearing cookies");
			}
		}

		// dataCleared is never reset to false in the activity, so after one success every later
		// run also shows the toast.
		if (listener.activity.dataCleared) {
			try {
				Toast.makeText(
						listener.activity.getApplicationContext(),
						listener.activity.getResources().getString(
								R.string.setting_title_clear_data_suc),
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}

		// The exit message goes to the handler built with the activity two seconds later, which
		// leaves time for the short toast.
		listener.activity.exitHandler.sendEmptyMessageDelayed(0, 2000);
		new Handler().postDelayed(Looper.myLooper()::quitSafely, 2000);
		Looper.loop();
	}
}
