/*
 * Keeps one app-wide list of registered activities and tracks which one is current, fed by the
 * lifecycle notifications that BaseActivity forwards. registerActivity in onCreate must come
 * first: each notify method looks the activity up with findRecord and only logs and returns when
 * it is missing. Each ActivityRecord holds a foreground or background state, an id and a
 * result-request flag. notifyStop and resetStoppedFlag together switch AppEngine's network type
 * between 1 and 0. Destroy tasks run when unregister removes a record, and activity results fan
 * out to a set of listeners.
 */
package com.ixrera.bbplayer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

public class ActivityHandler {
    public interface ActivityResultListener
    {
        public void onActivityResult(int requestCode, int resultCode, Intent intent);
    }

    public static enum ActivityState
    {
        background, foreground;
    }

    private static final String TAG = "ActivityHandler";

    public static final int STATE_NONE = 0;
    public static final int STATE_ACTIVE = 1;

    private static final int MAX_TASKS = 4;

    private static ActivityHandler instance;

    /**
     * Keeps registration order. findRecord scans it by identity, and unregister falls back to its
     * last element when the current record is removed.
     */
    private Vector<ActivityRecord> records = new Vector<ActivityRecord>();
    /**
     * Points at the record last registered, started, restarted or resumed. notifyStop leaves it
     * unchanged, so it can point at a background record.
     */
    private ActivityRecord currentRecord;
    /**
     * Set by notifyStop when the current record goes to background, and cleared by
     * resetStoppedFlag.
     */
    private boolean stoppedWhileCurrent = false;

    private boolean suspended = false;

    private HashSet<ActivityResultListener> resultListeners = new HashSet<ActivityResultListener>();

    private Context mContext;

    /**
     * Reads AppEngine's application context, so MainApplication must set it before the first
     * getInstance call.
     */
    private ActivityHandler()
    {
        mContext = AppEngine.getInstance().getApplicationContext();
    }

    /**
     * Lazily creates the single instance while holding the class lock.
     */
    public static synchronized ActivityHandler getInstance()
    {
        if (instance == null)
            instance = new ActivityHandler();
        return instance;
    }

    public void setSuspended(boolean suspended)
    {
        this.suspended = suspended;
    }

    public void register(Activity activity)
    {
        registerActivity(activity, -1, false);
    }

