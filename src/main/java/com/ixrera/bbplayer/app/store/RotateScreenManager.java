/*
 * Tracks per-activity screen orientation requests and turns them into
 * Activity.setRequestedOrientation calls. Each activity's ActivityRecord keeps a primary request,
 * which is the one applied, plus one backup slot. requestOrientation and cancelOrientation change
 * these slots and then recompute the orientation through applyOrientation, mapOrientation and
 * setOrientation. Records stay in the shared list, still holding their activity, until
 * releaseActivity removes them. refreshOrientation resets activities that have no fixed request,
 * and registered listeners receive the screen changes passed into notifyScreenChange.
 */
package com.ixrera.bbplayer.app.store;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;

public class RotateScreenManager {

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static RotateScreenManager instance;
	/**
	 * Mode values stored in OrientationState.mode. applyOrientation acts on NONE, SENSOR,
	 * PORTRAIT, LANDSCAPE and AUTO_ROTATE, while USER and FIXED leave the activity's orientation
	 * unchanged.
	 */
	public static final int ORIENTATION_USER = 1;
	public static final int ORIENTATION_FIXED = 2;
	public static final int ORIENTATION_PORTRAIT = 3;
	public static final int ORIENTATION_LANDSCAPE = 4;
	public static final int ORIENTATION_AUTO_ROTATE = 5;
	public static final int ORIENTATION_SENSOR = 6;
	/**
	 * Marks an empty state: no request has been made, or the request was cancelled.
	 */
	private static final int ORIENTATION_NONE = 0;

	private static String TAG = "RotateScreenManager";

	/**
	 * Pairs an activity with its applied request (primary) and one saved earlier request
	 * (secondary), which is restored when the primary is cancelled.
	 */
	public class ActivityRecord {
		public Activity activity;
		public OrientationState primaryState;
		public OrientationState secondaryState;

		public ActivityRecord(Activity activity) {
			this.activity = activity;
			this.primaryState = new OrientationState();
			this.secondaryState = new OrientationState();
		}
	}

	/**
	 * A null activity resolves to AppEngine's current activity, and null is returned only when
	 * there is none. An unknown activity gets a fresh record that is not added to activityRecords.
	 * Only requestOrientation registers it, so other callers see an empty state for that activity.
	 */
	public ActivityRecord findRecord(Activity activity) {
		if (activity == null) {
			activity = AppEngine.getInstance().getCurrentActivity();
			if (activity == null) {
				return null;
			}
		}

		ActivityRecord record = null;
		for (ActivityRecord r : activityRecords) {
			if (r.activity == activity) {
				record = r;
				break;
			}
		}
		if (record == null) {
			record = new ActivityRecord(activity);
		}
		return record;
	}

	/**
	 * One request: mode is one of the ORIENTATION_ constants and level is its priority. A primary
	 * at level 2 is not displaced by later requests.
	 */
	public class OrientationState {
		public int mode = ORIENTATION_NONE;
		public int level = 0;

		public void set(int mode, int level) {
			this.mode = mode;
			this.level = level;
		}

		public void copyFrom(OrientationState state) {
			this.mode = state.mode;
			this.level = state.level;
		}

		public void clear() {
			this.mode = ORIENTATION_NONE;
			this.level = 0;
		}
	}

	public static RotateScreenManager getInstance() {
		if (instance == null) {
			instance = new RotateScreenManager();
		}
		return instance;
	}

	/**
	 * Records that hold requests, matched by activity identity. Entries stay here until
	 * releaseActivity removes them.
	 */
	private ArrayList<ActivityRecord> activityRecords = new ArrayList<ActivityRecord>();

	private RotateScreenManager() {

	}

	/**
	 * Iterates over a copy so that removing from activityRecords inside the loop is allowed. Every
	 * record for the activity is dropped and its activity reference cleared.
	 */
	public void releaseActivity(Activity activity) {
		if (activity != null) {
			ArrayList<ActivityRecord> active_records = new ArrayList<ActivityRecord>(
					activityRecords);
			for (ActivityRecord record : active_records) {
				if (record.activity == activity) {
					record.activity = null;
					activityRecords.remove(record);
				}
			}
		}
	}

	/**
	 * Example: with primary PORTRAIT/1, a request for LANDSCAPE/2 saves PORTRAIT/1 as secondary
	 * and applies LANDSCAPE. A later AUTO_ROTATE/1 cannot displace a level-2 primary, so it only
	 * replaces the secondary. Another level-2 request is ignored and nothing is reapplied. The
	 * secondary slot holds one request, so each backup overwrites the previous one.
	 */
	public void requestOrientation(Activity activity, int option, int level) {

		LogUtils.d(TAG, "request activity=" + activity + " option=" + option
				+ " level=" + level);

		ActivityRecord record = findRecord(activity);
		if (record == null) {
			return;
		}

		// findRecord may return a new record, so it is registered here before its state changes.
		if (!activityRecords.contains(record)) {
			activityRecords.add(record);
		}

		OrientationState primary_state = record.primaryState;
		OrientationState secondary_state = record.secondaryState;
		if (primary_state.mode == ORIENTATION_NONE) {
			// 第一次建立
			primary_state.set(option, level);
		} else {
			// 之前已被设置过，则备份之前的配置
			if (primary_state.level == 2) {
				if (level == 2) {
					return;
				}
				secondary_state.set(option, level);
			} else {
				secondary_state.copyFrom(primary_state);
				primary_state.set(option, level);
			}
		}

		applyOrientation(activity);
	}

