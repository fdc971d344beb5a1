/*
 * Runs one video playback end to end: it owns the MediaPlayerApi engine, the WonderVideoView
 * surface and the H5MediaControllerView, and places the view in the focused activity's decor view,
 * an application window or a floating window. A request enters through setVideoInfo, which stores
 * it in playUrl, and setUiUrl replays it through playWithInfo and playInternal into initView and
 * startPlay. From there the player session (or, for the system player, an immediate
 * MSG_PLAYER_READY) leads to onViewReadyPlay, which creates the engine, sets the data source and
 * prepares it, and onPrepared then calls start. Three fields carry the shared state: playerState
 * tracks the engine, playbackState is the state the controller shows, and screenMode records where
 * the view lives. Engine callbacks and timer ticks are turned into messages on mHandler, which
 * runs on the main looper, so view and window work happens on the UI thread.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.app.store.RotateScreenManager;
import com.ixrera.bbplayer.home.file.FileOperationManager;
import com.ixrera.bbplayer.player.subtitle.SubtitleController;
import com.ixrera.bbplayer.player.subtitle.SubtitleSurfaceView;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.bbplayer.service.WakeLockManager;
import com.ixrera.third.qb.filesystem.FileOpener;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSeriesUtils;
import com.ixrera.third.qb.file.FileSystemHelper;
import com.ixrera.third.qb.file.store.FileScanner;
import com.ixrera.third.qb.file.store.FileStore;
import com.ixrera.third.qb.file.store.FileStoreDBHelper;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements every engine listener itself; prepareDataAndDisplay registers it for most of them,
 * and start adds the first-frame and buffering listeners just before playback begins.
 */