    /**
     * A repeated call for the same activity reuses its record but overwrites its id and result
     * flag, then makes it foreground and current. register passes id -1 with no result request.
     */
    public void registerActivity(Activity activity, int id, boolean promised)
    {
        if (activity == null)
            return;

        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            record = new ActivityRecord(activity);
            records.add(record);
        }
        record.setResultRequested(promised);
        record.setState(ActivityState.foreground);
        record.setId(id);
        currentRecord = record;
    }

    /**
     * Releases the activity's resources and removes its record, then moves current to the newest
     * remaining record and runs the record's destroy tasks last. Example: with records [A, B, C]
     * and B current, unregistering B leaves [A, C] with C current.
     */
    public void unregister(Activity activity)
    {
        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            Log.e(TAG, "Did you register before?");
            return;
        }
        AppEngine.getInstance().getResourceHelper().releaseActivity(activity);
        records.remove(record);
        if (currentRecord == record)
        {
            if (records.size() > 0)
            {
                currentRecord = records.get(records.size() - 1);
            }
            else
            {
                currentRecord = null;
            }
        }
        record.onDestroy();
    }

    public void notifyPause(Activity activity)
    {
        try
        {
            ActivityRecord record = findRecord(activity);
            if (record == null)
            {
                Log.e(TAG, "Did you register before?");
                return;
            }
            LogUtils.d(TAG, activity + " onPause");
            // Checking isInstanceCreated first means a pause never creates the player manager
            // through getInstance.
            if (H5VideoPlayerManager.isInstanceCreated() == true) {
            	H5VideoPlayerManager.getInstance().onActivityPaused(activity);
            }
        }
        catch (Throwable e)
        {
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus)
    {
        if (hasFocus)
        {
            resetStoppedFlag(activity);
        }
    }

    /**
     * Network type 0 here pairs with notifyStop setting 1. The stop flag is cleared whether or not
     * it was set.
     */
    private void resetStoppedFlag(Activity activity)
    {
        if (stoppedWhileCurrent)
        {
            stoppedWhileCurrent = false;
        }
        AppEngine.getInstance().setNetworkType(0);
    }

    public void notifyResume(Activity activity)
    {

        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            Log.e(TAG, "Did you register before?");
            return;
        }
        LogUtils.d(TAG, activity + " onResume");
        currentRecord = record;
        currentRecord.setState(ActivityState.foreground);
        if (H5VideoPlayerManager.isInstanceCreated() == true) {
        	H5VideoPlayerManager.getInstance().onActivityResumed(activity);
        }
        

    	// Resets at once when the window already has focus; otherwise the reset waits for
    	// onWindowFocusChanged with hasFocus true.
    	if (activity.hasWindowFocus()) {
    		resetStoppedFlag(activity);
    	}

    }

    public void notifyStart(Activity activity)
    {
        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            LogUtils.d(TAG, "Did you register before?");
            return;
        }
        LogUtils.d(TAG, activity + " onStart");
        currentRecord = record;
    }

    public void notifyRestart(Activity activity)
    {
        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            Log.e(TAG, "Did you register before?");
            return;
        }
        currentRecord = record;

    }

    public void notifyPostCreate(Activity activity)
    {
    	
    }

    public void notifyStop(Activity activity)
    {
        ActivityRecord record = findRecord(activity);
        if (record == null)
        {
            Log.e(TAG, "Did you register before?");
            return;
        }
        LogUtils.d(TAG, activity + " onStop");
        // A finishing activity or one already in the background is left alone, so the state change
        // below happens at most once per trip to the background.
        if (activity.isFinishing() || !record.isForeground())
            return;
        record.setState(ActivityState.background);
        
        // Only stopping the current activity changes app-wide state.
        if (currentRecord == record)
        {
        	stoppedWhileCurrent = true;
        	AppEngine.getInstance().setNetworkType(1);
        }
    }

    /**
     * Asks ActivityManager for the most recent task and tests whether its top activity's class
     * name contains the given text. Any exception or missing data gives false.
     */
    private boolean isTopActivityNamed(String name)
    {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        try
        {
            List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
            if (runningTaskInfos != null && runningTaskInfos.size() > 0)
            {
                RunningTaskInfo taskInfo = runningTaskInfos.get(0);
                if (taskInfo != null)
                {
                    ComponentName componentName = taskInfo.topActivity;
                    if (componentName != null && componentName.getClassName().contains(name))
                        return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isMainActivityTop()
    {
        return isTopActivityNamed(MainActivity.class.getName());
    }

    public void notifyLowMemory(Activity activity)
    {
        LogUtils.d("lowmem", "Activity.onLowMemory()");
        // In debug mode the call stops after the log line.
        if (AppEngine.isDebugMode)
            return;

        AppEngine.getInstance().onLowMemory();
    }

    public void onActivitySaveState(Activity activity, Bundle outState)
    {

    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {

    }

    public void startActivityById(int id)
    {
        startActivityInternal(id, null, true, 0);
    }

    public void startActivityWithTitle(int id, String title)
    {
        Bundle extra = null;
        if (!TextUtils.isEmpty(title))
        {
            extra = new Bundle();
        }
        startActivityInternal(id, extra, true, 0);
    }

    public void startActivityWithBundle(int id, Bundle bundle)
    {
        startActivityInternal(id, bundle, true, 0);
    }
    
    public void startActivityWithRequest(int id, Bundle bundle, int requestCode)
    {
        startActivityInternal(id, bundle, true, requestCode);
    }


    /**
     * Reads the system ALWAYS_FINISH_ACTIVITIES setting, with 0 as the default when it is unset;
     * any non-zero value gives true.
     */
    public static boolean isAlwaysFinishActivities()
    {
        return Settings.System.getInt(AppEngine.getInstance().getApplicationContext().getContentResolver(),
                Settings.System.ALWAYS_FINISH_ACTIVITIES, 0) != 0;
    }

    public void startActivityChecked(int id, Bundle bundle, boolean promised)
    {
        startActivityInternal(id, bundle, promised, 0);
    }
    
    /**
     * Does nothing when no activity is current. Otherwise it marks that activity background before
     * starting the intent from it.
     */
    public void startActivityFromClass(Class<?> clz, Intent intent) {
    	if (currentRecord != null) {
    		currentRecord.setState(ActivityState.background);
    		currentRecord.getActivity().startActivity(intent);
    	}
    	
    }

    public void startActivityInternal(int id, Bundle bundle, boolean promised, int requestCode)
    {
        Intent intent = new Intent();
    }

    public void startActivityDelayed(final int id, final Bundle bundle, final int delay)
    {
        startActivityInternalDelayed(id, bundle, delay, true);
    }

    public void startActivityInternalDelayed(int id, Bundle bundle, int requestCode, boolean promised)
    {
        Intent intent = new Intent();
    }

    /**
     * Compares by reference, so only the exact registered instance matches; a null activity gives
     * null.
     */
    private ActivityRecord findRecord(Activity activity)
    {
        if (activity != null)
        {
            for (ActivityRecord record : records)
            {
                if (record.getActivity() == activity)
                {
                    return record;
                }
            }
        }
        return null;
    }

    public int getActivityCount()
    {
        return records.size();
    }

    /**
     * Returns the position in registration order, or -1 when the activity is absent.
     */
    public int indexOfActivity(Activity activity)
    {
        if (records == null || records.size() == 0)
            return -1;

        for (int i = 0; i < records.size(); ++i)
        {
            if (records.get(i).getActivity() == activity)
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns null for an index at or beyond the count.
     */
    public Activity getActivityAt(int index)
    {
        if (index >= getActivityCount() || records.get(index) == null)
            return null;
        return records.get(index).getActivity();
    }

    public void onTrimMemoryLevel(int level)
    {
        AppEngine.getInstance().onTrimMemory(level);
    }

    /**
     * Only calls finish on each activity. Records leave the list later, when each activity's
     * onDestroy reaches unregister.
     */
    public void finishAll()
    {

        for (ActivityRecord record : records)
        {
            Activity a = record.getActivity();
            a.finish();
        }
    }

    public void finishCurrent()
    {
        finishIfNotNull(getCurrentActivity());
    }

    public void finishIfNotNull(Activity activity)
    {
        if (activity != null)
        {
            finishSafe(activity);
        }
    }

    public static void finishSafe(Activity activity)
    {
        if (activity != null)
        {
            activity.finish();
        }
    }

    public static void finishQuietly(Activity activity)
    {
        if (activity != null)
        {
            activity.finish();
        }
    }

    /**
     * With no current record, and only when AppEngine.useContextFallback is set, returns the
     * engine context if it is an Activity.
     */
    public Activity getCurrentActivity()
    {
        Activity activity = null;
        if (currentRecord != null)
        {
            activity = currentRecord.getActivity();
        }
        else if (AppEngine.useContextFallback)
        {
            Context context = AppEngine.getInstance().getContext();
            if (context instanceof Activity)
                activity = (Activity) context;
        }
        return activity;
    }

    /**
     * Returns the first MainActivity in registration order, or null.
     */
    public MainActivity getMainActivity()
    {
        for (ActivityRecord record : records)
        {
            Activity a = record.getActivity();
            if (a instanceof MainActivity)
                return (MainActivity) a;
        }

        return null;
    }

    /**
     * True only when the current record has this id and is still foreground, so a stopped current
     * activity does not match.
     */
    public boolean isCurrentId(int id)
    {
        return currentRecord != null && currentRecord.getId() == id && currentRecord.isForeground();
    }

    /**
     * Returns the first record with the id. Activities added through register all carry -1.
     */
    public Activity getActivityById(int id)
    {
        for (ActivityRecord record : records)
        {
            if (record.mID == id)
            {
                return record.getActivity();
            }
        }

        return null;
    }

    /**
     * Finishes only the first record whose id matches.
     */
    public void finishActivity(int id)
    {
        for (ActivityRecord record : records)
        {
            if (record.mID == id)
            {
                record.getActivity().finish();
                break;
            }
        }
    }

    public void finishWithResult(Intent result)
    {
        finishWithResultFlag(result, true);
    }

    /**
     * Sets a result only when the current record asked for one, using the record's id as the
     * result code. When finish is true the activity finishes even if no result was set.
     */
    public void finishWithResultFlag(Intent result, boolean finish)
    {
        Activity activity = getCurrentActivity();
        if (activity != null)
        {
            if (currentRecord != null && currentRecord.isResultRequested())
            {
                activity.setResult(currentRecord.mID, result);
            }

            if (finish)
                activity.finish();
        }
    }

    /**
     * Holds per-activity state. The state starts as background until registerActivity sets it, and
     * the destroy-task list is created only when a task is first added.
     */
    private static class ActivityRecord
    {
        private Activity activity;
        private ActivityState state = ActivityState.background;
        int mID;
        private boolean resultRequested = false;
        ArrayList<Runnable> destroyTasks = null;

        public ActivityRecord(Activity activity)
        {
            super();
            this.activity = activity;
        }

        public boolean isForeground()
        {
            LogUtils.d(TAG, activity + " <= " + state);
            return state == ActivityState.foreground;
        }

        public Activity getActivity()
        {
            return activity;
        }

        public void setState(ActivityState state)
        {
            this.state = state;
            LogUtils.d(TAG, activity + " => " + state);
        }

        public int getId()
        {
            return mID;
        }

        public void setId(int id)
        {
            this.mID = id;
        }

        public boolean isResultRequested()
        {
            return resultRequested;
        }

        public void setResultRequested(boolean resultRequested)
        {
            this.resultRequested = resultRequested;
        }

        /**
         * Ignores null and any task equal to one already in the list.
         */
        public void addDestroyTask(Runnable runnable)
        {
            if (runnable == null)
                return;
            if (destroyTasks == null)
                destroyTasks = new ArrayList<Runnable>();
            if (!destroyTasks.contains(runnable))
                destroyTasks.add(runnable);
        }

        /**
         * Detaches the list before running it, so each task runs once. A task added during the run
         * goes into a new list that this call does not run.
         */
        public void onDestroy()
        {
            ArrayList<Runnable> tmp = destroyTasks;
            destroyTasks = null;
            if (tmp != null)
            {
                for (Runnable runnable : tmp)
                {
                    runnable.run();
                }
            }
        }
    }

    /**
     * Ignored for an activity that is not registered.
     */
    public void addOnDestroyTask(Activity activity, Runnable runnable)
    {
        ActivityRecord record = findRecord(activity);
        if (record == null)
            return;
        record.addDestroyTask(runnable);
    }

    public void addResultListener(ActivityResultListener listener)
    {
        resultListeners.add(listener);
    }

    public void removeResultListener(ActivityResultListener listener)
    {
        resultListeners.remove(listener);
    }

    /**
     * Copies the listeners to an array first, so a listener can remove itself during its callback
     * without disturbing the loop. Call order follows the HashSet and is unspecified.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data)
    {

        if (!resultListeners.isEmpty())
        {
            ActivityResultListener[] tmp = new ActivityResultListener[resultListeners.size()];
            tmp = resultListeners.toArray(tmp);
            for (ActivityResultListener listener : tmp)
            {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
