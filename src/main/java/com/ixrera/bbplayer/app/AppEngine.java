/*
 * Holds app-wide state in one process-wide instance that is built when the class loads. It keeps
 * the application context and a container for overlay views, and its settings getters and setters
 * pass through to SettingsFacade with defaults filled in. It creates helper managers on first
 * request, reads display metrics, and tells network listeners when the network type changes.
 * setApplicationContext must run before any method that reads mApplicationContext, such as
 * getVersionCode, getDensity, getWidth or getConnectivityManager. Most key and lifecycle hooks
 * here have empty bodies or just return false.
 */
package com.ixrera.bbplayer.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.store.PublicSettings;
import com.ixrera.bbplayer.app.store.RotateScreenManager;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.download.DownloadManager;
import com.ixrera.bbplayer.home.splash.SplashViewFactory;
import com.ixrera.bbplayer.player.video.H5VideoInfo;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.player.video.cache.CacheManager;
import com.ixrera.bbplayer.player.video.cache.WonderCacheManager;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;
import com.ixrera.bbplayer.service.RoutineDaemon;
import com.ixrera.bbplayer.service.SettingsFacade;
import com.ixrera.bbplayer.service.WakeLockManager;
import com.ixrera.bbplayer.update.VersionChecker;
import com.ixrera.third.qb.cache.ImageManager;
import com.ixrera.third.qb.file.FileActionHolder;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.resource.SkinManager;
import com.tencent.common.http.Apn;
import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.uifw2.QBUIAppEngine;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;

public class AppEngine implements IntentListener {
    public static boolean isDebugMode;
    public static boolean useContextFallback;
    public static boolean isNightMode;
    public static boolean isThirdCallMode;
    /**
     * Player modes that this app never turns on: silent mode sends no error reports, local mode
     * treats no url as a network stream, embedded mode allows no player gestures.
     */
    public static boolean silentMode;
    public static boolean localMode;
    public static boolean embeddedMode;
    public static boolean isFullscreen;
    public static boolean isLowMemory;
    /**
     * Built eagerly, so the constructor and its static side effect run the first time the class is
     * touched.
     */
    private static AppEngine instance = new AppEngine();
    private static final String TAG = "AppEngine";
    private SplashViewFactory viewFactory;
    private Context mApplicationContext;
    private SettingsFacade settings;
    private ViewGroup viewContainer;
    private VideoView videoView;
    /**
     * -1 means not yet known. Any other value, 0 included, is returned as is without another
     * lookup.
     */
    private int cachedStatusBarHeight = -1;
    private int cachedToolbarHeight = -1;
    private SkinManager tipsHelper;
    private RoutineDaemon appState;
    private int networkType;
    private FileActionHolder fileHelper;
    private AppSettings networkHelper;
    private ConnectivityManager connectivityManager;
    private ImageManager imageCache;
    WindowManager windowManager;
    @Deprecated
    private Context mContext;
    /**
     * Written only by setCheckResult, which sets this flag to true once a result is stored.
     */
    private boolean checkCompleted;
    private boolean checkResult;
    private H5VideoDataManager videoPlayerManager;
    private DownloadManager cacheManager;
    private WakeLockManager reporter;
    private RotateScreenManager resourceHelper;

    /**
     * Guarded by its own monitor in the add, remove and notify paths.
     */
    final HashSet<NetworkListener> listeners = new HashSet();

    private Runnable pendingTask;
    private WonderCacheManager videoSettings;

    private AppEngine() {
        networkType = -1;
        checkCompleted = false;
        checkResult = false;
        videoPlayerManager = null;
        cacheManager = null;
        pendingTask = null;
        videoSettings = null;
        viewFactory = SplashViewFactory.getInstance();
        settings = SettingsFacade.getInstance();
        // Sets a static directory name in FileDigestUtils, so any code that reads it must run
        // after this class has loaded.
        FileDigestUtils.DIR_EXT_MAIN = "BoBaPlayer";
    }

    /**
     * Tries the shared screen settings first, then the platform's internal status_bar_height
     * dimension found by reflection, and writes a positive result back to the screen settings. If
     * both fail, the cache stays at -1 and the next call tries again.
     */
    public int getStatusBarHeight() {
        if (cachedStatusBarHeight == -1) {
            int height = getInstance().getScreenHelper().getStatusBarHeight();
            if (height > 0) {
                cachedStatusBarHeight = height;
                return height;
            }
            try {
                Class c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(obj).toString());
                // Field value → resource id → pixel size. A pixel size of 0 is cached, and since
                // it is not -1, it is never looked up again.
                cachedStatusBarHeight = mApplicationContext.getResources().getDimensionPixelSize(x);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cachedStatusBarHeight > 0) {
                getInstance().getScreenHelper().setStatusBarHeight(cachedStatusBarHeight);
            }
        }

