/*
 * Keeps a process-wide list of H5VideoPlayer instances and fans lifecycle, screen and memory
 * events out to them. createPlayer and removePlayer maintain that list and switch a broadcast
 * receiver component on only while at least one player exists. handleBroadcast turns screen-off,
 * screen-on and user-present intents into pauseAll, resumeAll and notifyPlayersActivity.
 * requestActive makes one player the sole active one by deactivating and closing all others.
 * Separately, fullscreen requests are tracked as tags per activity and globally: window fullscreen
 * is entered on the first tag and left on the last. Methods that touch mPlayers synchronize on the
 * singleton, while the fullscreen-tag methods do not.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.store.RotateScreenManager;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class H5VideoPlayerManager
{
    private static final String TAG = "H5VideoPlayerManager";

    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static H5VideoPlayerManager sInstance = null;

    /**
     * Players from createPlayer, in creation order; only removePlayer takes them out, so closing a
     * player does not unregister it.
     */
    private ArrayList<H5VideoPlayer> mPlayers;

    /**
     * Equals the action literal that requestActive broadcasts; VIDEO_PID below is the key of its
     * pid extra.
     */
    public static final String REQUEST_ACTIVE_ACTION = "player_request_active_action";

    public static final String VIDEO_PID = "video_pid";
    
    /**
     * Distinct fullscreen tags per activity, keyed by the activity that was current at request
     * time (a null key if there was none); an entry is dropped when its list empties.
     */
    public HashMap<Activity, ArrayList<String>> mActivityFullscreenTags;
    
    /**
     * Every fullscreen request from any activity, including duplicates and null; whether this list
     * is empty decides global fullscreen.
     */
    public ArrayList<String> mFullscreenTags;

    private H5VideoPlayerManager()
    {
        this.mPlayers = new ArrayList<H5VideoPlayer>();
        mActivityFullscreenTags = new HashMap<Activity, ArrayList<String>>();
        mFullscreenTags = new ArrayList<String>();
    }

    /**
     * Being static synchronized, this locks on the class, so two threads cannot both see null and
     * create two instances.
     */
    public synchronized static H5VideoPlayerManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new H5VideoPlayerManager();
        }
        return sInstance;
    }
    
    /**
     * True when the screen is on and the keyguard is not restricting input. If a service lookup or
     * call throws, it answers true, so callers go ahead as if the user were present.
     */
    public boolean isActivityActived()
    {
        boolean isActvityActived;
        try
        {
            KeyguardManager localKeyguardManager = (KeyguardManager) AppEngine.getInstance().getApplicationContext()
                    .getSystemService("keyguard");
            boolean isKeguardShowing = localKeyguardManager.inKeyguardRestrictedInputMode();
            PowerManager pm = (PowerManager) AppEngine.getInstance().getApplicationContext().getSystemService("power");
            LogUtils.d(TAG, "isActivityActived screenOn= " + pm.isScreenOn() + ",isKeguardShowing = " + isKeguardShowing);
            isActvityActived = pm.isScreenOn() && !isKeguardShowing;
            LogUtils.d(TAG, "isActivityActived = " + isActvityActived);
        }
        catch (Exception paramContext)
        {
            isActvityActived = true;
        }
        return isActvityActived;
    }

    /**
     * True only if a process with foreground importance (100, IMPORTANCE_FOREGROUND) has a name
     * containing this app's package name or one of the listed ones. A null or empty process list
     * yields false.
     */
    private boolean isAppForeground()
    {
        ActivityManager am = (ActivityManager) AppEngine.getInstance().getApplicationContext()
                .getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> runningAppProInfo = am.getRunningAppProcesses();
        if (runningAppProInfo == null || runningAppProInfo.size() == 0)
        {
            return false;
        }
        // The loop condition lists the reasons to skip a process: not foreground, no name, or a
        // name matching none of the three substrings. Leaving the loop therefore means a match was
        // found; running out of processes returns false.
        Iterator localIterator = runningAppProInfo.iterator();
        ActivityManager.RunningAppProcessInfo processInfo;
        do{
            if (!localIterator.hasNext())
            {
                return false;
            }
            processInfo = (ActivityManager.RunningAppProcessInfo) localIterator.next();
        }
        while ((processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (processInfo.processName == null)
                || (!processInfo.processName.contains(AppEngine.getInstance().getApplicationContext().getPackageName())
                && !processInfo.processName.contains("com.tencent.mtt")
                && !processInfo.processName.contains("com.tencent.mtt.core")));
        return true;
    }

    
    /**
     * 激活操作
     */
    public synchronized void requestActive(PlayerHost host)
    {
        // This process's pid goes into the broadcast under VIDEO_PID.
        int localInt = android.os.Process.myPid();
        LogUtils.d("H5VideoPlayer", "requestActive");
        // Iterates over a copy, so the loop does not depend on mPlayers staying unchanged while
        // deactivate and closePlayer run on the other players.
        ArrayList<H5VideoPlayer>  arrayList = new ArrayList(mPlayers );
        Object localObject = arrayList.iterator();
        while (((Iterator) localObject).hasNext())
        {
            H5VideoPlayer localCTVideoPlayer = (H5VideoPlayer) ((Iterator) localObject).next();
            // This is a reference comparison. The host, if it is in the list, is skipped; a null
            // host closes every player.
            if (localCTVideoPlayer != host)
            {
                localCTVideoPlayer.deactivate();
                localCTVideoPlayer.closePlayer(false);
            }
        }
        localObject = new Intent("player_request_active_action");
        ((Intent) localObject).putExtra("video_pid", localInt);
        // The two-argument sendBroadcast only delivers to receivers that hold the named
        // permission.
        AppEngine.getInstance().getApplicationContext().sendBroadcast((Intent) localObject, "com.tencent.mtt.broadcast");
        // When host is non-null it must be an H5VideoPlayer because of the cast. It is activated
        // only after the others are closed and the broadcast is sent.
        if (host != null)
        {
            ((H5VideoPlayer)host).onActivated();
        }
    }

    public synchronized H5VideoPlayer createPlayer()
    {
        H5VideoPlayer localCTVideoPlayer = new H5VideoPlayer(AppEngine.getInstance().getApplicationContext());
        this.mPlayers.add(localCTVideoPlayer);
        // The receiver is enabled only when the list grows from empty to one player; later
        // creations leave it as it is.
        if (this.mPlayers.size() == 1)
        {
            setReceiverEnabled(true);
        }
        return localCTVideoPlayer;
    }

    /**
     * In debug mode this toggles H5VideoThrdCallReceiver, otherwise H5VideoReceiver. The values 1
     * and 2 are PackageManager's enabled and disabled states. Flag 1 is DONT_KILL_APP, so the app
     * process is not killed when the setting changes.
     */
    protected void setReceiverEnabled(boolean paramBoolean)
    {
        AppEngine.getInstance().getApplicationContext().getPackageManager()
                .setComponentEnabledSetting(
                        AppEngine.isDebugMode ? new ComponentName(AppEngine.getInstance().getApplicationContext(), H5VideoThrdCallReceiver.class)
                                : new ComponentName(AppEngine.getInstance().getApplicationContext(), H5VideoReceiver.class),
                        paramBoolean ? 1 : 2, 1);
    }

    /**
     * A null player is ignored. The player is taken off the list before closePlayer(true), and the
     * receiver is disabled once the list is empty. A player that was never in the list is still
     * closed.
     */
    public synchronized void removePlayer(H5VideoPlayer paramCTVideoPlayer)
    {
        if (paramCTVideoPlayer != null)
        {
            this.mPlayers.remove(paramCTVideoPlayer);
            paramCTVideoPlayer.closePlayer(true);
            if (this.mPlayers.size() == 0)
            {
                setReceiverEnabled(false);
            }
        }
    }

    /**
     * Lets callers check for the singleton without creating it as a side effect.
     */
    public synchronized static boolean isInstanceCreated()
    {
        if (sInstance == null)
        {
            return false;
        }
        return true;
    }

    /**
     * Passes true, so every player is told, as long as the screen is on and unlocked.
     */
    public void onActivityResumed(Activity activity)
    {
        notifyPlayersActivity(activity, true);
    }

    public synchronized void onActivityPaused(Activity activity)
    {
        // This loop iterates mPlayers directly, so onActivityPause must not add or remove players.
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.onActivityPause(activity);
            }
        }
    }

    /**
     * Same rule as onActivityPaused: the live list is iterated.
     */
    public synchronized void stopAll()
    {
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.resetView();
            }
        }
    }

    /**
     * Called from handleBroadcast on SCREEN_OFF; each non-null player gets onScreenOff.
     */
    public synchronized void pauseAll()
    {
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.onScreenOff();
            }
        }
    }

    /**
     * Any exception thrown by a player is swallowed. The players after it in the list are then
     * skipped.
     */
    public synchronized void resumeAll()
    {
        try
        {
            Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
            while (localIterator.hasNext())
            {
                H5VideoPlayer videoPlayer  = localIterator.next();
                if (videoPlayer != null)
                {
                	videoPlayer.onScreenOn();
                }
            }
            return;
        }
        catch (Exception e)
        {

        }
    }

    public synchronized void dismissAllControls()
    {
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.setControlsVisible(false);
            }
        }
    }

    /**
     * Moves players that allow floating from fullscreen to floating.
     */
    public synchronized void suspendFullscreenPlayers(byte paramInt)
    {
        // The loop runs over a copy, as requestActive does. Only players with mAllowFloating set
        // and screenMode equal to PLAYER_STATE_FULLSCREEN change; null entries and all others are
        // skipped.
        ArrayList<H5VideoPlayer>  localArrayList = new ArrayList(mPlayers);
        Object localObject = localArrayList.iterator();
        while (((Iterator) localObject).hasNext())
        {
            H5VideoPlayer localVideoPlayer = (H5VideoPlayer) ((Iterator) localObject).next();
            if ((localVideoPlayer == null) || (!localVideoPlayer.mAllowFloating) || (localVideoPlayer.screenMode != PlayerHost.PLAYER_STATE_FULLSCREEN))
                continue;
            localVideoPlayer.setPlayerState(PlayerHost.PLAYER_STATE_FLOATING);
        }
    }

    /**
     * Closes with closePlayer(false) each player whose windowManager is the same object the
     * activity returns for its window service. A null activity, or a player with no windowManager,
     * closes nothing.
     */
    public synchronized void detachWindowPlayers(Activity paramActivity)
    {
        ArrayList<H5VideoPlayer>  localArrayList = new ArrayList(mPlayers);
        Object localObject = localArrayList.iterator();
        while (((Iterator) localObject).hasNext())
        {
            H5VideoPlayer localCTVideoPlayer = (H5VideoPlayer) ((Iterator) localObject).next();
            if ((localCTVideoPlayer == null) || (paramActivity == null) || (localCTVideoPlayer.windowManager == null)
                    || (localCTVideoPlayer.windowManager != (WindowManager) paramActivity.getSystemService("window")))
                continue;
            localCTVideoPlayer.closePlayer(false);
        }
    }

    /**
     * 判断是否有全屏的播放器
     */
    public synchronized boolean hasFullscreenPlayer()
    {
        // Reads the screenMode field rather than calling getPlayerState(). Stops at the first
        // fullscreen player.
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if ((videoPlayer != null) && (videoPlayer.screenMode == PlayerHost.PLAYER_STATE_FULLSCREEN))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有小窗口播放器
     */
    public synchronized boolean hasSmallWindowPlayer()
    {
        // "Small window" here means screenMode equal to PLAYER_STATE_FLOATING.
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if ((videoPlayer != null) && (videoPlayer.screenMode == PlayerHost.PLAYER_STATE_FLOATING))
            {
                return true;
            }
        }
        return false;
    }

    public synchronized void hideAllPlayerWindows()
    {
        // Every non-null player is closed with closePlayer(false), over a copy of the list. The
        // players stay registered in mPlayers.
        Iterator<H5VideoPlayer> localIterator = new ArrayList(mPlayers).iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.closePlayer(false);
            }
        }
    }

    /**
     * Among active, non-destroyed players whose videoUrl equals url, returns the first one marked
     * mIsPreferred, otherwise the last match. For example, with matches A then B and neither
     * preferred, B is returned. If A is preferred, A is returned at once.
     */
    public synchronized H5VideoPlayer findPlayerByUrl(String url)
    {
        H5VideoPlayer localCTVideoPlayer = null;
        LogUtils.d(TAG, "VideoDownloadTask task.url = " + url);
        for (H5VideoPlayer videoPlayer : mPlayers)
        {
            // A null url matches nothing, because equals(null) is false.
            if ((videoPlayer != null)
                    && (videoPlayer.isActive()) && (!videoPlayer.isDestroyed()) && (videoPlayer.videoUrl.equals(url)))
            {
                LogUtils.d(TAG, "getActiveVideoPlayerByUrl return player url = " + videoPlayer.videoUrl);
                
                if (videoPlayer.mIsPreferred)
                {
                    return videoPlayer;
                }
                localCTVideoPlayer = videoPlayer;
            }
        }
        return localCTVideoPlayer;
    }

    /**
     * 根据播放地址查找播放器
     * 
     * @param url 播放地址
     */
    public synchronized H5VideoPlayer findActivePlayerByUrl(String url)
    {
        // Returns the first match in list order and ignores mIsPreferred, unlike findPlayerByUrl.
        LogUtils.d(TAG, "VideoDownloadTask task.url = " + url);
        for (H5VideoPlayer videoPlayer : mPlayers)
        {
            if ((videoPlayer != null)
                    && (videoPlayer.isActive())
                    && (!videoPlayer.isDestroyed()) && (videoPlayer.videoUrl.equals(url)))
            {
                LogUtils.d(TAG, "getActiveVideoPlayerByUrl return player url = " + videoPlayer.videoUrl);
                return videoPlayer;
            }
        }
        return null;
    }

    /**
     * 获取所有活动状态播放器集合
     */
    public synchronized ArrayList<H5VideoPlayer> getAllActivePlayers()
    {
        LogUtils.d(TAG, "getAllActiveVideoPlayer in ");
        // Builds a new list on each call, so the caller can change it without touching mPlayers.
        ArrayList<H5VideoPlayer> localArrayList = new ArrayList<H5VideoPlayer>();
        for (H5VideoPlayer videoPlayer : mPlayers)
        {
            if ((videoPlayer != null) && (videoPlayer.isActive())
                    && (!videoPlayer.isDestroyed()))
            {
                localArrayList.add(videoPlayer);
            }
        }
        return localArrayList;
    }

    /**
     * 获取所有初始化播放器集合
     */
    public synchronized ArrayList<H5VideoPlayer> getAllPlayers()
    {
        // Inactive and destroyed players are included; only null entries are dropped.
        ArrayList<H5VideoPlayer> localArrayList = new ArrayList<H5VideoPlayer>();
        for (H5VideoPlayer videoPlayer : mPlayers)
        {
            if (videoPlayer != null)
            {
                localArrayList.add(videoPlayer);
            }
        }
        return localArrayList;
    }

    /**
     * 通知应用生命周期
     * 
     * @param activity Activity对象
     * @param paramBoolean 提示参数
     */
    private synchronized void notifyPlayersActivity(Activity activity, boolean paramBoolean)
    {
        // Does nothing unless the screen is on and unlocked. Floating players are always
        // told, others only when paramBoolean is true. For example, USER_PRESENT while the app is
        // in the background passes false, so only floating players hear it.
        if (isActivityActived())
        {
            // Iterates over a copy, as requestActive does.
            ArrayList<H5VideoPlayer>  arrayList = new ArrayList(mPlayers);
            Iterator<H5VideoPlayer> localIterator = arrayList.iterator();
            while (localIterator.hasNext())
            {
                H5VideoPlayer videoPlayer = localIterator.next();
                if (videoPlayer != null)
                {
                    if (videoPlayer.getPlayerState() == PlayerHost.PLAYER_STATE_FLOATING)
                    {
                        videoPlayer.onActivityResume(activity, paramBoolean);
                    }
                    else
                    {
                        if (paramBoolean)
                        {
                            videoPlayer.onActivityResume(activity, paramBoolean);
                        }
                    }
                }
            }
        }
    }

    public synchronized void onLowMemory()
    {
        // Forwards onLowMemory to each non-null player.
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer  = localIterator.next();
            if (videoPlayer != null)
            {
            	videoPlayer.onLowMemory();
            }
        }
    }

    /**
     * Always returns false, and other actions are ignored. SCREEN_ON while the keyguard restricts
     * input does nothing; the later USER_PRESENT goes through notifyPlayersActivity instead.
     */
    public boolean handleBroadcast(Intent paramIntent)
    {
        if (TextUtils.equals(paramIntent.getAction(), "android.intent.action.USER_PRESENT"))
        {
            notifyPlayersActivity(ActivityHandler.getInstance().getCurrentActivity(), isAppForeground());
        }
        else if (TextUtils.equals(paramIntent.getAction(), "android.intent.action.SCREEN_OFF"))
        {
            pauseAll();
        }
        else if ((TextUtils.equals(paramIntent.getAction(), "android.intent.action.SCREEN_ON"))
                && (!((KeyguardManager) AppEngine.getInstance().getApplicationContext().getSystemService("keyguard"))
                        .inKeyguardRestrictedInputMode()))
        {
            resumeAll();
        }
        return false;
    }

    /**
     * Each non-null player recomputes its display metrics.
     */
    public synchronized void refreshAll()
    {
        Iterator<H5VideoPlayer> localIterator = mPlayers.iterator();
        while (localIterator.hasNext())
        {
            H5VideoPlayer videoPlayer = localIterator.next();
            if (videoPlayer != null)
            {
                videoPlayer.refreshDisplayMetrics();
            }
        }
    }

    private synchronized void clearPlayerList()
    {
        ArrayList<H5VideoPlayer> list = mPlayers;
    }

    /**
     * Records a tag for the current activity and globally. The orientation request goes out only
     * for the first tag an activity holds, and enterFullscreenMode runs only for the first global
     * tag.
     */
    public void addFullscreenRequest(String tag) {
        Activity a = ActivityHandler.getInstance().getCurrentActivity();
        ArrayList<String> al = mActivityFullscreenTags.get(a);
        if(al == null) {
            al = new ArrayList<String>();
            mActivityFullscreenTags.put(a, al);
        }
        // A null tag, or one this activity already holds, is not added to the per-activity list,
        // so the orientation request goes out only when that list reaches one entry.
        if(tag != null && al.contains(tag) == false) {
            al.add(tag);
            if(al.size() == 1) {
                LogUtils.d("Fullscreen", "request fullScreen");
                RotateScreenManager.getInstance().requestOrientation(a, 4, 2);
            }
        }
        // The global list takes every call, duplicates and null included. For example, adding the
        // same tag twice and removing it once leaves size 1, so fullscreen stays on.
        mFullscreenTags.add(tag);
        if(mFullscreenTags.size() == 1) {
            enterFullscreenMode();
        }
    }
    
    /**
     * Undoes one addFullscreenRequest for the tag, first per activity and then globally, and
     * re-applies or leaves fullscreen according to what remains.
     */
    public void removeFullscreenRequest(String tag) {
        Activity a = null;
        ArrayList<String> al = null;
        // The loop stops at the first activity whose list holds the tag. If none does, a and al
        // are left at the last entry, the check below fails, and the map is untouched.
        for(Map.Entry<Activity, ArrayList<String>> e : mActivityFullscreenTags.entrySet()) {
            a = e.getKey();
            al = e.getValue();
            if(al != null && al.contains(tag)) {
                break;
            }
        }
        if(tag != null && al != null && al.contains(tag)) {
            al.remove(tag);
            // When an activity's last tag goes, its entry is dropped, its window restored and its
            // orientation request cancelled. A null activity key skips restoreWindow but still
            // calls cancelOrientation.
            if(al.size() == 0) {
                mActivityFullscreenTags.remove(a);
                if(a != null) {
                    VideoWindowHelper.restoreWindow(a.getWindow());
                }
                RotateScreenManager.getInstance().cancelOrientation(a, 4, 2);
            }
        }
        // ArrayList.remove takes out only one occurrence. If tags remain, enterFullscreenMode is
        // applied again rather than left unchanged.
        mFullscreenTags.remove(tag);
        if(mFullscreenTags.size() == 0) {
            exitFullscreenMode();
        } else {
            enterFullscreenMode();
        }
    }
    
    /**
     * In debug or fallback mode this sets FLAG_FULLSCREEN on the current activity's window and
     * does nothing when there is no current activity; otherwise it delegates to FullScreenManager.
     */
    public void enterFullscreenMode() {
        if(AppEngine.isDebugMode || AppEngine.useContextFallback) {
            Activity ca = ActivityHandler.getInstance().getCurrentActivity();
            if (ca != null)
            {
                ca.getWindow()
                        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            FullScreenManager.getInstance().request(1);
        }
    }
    
    /**
     * Mirrors enterFullscreenMode: it clears the window flag, or cancels the same
     * FullScreenManager request.
     */
    public void exitFullscreenMode() {
        if(AppEngine.isDebugMode || AppEngine.useContextFallback) {
            Activity ca = ActivityHandler.getInstance().getCurrentActivity();
            if (ca != null) {
                ca.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            FullScreenManager.getInstance().cancel(1);
        }
    }
    
    /**
     * Returns true at the first player whose isPlaying2 is true, and false for an empty list.
     */
    public synchronized boolean isAnyPlayerPlaying() {
        for(H5VideoPlayer p : mPlayers) {
            if(p.isPlaying2() == true) {
                return true;
            }
        }
        return false;
    }
}