public class H5VideoPlayer implements RotateScreenManager.OrientationListener, PlayerViewCallback, PlayerHost,
        PlaybackEventListener, MediaPlayerApi.OnBufferingUpdateListener, MediaPlayerApi.OnCompletionListener,
        MediaPlayerApi.OnErrorListener, MediaPlayerApi.OnInfoListener, MediaPlayerApi.OnPreparedListener,
        MediaPlayerApi.OnSeekCompleteListener, MediaPlayerApi.OnTimedTextListener,
        MediaPlayerApi.OnUpdateSurfaceListener, MediaPlayerApi.OnVideoSizeChangedListener,
        MediaPlayerApi.OnVideoStartShowingListener, MediaPlayerApi.PlayerStateListener, PlayerEventListener {

    protected static final String COOKIE = "Cookie";
    private static final String LOGTAG = "H5VideoPlayer";

    /**
     * Margins as fractions of the floating window's size: computeOutsideRectWithMargin widens the
     * screen bounds by 0.4 of the window while it is dragged, and computeOutsideRect always widens
     * them by 0.5.
     */
    public static final double OUTSIDE_RATIO_X = 0.4;
    public static final double OUTSIDE_RATIO_Y = 0.4;

    public static final double HALF_RATIO_X = 0.5;
    public static final double HALF_RATIO_Y = 0.5;

    public static final int CODE_NONE = 0;
    public static final int CODE_INIT = 1;
    public static final int CODE_PREPARED = 2;
    public static final int CODE_PLAYING = 3;
    public static final int CODE_PAUSED = 4;
    public static final int CODE_COMPLETED = 6;
    public static final int CODE_ERROR = 7;
    public static final int CODE_STOPPED = 8;
    public static final int CODE_RELEASED = 9;
    public static final int LAYOUT_NORMAL = 1;
    public static final int LAYOUT_FULL = 2;

    /**
     * Values for stateCode; isPreparing reports true for STATE_PREPARING and STATE_READY.
     */
    public static final int STATE_PENDING = 1000;
    public static final int STATE_PREPARING = 1001;
    public static final int STATE_READY = 1002;

    static final int STATE_PLAYING = 3;

    /**
     * Message codes posted to mHandler, by this class and by the worker thread and timer task
     * defined inside it.
     */
    static final int MSG_START_PLAY = 109;
    static final int MSG_STOP_PLAY = 110;
    static final int MSG_HIDE_PLAYER = 111;
    static final int MSG_PROGRESS_TICK = 112;
    static final int MSG_SHOW_CONTROLS = 113;

    protected static final String HIDE_URLS_FROM_LOG = "x-hide-urls-from-log";

    /**
     * Values for playerState, the engine's lifecycle. Their order matters: prepareData,
     * onViewReadyPause and canStartNewPlay compare them with >= or <, so STATE_PREPARED must stay
     * the highest.
     */
    static final int STATE_UNKNOWN = -2;
    static final int STATE_RELEASED = -1;
    static final int STATE_INIT = 0;
    static final int STATE_PREPARE_STARTED = 1;
    static final int STATE_PREPARED = 2;

    private static final byte SOURCE_LOCAL = 0;
    private static final byte SOURCE_NETWORK = 1;
    private static final byte SOURCE_STREAM = 2;

    protected static final int MSG_PAUSE_PLAY = 114;
    protected static final int MSG_PENDING_TEXT = 115;
    protected static final int MSG_RESUME_PLAY = 116;
    protected static final int MSG_CLEAR_PENDING = 117;

    static final int MSG_PLAYER_READY = 211;
    static final int MSG_PLAY_FAILED = 212;
    static final int MSG_SHOW_ERROR = 213;
    static final int MSG_ERROR_DIALOG = 214;
    static final int MSG_PREPARE = 216;
    static final int MSG_CACHE_READY = 217;

    public static final int stateReadyCode = 218;
    public static final int MSG_ACTIVITY_RESUME = 219;
    public static final int MSG_SCREEN_SWITCH = 220;
    public static final int MSG_LITE_RESIZE = 221;
    public static final int MSG_PREPARE_ERROR = 222;
    public static final int MSG_CACHE_CHECK = 223;
    public static final int MSG_PAUSE_DELAY = 224;
    public static final int MSG_MOVE_TO_FRONT = 225;
    public static final int MSG_DLNA_STOP = 226;

    static final int MSG_HINT_HIDE = 300;
    static final int MSG_HINT_SHOW = 301;

    static final int MSG_SUBTITLE_TEXT = 328;
    static final int MSG_SUBTITLE_COUNT = 329;
    static final int MSG_ERROR_INFO = 330;
    static final int MSG_PLAY_SPEED = 331;

    /**
     * Values for pauseReason, which records why playback last stopped; setVideoInfo clears
     * REASON_PRESS_TO_START, and release resets the field to REASON_NONE.
     */
    static final int REASON_HOME_PAUSE = 4;
    static final int REASON_SCREEN_OFF = 5;
    static final int REASON_ACTIVITY_PAUSE = 6;

    /**
     * Values for activityState, which onActivityPause and onActivityResume set and which
     * pauseFromProxy and onScreenOff read.
     */
    static final int ACTIVITY_STATE_CREATED = 1;
    static final int ACTIVITY_STATE_RESUMED = 3;
    static final int ACTIVITY_STATE_PAUSED = 4;

    protected static final String USER_AGENT = "user-agent";

    static final int REASON_NONE = 0;
    static final int REASON_PRESS_TO_START = 1;
    static final int REASON_AUTO_PAUSE = 2;
    static final int REASON_MANUAL_PAUSE = 3;

    private static final int waitTimeout = 5000;

    public static final String keyIpUrl = "key_get_ip_url";
    public static final String keyUrlIp = "key_url_ip";

    static final int maxSubtitleTracks = 5;

    /**
     * Shared by every player, so it must not be changed in place; addVideoViewToWindow uses it to
     * fill the decor view.
     */
    static final FrameLayout.LayoutParams fullLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public String videoUrl;
    H5MediaControllerView mediaController;
    private String fileName;
    WonderVideoView videoView;
    private int bufferPercent;
    protected Map<String, String> requestHeaders;
    H5VideoInfo videoInfo;
    int lastWindowX;
    int lastWindowY;
    public String uiUrl;
    String pendingUrlTwo;
    /**
     * True while videoView is attached to windowManager as the floating window; isWindowShown
     * checks it together with decorWindowShown and appWindowShown.
     */
    boolean liteWindowShown;
    /**
     * True while the floating window's size has not been fitted to the video; calculateVideoRect
     * sets it when the video size is unknown, and adjustWindowIfNeeded only resizes the window
     * while it is true.
     */
    private boolean liteWindowAutoSize;
    private boolean keepWakeLock;
    /**
     * When set, exitFullScreenIfNeeded moves the app to the back once and clears it; switchScreen
     * clears it on entering mode 102.
     */
    protected boolean fullScreenPending;
    /**
     * Chooses how onPrepared applies savedSeekTime: seek alone, or seekToPosition, which also
     * clears seekFlag.
     */
    private boolean seekPending;
    /**
     * Set when switchScreen defers a switch from the floating window to full screen by bringing
     * the task forward; onActivityResume then posts MSG_MOVE_TO_FRONT.
     */
    boolean returnToApp;
    /**
     * Set by startPlay and cleared by resetView and onViewReadyPause; setVideoInfo calls playUrl
     * only while it is false, so one request is not started twice.
     */
    private boolean startRequested;
    /**
     * One-shot flag: seekToPosition sets it, and seek clears it after seeking a prepared engine
     * and resumes playback if the engine is paused.
     */
    private boolean seekFlag;
    /**
     * Listing of recent files in the current file's folder, fetched once in onVideoStartShowing to
     * find the entry after the current file.
     */
    private ArrayList<FSFileInfo> fileList;
    FSFileInfo nextFileInfo;
    /**
     * Saved playback record for videoUrl, looked up lazily by initRecord; reset clears it so the
     * next url gets its own record.
     */
    private EpisodeInfo recordInfo;
    private FrameLayout decorView;
    /**
     * Application-context WindowManager, created lazily the first time the view goes into an
     * application window.
     */
    private WindowManager appWindowManager;
    boolean appWindowShown;
    Runnable progressTask;
    /**
     * When false, pausePlayback uses pause_player_and_download instead of a plain pause;
     * enableUserPause and resetUserPause toggle it.
     */
    public boolean userPauseAllowed;
    private boolean bufferingFlag;
    protected Uri videoUri;

    /**
     * Pixel size from resources, used as the zoomStep margin when the floating window is resized.
     */
    public int smallWindowZoom = 0;
    private int stateCode = STATE_PENDING;
    /**
     * True once the view reports its surface through attachView; canPlay needs it together with
     * playPrepared.
     */
    public boolean viewReady = false;
    boolean playPrepared = false;
    /**
     * Set by release and cleared by start and onViewReadyPlay; while it is set, onPrepared
     * finishes its setup but does not start playback.
     */
    boolean released = false;
    private int sourceType = -1;
    public String subtitleOwnerUrl = null;
    private String mFileName = null;
    private WonderPlayerSession playerSession = null;
    /**
     * Identity token passed to WakeLockManager and to the engine reports, so that each release
     * matches the acquire made with the same object.
     */
    private Object wakeLockToken = new Object();
    /**
     * Padding on every side of the floating window; the window sizing code adds it twice to each
     * dimension.
     */
    private int smallWindowBorder = 20;
    /**
     * Position in milliseconds to apply once the engine is prepared; -1 means none. seek stores a
     * position here while the engine is not prepared, and release clears it.
     */
    protected int savedSeekTime = -1;
    /**
     * Audio track and subtitle indexes to restore; -1 means none. restoreSeekPosition fills them
     * from the saved record, and savePlaybackRecord writes them back.
     */
    protected int savedAudioTrack = -1;
    protected int savedSubtitle = -1;
    protected MediaPlayerApi player = null;
    protected int playerState = STATE_RELEASED;
    /**
     * When true, prepareData does not load the source again; it only delivers onPrepared again if
     * the engine is already prepared.
     */
    private boolean resetOnPrepare = false;
    boolean completed = false;
    /**
     * Fires ProgressTimerTask every 250 ms while playing; pausePlayback, onCompletion, initPlayer
     * and destroy cancel it.
     */
    private Timer playTimer = null;
    /**
     * Layout parameters shared by the floating window and the application window; their x, y,
     * width and height are the window rectangle that the move and resize code reads and writes.
     */
    public WindowManager.LayoutParams liteWindowParams = null;
    /**
     * Copy of the floating window's rectangle, taken when switchScreen leaves mode 103, so
     * adjustWindowLayout can put the window back where it was.
     */
    public WindowManager.LayoutParams savedWindowParams = new WindowManager.LayoutParams();
    WindowManager windowManager = null;
    Timer completionTimer = null;
    /**
     * Holds the setToFull argument of the last playInternal call; onCompletion clears it together
     * with the retry index and both pending urls.
     */
    boolean autoPlayPending = false;
    int retryIndex = -1;
    /**
     * Engine kind chosen in playInternal and replaced by the engine's own type in onUpdateSurface;
     * the release, error and start paths branch on it.
     */
    MediaPlayerApi.PlayerType mPlayerType = MediaPlayerApi.PlayerType.WONDER_PLAYER;
    int playMode = 1;
    /**
     * startPlay clears it after calling requestActive itself, so the next start skips a second
     * requestActive and sets it again; every later start (a resume) requests activation.
     */
    private boolean firstStart = true;
    private int pendingPriority = 99;
    DecodeType decodeType = DecodeType.UNKNOW;
    boolean errorOccurred = false;
    int pauseReason = REASON_NONE;
    int lastEvent = -1;
    int resumeCount = 0;
    public int activityState = ACTIVITY_STATE_CREATED;
    // local file to play instead of the video url, set by setUiUrl
    String cachedUrl = null;
    boolean canResumeFlag = true;
    boolean idleFlag = false;
    /**
     * True after setVideoInfo and false after pauseFromProxy; onPrepared pauses the freshly
     * prepared engine when it is false.
     */
    boolean webCorePlaying = false;
    /**
     * Error code from the last hardware surface update; reportPlayError reports it instead of the
     * given code when the system player is in use.
     */
    int hardwareFlag = 0;
    boolean ignoreFlag = false;
    boolean initialized = false;
    boolean pendingFlagTwo = false;
    public int sniffCount = 0;
    public boolean sniffFlag = false;
    /**
     * The url played before videoUrl; isUrlChanged compares the two.
     */
    private String lastUrl = null;
    public int playCount = 0;
    private boolean pendingReset = false;
    private long startTime = 0L;
    private Timer timeoutTimer = null;
    /**
     * The latest play request, stored by playUrl and replayed by setUiUrl; pendingUrl also makes
     * playUrl ignore a repeated call for the same url, and release clears it.
     */
    private H5VideoInfo pendingInfo = null;
    private String pendingUrl = null;
    private boolean pendingForce = false;
    /**
     * Set when setUiUrl received a local file; canPlayUrl then treats the video as local, so
     * getBufferPercentage reports it as fully buffered.
     */
    private boolean uiUrlSet = false;
    /**
     * Handles subtitles that are not embedded in the stream; onPrepared creates one for local
     * files, and the hard path of release drops it.
     */
    private SubtitleController subtitleController = null;
    SubtitleSurfaceView subtitleOverlay = null;
    /**
     * Selected subtitle index in the numbering described at selectSubtitle: 0 is off,
     * 1..inTotalSubtitles are embedded tracks, and higher indexes are external.
     */
    private int currentSubtitle = -1;
    private int inTotalSubtitles = 0;
    private int subtitleCheckSeconds = 5;
    private int exTotalSubtitles = 0;
    boolean nextEnabled = true;
    private boolean decorWindowShown = false;
    public int videoFrameMode = 2;
    /**
     * Last non-empty speed string from the engine, returned by getPlaySpeedString when the engine
     * gives none.
     */
    String playSpeed = "1.0";
    public boolean buffering = false;
    // 103 floating window, 102 full screen, 100 while switching
    int screenMode = 0;
    /**
     * Controller-facing state. This class sets 0, 2, 3, 4, 6 and 8; isPlayingOrPaused counts 3, 4
     * and 6, and resumeIfAllowed refuses to resume from 4 or 6.
     */
    int playbackState = 0;
    /**
     * True once the session (or, for the system player in play mode 1, startPlay itself) has made
     * the engine ready; release does nothing until it is set.
     */
    boolean playerPrepared = false;
    boolean destroyed = false;
    /**
     * Set when the view leaves the floating window, so that adjustWindowLayout restores
     * savedWindowParams instead of computing a new size.
     */
    private boolean restoreWindowPending = false;
    boolean playFlagTwo = false;
    private int sniffFrom = 0;
    /**
     * State recorded for applyPendingState, which hides the view on 7 and shows it with its
     * controls on 9.
     */
    int pendingState = 0;
    public boolean startedFlag = false;
    /**
     * When set, restartPlayback resumes through MSG_RESUME_PLAY on the handler instead of
     * directly.
     */
    private boolean viewAttachedFlag = false;
    private boolean releaseFlag = false;
    boolean foregroundFlag = true;
    /**
     * Created on the main looper, so messages sent from CachedFileThread or ProgressTimerTask run
     * on the UI thread.
     */
    Handler mHandler;
    /**
     * Whether the manager may move this player from full screen into the floating window.
     */
    boolean mAllowFloating = true;
    /**
     * Preferred among the players that show the same url when the manager looks one up.
     */
    boolean mIsPreferred = false;
    /**
     * When set, a player error in play mode 1 is shown instead of falling back to the system
     * player.
     */
    boolean fallbackDisabled = false;
    /**
     * Set once an error moved this player over to the system player; errorCode keeps the error it
     * fell back from.
     */
    boolean fallbackToSystemPlayer = false;
    int errorCode = 0;
    /**
     * Whether tips posted through showErrorMessage reach the controller.
     */
    boolean tipsEnabled = true;

    /**
     * Containers that android.media.MediaPlayer plays.
     */
    private static final String[] SYSTEM_PLAYABLE_EXTENSIONS = { "mp4", "m4v", "3gp", "3g2",
            "mkv", "webm", "ts", "m3u8", "mov" };

    /**
     * Builds the floating-window parameters (translucent, anchored top-left, fully opaque) and
     * reads the zoom step and border sizes from resources; the view and controller are created
     * later by initView.
     */
    public H5VideoPlayer(Context context) {
        initialized = true;
        pendingState = 0;
        windowManager = (WindowManager) AppEngine.getInstance()
                .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        liteWindowParams = new WindowManager.LayoutParams();
        liteWindowParams.format = PixelFormat.TRANSLUCENT;
        liteWindowParams.type = 3001;
        liteWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
        liteWindowParams.alpha = 1.0F;
        liteWindowParams.dimAmount = 1.0F;

        smallWindowZoom = ResourceCache.getDimensionPixelSize(
                R.dimen.video_small_wnd_zoom_exceed_dimen);

        smallWindowBorder = ResourceCache
                .getDimensionPixelSize(R.dimen.video_small_window_borader_width);
        mHandler = new H5VideoPlayerHandler(this, Looper.getMainLooper());
    }

    /**
     * Marks the player as visible again and resumes unless it was paused by the user or has
     * completed. The floating window (mode 103) is skipped because pauseOnBackground never paused
     * it.
     */
    public void resumeVisible() {
        foregroundFlag = true;
        if (!destroyed && screenMode != 103) {
            resumeIfAllowed();
        }
    }

    /**
     * Pauses when the page goes to the background; pauseOnBackground leaves the floating window
     * playing. Full screen without a floating window then drops back to mode 101.
     */
    public void pauseVisible() {
        foregroundFlag = false;
        if (!destroyed) {
            pauseOnBackground();

            if (screenMode == 102 && !liteWindowShown) {
                setPlayerState(101);
            }
        }
    }

    /**
     * Stores the info only when it is non-null, so a null request keeps the previous videoInfo for
     * playWithInfo.
     */
    public void setVideoInfo2(H5VideoInfo info) {
        if (info != null) {
            videoInfo = info;
            if (TextUtils.isEmpty(info.coverUrl)) {
                String url = info.videoUrl;
            }
        }
    }

    /**
     * Playback may begin only when the surface exists (viewReady) and the engine has finished
     * preparing (playPrepared); onPrepared checks this before start.
     */
    public boolean canPlay() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::canPlay()=" + (viewReady && playPrepared));
        return viewReady && playPrepared;
    }

    /**
     * Before giving the surface holder to the engine, the view's surface kind is switched to match
     * the decoder: software decoding on holder type 3 and hardware decoding on holder type 0. The
     * cast to MediaPlayerImpl is safe because isWonderPlayer passes only for that wrapper.
     */
    public void bindDisplay(MediaPlayerApi mediaPlayer) {
        try {
            if (videoView != null && videoView.getHolder() != null && mediaPlayer != null) {

                if (player != null && isWonderPlayer()
                        && ((MediaPlayerImpl) player).getPlayerDecodeType() == DecodeType.SOFTWARE
                        && videoView.holderType == 3) {
                    videoView.enableSoftwareSurface(true);
                }

                if (player != null && isWonderPlayer()
                        && ((MediaPlayerImpl) player).getPlayerDecodeType() == DecodeType.HARDWARE
                        && videoView.holderType == 0) {
                    videoView.enableHardwareSurface(true);
                }

                mediaPlayer.setDisplay(videoView.getHolder());
            }

        } catch (Exception e) {
            // Any failure while binding is treated as an engine error, which fully releases the
            // engine and shows the error state.
            onError(player, 0, 0);
        }
    }

    public boolean isPreparing() {
        return stateCode == STATE_PREPARING || stateCode == STATE_READY;
    }

    /**
     * Called when the surface becomes available; playback starts from here only if the view is
     * already showing.
     */
    @Override
    public void attachView(View view) {
        viewReady = true;
        onViewReady();
    }

    void onViewReady() {
        LogUtils.d(LOGTAG, "onViewReady,mPlayerState:" + playbackState);
        if (!destroyed && videoView != null && videoView.videoShown) {
            LogUtils.d(LOGTAG, "mVideoView.isShowing = " + videoView.isShown());
            onViewReadyPlay();
        }
    }

    /**
     * Receives the result of the cache lookup started in playUrl. A non-null file makes canPlayUrl
     * true, and onViewReadyPlay plays it with the buffer at 100. The stored request is then
     * replayed through playWithInfo.
     */
    void setUiUrl(String s) {
        cachedUrl = s;
        if (s != null) {
            uiUrlSet = true;
        } else {
            uiUrlSet = false;
        }
        playWithInfo(pendingInfo, pendingUrl, pendingForce);
    }

    /**
     * Marks the end of playback and clears any auto-play retry. The timer, wake lock and subtitles
     * stop before triggerNextEpisode runs, so a following episode starts from a quiet state.
     * Because completed is set, savePlaybackRecord stores -1 instead of the end position.
     */
    @Override
    public void onCompletion(MediaPlayerApi mediaPlayer) {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::onCompletion(MediaPlayer)");

        completed = true;
        if (autoPlayPending) {
            autoPlayPending = false;
            retryIndex = -1;
            uiUrl = null;
            pendingUrlTwo = null;
            if (completionTimer != null) {
                completionTimer.cancel();
                completionTimer = null;
            }
        }

        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
        }

        // Completed state; resumeIfAllowed will not restart from it.
        playbackState = 6;
        refreshControllerState();

        releaseWakeLock();

        if (subtitleController != null) {
            subtitleController.pause();
        }

        triggerNextEpisode();
    }

    /**
     * Reports and releases through the same token that acquireWakeLock used.
     */
    public void releaseWakeLock() {
        AppEngine.getInstance().reportDetail(wakeLockToken);
        WakeLockManager.getInstance().releaseBackground(wakeLockToken);
    }

    /**
     * Sends a "playError" analytics event carrying the error code, and passes it on to reportError
     * outside third-call and silent modes.
     */
    private void reportPlayError(MediaPlayerApi mediaPlayer, int errorCode,
            int extra) {
        // With the system player, a hardware decode error recorded in onUpdateSurface is
        // reported in place of the given code.
        if (mPlayerType == MediaPlayerApi.PlayerType.SYSTEM_PLAYER && hardwareFlag != 0) {
            errorCode = hardwareFlag;
        }

        if (mediaPlayer != null && mediaPlayer instanceof WonderPlayer) {
            WonderPlayer wonderPlayer = (WonderPlayer) mediaPlayer;
            wonderPlayer.getHttpStatus();
            wonderPlayer.getJumpUrl();
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", Integer.toString(errorCode));

        com.umeng.a.f.onEvent(AppEngine.getInstance().getCurrentContext(),
                "playError", map);

        if (!AppEngine.isThirdCallMode && !AppEngine.silentMode) {
            reportError("error");
        }
    }

    /**
     * Every engine error goes the same way: it is reported, the engine is fully released and the
     * error is shown. On an unsupported CPU the url is also handed to the external opener, unless
     * the QVOD player is in use. Returning true tells the engine the error was handled.
     */
    @Override
    public boolean onError(MediaPlayerApi mediaPlayer, int what, int extra) {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::onError(" + mediaPlayer + ") what="
                + what + ";extra=" + extra);

        reportPlayError(mediaPlayer, what, extra);

        releaseWhenError(what);

        if (!CpuInfoUtils.isSupportedCPU()
                && mPlayerType != MediaPlayerApi.PlayerType.QVOD_PLAYER) {
            FileOpener.openFileOrUrl(videoUrl, false);
        }

        return true;
    }

    /**
     * releaseAll(true) runs the hard path of release, so the engine is destroyed; errorOccurred
     * then makes play() and setVideoInfo start from scratch through startPlay.
     */
    public void releaseWhenError(int errorCode) {
        LogUtils.d(LOGTAG, "releaseWhenError = " + errorCode);

        releaseAll(true);

        showErrorState(202, errorCode);

        errorOccurred = true;
    }

    /**
     * Puts the controller into state 8 and tells it whether retrying can help, using
     * isRecoverableError.
     */
    void showErrorState(int msgCode, int errorCode) {
        playbackState = 8;
        if (mediaController != null) {
            mediaController.onPlayerError(msgCode, errorCode,
                    isRecoverableError(errorCode));
        }
    }

    /**
     * Only these three codes are offered as recoverable; every other code is final.
     */
    public static boolean isRecoverableError(int errorCode) {
        return errorCode == -10112 || errorCode == -10202 || errorCode == -10114;
    }

    /**
     * Detaches the view from whichever window holds it and destroys the controller; a later
     * initView creates both again.
     */
    public void releaseViews() {
        removeVideoView();
        if (mediaController != null) {
            mediaController.destroy();
            mediaController = null;
        }

        videoView = null;
    }

    /**
     * Synchronized with playUrl, so two requests cannot interleave their field updates. rtsp urls,
     * and devices without wonder support, get the system player, and the play mode returns to 1.
     * The start position becomes savedSeekTime: playWithInfo passes 0, and restoreSeekPosition
     * then looks up the saved record because 0 counts as no position.
     */
    private synchronized void playInternal(H5VideoInfo info, String url, String userAgent,
            int startPosition, boolean setToFull, int playerType) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        completed = false;
        autoPlayPending = setToFull;
        if (!url.toLowerCase().startsWith("rtsp://")
                && PlayerFactory.isWonderSupported()) {
            mPlayerType = MediaPlayerApi.PlayerType.WONDER_PLAYER;
        } else {
            mPlayerType = MediaPlayerApi.PlayerType.SYSTEM_PLAYER;
        }

        playMode = 1;
        LogUtils.d(LOGTAG, "J H5VideoIsolateView::play(String, String),url:" + url);

        // lastUrl takes the current url unless it is already set and videoUrl is null;
        // isUrlChanged compares against it.
        if (lastUrl == null || videoUrl != null) {
            lastUrl = videoUrl;
        }
        videoUrl = url;

        LogUtils.d(LOGTAG, "H5videoPlayer set videoUrl = " + videoUrl);

        savedSeekTime = startPosition;

        acquireWakeLock();
        startPlayAfterInit(playerType);
    }

    /**
     * The floating-window wake lock is taken only in mode 103 while playing;
     * acquireWakeLockForScreen checks both.
     */
    public void acquireWakeLock() {
        AppEngine.getInstance().reportEvent(wakeLockToken);
        acquireWakeLockForScreen(screenMode);
    }

    /**
     * Creates the view and the controller on first use and attaches the controller to the view.
     * Returns false when the controller could not be inflated, which stops startPlayAfterInit
     * before any playback. setPlayerState at the end places the view in the window for the
     * requested mode.
     */
    boolean initView(int mode) {
        if (videoView == null) {
            videoView = new WonderVideoView(AppEngine.getInstance().getApplicationContext(), this, this);
        }
        if (mediaController == null) {
            LayoutInflater inflater = LayoutInflater
                    .from(AppEngine.getInstance().getApplicationContext());
            try {
                mediaController = (H5MediaControllerView) inflater.inflate(
                        R.layout.video_player_controller, null);
            } catch (OutOfMemoryError ex) {
                // On OutOfMemoryError the app is asked to collect garbage and show a tip; the
                // controller stays null, so initView returns false.
                AppEngine.getInstance().requestGarbageCollection(
                        R.string.oom_tip);
            } catch (Exception e) {
                LogUtils.e(LOGTAG, e);
                if (mediaController != null) {
                    mediaController.showTip("构建UI出错,请退出重试！");
                }
            }
        }

        if (mediaController == null) {
            return false;
        }

        if (mediaController != null && mediaController.getParent() == null) {
            mediaController.setContinerLayout(videoView);
        }

        if (mediaController != null) {
            mediaController.setPlayerController(this);
        }

        // The poster covers the surface until onVideoStartShowing hides it on the first frame.
        videoView.showPoster();
        setPlayerState(mode);

        return true;
    }

    /**
     * Resets the black background and padding that the floating window had set, then moves the
     * view to the new mode's window.
     */
    public void switchScreenIfActive(int mode) {
        if (videoView == null) {
            return;
        }

        clearVideoBackground();
        applyScreenMode(mode);
    }

    public boolean isWindowShown() {
        return liteWindowShown || decorWindowShown || appWindowShown;
    }

    /**
     * A view that is already in a window has to leave it first: playback is paused, the view is
     * detached, and re-adding is posted to the handler as a DelayedPlayerAction to run on a later
     * pass. A view with no window is placed at once.
     */
    private void applyScreenMode(int mode) {
        if (isWindowShown()) {
            if (player != null && isPlaying()) {
                player.pause();
            }
            removeVideoView();

            mHandler.post(new DelayedPlayerAction(this, mode));
        } else {
            switchScreenFromMode(mode);
        }
    }

    /**
     * Returns a WindowManager only when it differs from the current one, and null otherwise. Mode
     * 103 gets the application window manager with TYPE_PHONE; other modes get the current
     * activity's manager, with TYPE_APPLICATION from SDK 20 on.
     */
    public WindowManager createWindowManagerFor(int mode) {
        if (mode == 103) {
            if (windowManager != appWindowManager) {
                liteWindowParams.token = null;
                liteWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                return appWindowManager;
            }
        } else {
            Activity curActivity = ActivityHandler.getInstance()
                    .getCurrentActivity();
            LogUtils.d(LOGTAG, "curActivty = " + curActivity);
            if (curActivity != null) {
                WindowManager wdm = (WindowManager) curActivity
                        .getSystemService(Context.WINDOW_SERVICE);
                if (wdm != null && windowManager != wdm) {
                    liteWindowParams.token = null;
                    liteWindowParams.type = DeviceUtils.getSdkVersion() >= 20
                            ? WindowManager.LayoutParams.TYPE_APPLICATION : 3001;
                    return wdm;
                }
            }
        }

        return null;
    }

    /**
     * The application window is checked before the floating one; the view is in the decor view, or
     * in no window, when this returns null.
     */
    WindowManager getWindowManager() {
        WindowManager wm = null;
        if (appWindowShown) {
            wm = appWindowManager;
        } else if (liteWindowShown) {
            wm = windowManager;
        }

        return wm;
    }

    /**
     * First makes sure a subtitle overlay exists when any subtitles are known, and keeps the
     * controller above it. The view then goes into the first target that applies: the floating
     * window for mode 103, else the decor view of a focused activity, else an application window.
     * Each branch checks that the view has no parent, because adding a view that already has one
     * throws.
     */
    public void addVideoViewToWindow(int mode) {
        // add the subtitle view when subtitles exist
        if ((inTotalSubtitles > 0 || exTotalSubtitles > 0)
                && subtitleOverlay == null) {
            subtitleOverlay = SubtitleSurfaceView
                    .getInstance(AppEngine.getInstance().getApplicationContext());
            ((WonderVideoView) getPlayerView())
                    .addView(subtitleOverlay);
            if (mediaController != null) {
                ((WonderVideoView) getPlayerView())
                        .bringChildToFront(mediaController);
            }
        }

        if (mode == 103) {
            liteWindowParams.token = null;
            liteWindowParams.type = 3001;
            if (videoView != null && videoView.getParent() == null) {
                liteWindowShown = true;
                LogUtils.d("TIME_TEST", "TIME_TEST, mWindowManager.addView begin");
                windowManager.addView(videoView, liteWindowParams);
            }
        } else if ((decorView = (FrameLayout) getDecorView()) != null) {
            if (decorView != null && videoView != null
                    && videoView.getParent() == null) {
                LogUtils.d(LOGTAG, "mDecorView.addView");
                videoView.setLayoutParams(fullLayoutParams);

                decorWindowShown = true;
                decorView.addView(videoView, fullLayoutParams);
            }
        } else if (AppEngine.getInstance()
                .getCurrentActivity() != null) {
            if (appWindowManager == null) {
                appWindowManager = (WindowManager) AppEngine.getInstance()
                        .getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
            }

            liteWindowParams.token = null;
            liteWindowParams.type = DeviceUtils.getSdkVersion() >= 20
                    ? WindowManager.LayoutParams.TYPE_APPLICATION : 3001;
            if (videoView != null && videoView.getParent() == null) {
                appWindowShown = true;

                videoView.showPoster();
                appWindowManager.addView(videoView, liteWindowParams);
            }
        }
    }

    /**
     * Sets screenMode to 100 while switching and detaches the view from every container whose flag
     * is set. Each flag is cleared before its removal, and removal failures are swallowed, so
     * after this call the view counts as unattached even if the window manager complained.
     */
    void removeVideoView() {
        screenMode = 100;

        if (videoView != null && subtitleOverlay != null) {
            videoView.removeView(subtitleOverlay);
            subtitleOverlay = null;
        }

        if (videoView != null && liteWindowShown) {
            liteWindowParams.token = null;
            liteWindowShown = false;
            try {
                windowManager.removeView(videoView);
            } catch (Exception ex) {
            }
        }

        if (videoView != null && decorWindowShown && decorView != null) {
            decorWindowShown = false;
            try {
                LogUtils.d(LOGTAG, "mDecorView.removeView");
                decorView.removeView(videoView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (videoView != null && appWindowShown) {
            appWindowShown = false;
            try {
                appWindowManager.removeView(videoView);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Releases the player; without deleteCache a prepared player is only paused and detached
     * from its surface.
     */
    @Override
    public void release(boolean deleteCache) {
        LogUtils.d(LOGTAG, "H5VideoIsolate::release(): mReleased=" + released);
        LogUtils.d(LOGTAG, "release releaseWakeLock");
        if (!keepWakeLock) {
            releaseWakeLock();
        }

        // Runs only after the engine was made ready, and then only for the first release or for a
        // forced one. Only the first release saves the playback record.
        if (playerPrepared && (!released || deleteCache)) {
            if (!released && player != null) {
                savePlaybackRecord();
            }

            savedSeekTime = -1;

            released = true;

            LogUtils.d(LOGTAG, "H5VideoIsolateView::release()");

            if (player != null && playerState != STATE_RELEASED) {
                if (subtitleController != null) {
                    subtitleController.pause();
                }

                // a prepare that has not finished cannot be paused, only reset
                if (!deleteCache && (playerState != STATE_PREPARE_STARTED || viewReady)) {
                    LogUtils.d(LOGTAG, "H5VideoPlayer::pause(2)");
                    if (isPlaying()) {
                        LogUtils.d(LOGTAG, "H5VideoPlayer::pause(20)");
                        player.pause();
                    }

                    player.setDisplay(null);
                    LogUtils.d(LOGTAG, "H5VideoPlayer::pause(3)");
                    return;
                }

                if (playerState == STATE_PREPARE_STARTED) {
                    playbackState = 0;
                }

                // Hard path: the state becomes STATE_RELEASED before the engine is reset and
                // released, and the pause and pending-request flags are cleared so that a new
                // request starts clean.
                playerState = STATE_RELEASED;

                if (subtitleController != null) {
                    subtitleController.release();
                    subtitleController = null;
                }

                player.reset();
                player.release();
                player = null;

                canResumeFlag = true;
                pauseReason = REASON_NONE;
                ignoreFlag = false;
                pendingFlagTwo = false;
                pendingUrl = null;
                LogUtils.d(LOGTAG,
                        "H5VideoPlayer release() has released player");
            }

            playerState = STATE_RELEASED;
        }
    }

    /**
     * True only after the hard path of release, or before any engine was created.
     */
    public boolean isReleased() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::isReleased()");
        return playerState == STATE_RELEASED;
    }

    /**
     * Creates the engine on first use; false means the factory failed, and onViewReadyPlay then
     * posts MSG_PREPARE instead. With onPrepare false the state is forced back to STATE_INIT even
     * for an existing engine, so prepareData loads the source again. Any running progress timer is
     * cancelled.
     */
    public boolean initPlayer(boolean onPrepare) {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::init()");
        if (player == null) {
            player = PlayerFactory.createPlayer(mPlayerType, 0, 0, this);
            if (player == null) {
                LogUtils.d(LOGTAG,
                        "H5VideoIsolateView::init():createPlayer error");
                return false;
            }

            playerState = STATE_INIT;
        }

        this.resetOnPrepare = onPrepare;

        if (!resetOnPrepare) {
            playerState = STATE_INIT;
        }

        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
        }

        return true;
    }

    /**
     * The decode type is also stored statically in MediaPlayerImpl, so the next engine created
     * uses it.
     */
    public void setDecodeType(DecodeType decodeType) {
        this.decodeType = decodeType;
        MediaPlayerImpl.setNextDecodeType(decodeType);
    }

    /**
     * A null path leaves the previous uri in place.
     */
    public void setVideoUri(String filePath) {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::setVideoURI()");
        if (filePath != null) {
            this.videoUri = Uri.parse(filePath);
        }
    }

    /**
     * On the normal path the saved audio track is restored, the file name is given to the wonder
     * engine as its title, and the source is loaded with the request headers and prepared
     * asynchronously; onPrepared follows. A failure posts MSG_PREPARE_ERROR to the handler. With
     * resetOnPrepare, an engine that is already prepared gets onPrepared again and the flag is
     * cleared for the next call.
     */
    public void prepareData() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::prepareDataCommon()");
        if (player != null) {
            if (!resetOnPrepare) {
                try {
                    if (savedAudioTrack != -1) {
                        setAudioTrack(savedAudioTrack);
                    }

                    updateFileName();
                    mFileName = fileName;

                    WonderPlayer wonderPlayer = asWonderPlayer(player);
                    if (wonderPlayer != null) {
                        wonderPlayer.setWebTitle(mFileName);
                    }

                    player.setDataSource(
                            AppEngine.getInstance().getApplicationContext(),
                            videoUri, requestHeaders);
                    player.prepareAsync();
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MSG_PREPARE_ERROR);
                }

                playerState = STATE_PREPARE_STARTED;
            } else {
                if (playerState >= STATE_PREPARED) {
                    onPrepared(player);
                }

                resetOnPrepare = false;
            }
        }
    }

    /**
     * Resets the engine so that prepareData can load the source into it again from the start.
     */
    public void reprepareData() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::reprepareData()");
        if (player != null) {
            player.reset();
            prepareData();
        }
    }

    /**
     * The surface is bound and all listeners registered before prepareData, so that onPrepared and
     * errors raised during preparation reach this object.
     */
    public void prepareDataAndDisplay() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::prepareDataAndDisplayMode()");
        rebindDisplay();

        if (player == null) {
            return;
        }

        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setWonderPlayerListener(this);
        player.setOnUpdateSurfaceListener(this);
        player.setOnTimedTextListener(this);

        prepareData();
    }

    /**
     * Reports the playing state when the engine plays, otherwise the engine lifecycle state.
     */
    public int getPlayerState2() {
        if (isPlaying()) {
            return STATE_PLAYING;
        } else {
            return playerState;
        }
    }

    private void reportError(String errorMsg) {
    }

    /**
     * Finishes setup for the prepared engine: subtitle tracks, the video size, then the saved
     * seek. Playback starts only if canPlay and release has not happened in between. The engine is
     * then paused again when the page no longer wants it playing.
     */
    @Override
    public void onPrepared(MediaPlayerApi mediaPlayer) {
        playerState = STATE_PREPARED;

        LogUtils.d(LOGTAG,
                "onPrepared,width:" + mediaPlayer.getVideoWidth() + ",height:"
                        + mediaPlayer.getVideoHeight() + ",duration:"
                        + mediaPlayer.getDuration());

        playPrepared = true;

        if (player != null) {
            inTotalSubtitles = 0;

            try {
                // getData(6) is read as the number of embedded subtitle tracks; a value that does
                // not parse counts as none.
                inTotalSubtitles = Integer.parseInt(player.getData(6));
            } catch (Exception e) {
                inTotalSubtitles = 0;
                e.printStackTrace();
            }

            if (inTotalSubtitles > 0) {
                // The count is capped at maxSubtitleTracks, so a reported 8 becomes 5, and the
                // first embedded track is marked selected.
                inTotalSubtitles =
                        (inTotalSubtitles <= maxSubtitleTracks) ? inTotalSubtitles
                                : maxSubtitleTracks;
                currentSubtitle = 1;

                if (subtitleOverlay == null) {
                    subtitleOverlay = SubtitleSurfaceView
                            .getInstance(AppEngine.getInstance().getApplicationContext());
                    ((WonderVideoView) getPlayerView())
                            .addView(subtitleOverlay);
                    if (mediaController != null) {
                        ((WonderVideoView) getPlayerView())
                                .bringChildToFront(mediaController);
                    }
                }
            }

            // Only local files get a SubtitleController; any previous controller is released first
            // so that only one follows the engine.
            if (FileUtils.isLocalFile(videoUrl)) {
                if (subtitleController != null) {
                    subtitleController.release();
                }
                subtitleController = new SubtitleController(AppEngine
                        .getInstance().getApplicationContext(), this);
                subtitleController.setDataSource(videoUrl);
            }

            // Only an embedded index (1..inTotalSubtitles) is restored here. An external or off
            // selection is restored in setSubtitleTracks once the external count is known.
            if (savedSubtitle >= 0 && savedSubtitle <= inTotalSubtitles && inTotalSubtitles > 0) {
                selectSubtitle(savedSubtitle);
            }
        }

        if (videoView != null) {
            videoView.setVideoSize(mediaPlayer.getVideoWidth(),
                    mediaPlayer.getVideoHeight());
        }

        // A position saved while the engine was preparing is applied now; seekToPosition also
        // clears seekFlag.
        if (savedSeekTime >= 0) {
            if (seekPending) {
                seek(savedSeekTime);
            } else {
                seekToPosition(savedSeekTime, false);
            }
        }

        if (released) {
            LogUtils.d(LOGTAG,
                    "H5VideoPlayer::onPrepared(), mReleased = true, return");
            return;
        }

        if (canPlay()) {
            start();
        }

        if (!webCorePlaying) {
            pausePlayback(false, false);
        }
    }

    /**
     * Registers a fullscreen request under getVideoUrl; restoreScreen removes it under the same
     * key.
     */
    private void requestLandscape() {
        LogUtils.d(LOGTAG,
                "J H5videoPlayer::requestLandScape()");

        H5VideoPlayerManager.getInstance().addFullscreenRequest(getVideoUrl());
    }

    /**
     * The QVOD engine is paused as soon as it shows video if the page is not playing; returns true
     * so that onVideoStartShowing leaves the controller state alone.
     */
    private boolean handleQvodPause() {
        boolean handle = false;
        if (mPlayerType == MediaPlayerApi.PlayerType.QVOD_PLAYER
                && !webCorePlaying) {
            pausePlayback(false, true);

            handle = true;
        }

        return handle;
    }

    /**
     * Builds a landscape rectangle with the longer display side as width; on a 1080x1920 display
     * that is 1920x1080. updateWindowRect with full screen set uses MATCH_PARENT, so only its
     * origin (0,0) is applied.
     */
    private void switchToLandscapeFull() {
        requestLandscape();

        Display display = windowManager.getDefaultDisplay();
        display.getRectSize(getDisplayRect());

        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        Rect videoRect = new Rect(0, 0, Math.max(displayWidth, displayHeight),
                Math.min(displayWidth, displayHeight));

        updateWindowRect(videoRect, true);
    }

    /**
     * After leaving the floating window (and while the size is not auto), the saved rectangle is
     * restored and checked against the screen. Otherwise a size is computed from the video and the
     * border is added on both sides: a 540x304 video area with a 20 px border gives a 580x344
     * window.
     */
    private void adjustWindowLayout() {
        if (videoView == null) {
            return;
        }

        if (!liteWindowAutoSize && restoreWindowPending) {
            setSmallWindowBackground();

            Rect videoRect = new Rect(savedWindowParams.x, savedWindowParams.y,
                    savedWindowParams.x + savedWindowParams.width,
                    savedWindowParams.y + savedWindowParams.height);
            updateWindowRect(videoRect, false);

            updateLiteWindowState();
        } else {
            Rect videoRect = calculateVideoRect(0);
            videoRect.right = videoRect.left + videoRect.width()
                    + (smallWindowBorder * 2);
            videoRect.bottom = videoRect.top + videoRect.height()
                    + (smallWindowBorder * 2);

            setSmallWindowBackground();
            updateWindowRect(videoRect, false);
        }

        exitFullScreenIfNeeded();
    }

    /**
     * Affects only windows held by a WindowManager (floating or application), not the decor view.
     * A floating window is not focusable and not touch-modal, so touches outside it reach the
     * windows behind; PlayerConfig.noLimitsWindow also lets it extend past the screen edges.
     */
    private void updateWindowRect(Rect videoRect, boolean fullScreen) {
        if (videoView != null && (liteWindowShown || appWindowShown)) {
            WindowManager.LayoutParams params = liteWindowParams;
            if (!fullScreen) {
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                if (PlayerConfig.noLimitsWindow) {
                    params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                }
                params.width = videoRect.width();
                params.height = videoRect.height();
            } else {
                params.flags = WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
            }

            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = videoRect.left;
            params.y = videoRect.top;
            windowManager.updateViewLayout(videoView, liteWindowParams);

            LogUtils.d(LOGTAG, "updateVideoWindow left=" + videoRect.left
                    + ",top=" + videoRect.top);
            LogUtils.d(LOGTAG, "updateVideoWindow w=" + params.width
                    + ", h= " + params.height);
        }
    }

    /**
     * Keeps the window's current origin and returns a size that fits the video's aspect ratio.
     * Portrait 1080x1920 with a 1280x720 video: the bounds are 810 wide by 768 high, the scaled
     * height is 455, so the result is 810x455. Landscape 1920x1080 with the same video: the bounds
     * are 768 wide by 810 high, the scaled width of 1440 is too wide, so the result is 768x432.
     */
    private Rect calculateVideoRect(int scaledWidth) {
        Rect videoRect = new Rect(liteWindowParams.x, liteWindowParams.y, 0, 0);

        int l = videoRect.left;
        int t = videoRect.top;

        Display display = windowManager.getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();

        int videoWidth = videoView.videoWidth;
        int videoHeight = videoView.videoHeight;

        LogUtils.d(LOGTAG, "videoHeight=" + videoHeight + ",videoWidth="
                + videoWidth);
        LogUtils.d(LOGTAG, "recommendWidth=" + scaledWidth);

        int w = scaledWidth;
        int h;
        // A positive scaledWidth fixes the width and the height follows the aspect ratio; integer
        // division truncates.
        if (videoHeight != 0 && videoWidth != 0) {
            if (w > 0) {
                h = w * videoHeight / videoWidth;
            } else {
                liteWindowAutoSize = false;
                if (displayWidth < displayHeight) {
                    h = displayHeight * 2 / 5;
                    w = displayWidth * 3 / 4;
                    int scaledHeight = w * videoHeight / videoWidth;
                    if (scaledHeight > h) {
                        w = h * videoWidth / videoHeight;
                    } else {
                        h = scaledHeight;
                    }
                } else {
                    w = displayWidth * 2 / 5;
                    h = displayHeight * 3 / 4;
                    int scaledWidth2 = h * videoWidth / videoHeight;
                    if (scaledWidth2 > w) {
                        h = w * videoHeight / videoWidth;
                    } else {
                        w = scaledWidth2;
                    }
                }
            }
        } else {
            // With an unknown video size the window takes 3/4 by 1/2 of the shorter display side,
            // and the size is marked auto so that adjustWindowIfNeeded fits it once the video size
            // arrives.
            w = Math.min(displayWidth, displayHeight) * 3 / 4;
            h = Math.min(displayWidth, displayHeight) * 2 / 4;
            liteWindowAutoSize = true;
        }

        LogUtils.d("onMeasure", "onMeasure0 w = " + w + ",h = " + h);
        LogUtils.d("onMeasure", "onMeasure0 l = " + l + ",t = " + t);

        return new Rect(l, t, l + w, h + t);
    }

    public boolean isFullScreenSupported() {
        return false;
    }

    public void rebindDisplay() {
        bindDisplay(player);
    }

    /**
     * 701 turns the buffering flag on and 702 turns it off. Returning false leaves the event
     * unhandled here.
     */
    @Override
    public boolean onInfo(MediaPlayerApi mp, int what, int extra) {
        LogUtils.d(LOGTAG, "J H5VideoIsolateView::onInfo()");

        if (what == 701) {
            buffering = true;
        } else if (what == 702) {
            buffering = false;
        } else if (mPlayerType != MediaPlayerApi.PlayerType.SYSTEM_PLAYER && what == 790) {
        }

        return false;
    }

    public boolean isWonderPlayer() {
        return asWonderPlayer(player) != null;
    }

    /**
     * Returns the wrapped engine only for a MediaPlayerImpl, and null for any other
     * implementation.
     */
    public static MediaPlayerApi unwrapPlayer(MediaPlayerApi mediaPlayerApi) {
        return mediaPlayerApi instanceof MediaPlayerImpl
                ? ((MediaPlayerImpl) mediaPlayerApi).getInnerPlayer() : null;
    }

    /**
     * Non-null only when the player is a MediaPlayerImpl wrapping a WonderPlayer; the wonder-only
     * features (titles, audio tracks, speed) depend on it.
     */
    public static WonderPlayer asWonderPlayer(MediaPlayerApi mediaPlayerApi) {
        if (mediaPlayerApi instanceof MediaPlayerImpl) {
            MediaPlayerApi mediaPlayer =
                    ((MediaPlayerImpl) mediaPlayerApi).getInnerPlayer();

            if (mediaPlayer != null && mediaPlayer instanceof WonderPlayer) {
                return (WonderPlayer) mediaPlayer;
            }
        }

        return null;
    }

    /**
     * Leaving full screen drops the request that requestLandscape registered.
     */
    public void restoreScreen() {
        LogUtils.d(LOGTAG,
                "J H5videoPlayer::restoreScreen(): mScreenMode=" + screenMode);
        if (screenMode == 102) {
            H5VideoPlayerManager.getInstance().removeFullscreenRequest(
                    getVideoUrl());
        }
    }

    @Override
    public void setPlayerState(int mode) {
        switchScreen(mode, false);
    }

    /**
     * Does nothing without a view or when the mode is unchanged. On network type 1, a non-forced
     * switch from the floating window to full screen brings the task to the front and returns,
     * leaving returnToApp set. Otherwise it saves the floating rectangle when leaving mode 103,
     * drops the fullscreen request when leaving mode 102, moves the view and only then records the
     * new mode.
     */
    final void switchScreen(int mode, boolean force) {
        if (videoView == null) {
            return;
        }

        LogUtils.d(LOGTAG, "switchScreen " + screenMode
                + " to " + mode + "; player:" + this);
        if (mode == screenMode) {
            return;
        }

        // Entering the floating window takes the background wake lock if already playing.
        if (mode == 103) {
            acquireWakeLockForScreen(mode);
        }

        LogUtils.d(LOGTAG, "switchScreen mainState() = "
                + AppEngine.getInstance().getNetworkType());

        if (AppEngine.getInstance().getNetworkType() == 1
                && screenMode == 103
                && mode == 102
                && !force) {
            returnToApp = true;
            LogUtils.d(LOGTAG, "switchScreen moveTaskToFront");
            moveTaskToFront();
            return;
        }

        returnToApp = false;

        if (mode == 102) {
            fullScreenPending = false;
        }

        if (screenMode == 103) {
            // remember the floating window so it can be restored
            restoreWindowPending = true;

            savedWindowParams.x = liteWindowParams.x;
            savedWindowParams.y = liteWindowParams.y;
            savedWindowParams.width = liteWindowParams.width;
            savedWindowParams.height = liteWindowParams.height;
        }

        if (screenMode == 102 && mode != 102) {
            restoreScreen();
        }

        switchScreenIfActive(mode);
        // switchScreenIfActive set screenMode to 100 while removing the view; the new mode
        // overwrites it here, even when re-adding was posted for later.
        screenMode = mode;
        videoView.syncConfig();

        refreshControllerState();
    }

    boolean isPlayAllowed() {
        return !AppEngine.silentMode && !AppEngine.isThirdCallMode
                && !AppEngine.embeddedMode;
    }

    /**
     * Moves the floating window to the given point and reports whether its rectangle, taken before
     * the move, lies inside the screen widened by half its size. A 400x240 window on a 1080x1776
     * screen is tested against (-200,-120)-(1280,1896).
     */
    public boolean checkMoveBounds(int xLoc, int yLoc,
            boolean outsideDisplayRectFlag) {
        LogUtils.d(LOGTAG, "onPressAndMove() distanceX = " + xLoc
                + ",distanceY=" + yLoc);

        Rect displayRect = getDisplayRect();
        Rect liteWndRect = getLiteWindowRect();
        Rect outsideDisplayRect = computeOutsideRect(displayRect, liteWndRect);

        if (videoView != null && liteWindowShown) {
            liteWindowParams.x = xLoc;
            liteWindowParams.y = yLoc;
            LogUtils.d(LOGTAG, "onPressAndMove,lite wnd x=" + liteWindowParams.x
                    + ",y=" + liteWindowParams.y);

            windowManager.updateViewLayout(videoView, liteWindowParams);
        }
        return outsideDisplayRect.contains(liteWndRect);
    }

    /**
     * Moves the floating window to the given point; always returns false.
     */
    public boolean onPressAndMove(int xLoc, int yLoc) {
        LogUtils.d(LOGTAG, "onPressAndMove() distanceX = " + xLoc
                + ",distanceY=" + yLoc);

        if (liteWindowParams != null && videoView != null && liteWindowShown) {
            liteWindowParams.x = xLoc;
            liteWindowParams.y = yLoc;
            LogUtils.d(LOGTAG, "onPressAndMove,lite wnd x=" + liteWindowParams.x
                    + ",y=" + liteWindowParams.y);

            windowManager.updateViewLayout(videoView, liteWindowParams);
        }
        return false;
    }

    /**
     * Starts only an engine that is prepared and paused; in any other state the call does nothing.
     */
    public void resumeIfPaused() {
        LogUtils.d(LOGTAG, "mIsWebCorePlayerPlaying =" + webCorePlaying);
        if (player != null && playerState == STATE_PREPARED
                && !player.isPlaying()) {
            start();
        }
    }

    /**
     * A user pause also sets playbackState to 4, which resumeIfAllowed will not undo; other pauses
     * leave the state as it is.
     */
    public void dispatchPause(boolean isUserAction) {
        LogUtils.d(LOGTAG, "dispatchPause,isUserAction = " + isUserAction);

        if (isPlaying()) {
            pausePlayback(false, isUserAction);
        }
    }

    /**
     * The controller's play button: after an error the video is requested again, which restarts
     * it; otherwise a prepared player resumes.
     */
    public void play() {
        if (errorOccurred && videoInfo != null) {
            setVideoInfo(videoInfo);
        } else {
            resumeIfPaused();
        }
    }

    /**
     * The controller's pause button, a pause by the user.
     */
    public void pause() {
        dispatchPause(true);
    }

    /**
     * Maps the controller's toggle to play() and pause().
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            play();
        } else {
            pause();
        }
    }

    /**
     * Both return placeholders until the engine is prepared: -1 for the duration and 0 for the
     * position. savePlaybackRecord compares them to tell whether playback reached the end.
     */
    public int getDuration() {
        if (playerState == STATE_PREPARED && player != null) {
            LogUtils.d(LOGTAG,
                    "H5VideoIsolateView::getDuration() = " + player.getDuration());
            return player.getDuration();
        } else {
            return -1;
        }
    }

    @Override
    public int getCurrentPosition() {
        return playerState == STATE_PREPARED && player != null ? player.getCurrentPosition()
                : 0;
    }

    /**
     * With playImmediately the seek also resumes a paused, prepared engine.
     */
    public void seekToPosition(int positionMs, boolean playImmediately) {
        LogUtils.d(LOGTAG, "H5VideoPlayer::seekTo()  pos = " + positionMs);

        this.seekFlag = playImmediately;

        seek(positionMs);
    }

    public boolean isPlaying() {
        return playerState == STATE_PREPARED && player != null ? player.isPlaying()
                : false;
    }

    public boolean isActive() {
        return player != null;
    }

    /**
     * Fully releases the engine, then clears all per-video state so that the next url starts with
     * a new record, no next episode and no file listing. videoUrl becomes the empty string, not
     * null.
     */
    void reset() {
        LogUtils.d(LOGTAG, "H5VideoIsolateView::reset()");

        resetView();

        cancelPendingTask();

        bufferPercent = 0;
        liteWindowAutoSize = true;
        restoreWindowPending = false;
        completed = false;
        viewReady = false;
        playPrepared = false;
        videoUrl = "";
        videoInfo = null;
        subtitleOwnerUrl = null;
        startedFlag = false;
        playCount = 0;
        sniffFlag = false;
        nextFileInfo = null;
        recordInfo = null;
    }

    /**
     * releaseAll(true) takes the hard release path; the controller is reset and shown state 0.
     */
    protected void resetView() {
        releaseAll(true);

        if (mediaController != null) {
            mediaController.reset();
        }

        startRequested = false;
        playbackState = 0;
        refreshControllerState();
    }

    /**
     * destroyed is set first so that setVideoInfo, seek, pauseFromProxy and the other guarded
     * entry points ignore calls from now on. Queued player messages are removed only once a
     * session exists.
     */
    private void destroy() {
        LogUtils.d(LOGTAG, "destroy()");
        destroyed = true;
        if (playerSession != null) {
            mHandler.removeMessages(MSG_HIDE_PLAYER);
            mHandler.removeMessages(MSG_PLAYER_READY);
            mHandler.removeMessages(MSG_START_PLAY);
            mHandler.removeMessages(MSG_STOP_PLAY);
        }

        restoreScreen();

        releaseViews();
        resetView();
        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
        }
    }

    /**
     * Local or cached files report 100 the first time the value would be 0; streams report the
     * last value from onBufferingUpdate.
     */
    public int getBufferPercentage() {
        // local or cached files count as fully buffered
        if (bufferPercent == 0 && canPlayUrl(videoUrl)) {
            bufferPercent = 100;
        }
        return bufferPercent;
    }

    public boolean isLiveStreaming() {
        return player != null && player.isLiveStreaming();
    }

    /**
     * First frame on screen: the poster is hidden and the playing state shown, unless
     * handleQvodPause paused instead. A floating window of automatic size is fitted to the now
     * known video size. The folder listing is searched for the current file, and the file after it
     * becomes the next episode.
     */
    @Override
    public void onVideoStartShowing(MediaPlayerApi mp) {
        LogUtils.d(LOGTAG, "H5VideoPlayer::onVideoStartShowing()");

        sniffFlag = false;

        if (videoView != null && videoView.videoShown) {
            videoView.hidePoster();
        }

        if (!handleQvodPause()) {
            playbackState = 3;
            refreshControllerState();
        }

        LogUtils.d(LOGTAG, "getCurrentPosition1 = " + getCurrentPosition());

        WonderPlayer wonderPlayer = asWonderPlayer(player);
        if (wonderPlayer != null
                && wonderPlayer.isUseFileCache()
                && sourceType == 11
                && !isLiveStreaming()) {
            // With the file cache in use on a non-live source of type 11, the cache is checked 200
            // ms later.
            mHandler.sendEmptyMessageDelayed(MSG_CACHE_CHECK, 200L);
        }

        if (videoView != null && screenMode == 103) {
            adjustWindowIfNeeded();
        }

        acquireWakeLock();

        if (fileList == null) {
            fileList = FileSystemHelper.getRecentFilesForFolder(videoUrl);
        }

        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                if (TextUtils.equals(fileList.get(i).filePath, videoUrl)) {
                    // The next entry in the listing is the next candidate; the last file in the
                    // folder has none.
                    if ((i + 1) < fileList.size()) {
                        nextFileInfo = fileList.get(i + 1);
                    }

                    if (nextFileInfo != null) {
                        if (mediaController != null) {
                            mediaController.setHasNextVideo(true);
                        }

                        refreshControllerState();
                    } else {
                        if (mediaController != null) {
                            mediaController.setHasNextVideo(false);
                            refreshControllerState();
                        }
                    }

                    break;
                }
            }
        }

        scheduleProgressTask();
    }

    /**
     * Replaces the text of a MSG_PENDING_TEXT already queued; when none is queued, the text is
     * dropped.
     */
    protected void sendSubtitleMessage2(String text) {
        if (mHandler.hasMessages(MSG_PENDING_TEXT)) {
            Message msg0 = mHandler.obtainMessage(MSG_PENDING_TEXT);
            msg0.obj = text;
            mHandler.removeMessages(MSG_PENDING_TEXT);
            mHandler.sendMessage(msg0);
        }
    }

    private void adjustWindowIfNeeded() {
        if (liteWindowAutoSize) {
            adjustWindowLayout();
        }
    }

    /**
     * Optionally resets first; resuming goes through the handler while viewAttachedFlag is set,
     * and directly otherwise.
     */
    public void restartPlayback(boolean resetFirst) {
        pendingReset = false;
        if (resetFirst) {
            reset();
        }

        if (viewAttachedFlag) {
            mHandler.sendEmptyMessage(MSG_RESUME_PLAY);
        } else {
            resumeIfPaused();
        }
    }

    /**
     * Clears the error flag, shows the poster and makes this the active player before the engine
     * is readied, so that other players are deactivated first.
     */
    public void startPlay() {
        LogUtils.d(LOGTAG, "startPlay mSniffFrom = " + sniffFrom);

        startRequested = true;
        errorOccurred = false;
        firstStart = false;

        if (videoView != null) {
            videoView.showPoster();
        }

        H5VideoPlayerManager.getInstance().requestActive(this);
        if (playerSession == null) {
            playerSession = WonderPlayerSession.getInstance();
        }

        // The system player in play mode 1 needs no session prepare and is reported ready at once.
        // Other players go through the session, which answers in onCodecChanged.
        if (playMode == 1
                && mPlayerType == MediaPlayerApi.PlayerType.SYSTEM_PLAYER) {
            playerPrepared = true;
            Message msg = mHandler.obtainMessage(MSG_PLAYER_READY);
            msg.obj = videoView;
            mHandler.sendMessage(msg);
        } else {
            playerPrepared = false;
            playerSession.prepare(this, videoUrl, 99, false, null);
        }
    }

    /**
     * The session's answer to startPlay: 0 means ready and posts MSG_PLAYER_READY with the view.
     * Any other value clears playerPrepared and posts MSG_SHOW_ERROR with 201 in arg1 and the
     * result in arg2.
     */
    @Override
    public void onCodecChanged(int result) {
        LogUtils.d(LOGTAG, "PlayerSession, onPrepareFinished = "
                + result);

        if (result == 0) {
            playerPrepared = true;
            pendingFlagTwo = false;
            Message msg = mHandler.obtainMessage(MSG_PLAYER_READY);
            msg.obj = videoView;
            mHandler.sendMessage(msg);
        } else {
            playerPrepared = false;
            Message msg = mHandler.obtainMessage(MSG_SHOW_ERROR);
            msg.arg1 = 201;
            msg.arg2 = result;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Called on the timer thread; the message moves the tick onto the main looper.
     */
    void sendProgressTick() {
        mHandler.obtainMessage(MSG_PROGRESS_TICK).sendToTarget();
    }

    /**
     * Clears released even when it then returns early, because any state other than
     * prepared-and-paused is left alone. A new 250 ms progress timer replaces the old one; if the
     * thread cannot be created, playback continues without it.
     */
    private void start() {
        LogUtils.d(LOGTAG, "start()");
        if (player == null) {
            return;
        }

        released = false;
        if (!(playerState == STATE_PREPARED && !isPlaying())) {
            return;
        }

        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
        }

        playTimer = new Timer();
        try {
            playTimer.schedule(new ProgressTimerTask(this), 250L, 250L);
        } catch (Error e) {
            e.printStackTrace();
            LogUtils.e(LOGTAG, e);
            playTimer = null;
            System.gc();
        }

        // The first-frame and buffering listeners are registered only here, right before the
        // engine starts.
        player.setOnVideoStartShowingListener(this);
        player.setOnBufferingUpdateListener(this);

        if (firstStart) {
            H5VideoPlayerManager.getInstance().requestActive(this);
        } else {
            firstStart = true;
        }

        player.start();

        // Records which decoder is used: the explicit one, or the one MediaPlayerImpl will use
        // next when none was chosen.
        DecodeType curDecodeType =
                (decodeType == DecodeType.UNKNOW) ? MediaPlayerImpl.getNextDecodeType()
                        : decodeType;
        Map<String, String> map = new HashMap<String, String>();
        map.put("decodeType", Integer.toString(curDecodeType.value()));
        com.umeng.a.f.onEvent(AppEngine.getInstance()
                .getCurrentContext(), "play", map);

        acquireWakeLock();

        showSubtitleIfNeeded();

        LogUtils.d(LOGTAG, "start acquireWakeLock");
        // Only the QVOD engine shows the playing state here; the others show it on the first frame
        // in onVideoStartShowing.
        playbackState = 3;
        if (mPlayerType == MediaPlayerApi.PlayerType.QVOD_PLAYER) {
            refreshControllerState();
        }

        completed = false;
        buffering = false;

        scheduleProgressTask();
    }

    /**
     * Only the floating window holds the background wake lock, and only while the engine is
     * playing.
     */
    public void acquireWakeLockForScreen(int mode) {
        if (mode == 103 && isPlaying()) {
            WakeLockManager.getInstance().acquireBackground(wakeLockToken);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayerApi mp, int percent) {
        if (bufferingFlag) {
            bufferingFlag = false;
        }
        this.bufferPercent = percent;
    }

    /**
     * Cancels a delayed pause first so that it cannot fire after this one. The engine pauses while
     * it is playing or shown as playing, paused or completed. A plain pause is used only while
     * userPauseAllowed is set and the download is not to be stopped. Only a user pause records
     * state 4, which keeps automatic resumes away; the timer stops in every case.
     */
    private void pausePlayback(boolean stopDownload, boolean isUserAction) {
        LogUtils.d(LOGTAG, "H5VideoPlayer::pause()");

        mHandler.removeMessages(MSG_PAUSE_DELAY);

        if (isPlaying() || player != null && isPlayingOrPaused()) {
            if (subtitleController != null) {
                subtitleController.pause();
            }

            if (!stopDownload && userPauseAllowed) {
                player.pause();
            } else {
                player.pause_player_and_download();
            }

            LogUtils.d(LOGTAG, "pause releaseWakeLock,mUserPauseAction:"
                    + isUserAction);
            releaseWakeLock();
            if (isUserAction) {
                playbackState = 4;
            }

            refreshControllerState();
        }

        if (playTimer != null) {
            playTimer.purge();
            playTimer.cancel();
            playTimer = null;
            System.gc();
        }
    }

    /**
     * The surface is gone: the system player is released fully, while other engines keep their
     * prepared state for the soft rebind in onViewReadyPlay.
     */
    @Override
    public void onDetach() {
        viewReady = false;
        LogUtils.d(LOGTAG, "onSurfaceDestroyed");
        if (mPlayerType == MediaPlayerApi.PlayerType.SYSTEM_PLAYER) {
            release(true);
        } else {
            release(false);
        }
    }

    public boolean canHandleUrl(String url) {
        return true;
    }

    public void onExitPlay() {
        closePlayer(false);
    }

    /**
     * After destroy the file store is rescanned.
     */
    public void closePlayer(boolean resetFlag) {
        LogUtils.d(LOGTAG, "doExitPlay");

        destroy();

        FileStore.getInstance().rescan();
    }

    /**
     * Video data arrived after a seek: the controller's wait indicator ends and external subtitles
     * are re-synced.
     */
    @Override
    public void onHaveVideoData(MediaPlayerApi mp) {
        if (mediaController != null) {
            mediaController.seekWaitFinish();
        }

        refreshSubtitleRender();
    }

    /**
     * Pauses, then plays the next file in the same mode, unless the mode is 101, advancing is off
     * or no next file is known.
     */
    public void playNextVideo(int videoSource) {
        dispatchPause(false);

        if (screenMode != 101 && nextEnabled && nextFileInfo != null) {
            H5VideoInfo info = new H5VideoInfo();
            info.videoUrl = nextFileInfo.filePath;
            info.playerType = screenMode;

            setVideoInfo(info);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayerApi mp) {
        if (mediaController != null) {
            mediaController.seekWaitFinish();
            cancelPendingTask();
        }
    }

    @Override
    public void onNoVideoData(MediaPlayerApi mp) {
        if (mediaController != null) {
            mediaController.onPlayStateChanged();
            mediaController.seekWaitNotice();
        }
    }

    public void onTouch(MotionEvent event) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayerApi mp, int width, int height) {
        if (videoView != null) {
            videoView.setVideoSize(width, height);
        }
    }

    /**
     * True for local files, or once a cached copy was found.
     */
    public boolean needsProxy() {
        return !TextUtils.isEmpty(videoUrl) && canPlayUrl(videoUrl.trim());
    }

    /**
     * A local file is not reloaded when it is the url stored in subtitleOwnerUrl; local mode,
     * third-call mode and an empty url never reload.
     */
    public boolean shouldReloadUrl() {
        return !AppEngine.localMode && !AppEngine.isThirdCallMode
                && !TextUtils.isEmpty(videoUrl) && !(FileUtils
                .isLocalFile(videoUrl.trim()) && TextUtils.equals(videoUrl,
                subtitleOwnerUrl));
    }

    /**
     * Toggles only between modes 101 and 102; in any other mode the call does nothing.
     */
    public void toggleScreen() {
        if (screenMode == 101) {
            setPlayerState(102);
        } else if (screenMode == 102) {
            setPlayerState(101);
        }
    }

    public void resetUserPause() {
        userPauseAllowed = false;
    }

    /**
     * Third-call mode always sends the app to the back; otherwise that happens only once per
     * pending full-screen request.
     */
    public void exitFullScreenIfNeeded() {
        if (AppEngine.isThirdCallMode) {
            AppEngine.getInstance().moveAppToBack();
        } else if (fullScreenPending) {
            AppEngine.getInstance().moveAppToBack();
            fullScreenPending = false;
        }
    }

    @Override
    public View getPlayerView() {
        return videoView;
    }

    /**
     * The page paused the video: webCorePlaying is cleared so that a later onPrepared keeps the
     * engine paused. A pause while the activity is paused is recorded as an activity pause.
     */
    @Override
    public void pauseFromProxy(boolean isUserAction) {
        LogUtils.d(LOGTAG, "pause() from proxy");
        if (destroyed) {
            return;
        }
        webCorePlaying = false;

        if (activityState == ACTIVITY_STATE_PAUSED && pauseReason == REASON_NONE) {
            pauseReason = REASON_ACTIVITY_PAUSE;
        }

        pausePlayback(false, isUserAction);
    }

    /**
     * Main entry for a play request from the page. Mode 101 (the current mode, or the requested
     * type when no mode is set yet) only pauses. A different url resets the player. Then, in
     * order: a request that has not started yet begins loading, an errored player restarts through
     * startPlay, and a prepared engine resumes.
     */
    @Override
    public void setVideoInfo(H5VideoInfo info) {
        if (destroyed || info == null) {
            return;
        }

        if (startTime == 0L) {
            startTime = SystemClock.elapsedRealtime();
        }
        webCorePlaying = true;
        if (pauseReason == REASON_PRESS_TO_START) {
            pauseReason = REASON_NONE;
            playbackState = 0;
        }

        LogUtils.d(LOGTAG, "play from proxy,mPlayerState:" + playbackState);

        if (info != null && !isPlayBlocked()
                && (screenMode != 0 ? screenMode == 101 : info.playerType == 101)) {
            dispatchPause(false);
            return;
        }

        String url = resolvePlayUrl(info);

        if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, videoUrl)) {
            reset();
        }

        if (!startRequested && !isPlayingOrPaused()) {
            playUrl(info, url, false);
        } else if (errorOccurred) {
            startPlay();
        } else if (playerState == STATE_PREPARED) {
            start();
        }
    }

    /**
     * content: urls are turned into a file path when the provider has one; other urls pass through
     * unchanged.
     */
    public String resolvePlayUrl(H5VideoInfo info) {
        String url = null;

        if (info != null) {
            url = info.videoUrl;
        }

        if (!TextUtils.isEmpty(url) && url.startsWith("content:")) {
            url = resolveContentUri(url);
        }

        return url;
    }

    /**
     * A repeated call with the same pending url is ignored. The request is stored and the cache
     * lookup runs on a worker thread; setUiUrl receives its result and replays the stored request.
     */
    public synchronized void playUrl(H5VideoInfo info, String url, boolean doFullscreen) {
        if (url == null) {
            return;
        }

        if (TextUtils.equals(pendingUrl, url)) {
            LogUtils.d(LOGTAG, "many play from core at the same time");
            return;
        }

        pendingInfo = info;
        pendingUrl = url;
        pendingForce = doFullscreen;
        videoUrl = url;

        uiUrlSet = false;
        CachedFileThread cachedThread = new CachedFileThread(mHandler,
                videoUrl);
        cachedThread.start();
    }

    public static class CachedFileThread extends Thread {
        Handler mHandler;
        String url;

        public CachedFileThread(Handler h, String url) {
            super("H5VideoPlayer:getCachedMediaFile");
            mHandler = h;
            this.url = url;
        }

        /**
         * Posts MSG_CACHE_READY with a null file at the front of the queue, ahead of messages
         * already waiting.
         */
        @Override
        public void run() {
            Message msg = mHandler.obtainMessage(MSG_CACHE_READY);
            msg.obj = null;
            mHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * Reads the _data column of the first row; any failure, an empty cursor or an empty value
     * leaves the url unchanged. The cursor is closed in every case.
     */
    public String resolveContentUri(String url) {
        Cursor cursor = null;
        try {
            String[] projection = { "_data" };
            Uri uri = Uri.parse(url);

            cursor = AppEngine.getInstance()
                    .getApplicationContext().getContentResolver()
                    .query(uri, projection, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                String filename = cursor.getString(cursor.getColumnIndex("_data"));

                if (!TextUtils.isEmpty(filename)) {
                    url = filename;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return url;
    }

    /**
     * The view is cleared first, then the engine is released on the path that deleteCache selects.
     */
    private void releaseAll(boolean deleteCache) {
        if (videoView != null) {
            videoView.resetView();
        }

        release(deleteCache);
    }

    public void setPlayerMode(int mode) {
        if (!destroyed) {
            setPlayerState(mode);
        }
    }

    /**
     * Returns screenMode, the window mode, not the engine state.
     */
    @Override
    public int getPlayerState() {
        return screenMode;
    }

    private boolean isPlayBlocked() {
        return false;
    }

    /**
     * Negative positions are ignored, so skipping back 30 s from 20 s (-10000) does nothing. A
     * prepared engine seeks now; otherwise the position waits in savedSeekTime for onPrepared.
     */
    @Override
    public void seek(int positionMs) {
        LogUtils.d(LOGTAG, "H5VideoPlayer::seek(): mCurrentState=" + playerState + " ,pos=" + positionMs);
        if (!destroyed && positionMs >= 0 && player != null) {
            if (playerState == STATE_PREPARED) {
                player.seekTo(positionMs);
                if (seekFlag) {
                    seekFlag = false;
                    if (!isPlaying()) {
                        resumeIfPaused();
                    }
                }
            } else {
                savedSeekTime = positionMs;
            }
        }
    }

    /**
     * Counts the playing (3), paused (4) and completed (6) states.
     */
    public boolean isPlayingOrPaused() {
        return playbackState == 3 || playbackState == 6 || playbackState == 4;
    }

    /**
     * At the end of an edge resize the window is either resized back to a usable size or moved
     * inside the screen.
     */
    public void endEdgeResize() {
        if (videoView != null) {
            if (needRevert()) {
                adjustLiteWindowSize();
            } else {
                moveLiteWindowInternal(false, 0, 0);
            }
        }
    }

    /**
     * A floating window needs reverting when it is larger than the screen in either direction, or
     * when its longer side is under half the shorter screen side: a 400x300 window on a 1080x1920
     * screen (400 < 540) qualifies.
     */
    private boolean needRevert() {
        boolean needToRevert = false;

        if (videoView != null && liteWindowShown) {
            Display display = windowManager.getDefaultDisplay();
            int screenW = display.getWidth();
            int screenH = display.getHeight();
            int width = liteWindowParams.width;
            int height = liteWindowParams.height;

            LogUtils.d(LOGTAG, "needRevert  width= " + width
                    + ",height = " + height);

            if (width > screenW
                    || height > screenH
                    || Math.max(width, height) < Math.min(screenH, screenW) / 2) {
                needToRevert = true;
            }
        }

        return needToRevert;
    }

    /**
     * Asks the controller to animate the window by the size difference. A window within the screen
     * but too small grows to half the shorter side: 400 wide against 540 gives 140. An oversized
     * window shrinks along the side that limits the video, width when the video's aspect is wider
     * than the screen and height otherwise.
     */
    private void adjustLiteWindowSize() {
        if ((liteWindowShown || videoView != null) && mediaController != null) {
            Display display = windowManager.getDefaultDisplay();
            int screenW = display.getWidth();
            int screenH = display.getHeight();

            int width = videoView.getLayoutParams().width;
            int height = videoView.getLayoutParams().height;

            int videoWidth = videoView.videoWidth;
            int videoHeight = videoView.videoHeight;

            LogUtils.d(LOGTAG, "xxx,width = " + width);
            LogUtils.d(LOGTAG, "xxx,height = " + height);
            LogUtils.d(LOGTAG, "xxx,screenW = " + screenW);
            LogUtils.d(LOGTAG, "xxx,screenH = " + screenH);

            if (width <= screenW && height <= screenH) {
                if (Math.max(width, height) < Math.min(screenH, screenW) / 2) {
                    LogUtils.d(LOGTAG, "xxx,3=> screenW - width = "
                            + (Math.min(screenH, screenW) / 2 - Math.max(width, height)));
                    mediaController.revertWndSize(Math.min(screenH, screenW) / 2
                            - Math.max(width, height));
                }
            } else if (videoWidth * screenH > videoHeight * screenW) {
                // wider than the screen: adjust by width
                mediaController.revertWndSize(screenW - width);
                LogUtils.d(LOGTAG, "xxx,1=> screenW - width = "
                        + (screenW - width));
            } else {
                mediaController.revertWndSize(screenH - height);
                LogUtils.d(LOGTAG, "xxx,2=> screenW - width = "
                        + (screenH - height));
            }
        }
    }

    /**
     * Resizes the floating window by the given distance, using smallWindowZoom as the margin.
     */
    public void zoomLiteWindow(int revertLiteWndSize, int direction) {
        LogUtils.d(LOGTAG, "zoomLiteWindow221 mWmParams.x " + liteWindowParams.x
                + ",y" + liteWindowParams.y);
        LogUtils.d(LOGTAG, "zoomLiteWindow distance = " + revertLiteWndSize);
        resizeLiteWindow(revertLiteWndSize, direction, smallWindowZoom);
        LogUtils.d(LOGTAG, "zoomLiteWindow222 mWmParams.x " + liteWindowParams.x
                + ",y" + liteWindowParams.y);
    }

    /**
     * Returns true when the window was resized; otherwise it is moved back inside the screen.
     */
    public boolean revertLiteWindowIfNeeded(int revertLiteWndSize, int direction) {
        boolean zoomed = false;
        boolean needToRevert = needRevert();
        LogUtils.d(LOGTAG, "needRevert = " + needToRevert
                + ",revertLiteWndSize = " + revertLiteWndSize);
        if (needToRevert) {
            resizeLiteWindow(revertLiteWndSize, direction, smallWindowZoom);
            zoomed = true;
        } else {
            moveLiteWindowInternal(false, 0, 0);
        }

        return zoomed;
    }

    public void revertLiteWindowDefault() {
        moveLiteWindowInternal(false, 0, 0);
    }

    /**
     * Grows or shrinks the floating window by revertLiteWndSize along the side that limits the
     * video, keeps the video's aspect ratio, and clamps growth at screen plus zoomStep. With a
     * 1080x1920 screen, a 1280x720 video, a 500x301 window, a 20 px border, zoomStep 30 and a
     * distance of 100, the new width 600 exceeds 510, so the content is 560x315 and the window
     * 600x355.
     */
    private void resizeLiteWindow(int revertLiteWndSize, int direction, int zoomStep) {
        if (videoView == null || !liteWindowShown) {
            return;
        }

        Display display = windowManager.getDefaultDisplay();
        int screenW = display.getWidth();
        int screenH = display.getHeight();

        int width = videoView.getLayoutParams().width;
        int height = videoView.getLayoutParams().height;
        LogUtils.d(LOGTAG, "xxx,width = " + width + ",height =" + height);

        int videoWidth = videoView.videoWidth;
        int videoHeight = videoView.videoHeight;
        int borderWidth = smallWindowBorder * 2;
        int finalWidth;
        int finalHeight;
        if (videoHeight != 0 && videoWidth != 0) {
            int w;
            int h;
            if (videoWidth * screenH > videoHeight * screenW) {
                // wider than the screen: resize by width
                int newWidth = width + revertLiteWndSize;
                if (revertLiteWndSize > 0 && newWidth >= screenW + zoomStep) {
                    newWidth = screenW + zoomStep;
                }

                // Too small after the change: the longer side is set to half the shorter screen
                // side minus zoomStep and the border, and the other side follows the aspect ratio.
                if (Math.max(newWidth, height) < Math.min(screenH, screenW) / 2 - zoomStep) {
                    if (newWidth > height) {
                        w = Math.min(screenH, screenW) / 2 - zoomStep - borderWidth;
                        h = w * videoHeight / videoWidth;
                    } else {
                        h = Math.min(screenH, screenW) / 2 - zoomStep - borderWidth;
                        w = h * videoWidth / videoHeight;
                    }
                } else {
                    w = newWidth - borderWidth;
                    h = w * videoHeight / videoWidth;
                }
            } else {
                // narrower than the screen: resize by height
                int newHeight = height + revertLiteWndSize;
                if (revertLiteWndSize > 0 && newHeight >= screenH + zoomStep) {
                    newHeight = screenH + zoomStep;
                }

                if (Math.max(width, newHeight) < Math.min(screenH, screenW) / 2 - zoomStep) {
                    if (width > newHeight) {
                        w = Math.min(screenH, screenW) / 2 - zoomStep - borderWidth;
                        h = w * videoHeight / videoWidth;
                    } else {
                        h = Math.min(screenH, screenW) / 2 - zoomStep - borderWidth;
                        w = h * videoWidth / videoHeight;
                    }
                } else {
                    h = newHeight - borderWidth;
                    w = h * videoWidth / videoHeight;
                }
            }
            finalWidth = w + borderWidth;
            finalHeight = h + borderWidth;
        } else {
            // Without a video size the window falls back to 3/4 by 1/2 of the shorter side and is
            // marked auto.
            finalWidth = Math.min(screenW, screenH) * 3 / 4;
            finalHeight = Math.min(screenW, screenH) * 2 / 4;
            liteWindowAutoSize = true;
        }

        Rect videoRect = new Rect(liteWindowParams.x, liteWindowParams.y,
                liteWindowParams.x + liteWindowParams.width, liteWindowParams.y
                + liteWindowParams.height);
        LogUtils.d(LOGTAG, "updateRect before right = " + videoRect.right
                + ",bottom =" + videoRect.bottom);
        LogUtils.d(LOGTAG, "updateRect,before, left = " + videoRect.left
                + ",top =" + videoRect.top);
        LogUtils.d(LOGTAG, "xxx, finalWidth = " + finalWidth + ",finalHeight ="
                + finalHeight);
        // direction picks the fixed corner: 0 keeps the bottom-right, 4 the bottom-left, 6 the
        // top-right, and 8 and any other value the top-left.
        switch (direction) {
            case 0:
                videoRect.left = videoRect.right - finalWidth;
                videoRect.top = videoRect.bottom - finalHeight;
                break;
            case 4:
                videoRect.right = finalWidth + videoRect.left;
                videoRect.top = videoRect.bottom - finalHeight;
                break;
            case 6:
                videoRect.left = videoRect.right - finalWidth;
                videoRect.bottom = finalHeight + videoRect.top;
                break;
            case 8:
                videoRect.right = finalWidth + videoRect.left;
                videoRect.bottom = finalHeight + videoRect.top;
                break;
            default:
                videoRect.right = finalWidth + videoRect.left;
                videoRect.bottom = finalHeight + videoRect.top;
                break;
        }

        updateWindowRect(videoRect, false);
    }

    private void clearVideoBackground() {
        videoView.setBackgroundColor(Color.BLACK);
        videoView.setPadding(0, 0, 0, 0);
    }

    /**
     * Records the engine type, switches the view to the surface kind the decoder needs, keeps the
     * hardware error code for reportPlayError, and binds the surface again.
     */
    @Override
    public void onUpdateSurface(MediaPlayerApi mediaPlayerApi,
            DecodeType type, int errorCode) {
        mPlayerType = mediaPlayerApi.getPlayerType();

        if (videoView != null) {
            if (DecodeType.HARDWARE == type) {
                videoView.enableHardwareSurface(true);
            } else if (DecodeType.SOFTWARE == type) {
                videoView.enableSoftwareSurface(true);
            }
        }

        if (DecodeType.HARDWARE == type) {
            hardwareFlag = errorCode;
        }

        bindDisplay(player);
    }

    /**
     * The floating window is drawn with its border background and padding of smallWindowBorder on
     * every side.
     */
    private void setSmallWindowBackground() {
        if (videoView != null) {
            videoView.setBackgroundResource(R.drawable.video_small_window_bg);
            videoView.setPadding(smallWindowBorder, smallWindowBorder,
                    smallWindowBorder, smallWindowBorder);
        }
    }

    /**
     * Before SDK 14, outside the floating window, the engine is told to pause when sent to the
     * background; playback pauses in any case except in the floating window.
     */
    public void onActivityPause(Activity activity) {
        LogUtils.d(LOGTAG, "onActivityPause");
        if (player != null && screenMode != 103
                && DeviceUtils.getSdkVersion() < 14) {
            player.set_pause_when_back();
        }

        pauseOnBackground();
        activityState = ACTIVITY_STATE_PAUSED;
    }

    /**
     * Pauses as a user action, so no automatic resume follows, and also pauses the engine directly
     * even when isPlaying is false.
     */
    public void onCallRingPause() {
        LogUtils.d(LOGTAG, "onCallRingPause");
        dispatchPause(true);

        if (player != null) {
            player.pause();
        }
    }

    /**
     * The floating window keeps playing when the app goes to the background.
     */
    public void pauseOnBackground() {
        if (screenMode != 103) {
            dispatchPause(false);
        }
    }

    /**
     * Brings the task forward if the floating window was waiting for it, posts MSG_ACTIVITY_RESUME
     * after 500 ms, and resumes a prepared engine unless the user paused it or it completed.
     */
    public void onActivityResume(Activity activity, boolean hasFocus) {
        LogUtils.d(LOGTAG, "onActivityResume");
        if (screenMode == 103
                && (returnToApp || AppEngine.isThirdCallMode && hasFocus)) {
            mHandler.sendEmptyMessage(MSG_MOVE_TO_FRONT);
        }

        mHandler.sendEmptyMessageDelayed(MSG_ACTIVITY_RESUME, 500L);
        if (playerState == STATE_PREPARED && player != null) {
            resumeIfAllowed();
        }
        activityState = ACTIVITY_STATE_RESUMED;
    }

    /**
     * Returns false when the user paused or playback completed; otherwise it tries to resume and
     * returns true whether or not the engine was in a state that could.
     */
    public boolean resumeIfAllowed() {
        if (playbackState != 4 && playbackState != 6) {
            resumeIfPaused();
            return true;
        } else {
            return false;
        }
    }

    public void beginEdgeResize() {
        setTransparentBackground();
    }

    /**
     * Skipped after an error and in state 1; the border padding stays so the window does not jump.
     */
    public void setTransparentBackground() {
        if (videoView != null && !errorOccurred && playbackState != 1) {
            videoView.setBackgroundResource(R.drawable.transparent);
            videoView.setPadding(smallWindowBorder, smallWindowBorder,
                    smallWindowBorder, smallWindowBorder);
        }
    }

    @Override
    public boolean isPlaying2() {
        return isPlaying();
    }

    public void onFlingStart() {
        setTransparentBackground();
    }

    /**
     * Widens the screen bounds by half the window's size on each side; a 400x240 window adds 200
     * horizontally and 120 vertically.
     */
    public Rect computeOutsideRect(Rect displayRect, Rect videoRect) {
        Rect outsideDisplayRect = new Rect(displayRect);
        int w = videoRect.right - videoRect.left;
        int h = videoRect.bottom - videoRect.top;
        double outsideRatioX = w * HALF_RATIO_X;
        double outsideRatioY = h * HALF_RATIO_Y;
        outsideDisplayRect.left -= (int) outsideRatioX;
        outsideDisplayRect.top -= (int) outsideRatioY;
        outsideDisplayRect.right += (int) outsideRatioX;
        outsideDisplayRect.bottom += (int) outsideRatioY;

        return outsideDisplayRect;
    }

    /**
     * Same as computeOutsideRect but with a 0.4 margin, and only while dragging: a 400x240 drag
     * adds 160 and 96, and a fling adds nothing, so the window must end fully on screen.
     */
    public Rect computeOutsideRectWithMargin(Rect displayRect, Rect videoRect,
            boolean isOutsideDisplayRectFlag) {
        Rect outsideDisplayRect = new Rect(displayRect);
        double outsideRatioX = 0;
        double outsideRatioY = 0;

        int w = videoRect.right - videoRect.left;
        int h = videoRect.bottom - videoRect.top;
        if (isOutsideDisplayRectFlag) {
            outsideRatioX = w * OUTSIDE_RATIO_X;
            outsideRatioY = h * OUTSIDE_RATIO_Y;
        }

        outsideDisplayRect.left -= (int) outsideRatioX;
        outsideDisplayRect.top -= (int) outsideRatioY;
        outsideDisplayRect.right += (int) outsideRatioX;
        outsideDisplayRect.bottom += (int) outsideRatioY;

        return outsideDisplayRect;
    }

    /**
     * Before SDK 11, a view whose holder type is not 0 is always treated as a fling.
     */
    public void moveLiteWindow(boolean drag, int offsetX, int offsetY) {
        if (videoView == null || !liteWindowShown) {
            return;
        }

        if (Build.VERSION.SDK_INT < 11 && videoView.holderType != 0) {
            moveLiteWindowInternal(false, offsetX, offsetY);
        } else {
            moveLiteWindowInternal(drag, offsetX, offsetY);
        }
    }

    /**
     * A zero vector means the window is within bounds, so only its border and controls are
     * restored. Otherwise the controller scrolls the window by the vector. On a fling, an axis
     * that is already inside gets an extra push in the fling's direction; for example a 700 px
     * horizontal fling on a 400 px wide window adds 100 px.
     */
    void moveLiteWindowInternal(boolean drag, int offsetX, int offsetY) {
        if (videoView == null || !liteWindowShown || mediaController == null) {
            return;
        }

        Rect displayRect = getDisplayRect();
        Rect liteWndRect = getLiteWindowRect();

        Vector2D vector = calculateInsideVector(displayRect, liteWndRect, drag);

        if (vector.x == 0 && vector.y == 0) {
            resetLiteWindow();
            return;
        }

        // set when the window is flung further in a direction that is not yet out of bounds
        boolean needToMove = false;
        if (!drag) {
            if (vector.x == 0) {
                int absX = Math.abs(offsetX);
                float scale = speedFactor(absX);
                if (absX > 0) {
                    if (offsetX > 0) {
                        vector.x = liteWndRect.width() * scale;
                    } else {
                        vector.x = -liteWndRect.width() * scale;
                    }
                    needToMove = true;
                }
            }

            if (vector.y == 0) {
                int absY = Math.abs(offsetY);
                if (absY > 0) {
                    float scale = speedFactor(absY);
                    if (offsetY > 0) {
                        vector.y = scale * liteWndRect.height();
                    } else {
                        vector.y = scale * -liteWndRect.height();
                    }
                    needToMove = true;
                }
            }
        }

        if (videoView != null) {
            mediaController.startWndScroll(needToMove, liteWindowParams.x,
                    liteWindowParams.y, (int) vector.x, (int) vector.y);
        }
    }

    /**
     * Fling speed to push fraction: under 300 gives 1/8, under 600 gives 1/6, under 1000 gives
     * 1/4, under 2000 gives 1/2, and anything faster 2/3.
     */
    private float speedFactor(int movedOffset) {
        float scale;
        if (movedOffset < 300) {
            scale = 1 / 8f;
        } else if (movedOffset < 600) {
            scale = 1 / 6f;
        } else if (movedOffset < 1000) {
            scale = 1 / 4f;
        } else if (movedOffset < 2000) {
            scale = 1 / 2f;
        } else {
            scale = 2 / 3F;
        }
        return scale;
    }

    /**
     * Returns the shift that brings the window back inside the bounds, or (0,0) when it is already
     * inside. It takes the union of the bounds and the window; each corner of the bounds minus the
     * matching union corner gives one vector, and the longest wins. A window at
     * (-100,50)-(300,290) on (0,0)-(1080,1776) yields (100,0), a push of 100 px to the right.
     */
    private Vector2D calculateInsideVector(Rect displayRect, Rect liteWndRect,
            boolean drag) {
        LogUtils.d(LOGTAG, "calculateGoingInsideVector liteWndRect.left = "
                + liteWndRect.left + ",liteWndRect.top = " + liteWndRect.top);

        Rect outsideDisplayRect = computeOutsideRectWithMargin(displayRect,
                liteWndRect, drag);

        LogUtils.d(LOGTAG, "jdoe,outsideDisplayRect.left = "
                + outsideDisplayRect.left);
        LogUtils.d(LOGTAG, "jdoe,outsideDisplayRect.top = "
                + outsideDisplayRect.top);
        LogUtils.d(LOGTAG, "jdoe,outsideDisplayRect.right = "
                + outsideDisplayRect.right);
        LogUtils.d(LOGTAG, "jdoe,outsideDisplayRect.bottom = "
                + outsideDisplayRect.bottom);

        Vector2D outsideVector = new Vector2D(0, 0);
        if (!outsideDisplayRect.contains(liteWndRect)) {
            Rect uninDisplayRect = new Rect(outsideDisplayRect);
            uninDisplayRect.union(liteWndRect);

            LogUtils.d(LOGTAG, "jdoe,uninDisplayRect.left = "
                    + uninDisplayRect.left);
            LogUtils.d(LOGTAG, "jdoe,uninDisplayRect.top = "
                    + uninDisplayRect.top);
            LogUtils.d(LOGTAG, "jdoe,uninDisplayRect.right = "
                    + uninDisplayRect.right);
            LogUtils.d(LOGTAG, "jdoe,uninDisplayRect.bottom = "
                    + uninDisplayRect.bottom);

            Point testedPoint0 = new Point(outsideDisplayRect.left,
                    outsideDisplayRect.top);
            Point testedPoint1 = new Point(outsideDisplayRect.right,
                    outsideDisplayRect.top);
            Point testedPoint2 = new Point(outsideDisplayRect.right,
                    outsideDisplayRect.bottom);
            Point testedPoint3 = new Point(outsideDisplayRect.left,
                    outsideDisplayRect.bottom);

            Point outsidePoint0 = new Point(uninDisplayRect.left,
                    uninDisplayRect.top);
            Point outsidePoint1 = new Point(uninDisplayRect.right,
                    uninDisplayRect.top);
            Point outsidePoint2 = new Point(uninDisplayRect.right,
                    uninDisplayRect.bottom);
            Point outsidePoint3 = new Point(uninDisplayRect.left,
                    uninDisplayRect.bottom);

            Vector2D[] vectors = {
                    new Vector2D(testedPoint0, outsidePoint0),
                    new Vector2D(testedPoint1, outsidePoint1),
                    new Vector2D(testedPoint2, outsidePoint2),
                    new Vector2D(testedPoint3, outsidePoint3)
            };

            // pick the corner that lies furthest outside
            outsideVector = vectors[0];
            for (int count = 1; count < vectors.length; count++) {
                if (outsideVector.getLength() < vectors[count].getLength()) {
                    outsideVector = vectors[count];
                }
            }
        }

        LogUtils.d(LOGTAG, "calculateGoingInsideVector outside x= "
                + outsideVector.x + ",y=" + outsideVector.y + ",length = "
                + outsideVector.getLength());
        return outsideVector;
    }

    /**
     * The top of the visible frame is the status bar height; it is 0 when there is no current
     * activity.
     */
    private int getStatusBarHeight() {
        Rect r = new Rect();
        Activity currentActivity = ActivityHandler.getInstance()
                .getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.getWindow().getDecorView()
                    .getWindowVisibleDisplayFrame(r);
        }

        int barHeight = r.top;

        LogUtils.d(LOGTAG, "getStatusBarHeight = " + barHeight);

        return barHeight;
    }

    /**
     * Screen size minus the status bar, the bounds the floating window is kept within.
     */
    private Rect getDisplayRect() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        LogUtils.d(LOGTAG, "getDisplayRect 　widthPixels　= " + dm.widthPixels);
        LogUtils.d(LOGTAG, "getDisplayRect 　heightPixels　= " + dm.heightPixels);

        return new Rect(0, 0, dm.widthPixels, dm.heightPixels
                - getStatusBarHeight());
    }

    /**
     * The floating window's rectangle from its layout parameters.
     */
    private Rect getLiteWindowRect() {
        int x = liteWindowParams.x;
        int y = liteWindowParams.y;

        int w = liteWindowParams.width;
        int h = liteWindowParams.height;

        return new Rect(x, y, x + w, y + h);
    }

    /**
     * Only for a shown floating window: it is resized when too large or too small, and otherwise
     * moved inside the screen.
     */
    private void updateLiteWindowState() {
        if (screenMode != 103 || !liteWindowShown) {
            return;
        }

        if (needRevert()) {
            adjustLiteWindowSize();
        } else {
            moveLiteWindowInternal(false, 0, 0);
        }
    }

    public void resetLiteWindow() {
        setSmallWindowBackground();

        if (mediaController != null) {
            mediaController.restoreControlView();
        }
    }

    public static String readMhtFrom(String mhtUrl) {
        String sourceUrl = "";
        if (TextUtils.isEmpty(mhtUrl) || !mhtUrl.endsWith(".mht")) {
            return sourceUrl;
        }

        if (mhtUrl.startsWith("file:///")) {
            mhtUrl = mhtUrl.replace("file://", "");
        } else if (mhtUrl.startsWith("FILE:///")) {
            mhtUrl = mhtUrl.replace("FILE://", "");
        }

        FileInputStream is = null;
        try {
            is = FileUtils.openInputStream(mhtUrl);
            // the first line holds the source url
            String tmpUrl = new DataInputStream(is).readLine();
            if (!TextUtils.isEmpty(tmpUrl) && tmpUrl.startsWith("From: <")) {
                sourceUrl = tmpUrl.replace("From: <", "").replace(">", "").trim();
            }
        } catch (IOException e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return sourceUrl;
    }

    public void onLowMemory() {
    }

    /**
     * A system player event releases everything and marks an error, so the next play restarts; a
     * wonder player event releases it; -1 only returns the state to STATE_INIT.
     */
    @Override
    public void onPlayerEvent(int playerTypeValue, boolean forceRelease) {
        if (MediaPlayerApi.PlayerType.SYSTEM_PLAYER.value() == playerTypeValue) {
            releaseAll(forceRelease);
            errorOccurred = true;
        } else if (MediaPlayerApi.PlayerType.WONDER_PLAYER.value() == playerTypeValue) {
            release(forceRelease);
        } else if (-1 == playerTypeValue) {
            playerState = STATE_INIT;
        }
    }

    public boolean shouldIgnoreEvent() {
        if (destroyed) {
        }
        return false;
    }

    public MediaPlayerApi.PlayerType getPlayerType() {
        return this.player == null ? MediaPlayerApi.PlayerType.UNKNOW
                : this.player.getPlayerType();
    }

    /**
     * Only on network type 1: relaunches the third-call activity or the app's launch activity.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
     * context.
     */
    private void moveTaskToFront() {
        if (AppEngine.getInstance().getNetworkType() == 1) {
            Intent intent;

            if (AppEngine.isThirdCallMode) {
                intent = new Intent(AppEngine.getInstance()
                        .getApplicationContext(),
                        H5VideoThrdcallActivity.class);
            } else {
                intent = AppEngine.getInstance()
                        .getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(
                                AppEngine.getInstance()
                                        .getApplicationContext()
                                        .getPackageName());
            }
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                LogUtils.d(LOGTAG, "moveTaskToFront,intent:"
                        + intent);

                AppEngine.getInstance()
                        .getApplicationContext()
                        .startActivity(intent);
            }
        }
    }

    /**
     * Records a screen-off pause when nothing else was recorded or when the pause came from the
     * activity; the floating window gets its normal look back before pausing.
     */
    public void onScreenOff() {
        LogUtils.d(LOGTAG, "onScreenOff");

        if (activityState == ACTIVITY_STATE_PAUSED
                && pauseReason == REASON_ACTIVITY_PAUSE
                || pauseReason == REASON_NONE) {
            pauseReason = REASON_SCREEN_OFF;
        }

        if (screenMode == 103) {
            resetLiteWindow();
        }

        dispatchPause(false);
    }

    /**
     * Resumes unless the user paused or playback completed.
     */
    public void onScreenOn() {
        LogUtils.d(LOGTAG, "onScreenOn");
        resumeIfAllowed();
    }

    /**
     * An earlier message still in the queue is dropped, so only the latest error text is shown.
     */
    public void showErrorMessage(String errorInfo) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_ERROR_INFO);

            Message msg = mHandler.obtainMessage(MSG_ERROR_INFO);
            msg.obj = errorInfo;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Removes this player from the manager, then leaves full screen if needed.
     */
    public void onBackPressed() {
        if (!destroyed) {
            H5VideoPlayerManager.getInstance().removePlayer(this);

            exitFullScreenIfNeeded();
        }
    }

    /**
     * Another player became the active one; this one stops playing.
     */
    public void deactivate() {
        pauseFromProxy(false);
    }

    /**
     * This player became the active one. Nothing more to do: every caller of requestActive goes on
     * to start this player itself (resuming from here would re-enter start()).
     */
    public void onActivated() {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Places the view, then sizes it for the mode: the floating window is fitted, and full screen
     * requests landscape and fills the screen.
     */
    public void switchScreenFromMode(int mode) {
        addVideoViewToWindow(mode);

        if (mode == 103) {
            adjustWindowLayout();
        } else if (mode == 102) {
            switchToLandscapeFull();
        }
    }

    public void enableUserPause() {
        userPauseAllowed = true;
    }

    public void refreshLiteWindow() {
        if (screenMode == 103) {
            adjustLiteWindowSize();
        }
    }

    public String getFileNameForDisplay() {
        updateFileName();
        return fileName;
    }

    /**
     * Only local files update the name, and the TEMP_SUFFIX is cut off, so "clip.mp4" followed by
     * that suffix becomes "clip.mp4". For streams the previous name is kept.
     */
    private void updateFileName() {
        if (videoUrl != null && FileUtils.isLocalFile(videoUrl)) {
            fileName = FileUtils.getFileName(videoUrl);

            if (fileName.endsWith(FileOperationManager.TEMP_SUFFIX)) {
                fileName = fileName.substring(0, fileName.length() - FileOperationManager.TEMP_SUFFIX.length());
            }
        }
    }

    /**
     * A non-empty url is played full screen (type 102) with the given user agent, through a new or
     * reused videoInfo; returns whether it was used.
     */
    private boolean updateUrlFromData(String videoUrl, String userAgent) {
        boolean hasNew = false;

        if (!TextUtils.isEmpty(videoUrl)) {
            this.videoUrl = videoUrl;
            LogUtils.d(LOGTAG, "hasNewData mVideoUrl= " + this.videoUrl);

            if (videoInfo == null) {
                videoInfo = new H5VideoInfo();
            }

            videoInfo.playerType = 102;
            videoInfo.videoUrl = this.videoUrl;
            videoInfo.mUA = userAgent;

            videoInfo.coverUrl = subtitleOwnerUrl;

            setVideoInfo(videoInfo);

            hasNew = true;
        }

        return hasNew;
    }

    public void onScreenChanged(int newConfig) {
        LogUtils.d("asmith", "onScreenChange");
        updateLiteWindowState();
    }

    /**
     * Returns this object's toString, which identifies this player instance; requestLandscape and
     * restoreScreen use it as the key.
     */
    @Override
    public String getVideoUrl() {
        return toString();
    }

    void startPlayAfterInit(int mode) {
        if (initView(mode)) {
            startPlay();
        }
    }

    /**
     * Not yet prepared: creates the engine and loads the cached file, if any, once, marking the
     * buffer full, else videoUrl; if the engine cannot be created, MSG_PREPARE is posted. Already
     * prepared after a soft release: the surface is rebound and the engine is started directly,
     * without going through start().
     */
    void onViewReadyPlay() {
        released = false;
        if (!viewReady) {
            LogUtils.d(LOGTAG, "ViewReadyPlay error");
            return;
        }

        if (playerState != STATE_PREPARED) {
            pauseReason = REASON_NONE;
            restoreSeekPosition();

            if (initPlayer(false)) {
                String url = cachedUrl;
                cachedUrl = null;
                if (url == null) {
                    url = videoUrl;
                } else {
                    bufferPercent = 100;
                }

                setVideoUri(url);
                prepareDataAndDisplay();

                playbackState = 2;
            } else {
                Message msg = mHandler.obtainMessage(MSG_PREPARE);
                mHandler.sendMessage(msg);
            }
        } else {
            rebindDisplay();
            player.start();

            showSubtitleIfNeeded();
        }

        refreshControllerState();
    }

    /**
     * Only a missing or zero position is replaced by the record's position, audio track and
     * subtitle, so a position passed in explicitly wins.
     */
    private void restoreSeekPosition() {
        if (savedSeekTime <= 0) {
            initRecord();
            if (recordInfo != null) {
                savedSeekTime = recordInfo.mPlayedTime;
                savedAudioTrack = recordInfo.mSelectedAudioIdx;
                savedSubtitle = recordInfo.mSelectedSubtitleIdx;
            }

            LogUtils.d(LOGTAG, "mSaveSeekTime,getDuration : url = " + videoUrl
                    + ":" + savedSeekTime);
        }
    }

    /**
     * Makes sure a record exists, then stores the position, total time, visit time and selected
     * tracks. The position becomes -1 when playback completed or stands at the end (position equal
     * to duration). With more than one audio track, the engine's current track replaces the saved
     * one.
     */
    private void savePlaybackRecord() {
        ensureRecord();

        initRecord();

        if (recordInfo != null) {
            if (!completed && getCurrentPosition() != getDuration()) {
                recordInfo.mPlayedTime = getCurrentPosition();
            } else {
                recordInfo.mPlayedTime = -1;
            }

            recordInfo.mTotalTime = getDuration();
            recordInfo.mVisitTime = System.currentTimeMillis();

            recordInfo.mSelectedAudioIdx = savedAudioTrack;
            recordInfo.mSelectedSubtitleIdx = savedSubtitle;

            recordInfo.mTitle = FileScanner.toFileInfo(
                    FileStoreDBHelper.FileEntry.createFromPath(recordInfo.mSrcUrl)).mimeType;

            String[] audioTrackTitles = player.getValidAudioTrackTitles();
            if (audioTrackTitles != null && audioTrackTitles.length > 1) {
                recordInfo.mSelectedAudioIdx = player.getCurAudioTrackIdx();
            }

            LogUtils.d(LOGTAG, "mSaveSeekTime:" + recordInfo.mPlayedTime);
            AppEngine.getInstance().getVideoPlayerManager()
                    .saveEpisodeInfo(recordInfo, true);
        }
    }

    /**
     * Before preparation the pause is shown as press-to-start and the start request is dropped;
     * after it, as a manual pause. Both end in a user pause.
     */
    void onViewReadyPause() {
        if (playerState < STATE_PREPARED) {
            LogUtils.d(LOGTAG, "ViewReadyPause IH5VideoMediaControl.PLAYER_STATE_PRESS_TO_START");
            playbackState = 4;
            refreshControllerState();
            startRequested = false;
            pauseReason = REASON_PRESS_TO_START;
        } else {
            LogUtils.d(LOGTAG, "ViewReadyPause IH5VideoMediaControl.PLAYER_STATE_MANUALLY_PAUSED");
            playbackState = 4;
            refreshControllerState();
            pauseReason = REASON_MANUAL_PAUSE;
        }

        dispatchPause(true);
    }

    void refreshControllerState() {
        if (mediaController != null) {
            mediaController.onPlayStateChanged();
        }
    }

    /**
     * Posts MSG_ACTIVITY_RESUME to the handler.
     */
    public void refreshDisplayMetrics() {
        mHandler.sendEmptyMessage(MSG_ACTIVITY_RESUME);
        windowManager.getDefaultDisplay().getRectSize(getDisplayRect());
    }

    /**
     * A url counts as a network stream only when it is not local and neither local mode nor
     * third-call mode is on.
     */
    public boolean isNetworkStream() {
        return !FileUtils.isLocalFile(videoUrl)
                && !AppEngine.localMode
                && !AppEngine.isThirdCallMode;
    }

    /**
     * A new play may begin when nothing is shown as playing, paused or completed, or when the
     * engine is not yet prepared.
     */
    public boolean canStartNewPlay() {
        return !isPlayingOrPaused() || playerState < STATE_PREPARED;
    }

    /**
     * The timeout timer is cancelled only while something is shown as playing, paused or
     * completed.
     */
    private void cancelPendingTask() {
        if (isPlayingOrPaused() && timeoutTimer != null) {
            synchronized (this) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }
        }
    }

    public synchronized boolean isUrlChanged() {
        return !TextUtils.equals(lastUrl, videoUrl);
    }

    /**
     * Sends any message code with an object to the main-looper handler.
     */
    public void postMessage(int what, Object obj) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, obj));
        }
    }

    public void hideView() {
        if (videoView != null) {
            videoView.setVisibility(View.INVISIBLE);
        }
    }

    public void showView() {
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            showView();
        } else {
            hideView();
        }
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (mediaController != null) {
            if (visible) {
                mediaController.show();
            } else {
                mediaController.hide();
            }
        }
    }

    /**
     * Acts on the state the handler recorded: 7 hides the player, 9 shows it with its controls.
     */
    void applyPendingState() {
        if (pendingState == 7) {
            hideView();
        } else if (pendingState == 9) {
            showView();
            setControlsVisible(true);
        }
    }

    /**
     * From SDK 19 on, hides the status and navigation bars in sticky immersive mode.
     */
    public void enterImmersiveMode(View view) {
        if (view != null && DeviceUtils.getSdkVersion() >= 19) {
            setSystemUiVisibility(view,
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            // Hide navigation bar
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            // Hide status bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Clears all system UI flags when any of the immersive ones is set.
     */
    public void exitImmersiveMode(View view) {
        if (view != null && DeviceUtils.getSdkVersion() >= 19) {
            int uiFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;

            if ((uiFlag & view.getSystemUiVisibility()) != 0) {
                setSystemUiVisibility(view, 0);
            }
        }
    }

    /**
     * Errors from setSystemUiVisibility are printed and ignored.
     */
    private void setSystemUiVisibility(View view, int visibilityFlags) {
        if (view != null) {
            try {
                view.setSystemUiVisibility(visibilityFlags);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Takes the user agent and player type from videoInfo, with type 102 when there is none, and
     * always starts from position 0, so restoreSeekPosition consults the saved record.
     */
    public void playWithInfo(H5VideoInfo info, String playUrl, boolean full) {
        if (playUrl == null) {
            return;
        }

        if (FileUtils.isLocalFile(playUrl)) {
            FileUtils.getFileName(playUrl);
            playUrl.substring(0, playUrl.lastIndexOf("/"));
        }

        setVideoInfo2(info);

        String userAgent = null;
        int playerType = 102;
        if (videoInfo != null) {
            userAgent = videoInfo.mUA;
            playerType = videoInfo.playerType;
        }
        playInternal(videoInfo, playUrl, userAgent, 0, full, playerType);
    }

    /**
     * True for local paths, or once setUiUrl delivered a cached file.
     */
    final boolean canPlayUrl(String uri) {
        return uiUrlSet || FileUtils.isLocalFile(uri);
    }

    /**
     * Whether the system player can take over the url: rtsp, a url without a file extension (a
     * stream), or one of the containers android.media.MediaPlayer plays.
     */
    boolean isSystemPlayable(String url) {
        // The query is cut off and only the last path segment is examined. "/v/clip.MKV?x=1" gives
        // extension "mkv" and passes; "/live/stream" has no dot and passes; a bare host such as
        // "host.com" yields extension "com" and fails.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.trim().toLowerCase();
        if (path.startsWith("rtsp://")) {
            return true;
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return true;
        }
        String extension = name.substring(dot + 1);
        for (String playable : SYSTEM_PLAYABLE_EXTENSIONS) {
            if (playable.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the display ratio to the view and keeps it for getVideoFrameMode; the view must
     * exist.
     */
    public void setVideoShowingRatio(int ratio) {
        this.videoFrameMode = ratio;
        videoView.setVideoShowingRatio(ratio);
    }

    public int getVideoFrameMode() {
        return videoFrameMode;
    }

    @Override
    public void onProgressUpdate(int pos, int duration) {
    }

    @Override
    public String getPlayerId() {
        return null;
    }

    /**
     * Replaces a queued subtitle message so that only the newest text is shown.
     */
    public void sendSubtitleMessage(String info) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SUBTITLE_TEXT);

            Message msg = mHandler.obtainMessage(MSG_SUBTITLE_TEXT);
            msg.obj = info;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Stores the external subtitle count. Without embedded tracks, the external selection becomes
     * current and is sent with the count as MSG_SUBTITLE_COUNT. Saved selections that onPrepared
     * skipped are applied here: with 2 embedded tracks, a saved 3 selects external subtitle 1, and
     * a saved 0 turns subtitles off.
     */
    public void setSubtitleTracks(int exCount, int selected) {
        exTotalSubtitles = exCount;

        // without embedded subtitles the external ones are selected directly
        if (inTotalSubtitles <= 0) {
            currentSubtitle = selected;

            if (mHandler != null) {
                mHandler.removeMessages(MSG_SUBTITLE_COUNT);

                Message msg =
                        mHandler.obtainMessage(MSG_SUBTITLE_COUNT, exCount, selected);
                mHandler.sendMessage(msg);
            }
        }

        if (savedSubtitle > inTotalSubtitles
                || savedSubtitle == 0) {
            selectSubtitle(savedSubtitle);
        }
    }

    public int getTotalSubtitles() {
        return inTotalSubtitles + exTotalSubtitles;
    }

    public int getInTotalSubtitles() {
        return inTotalSubtitles;
    }

    public int getExTotalSubtitles() {
        return exTotalSubtitles;
    }

    public int getCurSubtitle() {
        return currentSubtitle;
    }

    /**
     * getData(4) is parsed as the frame rate; 0 when there is no engine or the value does not
     * parse.
     */
    public int getFrameRate() {
        int ret = 0;
        if (player != null) {
            try {
                ret = Integer.parseInt(player.getData(4));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Only external subtitles (an index above the embedded count) are re-synced.
     */
    public void refreshSubtitleRender() {
        if (subtitleController != null
                && currentSubtitle > inTotalSubtitles) {
            subtitleController.seekReset();
        }
    }

    /**
     * The video surface was measured to a new size, so external subtitles are drawn again for it.
     */
    void onSurfaceMeasured() {
        refreshSubtitleRender();
    }

    /**
     * Index 0 turns subtitles off, 1..inTotalSubtitles are embedded tracks and higher
     * indexes are external subtitles.
     */
    public int selectSubtitle(int subtitleIdx) {
        if (currentSubtitle != subtitleIdx && subtitleIdx == 0) {
            currentSubtitle = subtitleIdx;
            if (player != null) {
                player.setSwitchStream(3, -1);
                sendSubtitleMessage("");
            }

            if (subtitleController != null) {
                subtitleController.switchSubtitle(-1);
            }
        } else if (currentSubtitle != subtitleIdx && subtitleIdx <= inTotalSubtitles
                && player != null) {
            if (currentSubtitle > inTotalSubtitles
                    && subtitleController != null) {
                subtitleController.switchSubtitle(-1);
            }
            currentSubtitle = subtitleIdx;
            player.setSwitchStream(3, subtitleIdx - 1);
        } else if (currentSubtitle != subtitleIdx
                && subtitleIdx > inTotalSubtitles && subtitleController != null) {
            if (currentSubtitle <= inTotalSubtitles && player != null) {
                player.setSwitchStream(3, -1);
            }
            currentSubtitle = subtitleIdx;
            subtitleController.switchSubtitle(subtitleIdx - inTotalSubtitles);
        }

        savedSubtitle = currentSubtitle;
        return currentSubtitle;
    }

    public void hideSubtitle() {
        if (subtitleController != null) {
            subtitleController.pause();
        }
    }

    /**
     * Only external subtitles need the controller to play.
     */
    public void showSubtitleIfNeeded() {
        if (subtitleController != null
                && currentSubtitle > inTotalSubtitles) {
            subtitleController.play();
        }
    }

    @Override
    public void onScreenChanged(Activity activity, int mode) {
        updateLiteWindowState();
    }

    /**
     * Looks up the record only once per url; finding one refreshes the controller.
     */
    private void initRecord() {
        if (recordInfo == null) {
            recordInfo = AppEngine.getInstance().getVideoPlayerManager()
                    .findEpisode(videoUrl);
            if (recordInfo != null && mediaController != null) {
                mediaController.onPlayStateChanged();
            }
        }
    }

    /**
     * Registers the current video as sniffed when it has no record yet; savePlaybackRecord then
     * calls initRecord again to pick it up. videoInfo must be set.
     */
    private void ensureRecord() {
        initRecord();
        if (recordInfo == null) {
            AppEngine.getInstance().getVideoPlayerManager()
                    .addSniffedVideo(videoInfo, videoInfo.videoUrl, false);
        }
    }

    /**
     * Returns the decor view only when the current activity has focus, or in third-call mode;
     * otherwise the caller falls back to an application window.
     */
    public ViewGroup getDecorView() {
        Activity curActivity = ActivityHandler.getInstance()
                .getCurrentActivity();
        if (curActivity != null) {
            Window window = curActivity.getWindow();
            if (curActivity.hasWindowFocus() || AppEngine.isThirdCallMode) {
                LogUtils.d(LOGTAG, "curActivty hasWindowFocus");
                ViewGroup rootView = (ViewGroup) window.getDecorView();
                if (rootView instanceof ViewGroup) {
                    return rootView;
                }
            }
        }

        return null;
    }

    @Override
    public void onTimedText(MediaPlayerApi mp, String text) {
        LogUtils.d(LOGTAG, text);

        sendSubtitleMessage(text);
    }

    /**
     * True when the next file's title, normalized by FileSeriesUtils, equals the current one,
     * meaning both belong to the same series.
     */
    public boolean isSameAsCurrentFile() {
        boolean ret = false;
        if (nextEnabled && nextFileInfo != null) {
            String curName = FileSeriesUtils.normalizeTitle(FileUtils.getFileName(videoUrl), true);
            String nextName = FileSeriesUtils.normalizeTitle(nextFileInfo.fileName, true);

            if (TextUtils.equals(curName, nextName)) {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Plays the next file of the same series in the current mode with startPosition 2; returns
     * false in every case.
     */
    public boolean triggerNextEpisode() {
        if (isSameAsCurrentFile() && nextEnabled && nextFileInfo != null) {
            H5VideoInfo info = new H5VideoInfo();
            info.videoUrl = nextFileInfo.filePath;
            info.startPosition = 2;
            info.playerType = screenMode;

            setVideoInfo(info);
        }

        return false;
    }

    private void cancelProgressTask() {
        if (progressTask != null) {
            mHandler.removeCallbacks(progressTask);
        }
    }

    /**
     * The previous check is removed before posting, so only one NextLocalVideoChecker runs, and
     * only while playing with a next episode of the same series.
     */
    private void scheduleProgressTask() {
        cancelProgressTask();
        if (isSameAsCurrentFile() && isPlaying()) {
            if (progressTask == null) {
                progressTask = new NextLocalVideoChecker(this);
            }
            mHandler.post(progressTask);
        }
    }

    /**
     * The audio track calls work only with the wonder engine; otherwise they return null, -1,
     * false and 0.
     */
    public String[] getValidAudioTrackTitles() {
        WonderPlayer wonderPlayer = asWonderPlayer(player);
        return wonderPlayer != null ? (String[]) wonderPlayer
                .getValidAudioTrackTitlesWrap() : null;
    }

    public int getCurAudioTrackIdx() {
        WonderPlayer wonderPlayer = asWonderPlayer(player);
        return wonderPlayer != null ? wonderPlayer
                .getCurAudioTrackIdxWrap() : -1;
    }

    /**
     * The index is remembered even if the engine rejects it, so prepareData and savePlaybackRecord
     * reuse it.
     */
    public boolean setAudioTrack(int index) {
        WonderPlayer wonderPlayer = asWonderPlayer(player);
        boolean ret = false;
        if (wonderPlayer != null) {
            savedAudioTrack = index;
            ret = wonderPlayer.setAudioTrack(index);
        }
        return ret;
    }

    public int getAudioTrackCount() {
        WonderPlayer wonderPlayer = asWonderPlayer(player);
        if (wonderPlayer != null) {
            String[] titles = (String[]) wonderPlayer.getValidAudioTrackTitlesWrap();
            if (titles != null) {
                return titles.length;
            }
        }

        return 0;
    }

    /**
     * Modes 10 and 11 seek 30 s back or forward and resume. Any other mode goes to the wonder
     * engine, and the speed string it returns is posted as MSG_PLAY_SPEED.
     */
    public void setPlayMode(int mode) {
        if (mode == 10) {
            seekToPosition(getCurrentPosition() - 30 * 1000, true);
        } else if (mode == 11) {
            seekToPosition(getCurrentPosition() + 30 * 1000, true);
        } else {
            WonderPlayer wonderPlayer = asWonderPlayer(player);

            if (wonderPlayer != null) {
                String speed = wonderPlayer.setData(mode);

                if (mHandler != null) {
                    mHandler.removeMessages(MSG_PLAY_SPEED);

                    Message msg = mHandler.obtainMessage(MSG_PLAY_SPEED);
                    msg.obj = speed;
                    mHandler.sendMessage(msg);
                }
            }
        }
    }

    /**
     * getData(14) is read as the speed; an empty answer falls back to the last known value, which
     * starts as "1.0".
     */
    public String getPlaySpeedString() {
        String speedStr = "1.0";

        if (player != null) {
            try {
                speedStr = player.getData(14);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(speedStr)) {
            speedStr = playSpeed;
        } else {
            playSpeed = speedStr;
        }

        return speedStr;
    }

    public int getCurrentSpeedValue() {
        WonderPlayer wonderPlayer = asWonderPlayer(player);
        return wonderPlayer != null ? wonderPlayer.getCurrentSpeed() : -1;
    }

    /**
     * Float 2D vector used to move the floating window back on screen.
     */
    static class Vector2D {
        private float cachedLength;
        float x = 0;
        float y = 0;

        public Vector2D(int x, int y) {
            this.x = x;
            this.y = y;
        }

        /**
         * The difference pt0 minus pt1.
         */
        public Vector2D(Point pt0, Point pt1) {
            this.x = pt0.x - pt1.x;
            this.y = pt0.y - pt1.y;
        }

        /**
         * Moves v0 towards v1 by the given fraction and takes the result.
         */
        public Vector2D(Vector2D v0, Vector2D v1, float percent) {
            // Example: v0 (0,0), v1 (100,40) and 0.25 make both v0 and the new vector (25,10).
            float deltX = (v1.x - v0.x) * percent;
            float deltY = (v1.y - v0.y) * percent;

            LogUtils.d(LOGTAG, "delt X = " + deltX);
            LogUtils.d(LOGTAG, "delt Y = " + deltY);

            v0.x += deltX;
            v0.y += deltY;

            this.x = v0.x;
            this.y = v0.y;
        }

        /**
         * Recomputed on every call.
         */
        public float getLength() {
            cachedLength = FloatMath.sqrt(x * x + y * y);

            return cachedLength;
        }
    }

    /**
     * Runs on the Timer's thread every 250 ms and only hands a tick to the handler, so no view is
     * touched off the UI thread.
     */
    private static final class ProgressTimerTask extends TimerTask {
        private H5VideoPlayer owner;

        public ProgressTimerTask(H5VideoPlayer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            owner.sendProgressTick();
        }
    }
}