        return cachedStatusBarHeight;
    }

    public SkinManager getTipsHelper() {
        if (tipsHelper == null) {
            tipsHelper = new SkinManager();
        }
        return tipsHelper;
    }


    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode() {
        int version_code = 0;
        try {
            PackageInfo packageInfo = mApplicationContext.getPackageManager().getPackageInfo(
                    mApplicationContext.getPackageName(), 0);
            version_code = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }

    /**
     * Compares the stored version (fallback -1) with the installed version code. If they differ,
     * the stored value becomes the old version and the update check date is reset.
     */
    public boolean checkVersionChanged() {
        boolean changed = false;
        if (SettingsFacade.getInstance().getVersion(-1) != getVersionCode()) {
            // With nothing stored, the old version becomes -1, which is at most 1.1, so
            // WelcomeGuideManager.shouldShowGuide then depends only on the guide-done flag.
            SettingsFacade.getInstance().setOldVersion(SettingsFacade.getInstance().getVersion(-1));
            VersionChecker.getInstance().resetCheckDate();
            changed = true;
        }
        return changed;
    }

    public int getSplashNum() {
        return settings.getSplashNum();
    }

    public void setSplashNum(int value) {
        settings.setSplashNum(value);
    }

    /**
     * Falls back to 1200 when nothing is stored. getFastSeekDistance falls back to 30.
     */
    public int getMode() {
        return settings.getMode(1200);
    }

    public void setMode(int value) {
        settings.setMode(value);
    }

    public int getFastSeekDistance() {
        return settings.getFastSeekDistance(30);
    }

    public void setFastSeekDistance(int value) {
        settings.setFastSeekDistance(value);
    }

    /**
     * Flag defaults: fast seek off, double-click pause on, small-window next off, close the small
     * window on exit on.
     */
    public boolean isFastSeekEnabled() {
        return settings.isFastSeekEnabled(false);
    }

    public void setFastSeekEnabled(boolean value) {
        settings.setFastSeekEnabled(value);
    }

    public boolean isDoubleClickPause() {
        return settings.isDoubleClickPause(true);
    }

    public void setDoubleClickPause(boolean value) {
        settings.setDoubleClickPause(value);
    }

    public boolean isSmallWinShowNext() {
        return settings.isSmallWinShowNext(false);
    }

    public void setSmallWinShowNext(boolean value) {
        settings.setSmallWinShowNext(value);
    }

    public boolean isCloseSmallWinExit() {
        return settings.isCloseSmallWinExit(true);
    }

    public void setCloseSmallWinExit(boolean value) {
        settings.setCloseSmallWinExit(value);
    }

    public void setViewContainer(ViewGroup container) {
        viewContainer = container;
    }

    public ViewGroup getViewContainer() {
        return viewContainer;
    }

    public ViewGroup createPlayerView(Context context, Runnable task) {
        return viewFactory.createBeginnerSplash(context, task);
    }

    public ViewGroup createOverlayView(Context context, Runnable task) {
        return viewFactory.createNaughtySplash(context, task);
    }

    /**
     * Unlike addView, it does not check the container for null. Any exception, including the one
     * from a missing container or from a view that already has a parent, is caught and printed,
     * and onViewChanged is skipped.
     */
    public void addFlashView(View flashView, ViewGroup.LayoutParams lps) {
        LogUtils.d("media", "AppEngine::addFlashView()");
        try {
            viewContainer.addView(flashView, lps);
            onViewChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addView(View view, ViewGroup.LayoutParams lps) {
        if (viewContainer != null) {
            viewContainer.addView(view, lps);
            onViewChanged();
        }
    }

    /**
     * Changes the layout only when the view is a direct child of the container, but calls
     * onViewChanged in either case.
     */
    public void updateView(View view, ViewGroup.LayoutParams lps) {
        if (viewContainer != null) {
            if (view.getParent() == viewContainer) {
                viewContainer.updateViewLayout(view, lps);
            }
            onViewChanged();
        }
    }

    /**
     * Needs setViewContainer to have been called first, because the container is not checked for
     * null.
     */
    public void removeFlashView(View flashView) {
        LogUtils.d("media", "AppEngine::removeFlashView()");
        viewContainer.removeView(flashView);
    }

    /**
     * reportEvent passes data to the reporter's acquireForeground, and reportDetail passes it to
     * releaseForeground.
     */
    public void reportEvent(Object data) {
        getReporter().acquireForeground(data);
    }

    public void reportDetail(Object data) {
        getReporter().releaseForeground(data);
    }

    public RoutineDaemon getAppState() {
        if (appState == null) {
            appState = new RoutineDaemon();
        }

        return appState;
    }

    public void onViewChanged() {
    }

    public void removeView(View view) {
        if (viewContainer != null) {
            viewContainer.removeView(view);
            onViewChanged();
        }
    }

    /**
     * Returns the shorter screen side, for example 1080 for a 1080x1920 display, or -1 when wm is
     * null or reading the metrics throws.
     */
    public int getMinScreenSize(WindowManager wm) {
        int min = -1;
        if (wm != null) {
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                min = Math.min(metrics.heightPixels, metrics.widthPixels);
            } catch (Exception e) {
            }
        }
        return min;
    }

    @Deprecated
    public int getWidth() {
        return (((WindowManager) mApplicationContext.getSystemService("window")).getDefaultDisplay()).getWidth();
    }

    @Deprecated
    public int getHeight() {
        return (((WindowManager) mApplicationContext.getSystemService("window")).getDefaultDisplay()).getHeight();
    }

    public float getDensity() {
        WindowManager wm = ((WindowManager) mApplicationContext.getSystemService("window"));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.density;
    }

    public int getDensityDpi() {
        WindowManager wm = ((WindowManager) mApplicationContext.getSystemService("window"));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }


    /**
     * A square display reports false.
     */
    public boolean isLandscape() {
        return getWidth() > getHeight();
    }

    public int getScreenWidth() {
        return getWidth();
    }

    /**
     * Always 0; no navigation bar size is measured.
     */
    public int getNavBarHeight() {
        return 0;
    }

    public int getScreenHeight() {
        return getHeight();
    }

    public File getFilesDir() {
        return mApplicationContext.getFilesDir();
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    @Deprecated
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * 不要使用此方法拿Context
     */
    @Deprecated
    public Context getContext() {
        return mContext;
    }

    public Activity getCurrentActivity() {
        return ActivityHandler.getInstance().getCurrentActivity();
    }

    /**
     * Tries the current activity first. Without one, it uses the deprecated stored context if
     * useContextFallback is set, or otherwise the main activity. The result can still be null.
     */
    @Deprecated
    public Context getCurrentContext() {
        Context context = ActivityHandler.getInstance().getCurrentActivity();
        if (context != null) {
            LogUtils.d(TAG, "AppEngine[getCurrentContext] activity:" + context);
        } else {
            if (useContextFallback) {
                context = getContext();
                LogUtils.d(TAG, "AppEngine[getCurrentContext] getContext:" + context);
            } else {
                LogUtils.d(TAG, "AppEngine[getCurrentContext] MainActivity:");
                context = getMainActivity();
            }

        }
        return context;
    }

    /**
     * Also hands the context to Apn. Call this before using any getter that reads the application
     * context.
     */
    public void setApplicationContext(Context context) {
        mApplicationContext = context;
        Apn.setApplicationContext(mApplicationContext);
    }

    /**
     * Static and run with an Application. It installs the context and the WebP wrapper into the UI
     * engine only if that engine has no context yet, so repeated calls keep the first setup.
     */
    public static void initEngine(Application application) {

        if (QBUIAppEngine.getInstance().getApplicationContext() == null) {
            QBUIAppEngine.getInstance().setApplicationContext(
                    application.getApplicationContext(),
                    new WebPLibWrapper());
        }
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public MainActivity getMainActivity() {
        return ActivityHandler.getInstance().getMainActivity();
    }

    /**
     * Null listeners are ignored. Because the store is a set, adding the same listener twice keeps
     * one copy.
     */
    public void addNetworkListener(NetworkListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeNetworkListener(NetworkListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Notifies only on a real change. The starting value is -1, so the first call with any other
     * type notifies.
     */
    public void setNetworkType(int type) {
        if (networkType != type) {
            networkType = type;
            NetworkListener[] items;
            // Listeners are copied under the lock and called outside it, so a callback can add or
            // remove listeners without changing the set while it is being walked.
            synchronized (listeners) {
                items = listeners.toArray(new NetworkListener[listeners.size()]);
            }

            for (NetworkListener item : items) {
                item.onNetworkTypeChanged(networkType);
            }
        }
    }

    public int getNetworkType() {
        return networkType;
    }

    public static AppEngine getInstance() {
        return instance;
    }

    /**
     * Works only when the stored context is an Activity. A null or non-Activity context throws
     * inside the try, and the error is printed.
     */
    public void moveAppToBack() {
        try {
            Activity activity = (Activity) mContext;
            activity.moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty urls are ignored. Otherwise a new player is created and given an info object
     * holding the url and player type 102.
     */
    public void playVideoUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            H5VideoInfo videoInfo = new H5VideoInfo();
            videoInfo.videoUrl = url;
            H5VideoPlayer videoPlayer = H5VideoPlayerManager.getInstance().createPlayer();
            videoInfo.playerType = 102;
            videoPlayer.setVideoInfo(videoInfo);
        }
    }

    public ImageManager getImageCache() {
        if (imageCache == null) {
            imageCache = new ImageManager(getApplicationContext(), "qimage");
        }
        return imageCache;
    }

    public FileActionHolder getFileHelper() {
        if (fileHelper == null) {
            fileHelper = new FileActionHolder();
        }
        return fileHelper;
    }

    /**
     * The volume-up branch is empty, so every key event returns false.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {

        }
        return false;
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return false;
    }

    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return false;
    }

    public void onSuspend() {
    }

    public void onResume() {
    }

    /**
     * Stores a check result and marks the check as complete, then logs both values.
     */
    private void setCheckResult(boolean result) {
        checkCompleted = true;
        checkResult = result;
        LogUtils.d(TAG, "====== mCheckCompleted : " + checkCompleted);
        LogUtils.d(TAG, "====== mCheckResult : " + checkResult);
    }

    public AppSettings getNetworkHelper() {
        if (networkHelper == null) {
            networkHelper = new AppSettings();
        }
        return networkHelper;
    }

    public ConnectivityManager getConnectivityManager() {

        // While the application context is missing this returns null without caching, so a later
        // call after setApplicationContext still gets the manager.
        if (connectivityManager == null && mApplicationContext != null) {
            connectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    public synchronized PublicSettings getScreenHelper() {
        return PublicSettings.getInstance(mApplicationContext);
    }

    public PublicSettings getScreenHelperFor(Context context) {
        return PublicSettings.getInstance(context);
    }

    public RotateScreenManager getResourceHelper() {
        if (resourceHelper == null) {
            resourceHelper = RotateScreenManager.getInstance();
        }
        return resourceHelper;
    }

    public WakeLockManager getReporter() {
        if (reporter == null) {
            reporter = WakeLockManager.getInstance();

        }
        return reporter;
    }

    public int getOrientation() {
        WindowManager wm = ((WindowManager) mApplicationContext.getSystemService("window"));
        return wm.getDefaultDisplay().getOrientation();
    }

    /**
     * The flag is ignored; every call just asks the VM for a collection.
     */
    public void requestGarbageCollection(int flag) {
        System.gc();
    }

    public void onExternalUrl(String url) {
    }

    /**
     * The height is chosen by isThirdCallMode at the first call and then cached, so later changes
     * to that flag do not change the value returned.
     */
    public int getToolbarHeight() {
        if (-1 == cachedToolbarHeight) {
            if (isThirdCallMode) {
                cachedToolbarHeight = ResourceCache.getDimensionPixelOffset(R.dimen.thrdcall_toolbar_min_height);
            } else {
                cachedToolbarHeight = ResourceCache.getDimensionPixelOffset(R.dimen.toolbar_height);
            }

        }
        return cachedToolbarHeight;
    }

    @Override
    public void handleIntent(Intent intent) {
    }

    public void onLowMemory() {
    }

    public void onTrimMemory(int level) {
    }

    public H5VideoDataManager getVideoPlayerManager() {
        if (videoPlayerManager == null) {
            videoPlayerManager = H5VideoDataManager.getInstance();
        }
        return videoPlayerManager;
    }

    /**
     * Synchronized so that concurrent callers create only one manager. It is built with the
     * network helper and whatever application context is set at the first call.
     */
    public synchronized DownloadManager getCacheManager() {
        if (cacheManager == null) {
            cacheManager = DownloadManager.getInstance(
                    getNetworkHelper(),
                    getApplicationContext());
        }
        return cacheManager;
    }

    /**
     * Creates the cache manager once, but sets its root on every call so it follows the current
     * base directory.
     */
    public synchronized CacheManager getVideoSettings() {
        if (videoSettings == null) {
            videoSettings = new WonderCacheManager();
        }
        videoSettings.setCacheRoot(FileSystemUtils.computeBaseDirPath());
        return videoSettings;
    }

    /**
     * Gets the new type each time setNetworkType changes it.
     */
    public interface NetworkListener {
        void onNetworkTypeChanged(int networkType);
    }
}