	/**
	 * A cancel matches by mode and needs a level at least as high as the stored one. Continuing
	 * the example, cancelling LANDSCAPE/2 restores AUTO_ROTATE/1 from the secondary and clears the
	 * secondary. A lower level, or a mode that matches neither slot, changes nothing but still
	 * reapplies the current state.
	 */
	public void cancelOrientation(Activity activity, int option, int level) {

		LogUtils.d(TAG, "cancel activity=" + activity + " option=" + option
				+ " level=" + level);

		ActivityRecord record = findRecord(activity);
		if (record == null) {
			return;
		}
		final OrientationState primary_state = record.primaryState;
		OrientationState secondary_state = record.secondaryState;
		// Nothing to cancel. This also covers activities never registered, because their fresh
		// record is empty.
		if (primary_state.mode == ORIENTATION_NONE) {
			return;
		}

		if (primary_state.mode == option && level >= primary_state.level) {
			primary_state.copyFrom(secondary_state);
			secondary_state.clear();
		} else if (secondary_state.mode == option
				&& level >= secondary_state.level) {
			secondary_state.clear();
		}
		applyOrientation(activity);
	}

	/**
	 * Sets UNSPECIFIED directly and bypasses the records, so the stored state remains and the next
	 * apply overrides this.
	 */
	public void unlockOrientation(Activity activity) {
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	private void restoreDefault(Activity activity) {
		setOrientation(activity,
				mapOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
	}

	/**
	 * Walks every activity known to ActivityHandler. Activities without a record, or whose primary
	 * is NONE or SENSOR, are reset to UNSPECIFIED; those holding any other request keep their
	 * orientation.
	 */
	public void refreshOrientation() {
		Activity activity;

		int size = ActivityHandler.getInstance().getActivityCount();
		for (int i = 0; i < size; i++) {
			activity = ActivityHandler.getInstance()
					.getActivityAt(i);
			if (activity == null) {
				continue;
			}
			boolean found = false;
			for (ActivityRecord record : activityRecords) {
				if (record.activity == activity) {
					found = true;
					OrientationState primary_state = record.primaryState;
					if (primary_state.mode == ORIENTATION_NONE
							|| primary_state.mode == ORIENTATION_SENSOR) {
						restoreDefault(record.activity);
					}
					break;
				}
			}
			if (!found) {
				restoreDefault(activity);
			}
		}
	}

	/**
	 * Translates the primary mode. NONE and SENSOR fall back to portrait, AUTO_ROTATE follows
	 * AppEngine's current landscape flag, and any other mode falls through without a call.
	 */
	private void applyOrientation(Activity activity) {
		ActivityRecord record = findRecord(activity);
		if (record == null) {
			return;
		}
		OrientationState primary_state = record.primaryState;
		if (primary_state.mode == ORIENTATION_NONE
				|| primary_state.mode == ORIENTATION_SENSOR) {
			setOrientation(record.activity,
					mapOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		} else if (primary_state.mode == ORIENTATION_PORTRAIT) {
			setOrientation(record.activity,
					mapOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		} else if (primary_state.mode == ORIENTATION_LANDSCAPE) {
			setOrientation(record.activity,
					mapOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
		} else if (primary_state.mode == ORIENTATION_AUTO_ROTATE) {
			if (AppEngine.getInstance().isLandscape()) {
				setOrientation(record.activity,
						mapOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
			} else {
				setOrientation(record.activity,
						mapOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
			}
		}
	}

	private int mapOrientation(int orientation) {
		// From SDK level 9, fixed portrait and landscape become their sensor variants, letting the
		// device flip 180 degrees within the same orientation. Other values, such as UNSPECIFIED,
		// pass through unchanged.
		if (DeviceUtils.getSdkVersion() >= 9) {
			switch (orientation) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
				break;
			case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
				orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
				break;
			default:
				break;
			}
		}

		return orientation;
	}

	/**
	 * A null activity falls back to ActivityHandler's current activity, whereas findRecord uses
	 * AppEngine's. Finishing activities are skipped, and the call is made only when the value
	 * differs from the one already requested.
	 */
	private void setOrientation(Activity activity, int option) {
		if (activity == null) {
			activity = ActivityHandler.getInstance().getCurrentActivity();
		}

		if (activity != null
				&& !activity.isFinishing()
				&& activity.getRequestedOrientation() != option) {
			LogUtils.d(TAG, "setRequestedOrientation activity=" + activity
					+ " option=" + option);
			activity.setRequestedOrientation(option);
		}
	}

	/**
	 * Mode of the current activity's primary request, or ORIENTATION_NONE when there is no current
	 * activity or no request.
	 */
	public int getCurrentOption() {
		ActivityRecord record = findRecord(null);
		return record == null ? ORIENTATION_NONE : record.primaryState.mode;
	}

	// 屏幕方向改变监听器
	public static interface OrientationListener {
		void onScreenChanged(Activity activity, int mode);
	}

	// 屏幕方向监听器列表
	private ArrayList<OrientationListener> mListeners = new ArrayList<OrientationListener>();

	/**
	 * A listener that is already registered is ignored, so each listener is notified once.
	 */
	public void addListener(OrientationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(OrientationListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Listeners are called on a copy of the list, so a listener may add or remove listeners during
	 * its callback. Notification is skipped only when findRecord finds no activity.
	 */
	public void notifyScreenChange(Activity activity, int orientation) {
		LogUtils.d(TAG, "onScreenChange activity=" + activity + " orientation="
				+ orientation);

		ActivityRecord record = findRecord(activity);
		if (record != null) {
			ArrayList<OrientationListener> listeners = (ArrayList<OrientationListener>) mListeners
					.clone();
			for (OrientationListener listener : listeners) {
				listener.onScreenChanged(activity, orientation);
			}
		}
	}
}
