/*
 * Drives the on-screen playback controls for an H5VideoPlayer in two screen modes: 102, full
 * screen with top and bottom bars, a lock button and popup menus, and 103, a small floating window
 * with close, full-screen and middle play buttons. Key presses, clicks, gesture callbacks and
 * player state changes come into this view. It forwards commands to mPlayerController and reflects
 * the player's playbackState and screenMode back into visibility, icons and the seek bar. Timed
 * work runs as messages on mHandler, a ControllerHandler2 on the main looper: auto-hide, the
 * once-a-second progress refresh, toast and animation-lock timeouts. Moving, flinging and resizing
 * the floating window is animated by three ViewScroller instances that computeScroll steps.
 * setPlayerController must be called before use, since many methods return early while
 * mPlayerController is null, and destroy clears it again.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrera.bbplayer.ActivityHandler;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.dlna.DlnaDeviceInfo;
import com.ixrera.bbplayer.player.dlna.DlnaDeviceListDialog;
import com.ixrera.bbplayer.player.dlna.DlnaSearchDialog;
import com.ixrera.bbplayer.player.dlna.DlnaUpnp;
import com.ixrera.bbplayer.player.episode.LocalPlaylistDialog;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.toast.Toaster;
import com.tencent.common.http.Apn;
import com.tencent.common.plugin.QBZipPluginSessionManager;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Overlay view with the playback controls of the video player, used both in
 * full-screen mode and in the small floating window.
 */
public class H5MediaControllerView extends RelativeLayout implements View.OnClickListener, DlnaUpnp.DlnaUpnpListener {

	static final int MSG_HIDE_VOLUME_HINT = 0x09;
	static final int MSG_HIDE_CONTROLS = 0x07;
	static final int MSG_UPDATE_PROGRESS = 0x08;
	static final int MSG_HIDE_BRIGHTNESS_HINT = 0x09;
	static final int MSG_SHOW_ERROR = 0x0a;
	static final int MSG_DLNA_SEARCH_TIMEOUT = 0xb;
	static final int MSG_SPEED_SLOW = 0x0C;
	static final int MSG_SPEED_FAST = 0x0D;
	static final int MSG_HIDE_ALL = 0x0e;
	static final int MSG_MOVE_LITE_WND = 0x11;
	static final int MSG_HIDE_SEEK_HINT = 0x12;
	static final int MSG_SHOW_SEEK_HINT = 0x13;
	static final int MSG_DLNA_STATE = 0x15;
	static final int MSG_HIDE_TOAST = 0x16;
	static final int MSG_HIDE_SMALL_ZOOM = 0x17;
	static final int MSG_RESET_ANIMA_LOCK = 0x18;
	static final int MSG_UPDATE_LOCK = 0x19;
	static final int MSG_SWITCH_WINDOW = 0x1a;
	static final int MSG_FLOAT_PLAY_STATE = 0x1c;
	static final int MSG_SYNC_VIDEO_SIZE = 0x1d;
	static final int MSG_REFRESH_CONTROLS = 0x1E;
	static final int MSG_UNLOCK_TIMEOUT = 0x1F;
	static final int MSG_SHOW_CONTROLS_ON_PAUSE = 0x20;
	static final int MSG_RESTORE_CONTROL = 0x21;
	static final int MSG_REFRESH_TITLE = 0x22;
	public static final int MSG_DLNA_EVENT = 0x23;

	/**
	 * Values that mLastSeekMode takes. adjustVolumeFromGesture and adjustBrightnessFromGesture act
	 * only from 3 or from their own value, then store their own (4 or 5), so one drag keeps
	 * adjusting the same thing. gestureSeek stores 6 and onTouchMove stores 7.
	 */
	static final int MSG_SEEK_FINISH = 0;
	static final int MSG_BRIGHTNESS_CHANGE = 1;
	static final int MSG_VOLUME_CHANGE = 2;
	static final int MSG_GESTURE_MODE = 3;
	static final int MSG_ADJUST_VOLUME = 4;
	static final int MSG_ADJUST_BRIGHTNESS = 5;
	static final int MSG_GESTURE_SEEK = 6;

	static final int MSG_NONE = 7;
	static final int MSG_ERROR_DISPLAY = 8;
	private static final int MSG_TOUCH_SEEK = 8;
	private static final int MSG_TOUCH_END = 9;
	private static final int MSG_FLING_END = 10;
	private static final int MSG_REVERT_SIZE = 11;
	private static final int MSG_SCROLL_END = 12;

	public static final int NO_VALUE = -1;

	/**
	 * onPlayStateChanged switches on playbackState using raw numbers, not these names, and it also
	 * handles a state 3 that has no name here.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_LOADING = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_COMPLETE = 6;
	public static final int STATE_SEEKING = 7;
	public static final int STATE_BUFFERING = 8;

	protected static final int DEFAULT_TIMEOUT = 60;
	public static final int DIRECTION_LEFT = 1;
	public static final int DIRECTION_UP = 2;
	public static final int DIRECTION_RIGHT = 3;
	public static final int DIRECTION_DOWN = 4;

	public static final int SIZE_SMALL = 1;
	public static final int SIZE_MEDIUM = 2;
	public static final int SIZE_LARGE = 3;
	public static final int SIZE_FULL = 4;

	public static final int MSG_DLNA_DEVICE = 36;
	public static final int MSG_DLNA_PLAY = 37;
	public static final int MSG_DLNA_STOP = 38;
	private static final int MSG_SHOW_SUBTITLE = 39;
	public static final int MSG_HIDE_SUBTITLE = 40;
	static final int MSG_SHOW_MENU = 41;
	static final int MSG_HIDE_MENU = 42;
	static final int MSG_SHOW_RATIO = 43;
	static final int MSG_HIDE_RATIO = 44;
	static final int MSG_SHOW_LANGUAGE = 45;
	static final int MSG_HIDE_LANGUAGE = 46;
	static final int MSG_SHOW_PLAYLIST = 47;
	static final int MSG_HIDE_PLAYLIST = 48;
	static final int MSG_SHOW_SPEED = 49;

	/**
	 * Milliseconds before the controls hide again. show passes DISPLAY_TIMEOUT, while the locked
	 * state uses a literal 3000 that equals LOCK_DISPLAY_TIMEOUT.
	 */
	public static final int DISPLAY_TIMEOUT = 5000;
	public static final int LOCK_DISPLAY_TIMEOUT = 3000;
	protected static final int DEFAULT_MSG_TO_MS = 5000;
	/**
	 * Passed as a hide delay to showControls for states that should keep the controls up.
	 * Integer.MAX_VALUE milliseconds is about 24.8 days, so that hide message in effect never
	 * fires.
	 */
	protected static final int MAX_INT = Integer.MAX_VALUE;

	private static final int MODE_NORMAL = 0x0;
	private static final int MODE_FULL = 0x1;
	private static final int MODE_SMALL = 0x2;
	private static final int MODE_LITE = 0x3;
	private static final int MODE_MID = 0x4;
	private static final int MODE_CLOSE = 0x5;
	private static final int MODE_OTHER = 0x6;
	private static final int MODE_LOCK = 0x7;

	static final String TAG = "H5MediaControllerView";

	protected static boolean sIsActive = false;
	/**
	 * Static so that it outlives one controller. A release posted by one instance's destroy
	 * through delayReleaseDlna can be cancelled when any instance starts a new search in
	 * searchDlnaDevice.
	 */
	private static Handler sDlnaHandler = null;
	/**
	 * Posted on sDlnaHandler 30 seconds after destroy by delayReleaseDlna, and removed again by
	 * searchDlnaDevice.
	 */
	private static Runnable sDlnaReleaseTask = new DlnaStopRunnable();

	protected Context mContext;

	protected long mEventTime;

	protected H5VideoPlayer mPlayerController;
	RelativeLayout mMoreAreaLayout;
	private ImageView mUnlockIcon;
	H5VideoBatteryView mBatteryView;
	TextView mSystemTimeText;
	TextView mRatioText;
	private RelativeLayout mSmallFullscreenLayout;
	private RelativeLayout mPlaySpeedLayout;
	private RelativeLayout mSpeedFastLayout;
	private RelativeLayout mSpeedSlowLayout;
	private TextView mPlaySpeedText;
	RelativeLayout mToastLayout;
	private TextView mToastText;
	private RelativeLayout mFastForwardLayout;
	private RelativeLayout mFastReverseLayout;
	TextView mRateText;

	// for animation
	private AnimationSet mTopBottomShowAnim;
	private AnimationSet mBottomShowAnim;
	private AnimationSet mTopBottomHideAnim;
	private AnimationSet mBottomHideAnim;
	AlphaAnimation mLockShowAnim;
	AlphaAnimation mLockHideAnim;
	AlphaAnimation mLockHideLongAnim;
	private AlphaAnimation mFadeInAnim;

	TranslateAnimation mSlideInAnim;
	TranslateAnimation mSlideOutAnim;

	private int mMaxDimension;
	int mMinDimension;

	/**
	 * Corner an edge resize started from, set in onTouchMove (0 top-left, 4 top-right, 8
	 * bottom-right, 6 bottom-left). computeScroll passes it to revertLiteWindowIfNeeded while the
	 * size is animated back.
	 */
	int mEdgeFlag;

	private ImageView mMidPlayIcon;
	RelativeLayout mMidPlayLayout;
	LinearLayout mSoundHintLayout;
	private TextView mSoundHintText;
	private ImageView mSoundHintIcon;

	protected ImageView mFloatPlayIcon;
	private RelativeLayout mTopLayout;
	RelativeLayout mBottomLayout;

	private RelativeLayout mBottomContainer;
	private RelativeLayout mTopContainer;
	private RelativeLayout mFloatControllerLayout;
	private RelativeLayout mFloatSubtitleLayout;
	private RelativeLayout mFloatRatioLayout;
	private RelativeLayout mFloatPlaylistLayout;
	private RelativeLayout mFloatLanguageLayout;
	private RelativeLayout mUnlockLayout;
	RelativeLayout mCloseLayout;
	private RelativeLayout mFloatNextLayout;
	private RelativeLayout mSmallCloseLayout;
	private RelativeLayout mFloatPlayLayout;
	private RelativeLayout mRootLayout;

	private boolean mHasNextVideo;
	private int mErrorCode;
	boolean mSeekWaiting;

	float mLastGestureDelta;
	boolean mGestureActive;

	/**
	 * Attached to the outer container in setContinerLayout, and to this view itself in
	 * small-window mode by refreshControls.
	 */
	private View.OnTouchListener mContainerTouchListener;
	/**
	 * While set, the small-window play, mid-play, close and full-screen clicks are ignored.
	 * onMoveEnd and onWndMoveEnd clear it.
	 */
	protected boolean mIsMovingWindow;

	protected float mStartX;
	protected float mStartY;

	/**
	 * Music stream volume as a percentage from 0 to 100. init seeds it, and adjustVolume and
	 * setVolumePercent update it; the volume and brightness gestures add their deltas to it.
	 */
	protected int mVolumePercent;

	protected int mScrollMode;

	/**
	 * mFlingScroller carries the floating window after a fling, mWndScroller runs a move started
	 * by startWndScroll, and mRevertScroller animates the size back after revertWndSize.
	 * computeScroll steps all three.
	 */
	private ViewScroller mFlingScroller;
	private ViewScroller mWndScroller;
	private boolean mIsWndScrolling;
	/**
	 * Picks what computeScroll does when mWndScroller finishes: true ends the move through
	 * onWndMoveEnd, false calls resetLiteWindow on the player.
	 */
	private boolean mIsWndRevert;

	/**
	 * Scroller position at the previous computeScroll step. Each step moves the window by the
	 * difference from it, and onFling resets both to 0 because the fling starts at 0,0.
	 */
	private int mLastFlingX;
	private int mLastFlingY;

	/**
	 * Larger absolute velocity component of the last fling. When the fling ends, a value under 250
	 * passes startRevert as true to onWndMoveEnd.
	 */
	int mFlingSpeed;
	int mFlingVelX;
	int mFlingVelY;
	protected boolean mIsFling;

	/**
	 * Drag direction flags. onFling uses them to force the sign of each velocity component and to
	 * choose the travel limits on each axis.
	 */
	protected boolean mIsRightMove;
	protected boolean mIsDownMove;

	TranslateAnimation mTopInAnim;
	TranslateAnimation mTopOutAnim;
	TranslateAnimation mBottomInAnim;
	TranslateAnimation mBottomOutAnim;

	protected AudioManager mAudioManager;

	private ViewScroller mRevertScroller;

	protected GestureDetector mGestureDetector;

	/**
	 * Converts a drag distance in pixels to percentage points for volume and brightness: 100
	 * divided by mMaxDimension as init leaves it. With mMaxDimension at 1080 that is about 0.093,
	 * so a 30 px drag is worth 2 points before the +1 the gesture methods add.
	 */
	protected float mPixelToPercentRatio;

	/**
	 * Set by onFlingStart so that the player's onFlingStart and hideControlView run once per
	 * gesture; restoreControlView clears it. isGestureBusy counts it.
	 */
	private boolean mIsMoveing;

	private View.OnTouchListener mControlTouchListener;

	/**
	 * Default in pixels, which init replaces with a dimension resource.
	 */
	protected int mMoveThreshold = 21;

	/**
	 * Width in pixels of the zone near the bottom-right corner in which a touch starts an edge
	 * resize, as tested by isEdgeTouch.
	 */
	protected int mSmallZoomBorder = 0;

	private BroadcastReceiver mBatteryReceiver;

	private boolean mIsSeeking;

	/**
	 * Set at the end of init's view lookups. hide and the small-window branch of refreshControls
	 * do nothing until then, because they touch views found there.
	 */
	private boolean mControlsReady;

	private int mMaxSize;

	/**
	 * Locked mode: the back and search keys only toggle the controls, the bars hide after 3000 ms,
	 * and the seek bar loses its thumb and clicks.
	 */
	protected boolean mLocked = false;

	/**
	 * Offset of the touch inside the floating window. moveLiteWindow subtracts it from the raw
	 * position to get the window's top-left corner.
	 */
	float mTouchStartX;

	float mTouchStartY;

	/**
	 * Raw touch position of the drag. computeScroll advances it by each fling step before moving
	 * the window.
	 */
	float mTouchRawX;

	float mTouchRawY;

	/**
	 * canResume value of the last showError, replayed when playbackState becomes 8.
	 */
	private boolean mErrorFlag;
	private ImageView mBrightnessIcon;
	private ImageView mCaptureIcon;

	/**
	 * Created once by createProgressRunnable and posted again each time setLoadingVisible shows
	 * the loading view.
	 */
	Runnable mProgressRunnable;
	private RelativeLayout mLoadingLayout;
	private RelativeLayout mLoadingCenterLayout = null;
	private TextView mErrorText;
	private TextView mErrorSubText;
	Handler mHandler = null;
	private VideoSeekBar mFullscreenSeekBar;
	private VideoSeekBar.OnSeekBarChangeListener mSeekBarListener = null;
	private View.OnTouchListener mTopTouchListener;
	private TextView mTotalTimeText;
	private TextView mCurrentTimeText;

	private RelativeLayout mSmallZoomHintLayout;
	TextView mTitleText;
	private LinearLayout mSwitchWinLayout;
	private LinearLayout mDlnaLayout;
	private int mLayoutMode;

	H5MediaMenuController mPopupMenu = null;
	DlnaSearchDialog mDlnaSearchDialog = null;
	DlnaDeviceListDialog mDlnaDeviceDialog = null;
	CustomDialog mMiuiDialog = null;
	AlertDialog mAlertDialog;

	private Animation.AnimationListener mSeekAnimListener;
	private Animation.AnimationListener mLockAnimListener;

	public DlnaUpnp mDlnaUpnp = null;
	public ArrayList<DlnaDeviceInfo> mDeviceList = new ArrayList<>();

	private boolean mAnimationsEnabled = false;

	private Drawable mProgressBackground;
	private LayerDrawable mProgressDrawable;

	/**
	 * Used by updateProgress. While set, a reported position equal to mSeekTargetPositionAlt skips
	 * the refresh, and any position other than mSeekTargetPosition clears both.
	 */
	protected long mSeekTargetPosition = -1L;
	protected long mSeekTargetPositionAlt = -1L;

	int mWindowX = 0;
	int mWindowY = 0;
	int mWindowWidth = 0;
	int mWindowHeight = 0;
	int mMoveDistance = 0;
	protected int mMinMoveX = 20;
	protected int mMinMoveY = 20;
	/**
	 * Position in milliseconds built up by gestureSeek. -1 means none yet, and the first call
	 * seeds it from the player's current position.
	 */
	int mGestureSeekPos = -1;
	int mLastSeekMode = -1;
	protected boolean mControlsVisible = false;
	public boolean mShowPending = false;
	int mSeekStep = 10;
	/**
	 * Touch events held for flushPendingEvents, which either replays or drops them, recycles each
	 * one and empties the list.
	 */
	ArrayList<MotionEvent> mPendingEvents = new ArrayList<>();
	boolean mEventsEnabled = true;
	long mLastUpdateTime = -1L;
	boolean mIsScaling = false;
	/**
	 * While true, show, hide, pauseAnimations, onBackPressed and most buttons do nothing.
	 * setAnimaLock arms a 500 ms MSG_RESET_ANIMA_LOCK, and clearAnimaLock drops it at once.
	 */
	boolean mAnimaLock = false;
	/**
	 * Set on playbackState 1 and cleared on 3, 4, 6 and 8. A pause that arrives while it is set
	 * goes straight to the waiting view instead of the delayed show.
	 */
	private boolean mIsLoadingFlag = false;
	/**
	 * Set while a touch that began in the status bar or on the right edge of the full screen is
	 * under way; such a touch starts no gesture.
	 */
	boolean mIsLoading = false;
	private boolean mIsPausedFlag = false;
	int count = 0;
	protected float mLastTouchX = -1.0F;
	protected float mLastTouchY = -1.0F;
	public boolean mGestureDisabled = false;
	protected float mStartRawX = -1.0F;
	protected float mStartRawY = -1.0F;
	/**
	 * True after setSeekWaiting showed the inner loading layout. onPlayButton then calls
	 * setPlaying(false) instead of toggling.
	 */
	private boolean mIsSeekReverse = false;
	private int mLastRevertX = 0;
	private boolean mIsRevertScrolling = false;
	boolean mIgnoreNextTap = false;
	boolean mHasMoved = false;

	protected MotionEvent mLastMotionEvent;
	protected boolean mIsTouchHandled;
	/**
	 * Set by onEdgeStart and cleared by restoreControlView. While set, isGestureBusy is true, so
	 * toggleFullscreen refuses and computeScroll steps the revert and fling scrollers.
	 */
	private boolean mIsLockGesture;
	boolean mIsDestroyed;

	/**
	 * While true, updateProgress returns 0 and leaves the seek bar alone.
	 */
	protected boolean mDragging;
	int mMaximumVelocity;
	int mMinimumVelocity;
	int mTouchMode;
	VelocityTracker mVelocityTracker;

	/**
	 * Used as both the minimum and the maximum height of the seek bar, which fixes its height.
	 */
	private final int mSeekBarHeight = ResourceCache
			.getDimensionPixelSize(R.dimen.video_seekbar_max_height);

	ThreadLocal<SimpleDateFormat> mTimeFormat = new TimeFormatHolder(this);

	/**
	 * The constructors only store the context. All other setup runs in init from onFinishInflate,
	 * so the controller works only when it is inflated from a layout.
	 */
	public H5MediaControllerView(Context context) {
		super(context);
		mContext = context;
	}

	public H5MediaControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public H5MediaControllerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * init looks up children with findViewById, and they exist once inflation has finished.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Builds the helpers and animations and reads screen and audio metrics. It then finds every
	 * child view and wires this as click listener plus mControlTouchListener for touch feedback.
	 * It ends by setting mControlsReady.
	 */
	protected void init() {
		setBackgroundResource(R.drawable.video_transparent);
		mMoveThreshold = mContext.getResources().getDimensionPixelSize(R.dimen.video_move_thresh_dimen);
		mSmallZoomBorder = mContext.getResources().getDimensionPixelSize(R.dimen.video_small_wnd_zoom_boarder_demin);

		// The fling and window scrollers decelerate; the revert scroller uses ViewScroller's own
		// default interpolator.
		mFlingScroller = new ViewScroller(mContext, new DecelerateInterpolator());
		mWndScroller = new ViewScroller(mContext, new DecelerateInterpolator());
		mRevertScroller = new ViewScroller(mContext);

		setWillNotDraw(false);

		// The system fling velocity limits are stored for the touch handling.
		ViewConfiguration viewconfiguration = ViewConfiguration.get(mContext);
		mMinimumVelocity = viewconfiguration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = viewconfiguration.getScaledMaximumFlingVelocity();
		mContainerTouchListener = new ControllerTouchListener(this);
		mControlTouchListener = new ButtonAlphaTouchListener(this);
		LogUtils.d(TAG, "init " + this);

		mBatteryReceiver = new BatteryReceiver(this);

		mSeekBarListener = new SeekBarListener(this);
		// Bound to the main looper, so messages sent from any thread run on the UI thread.
		mHandler = new ControllerHandler2(this, Looper.getMainLooper());

		mGestureDetector = new GestureDetector(mContext, new H5MediaGestureListener(
				this));

		// "window" and, below, "audio" are the Context.WINDOW_SERVICE and Context.AUDIO_SERVICE
		// names.
		WindowManager windowmanager = (WindowManager) mContext.getSystemService("window");

		mMaxDimension = Math.max(windowmanager.getDefaultDisplay().getWidth(),
				windowmanager.getDefaultDisplay().getHeight());

		mMinDimension = Math.min(windowmanager.getDefaultDisplay().getWidth(),
				windowmanager.getDefaultDisplay().getHeight());

		if (mMinDimension < mMaxDimension) {
			int i = mMinDimension;
			mMinDimension = mMaxDimension;
			mMaxDimension = i;
		}

		mAudioManager = (AudioManager) mContext.getSystemService("audio");
		// Stream 3 is AudioManager.STREAM_MUSIC. A volume of 7 out of 15 gives 700 / 15 = 46
		// percent after integer division, and a maximum of 0 falls back to 50.
		int j = mAudioManager.getStreamMaxVolume(3);
		int k = mAudioManager.getStreamVolume(3);
		if (j != 0)
			mVolumePercent = (k * 100) / j;
		else
			mVolumePercent = 50;
		// 100 over mMaxDimension, with 0.125 as the fallback when the dimension reads 0.
		if (mMaxDimension != 0)
			mPixelToPercentRatio = 100F / mMaxDimension;
		else
			mPixelToPercentRatio = 0.125F;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowmanager.getDefaultDisplay().getMetrics(displaymetrics);

		if (displaymetrics.density <= 240F)
			mSeekStep = 7;
		else
			mSeekStep = 12;

		mSeekAnimListener = new H5MediaAnimationListener(this);
		mLockAnimListener = new ControllerAnimationListener(this);

		// Each animation is built only if still null. Show animations fade in with acceleration
		// and hide animations fade out with deceleration: 400 ms for the top-and-bottom pair and
		// 300 ms for the bottom-only pair and the lock fades.
		if (mTopBottomShowAnim == null) {
			mTopBottomShowAnim = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			mTopBottomShowAnim.addAnimation(alphaAnimation);
			mTopBottomShowAnim.setInterpolator(new AccelerateInterpolator());
			mTopBottomShowAnim.setDuration(400L);
			mTopBottomShowAnim.setAnimationListener(mSeekAnimListener);
		}
		if (mTopBottomHideAnim == null) {
			mTopBottomHideAnim = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			mTopBottomHideAnim.addAnimation(alphaAnimation);
			mTopBottomHideAnim.setInterpolator(new DecelerateInterpolator());
			mTopBottomHideAnim.setDuration(400L);
			mTopBottomHideAnim.setAnimationListener(mSeekAnimListener);
		}
		if (mBottomShowAnim == null) {
			mBottomShowAnim = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
			mBottomShowAnim.addAnimation(alphaAnimation);
			mBottomShowAnim.setInterpolator(new AccelerateInterpolator());
			mBottomShowAnim.setDuration(300L);
			mBottomShowAnim.setAnimationListener(mSeekAnimListener);
		}
		if (mBottomHideAnim == null) {
			mBottomHideAnim = new AnimationSet(true);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
			mBottomHideAnim.addAnimation(alphaAnimation);
			mBottomHideAnim.setInterpolator(new DecelerateInterpolator());
			mBottomHideAnim.setDuration(300L);
			mBottomHideAnim.setAnimationListener(mSeekAnimListener);
		}

		if (mLockShowAnim == null) {
			mLockShowAnim = new AlphaAnimation(0.0F, 1.0F);
			mLockShowAnim.setDuration(300L);
			mLockShowAnim.setAnimationListener(mSeekAnimListener);
		}
		if (mLockHideAnim == null) {
			mLockHideAnim = new AlphaAnimation(1.0F, 0.0F);
			mLockHideAnim.setDuration(300L);
			mLockHideAnim.setAnimationListener(mSeekAnimListener);
		}

		// The only animation reporting to mLockAnimListener; all the others share
		// mSeekAnimListener.
		if (mLockHideLongAnim == null) {
			mLockHideLongAnim = new AlphaAnimation(1.0F, 0.0F);
			mLockHideLongAnim.setDuration(300L);
			mLockHideLongAnim.setAnimationListener(mLockAnimListener);
		}

		if (mFadeInAnim == null) {
			mFadeInAnim = new AlphaAnimation(0.0F, 1.0F);
			mFadeInAnim.setDuration(1000L);
		}
		mAudioManager = (AudioManager) mContext.getSystemService("audio");

		// These views are dereferenced without checks here or later, so the layout must contain
		// them.
		mLoadingLayout = (RelativeLayout) findViewById(R.id.video_loading_center);
		mErrorText = (TextView) findViewById(R.id.video_tv_tips);
		mSmallZoomHintLayout = (RelativeLayout) findViewById(R.id.video_rl_small_zoom_hint);
		mRootLayout = (RelativeLayout) findViewById(R.id.video_rl_root);
		mMoreAreaLayout = (RelativeLayout) findViewById(R.id.video_rl_more_area);
		mLoadingCenterLayout = (RelativeLayout) findViewById(R.id.rl_loading_center);
		mRateText = (TextView) findViewById(R.id.rate_text);

		mSmallCloseLayout = (RelativeLayout) findViewById(R.id.video_rl_small_close);
		mSmallCloseLayout.setOnClickListener(this);
		mSmallCloseLayout.setOnTouchListener(mControlTouchListener);

		mSmallFullscreenLayout = (RelativeLayout) findViewById(R.id.video_rl_small_fullscreen);
		mSmallFullscreenLayout.setOnClickListener(this);
		mSmallFullscreenLayout.setOnTouchListener(mControlTouchListener);

		mFloatNextLayout = (RelativeLayout) findViewById(R.id.video_rl_float_next);
		mFloatNextLayout.setOnClickListener(this);
		mFloatNextLayout.setOnTouchListener(mControlTouchListener);

		mFloatPlayIcon = (ImageView) findViewById(R.id.video_iv_float_play);
		mFloatPlayLayout = (RelativeLayout) findViewById(R.id.video_rl_float_play);
		mFloatPlayLayout.setOnClickListener(this);
		mFloatPlayLayout.setOnTouchListener(mControlTouchListener);

		mTopContainer = (RelativeLayout) findViewById(R.id.video_rl_top_container);
		mSystemTimeText = (TextView) findViewById(R.id.video_tv_system_time);
		mSystemTimeText.setTextColor(Color.argb(153, 255, 255, 255));
		mBatteryView = (H5VideoBatteryView) findViewById(R.id.video_iv_battery_level);

		mToastLayout = (RelativeLayout) findViewById(R.id.video_rl_toast);
		mToastText = (TextView) findViewById(R.id.video_tv_toast);

		mMidPlayIcon = (ImageView) findViewById(R.id.video_iv_mid_play);
		mMidPlayLayout = (RelativeLayout) findViewById(R.id.video_rl_mid_play);
		mMidPlayLayout.setOnClickListener(this);
		mMidPlayLayout.setOnTouchListener(mControlTouchListener);
		mMidPlayLayout.setVisibility(View.INVISIBLE);

		// Needs mLoadingCenterLayout, found above. With false it only hides it.
		setLoadingVisible(false);

		mCloseLayout = (RelativeLayout) findViewById(R.id.video_rl_close);
		mCloseLayout.setOnClickListener(this);
		mCloseLayout.setOnTouchListener(mControlTouchListener);

		mTopLayout = (RelativeLayout) findViewById(R.id.video_rl_top);
		// One BottomLayoutTouchListener serves both the title row and the bottom container.
		mTopTouchListener = new BottomLayoutTouchListener(this);
		mTopLayout.setOnTouchListener(mTopTouchListener);

		mBottomLayout = (RelativeLayout) findViewById(R.id.video_rl_bottom);
		mBottomContainer = (RelativeLayout) findViewById(R.id.video_player_id_bottom_layout);
		mBottomContainer.setOnTouchListener(mTopTouchListener);
		LogUtils.d(TAG, "init " + this + ", bottomLayout" + mBottomLayout);

		mFloatControllerLayout = (RelativeLayout) findViewById(R.id.vedio_float_controller_layout);
		mFloatSubtitleLayout = (RelativeLayout) findViewById(R.id.video_rl_float_subtitle);
		// Only these four optional buttons are null-checked when they are wired.
		if (mFloatSubtitleLayout != null) {
			mFloatSubtitleLayout.setOnClickListener(this);
			mFloatSubtitleLayout.setOnTouchListener(mControlTouchListener);
		}
		mFloatRatioLayout = (RelativeLayout) findViewById(R.id.video_rl_float_ratio);
		mRatioText = (TextView) findViewById(R.id.video_iv_float_ratio);
		if (mFloatRatioLayout != null) {
			mFloatRatioLayout.setOnClickListener(this);
			mFloatRatioLayout.setOnTouchListener(mControlTouchListener);
		}
		mFloatPlaylistLayout = (RelativeLayout) findViewById(R.id.video_rl_float_playlist);
		if (mFloatPlaylistLayout != null) {
			mFloatPlaylistLayout.setOnClickListener(this);
			mFloatPlaylistLayout.setOnTouchListener(mControlTouchListener);
		}
		mFloatLanguageLayout = (RelativeLayout) findViewById(R.id.video_rl_float_language);
		if (mFloatLanguageLayout != null) {
			mFloatLanguageLayout.setOnClickListener(this);
			mFloatLanguageLayout.setOnTouchListener(mControlTouchListener);
		}
		mUnlockLayout = (RelativeLayout) findViewById(R.id.video_rl_unlock);
		mUnlockLayout.setOnClickListener(this);
		mUnlockLayout.setOnTouchListener(mControlTouchListener);
		mUnlockIcon = (ImageView) findViewById(R.id.video_iv_unlock);

		mSoundHintLayout = (LinearLayout) findViewById(R.id.video_rl_progress_sound_hint);
		mSoundHintText = (TextView) findViewById(R.id.video_tv_progress_sound_hint);
		mSoundHintIcon = (ImageView) findViewById(R.id.video_iv_progress_sound_hint);

		mFullscreenSeekBar = (VideoSeekBar) findViewById(R.id.video_seek_bar_fullscreen);
		// The bar runs from 0 to 1000, so progress is in thousandths of the duration; see
		// updateProgress.
		mFullscreenSeekBar.setMax(1000);
		mFullscreenSeekBar.setOnSeekBarChangeListener(mSeekBarListener);

		mFullscreenSeekBar.setMaxHeight(mSeekBarHeight);
		mFullscreenSeekBar.setMinHeight(mSeekBarHeight);
		// The three-layer drawable from buildProgressDrawable paints the track, buffered and
		// played parts.
		mProgressDrawable = buildProgressDrawable();
		mFullscreenSeekBar.setThumbOffset(ResourceCache.getDimensionPixelSize(R.dimen.video_lock_progress_thumbOffset));
		mFullscreenSeekBar.setProgressDrawable(mProgressDrawable);
		mFullscreenSeekBar.setThumb(mContext.getResources().getDrawable(R.drawable.video_seek_thumb));

		mTotalTimeText = (TextView) findViewById(R.id.video_tv_total_time_fullscreen);
		mCurrentTimeText = (TextView) findViewById(R.id.video_tv_current_time_fullscreen);
		mControlsReady = true;

		mTitleText = (TextView) findViewById(R.id.video_tv_video_title);
		// The title starts disabled and drawn at half alpha by setTextEnabled.
		setTextEnabled(mTitleText, false);
		mSwitchWinLayout = (LinearLayout) findViewById(R.id.video_topbar_menu_item_switch_win);
		mSwitchWinLayout.setOnClickListener(this);
		mSwitchWinLayout.setOnTouchListener(mControlTouchListener);
		mDlnaLayout = (LinearLayout) findViewById(R.id.video_topbar_menu_dlna);
		mDlnaLayout.setOnClickListener(this);
		mDlnaLayout.setOnTouchListener(mControlTouchListener);
		mPlaySpeedLayout = (RelativeLayout) findViewById(R.id.video_rl_play_speed);
		mSpeedFastLayout = (RelativeLayout) findViewById(R.id.video_play_speed_fast);
		mSpeedFastLayout.setOnClickListener(this);
		mSpeedFastLayout.setOnTouchListener(mControlTouchListener);
		mSpeedSlowLayout = (RelativeLayout) findViewById(R.id.video_play_speed_slow);
		mSpeedSlowLayout.setOnClickListener(this);
		mSpeedSlowLayout.setOnTouchListener(mControlTouchListener);
		mPlaySpeedText = (TextView) findViewById(R.id.video_tv_play_speed);

		mFastForwardLayout = (RelativeLayout) findViewById(R.id.video_rl_float_fast_forward);
		mFastForwardLayout.setOnClickListener(this);
		mFastForwardLayout.setOnTouchListener(mControlTouchListener);
		mFastReverseLayout = (RelativeLayout) findViewById(R.id.video_rl_float_fast_reverse);
		mFastReverseLayout.setOnClickListener(this);
		mFastReverseLayout.setOnTouchListener(mControlTouchListener);

	}

	/**
	 * Starts a fling of the floating window. Velocity signs come from mIsRightMove and
	 * mIsDownMove, not from the arguments. The scroller starts at 0,0, and computeScroll turns its
	 * position changes into window moves through moveLiteWindow, stopping early when that returns
	 * false.
	 */
	protected void onFling(int velocityX, int velocityY) {

		if (null == mPlayerController) {
			return;
		}
		LogUtils.d(TAG, "onFlingAA velocityX = " + velocityX + ",velocityY = "
				+ velocityY);
		LogUtils.d(TAG, "onFling,mIsDownMove = " + mIsDownMove
				+ ",mIsRightMove = " + mIsRightMove);
		int tempVelocityX = 0;
		int tempVelocityY = 0;
		if (mIsDownMove) {
			tempVelocityY = Math.abs(velocityY);
		} else {
			tempVelocityY = -Math.abs(velocityY);
		}

		if (mIsRightMove) {
			tempVelocityX = Math.abs(velocityX);
		} else {
			tempVelocityX = -Math.abs(velocityX);
		}

		mFlingSpeed = Math.max(Math.abs(tempVelocityX),
				Math.abs(tempVelocityY));
		mFlingVelX = tempVelocityX;
		mFlingVelY = tempVelocityY;

		LogUtils.d(TAG, "onFlingAB velocityX = " + tempVelocityX
				+ ",velocityY = " + tempVelocityY);
		// A fling still running is aborted, so the new one starts from 0,0 with fresh deltas.
		if (!mFlingScroller.isFinished()) {
			mFlingScroller.abortAnimation();
		}
		int maxWidth = AppEngine.getInstance().getWidth();
		int maxHeight = AppEngine.getInstance().getHeight();
		// mIsFling lets computeScroll end the move with onWndMoveEnd once the scroller finishes,
		// and onFlingStart hides the controls for the drag.
		mIsFling = true;
		onFlingStart();
		mLastFlingY = 0;
		mLastFlingX = 0;

		LogUtils.d(TAG, "onFlingABC maxWidth = " + maxWidth + ",maxHeight = "
				+ maxHeight);
		H5VideoPlayer videoView = mPlayerController;
		int x = videoView.liteWindowParams.x;
		int y = videoView.liteWindowParams.y;
		int maxX = x;
		int minX = x;

		// the window may leave the screen up to nine tenths of its size
		if (mIsRightMove) {
			maxX = (int) (maxWidth - videoView.liteWindowParams.width / 10F - x);
			minX = 0;
		} else {
			minX = (int) (-x - videoView.liteWindowParams.width
					* (1 - 1 / 10F));
			maxX = 0;
		}

		int maxY = y;
		int minY = y;
		if (mIsDownMove) {
			maxY = (int) (maxHeight - videoView.liteWindowParams.height / 10F - y);
			minY = 0;
		} else {
			minY = (int) (-y - videoView.liteWindowParams.height
					* (1 - 1 / 10F));
			maxY = 0;
		}

		// The limits passed to the scroller are four times those computed above.
		mFlingScroller.fling(0, 0, tempVelocityX, tempVelocityY, minX * 4, maxX * 4, minY * 4, maxY * 4);

		invalidate();
	}

	/**
	 * Distance in pixels between the first two pointers of a multi-touch event; getX(1) needs at
	 * least two pointers.
	 */
	protected float spacing(MotionEvent motionevent) {
		float f = motionevent.getX(0) - motionevent.getX(1);
		float f1 = motionevent.getY(0) - motionevent.getY(1);
		return FloatMath.sqrt(f * f + f1 * f1);
	}

	/**
	 * Back goes to onBackPressed when unlocked. When locked, back and search only toggle the
	 * controls through togglePlayback. Other keys go to the superclass.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (!mLocked) {
				onBackPressed();
				break;
			}
			togglePlayback();
			break;
		}
		case KeyEvent.KEYCODE_SEARCH: {
			if (mLocked) {
				togglePlayback();
			}
			break;
		}
		default:
			handled = super.onKeyUp(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Keys are taken over only in full-screen mode 102. Volume keys move the volume one step and
	 * re-arm a 1000 ms MSG_HIDE_VOLUME_HINT. Back and search are consumed on key down so onKeyUp
	 * decides. Headset and play-pause post MSG_SHOW_SPEED, and menu toggles the controls. Without
	 * a player the method returns false without asking the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 102) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_VOLUME_UP:
					adjustVolume(true);
					mHandler.removeMessages(MSG_HIDE_VOLUME_HINT);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_HINT,
							1000L);
					return true;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					adjustVolume(false);
					mHandler.removeMessages(MSG_HIDE_VOLUME_HINT);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_HINT,
							1000L);
					return true;
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				case KeyEvent.KEYCODE_BACK:
					return true;
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					mHandler.removeMessages(MSG_SHOW_SPEED);
					mHandler.sendEmptyMessage(MSG_SHOW_SPEED);
					return true;
				case KeyEvent.KEYCODE_MENU:
					togglePlayback();
					return true;
				default:
					break;
				}
			}
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Top of the activity's visible display frame. When the context is not an Activity the Rect
	 * stays empty and 0 is returned. moveLiteWindow subtracts this from raw screen Y.
	 */
	private int getStatusBarHeight() {
		Rect frame = new Rect();
		Activity activity = null;

		if (mContext instanceof Activity) {
			activity = (Activity) mContext;
		}
		if (activity != null) {
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
		}

		int statusBarHeight = frame.top;
		LogUtils.d(TAG, "statusbar height: " + statusBarHeight);
		return statusBarHeight;
	}

	/**
	 * Mode 0 is the volume hint, whose icon setSoundHintImage chose already; mode 1 is brightness;
	 * mode 2 is seek, with a forward or rewind icon from rightSeek. Other modes do nothing.
	 */
	protected void showHintText(int mode, String message, boolean rightSeek) {
		switch (mode) {
		case 0: {
			// Only the first appearance of the volume hint forces a relayout and redraw.
			boolean show = mSoundHintLayout.getVisibility() != View.VISIBLE;
			mSoundHintLayout.setVisibility(VISIBLE);
			mSoundHintText.setText(message);
			if (show) {
				requestLayout();
				invalidate();
			}
			break;
		}
		case 1:
			mSoundHintIcon.setBackgroundResource(R.drawable.video_brightness_hint);
			mSoundHintLayout.setVisibility(VISIBLE);
			mSoundHintText.setText(message);
			break;
		case 2: {
			int drawableId = 0;
			if (rightSeek) {
				drawableId = R.drawable.video_fast_forward;
			} else {
				drawableId = R.drawable.video_fast_back;
			}
			mSoundHintIcon.setBackgroundResource(drawableId);
			mSoundHintLayout.setVisibility(VISIBLE);
			mSoundHintText.setText(message);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Refreshes the bar, the buffer and the time labels, and returns the position in milliseconds,
	 * or 0 when skipped. A pending refresh is removed first so that only one chain of them runs.
	 */
	protected int updateProgress() {
		int position = 0;
		if (mPlayerController == null || mDragging) {
			return 0;
		}
		mHandler.removeMessages(MSG_UPDATE_PROGRESS);
		position = mPlayerController.getCurrentPosition();
		int duration = mPlayerController.getDuration();

		// While a seek target is set, a stale position equal to the alternate target is ignored,
		// and any other report ends the wait.
		if (mSeekTargetPosition != -1L) {
			if (position == mSeekTargetPositionAlt) {
				return 0;
			}

			if (position != mSeekTargetPosition) {
				mSeekTargetPosition = -1L;
				mSeekTargetPositionAlt = -1L;
			}
		}

		if (duration > 0) {
			// Long math keeps 1000 * position from overflowing an int past about 2,147,483 ms.
			// Example: 90,000 ms of 600,000 gives 150 of 1000.
			long l = (1000L * position) / duration;
			int kk = (int) l;
			mFullscreenSeekBar.setProgress(kk);
		} else {
			mFullscreenSeekBar.setProgress(0);
		}

		// Buffer percentage from 0 to 100, scaled to the 0 to 1000 range. Above 980, past 98
		// percent, the buffered part is drawn full at 1000 (0x3e8).
		int percent = mPlayerController.getBufferPercentage() * 10;
		if (percent > 980) {
			percent = 0x3e8;
		}
		mFullscreenSeekBar.setSecondaryProgress(percent);

		updateTimeText(position, false);
		// The refresh chain goes on only while the controls are visible and no drag is in
		// progress.
		if (!mDragging && mControlsVisible) {
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000L);
		}
		return position;
	}

	/**
	 * Adds this view to the container and routes the container's touches to
	 * mContainerTouchListener.
	 */
	public void setContinerLayout(ViewGroup containerLayout) {
		containerLayout.addView(this);
		containerLayout.setOnTouchListener(mContainerTouchListener);
	}

	/**
	 * Pauses the player unless the animation lock is held.
	 */
	protected void pauseAnimations() {
		if (mPlayerController != null && !mAnimaLock)
			mPlayerController.pause();
	}

	protected void onBackPressed() {
		LogUtils.d(TAG, "mAnimaLock = " + mAnimaLock);
		if (!mAnimaLock && null != mPlayerController) {
			mPlayerController.onBackPressed();
		}
	}

	/**
	 * Show the controller on screen. It will go away automatically after 5
	 * seconds.
	 */
	public void show() {
		showControls(DISPLAY_TIMEOUT, false);
	}

	/**
	 * paramInt is the hide delay in milliseconds; 0 posts no hide message and leaves any earlier
	 * one in place. paramBoolean bypasses the animation lock and re-applies visibility. Nothing
	 * happens in the small window (103), or when the controls are hidden and playbackState is 0.
	 */
	void showControls(int paramInt, boolean paramBoolean) {
		if ((!mAnimaLock) || (paramBoolean))
			if ((this.mPlayerController != null)
					&& (this.mPlayerController.screenMode != 103))
				if ((this.mControlsVisible)
						|| (this.mPlayerController.playbackState != 0)) {
					if ((paramBoolean) || (!this.mControlsVisible)) {
						this.setVisibility(View.VISIBLE);
						this.mControlsVisible = true;
					}
					updateProgress();
					LogUtils.d(TAG, "show!!");
					showControlsAnimated();
					// Also posts MSG_SHOW_RATIO, fills the ratio and title text, and refreshes the
					// title again after 200 ms.
					mHandler.sendEmptyMessage(MSG_SHOW_RATIO);
					mRatioText.setText(getResolution());
					String title = this.mPlayerController.getFileNameForDisplay();
					mTitleText.setText(title);
					mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TITLE, 200L);

					// Live streams get no progress refresh chain.
					if (!this.mPlayerController.isLiveStreaming()) {
						this.mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
					}

					// Locked, the delay is forced to 3000 ms, whatever the caller asked for.
					if (this.mLocked) {
						paramInt = 3000;
					}
					if (paramInt != 0) {
						Message localMessage = this.mHandler.obtainMessage(MSG_HIDE_CONTROLS);

						this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
						this.mHandler.sendMessageDelayed(localMessage, paramInt);
					}
				}
	}


	/**
	 * Ignored during the animation lock or before init has finished. When locked with a bar still
	 * up, it hides the bars, which keeps the lock button, and re-arms itself for 3000 ms. The next
	 * pass, with the bars gone, removes the lock button. mControlsVisible is cleared every time it
	 * gets past the first check.
	 */
	public void hide() {
		if (this.mAnimaLock || (!this.mControlsReady))
			return;
		if ((this.mBottomContainer.isShown())
				|| (this.mTopContainer.isShown())
				|| (this.mTopLayout.isShown()))
		{
			if (this.mLocked) {
				if ((!mBottomContainer.isShown())
						&& (!mTopContainer.isShown())) {
					mTopContainer.setVisibility(View.INVISIBLE);

					hideLockButton();
				} else {
					hideTopBottom(false);
					Message localMessage = this.mHandler.obtainMessage(MSG_HIDE_CONTROLS);
					this.mHandler.removeMessages(MSG_HIDE_CONTROLS);
					this.mHandler.sendMessageDelayed(localMessage, 3000L);
				}
			} else if (this.mControlsVisible) {
				hideTopBottom(true);
			}

		} else {
			mBottomContainer.setVisibility(View.INVISIBLE);
			mTopContainer.setVisibility(View.INVISIBLE);
			mTopLayout.setVisibility(View.INVISIBLE);
			mUnlockLayout.setVisibility(View.GONE);
		}
		mHandler.removeMessages(MSG_SHOW_RATIO);
		mControlsVisible = false;
	}

	/**
	 * Fades out only if the button is showing and animations are enabled; it ends up GONE either
	 * way.
	 */
	public void hideLockButton() {
		if (mUnlockLayout.isShown()) {
			if (this.mAnimationsEnabled) {
				this.mUnlockLayout.setAnimation(this.mLockHideAnim);
				this.mLockHideAnim.start();
			}
		}
		this.mUnlockLayout.setVisibility(View.GONE);
	}

	/**
	 * Hides the bottom bar together with the float controller and speed rows, then one of the two
	 * top views. The hide animation is attached only in full-screen mode. Finally the lock button
	 * shows again only if locked.
	 */
	public void hideTopBottom(boolean hideTopLayout) {
		if (this.mPlayerController != null) {
			if ((!isBottomHidden()) && (this.mAnimationsEnabled)) {
				if (this.mBottomContainer.isShown())
					this.mBottomContainer.setAnimation(this.mBottomHideAnim);
				this.mBottomHideAnim.start();
			}
			this.mBottomContainer.setVisibility(View.INVISIBLE);
			mFloatControllerLayout.setVisibility(View.INVISIBLE);
			mPlaySpeedLayout.setVisibility(View.INVISIBLE);
			// true hides the title row (mTopLayout). false hides mTopContainer, and with it the
			// title row that it holds.
			if (hideTopLayout) {
				if ((this.mTopLayout.isShown())
						&& (this.mAnimationsEnabled)) {
					if (this.mPlayerController.screenMode == 102) {
						this.mTopLayout.setAnimation(this.mTopBottomHideAnim);
					}
					this.mTopBottomHideAnim.start();
				}
				this.mTopLayout.setVisibility(View.INVISIBLE);
			} else {
				if ((this.mTopContainer.isShown())
						&& (this.mAnimationsEnabled)) {
					if (this.mPlayerController.screenMode == 102) {
						this.mTopContainer.setAnimation(this.mTopBottomHideAnim);
					}
					this.mTopBottomHideAnim.start();
				}
				this.mTopContainer.setVisibility(View.INVISIBLE);
			}
			setLockVisible(this.mLocked);
		}
	}


	/**
	 * Pauses through dispatchPause(true) while playing, otherwise calls play. The mid icon is
	 * updated before the call, and the small-window buttons after it.
	 */
	final void togglePlayPause() {
		if (this.mPlayerController != null) {
			updateMidPlayIcon();
			if (this.mPlayerController.isPlaying()) {
				LogUtils.d(TAG, "WDP:PauseButton pressed.");

				this.mPlayerController.dispatchPause(true);
			} else {
				LogUtils.d(TAG, "WDP:PlayButton pressed.");
				this.mPlayerController.play();
			}
			updateSmallWndButtons();
		}
	}



	/**
	 * Both labels are formatted by StringUtils.stringForTime: the given position and the player's
	 * duration.
	 */
	protected void updateTimeText(int position, boolean seek) {
		if (mPlayerController != null) {
			String str = StringUtils.stringForTime(position);
			mCurrentTimeText.setText(str);
			mTotalTimeText.setText(StringUtils
					.stringForTime(mPlayerController.getDuration()));
		}
	}

	/**
	 * Locked in full screen, only the lock button and the bottom bar appear, with the thumb hidden
	 * and the bar not clickable, so seeking needs unlocking. Unlocked, both bars show and the
	 * thumb and clicks come back. Either way it ends with refreshControls.
	 */
	protected void showControlsAnimated() {
		if (mPlayerController != null) {
			if (mLocked) {
				if (mPlayerController.screenMode == 102) {
					if (!mUnlockLayout.isShown()) {
						if (mAnimationsEnabled) {
							mUnlockLayout.setAnimation(mLockShowAnim);
							mLockShowAnim.start();
						}
						mUnlockLayout.setVisibility(VISIBLE);
					}
					if (!mBottomContainer.isShown()) {
						mBottomContainer.setVisibility(VISIBLE);
						mFullscreenSeekBar.setThumbTempVisiblity(View.GONE);
						mFullscreenSeekBar.setClickable(false);
					}
				}
			} else {
				// Passes true, which shows the top views, only when the title row is hidden.
				showTopBottom(!mTopLayout.isShown());
				mFullscreenSeekBar.setThumbTempVisiblity(View.VISIBLE);
				mFullscreenSeekBar.setClickable(true);
			}

			refreshControls();
		}
	}

	/**
	 * In full screen the top container, title row and lock button are shown only when the argument
	 * is true; false leaves them as they are. Other modes hide the title row. The bottom bar and
	 * its rows appear if not already shown.
	 */
	public void showTopBottom(boolean animation) {
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 102) {
				if (animation) {
					if (mAnimationsEnabled) {
						mTopContainer.setAnimation(mTopBottomShowAnim);

						if (!mTopLayout.isShown()) {
							mTopLayout.setAnimation(mTopBottomShowAnim);
						}
						mTopBottomShowAnim.start();
					}
					mTopContainer.setVisibility(VISIBLE);
					mTopLayout.setVisibility(VISIBLE);
					setLockVisible(true);
				}
			} else {
				mTopLayout.setVisibility(INVISIBLE);
			}
			if (isBottomHidden()) {
				mBottomContainer.setVisibility(INVISIBLE);
			} else if (!mBottomContainer.isShown()) {
				mBottomContainer.setVisibility(VISIBLE);
				mFloatControllerLayout.setVisibility(VISIBLE);
				mPlaySpeedLayout.setVisibility(VISIBLE);
				if (mAnimationsEnabled) {
					mBottomContainer.setAnimation(mBottomShowAnim);
					mBottomShowAnim.start();
				}
			}
		}
	}

	public boolean isBottomHidden() {
		if (mPlayerController == null)
			return false;
		return false;

	}


	/* volume hint */

	public void setSoundHintImage(boolean soundoff) {
		// Chooses the muted or normal speaker icon for the volume hint.
		if (soundoff) {
			mSoundHintIcon.setBackgroundResource(R.drawable.video_sound_no_hint);
		} else {
			mSoundHintIcon.setBackgroundResource(R.drawable.video_sound_hint);
		}
	}

	/**
	 * Moves the music stream one step, clamped between 0 and the maximum. Example with a maximum
	 * of 15: 14 up gives 15 and 100 percent; 1 down gives 0 and 0 percent.
	 */
	public void adjustVolume(boolean increase) {
		if (mPlayerController != null) {
			int maxVolume = mAudioManager.getStreamMaxVolume(3);
			int currVolume = mAudioManager.getStreamVolume(3);
			if (increase) {
				if (currVolume + 1 >= maxVolume)
					currVolume = maxVolume;
				else
					currVolume++;
			} else if (currVolume - 1 <= 0)
				currVolume = 0;
			else
				currVolume--;
			// An IllegalArgumentException from setStreamVolume is dropped, and the percent is
			// still updated from the computed value.
			try {
				mAudioManager.setStreamVolume(3, currVolume,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			} catch (IllegalArgumentException localIllegalArgumentException) {
			}
			mVolumePercent = (currVolume * 100 / maxVolume);
			updateVolumeHint();
		}
	}

	/**
	 * Ends the waiting state and hides the loading view.
	 */
	public void seekWaitFinish() {
		LogUtils.d(TAG, "seekWaitFinish");
		mSeekWaiting = false;
		setLoadingVisible(false);
	}

	/**
	 * Passes true, so the loading center shows without the inner layout and mIsSeekReverse is
	 * cleared.
	 */
	public void seekWaitNotice() {
		if (mPlayerController != null) {
			LogUtils.d(TAG, "seekWaitNotice");
			mSeekWaiting = true;
			this.setSeekWaiting(true);
		}
	}

	/**
	 * true shows the loading center with the inner mLoadingLayout gone. false shows both and sets
	 * mIsSeekReverse, which changes what onPlayButton does. In the small window the buttons are
	 * refreshed too.
	 */
	private void setSeekWaiting(boolean hideLoading) {

		if (mPlayerController != null) {
			mIsSeekReverse = !hideLoading;
			setLoadingVisible(true);
			mLoadingLayout.setVisibility(hideLoading ? GONE : VISIBLE);

			if (mIsSeekReverse) {
				onSeekReverse();
			}

			if (mPlayerController.screenMode == 103) {
				updateSmallWndButtons();
			}
		}

	}

	public void onSeekReverse() {
		if (mIsDestroyed) {
			return;
		}
	}

	/**
	 * Shows the loading view only while the player cannot play yet, posting the progress runnable
	 * each time. Any other call, including true with a playable player, hides it.
	 */
	private void setLoadingVisible(boolean visible) {
		if (visible && mPlayerController != null
				&& !mPlayerController.canPlay()) {
			mLoadingCenterLayout.setVisibility(View.VISIBLE);
			createProgressRunnable();
			mHandler.post(mProgressRunnable);
		} else {
			mLoadingCenterLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Disabled text is drawn white at alpha 127, about half opacity.
	 */
	public static void setTextEnabled(TextView textview, boolean enabled) {
		textview.setEnabled(enabled);
		if (enabled)
			textview.setTextColor(Color.argb(255, 255, 255, 255));
		else
			textview.setTextColor(Color.argb(127, 255, 255, 255));
	}

	public void setMaxSize(int MaxSize) {
		mMaxSize = MaxSize;
	}

	public void onProgressHint(int progress) {

	}

	public void onSpeedHint(int speed) {

		if (mIsLoadingFlag && speed <= 60) {

		}
	}

	/**
	 * Looks the two bars up by id each time instead of using the cached fields.
	 */
	public void hideControlViews() {
		findViewById(R.id.video_rl_bottom).setVisibility(INVISIBLE);
		findViewById(R.id.video_rl_top).setVisibility(INVISIBLE);
	}

	/**
	 * Sizing is left to the superclass; the measured width and height are only logged.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogUtils.d("H5VideoControllerView", "onMeasure");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		LogUtils.d(TAG, "onMeasure,width = " + w + ",height = " + h);
	}

	public void adjustTextSize(int maxWidth) {

		String originalText = mErrorText.getText().toString() + ","
				+ "" + "," + mErrorSubText.getText().toString();

		int textFont = ResourceCache.getDimensionPixelSize(R.dimen.video_textsize_17);

		int textWidth = StringUtils.getStringWidth(originalText, textFont);
		LogUtils.d(TAG, "onMeasure,failed textWidth = " + textWidth);

		float newTextFont = textWidth != 0 ? (float) ((textFont * maxWidth) / textWidth)
				: 0;

		newTextFont = Math.min(newTextFont, textFont);

		LogUtils.d(TAG, "onMeasure,newTextFont = " + newTextFont);
		LogUtils.d(TAG, "onMeasure,newTextWidth = "
				+ StringUtils.getStringWidth(originalText, (int) newTextFont));
		mErrorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextFont);
		mErrorSubText.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextFont);
	}

	/**
	 * Clicks are ignored without a player. Most buttons are also ignored while the animation lock
	 * is held, and the small-window buttons while the window is being moved.
	 */
	@Override
	public void onClick(View v) {
		if (null != mPlayerController) {
			Point popPos = new Point();
			switch (v.getId()) {
			case R.id.video_rl_close:
				if (!mAnimaLock)
					onBackPressed();
				break;
			case R.id.video_topbar_menu_item_switch_win:
				if (!mAnimaLock)
					toggleFullscreen();
				break;
			case R.id.video_topbar_menu_dlna:
				if (!mAnimaLock) {
					// Centres the wider menu over the button: item width 200 with a 120 px button
					// gives an offset of 40. The DLNA menu is right-aligned from this view's width
					// and hangs below the top bar.
					int horizOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width) - mFloatSubtitleLayout.getWidth()) / 2;
					if (mPopupMenu == null) {
						mPopupMenu = new H5MediaMenuController(AppEngine.getInstance().getCurrentActivity(), this);
					}
					int extraOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.vedio_float_controller_item_padding_right) - mContext.getResources().getDimensionPixelSize(R.dimen.vedio_float_controller_item_padding_12)) / 2;
					popPos.x = this.getWidth() - horizOffset;
					popPos.y = mContext.getResources().getDimensionPixelSize(R.dimen.video_top_ctr_bar_height);
					// Each popup cancels the pending control hide and schedules MSG_HIDE_PLAYLIST
					// after DISPLAY_TIMEOUT instead. The first showMenu argument picks the menu: 0
					// here, 1 ratio, 5 language, 4 subtitle.
					Message msg = mHandler.obtainMessage(MSG_HIDE_PLAYLIST);
					mHandler.removeMessages(MSG_HIDE_CONTROLS);
					mHandler.sendMessageDelayed(msg, DISPLAY_TIMEOUT);
					mPopupMenu.showMenu(0, popPos, 0, -1);
				}
				break;
			case R.id.video_rl_float_play:
				if (!mIsMovingWindow) {
					onPlayButton();
				}
				break;
			case R.id.video_rl_float_next:
				// Next is ignored when setHasNextVideo last said there is no next video.
				if (mHasNextVideo) {
					mPlayerController.playNextVideo(1);
				}
				break;
			case R.id.video_rl_float_fast_reverse:
				if (!mAnimaLock) {
					// The seek step is getFastSeekDistance() seconds in each direction.
					int newPosition = mPlayerController.getCurrentPosition() - AppEngine.getInstance().getFastSeekDistance() * 1000;
					mPlayerController.seekToPosition(newPosition, true);
				}
				break;
			case R.id.video_rl_float_fast_forward:
				if (!mAnimaLock) {
					int newPosition = mPlayerController.getCurrentPosition() + AppEngine.getInstance().getFastSeekDistance() * 1000;
					mPlayerController.seekToPosition(newPosition, true);
				}
				break;
			case R.id.video_rl_float_playlist:
				// The controls hide before the playlist dialog opens.
				hideForPopup();
				new LocalPlaylistDialog(AppEngine.getInstance().getCurrentActivity(), true, mPlayerController.videoUrl, mPlayerController).show();
				break;
			case R.id.video_rl_float_ratio: {
				int horizOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width) - mFloatRatioLayout.getWidth()) / 2;
				if (mPopupMenu == null) {
					mPopupMenu = new H5MediaMenuController(AppEngine.getInstance().getCurrentActivity(), this);
				}
				// x is the controller row's left edge plus the button's offset inside that row,
				// minus the centring offset; y is the row's top edge.
				popPos.x = (int) (this.mFloatControllerLayout.getX() + this.mFloatRatioLayout.getX()
						- horizOffset);
				popPos.y = (int) this.mFloatControllerLayout.getY();
				Message msg = mHandler.obtainMessage(MSG_HIDE_PLAYLIST);
				mHandler.removeMessages(MSG_HIDE_CONTROLS);
				mHandler.sendMessageDelayed(msg, DISPLAY_TIMEOUT);
				mPopupMenu.showMenu(1, popPos, 0, -1);
				break;
			}
			case R.id.video_rl_float_language: {
				int horizOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width) - mFloatLanguageLayout.getWidth()) / 2;
				if (mPopupMenu == null) {
					mPopupMenu = new H5MediaMenuController(AppEngine.getInstance().getCurrentActivity(), this);
				}
				popPos.x = (int) (this.mFloatControllerLayout.getX() + this.mFloatLanguageLayout.getX()
						- horizOffset);
				popPos.y = (int) this.mFloatControllerLayout.getY();
				Message msg = mHandler.obtainMessage(MSG_HIDE_PLAYLIST);
				mHandler.removeMessages(MSG_HIDE_CONTROLS);
				mHandler.sendMessageDelayed(msg, DISPLAY_TIMEOUT);
				mPopupMenu.showMenu(5, popPos, 0,
						-1);
				break;
			}
			case R.id.video_rl_float_subtitle: {
				int horizOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.video_menu_item_width) - mFloatSubtitleLayout.getWidth()) / 2;
				if (mPopupMenu == null) {
					mPopupMenu = new H5MediaMenuController(AppEngine.getInstance().getCurrentActivity(), this);
				}
				// The subtitle popup is also shifted left by half the difference between the two
				// item paddings.
				int extraOffset = (mContext.getResources().getDimensionPixelSize(R.dimen.vedio_float_controller_item_padding_right) - mContext.getResources().getDimensionPixelSize(R.dimen.vedio_float_controller_item_padding_12)) / 2;
				popPos.x = (int) (this.mFloatControllerLayout.getX()
						+ this.mFloatSubtitleLayout.getX() - extraOffset - horizOffset);
				popPos.y = (int) this.mFloatControllerLayout.getY();
				Message msg = mHandler.obtainMessage(MSG_HIDE_PLAYLIST);
				mHandler.removeMessages(MSG_HIDE_CONTROLS);
				mHandler.sendMessageDelayed(msg, DISPLAY_TIMEOUT);
				mPopupMenu.showMenu(4, popPos, 0, -1);
				break;
			}
			case R.id.video_rl_small_close:
				if (!mIsMovingWindow && !mAnimaLock)
					mPlayerController.onBackPressed();
				break;
			case R.id.video_rl_unlock:
				LogUtils.d(TAG, "mAnimaLock = " + mAnimaLock);
				if (!mAnimaLock)
					toggleLock();
				break;
			case R.id.video_rl_small_fullscreen:
				if (!mIsMovingWindow && !mAnimaLock)
					toggleFullscreen();
				break;
			case R.id.video_rl_mid_play:
				if (!mIsMovingWindow) {
					// With isSmallWinShowNext set and a next video, the middle button skips to the next
					// episode instead of toggling play. This matches the icon chosen in
					// updateMidPlayIcon.
					if (AppEngine.getInstance().isSmallWinShowNext() && mHasNextVideo) {
						mPlayerController.playNextVideo(1);
					} else {
						onPlayButton();
					}
				}
				break;
			// Play mode 13 speeds up and 12 slows down; setPlaySpeed later reports the resulting
			// speed.
			case R.id.video_play_speed_fast:
				if (!mAnimaLock) {
					mPlayerController.setPlayMode(13);
				}
				break;
			case R.id.video_play_speed_slow:
				if (!mAnimaLock) {
					mPlayerController.setPlayMode(12);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every callback is empty.
	 */
	public class AnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * direct 1 is top, 2 right, 3 bottom and 4 left, which is not the numbering of the DIRECTION_
	 * constants. Any other value leaves the margins as they are but still re-applies the params.
	 * The view must have RelativeLayout params or the cast throws.
	 */
	public void setViewMargin(View v, int direct, int margin) {
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) v
				.getLayoutParams();
		switch (direct) {
		case 1:
			lp.topMargin = margin;
			break;
		case 2:
			lp.rightMargin = margin;
			break;
		case 3:
			lp.bottomMargin = margin;
			break;
		case 4:
			lp.leftMargin = margin;
			break;
		}
		v.setLayoutParams(lp);
	}

	/**
	 * After setSeekWaiting(false) the button only calls setPlaying(false). Otherwise it toggles,
	 * and only once canPlay is true.
	 */
	final void onPlayButton() {
		if (mPlayerController != null) {

			if (mIsSeekReverse) {
				setPlayerPlay(false);
			} else {
				if (mPlayerController.canPlay()) {
					togglePlayPause();
				}
			}
		}
	}

	private void setPlayerPlay(boolean play) {
		if (mPlayerController != null) {
			mPlayerController.setPlaying(play);
		}
	}

	/**
	 * Hides the controls, shows the waiting view through setSeekWaiting(lost), and stores the code
	 * and canResume for a later state-8 replay. It maps the code to a message, toasts it, then
	 * calls onBackPressed. Codes not listed fall to the unknown-error text; for example
	 * onPlayerError's 12 for what 208.
	 */
	private void showError(boolean lost, int code, String codeInfo,

	boolean canResume) {

		if (mPlayerController != null) {

			hide();

			setSeekWaiting(lost);

			mErrorCode = code;

			mErrorFlag = canResume;

			switch (code) {
			default:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_unkown_error_message));
				break;

			case 0:
				mErrorText
						.setText(mContext.getResources().getString(R.string.video_download_so_failed_text));

				break;

			case 1:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_nonetwork_message));

				break;

			case 9:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_SDcard_error_message));
				break;

			// Code 10 offers a switch to software decoding only when hardware decoding is in use.
			case 10:
				if (mPlayerController.decodeType == QBZipPluginSessionManager.DecodeType.HARDWARE) {

					mErrorText
							.setText(mContext
									.getResources()
									.getString(
											R.string.video_format_notsupport_message_switch_sw));

				} else {

					mErrorText
							.setText(mContext
									.getResources()
									.getString(
											R.string.video_format_notsupport_error_message_left));
				}
				break;
			case 2:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_unkown_error_message));
				break;
			case Integer.MIN_VALUE:
			case -10116:
			case -10108:
			case -10107:
			case -10106:
			case -10105:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_cannot_play_error_message));
				break;
			case -10113:
				mErrorText.setText(mContext.getResources()
						.getString(R.string.video_no_memory_error_message));
				break;
			}

			setProgress(0);
			requestLayout();
			invalidate();
			Toaster.showText(mErrorText.getText().toString(), 1);
			onBackPressed();
		}
	}

	public void setProgress(int paramInt) {
	}

	/**
	 * Refused while a drag, fling, size revert or edge resize is running, during the animation
	 * lock, or without a player. 103 switches to 102. 102 switches to 103, except that the first
	 * time on a device where MiuiUtils reports lite support it shows a dialog once, stores the
	 * hint flag and stays in full screen.
	 */
	void toggleFullscreen() {

		if (isGestureBusy()) {
			LogUtils.d(TAG, "mIsMoveing = " + mIsMoveing + ",mIsFling = "
					+ mIsFling + ",mIsRevertScrolling = "
					+ mIsRevertScrolling);
		} else {
			LogUtils.d(TAG, "mAnimaLock = " + mAnimaLock);

			if (mAnimaLock || null == mPlayerController) {
				return;
			}

			if (mPlayerController.screenMode == 103) {
				setPlayerState(102);
			} else if (mPlayerController.screenMode == 102) {

				if (MiuiUtils.isMiuiLiteSupported()
						&& !AppEngine.getInstance().getScreenHelper().isVideoMiuiLiteHint()) {
					showMiuiLiteDialog();
					AppEngine.getInstance().getScreenHelper().setVideoMiuiLiteHint(true);
					return;
				}

				setPlayerState(103);
			}
		}
	}

	/**
	 * Passes the mode number straight to the player's setPlayerMode.
	 */
	public void setPlayerState(int state) {
		if (null != mPlayerController) {
			mPlayerController.setPlayerMode(state);
		}

	}

	/**
	 * Re-applies the per-mode visibility, enabled state, icons and listeners from the player's
	 * current state. It ends by posting MSG_REFRESH_CONTROLS. Screen modes other than 102 and 103
	 * get only that common tail.
	 */
	public void refreshControls() {

		if (null != mPlayerController) {

			// 102 is the full-screen mode, 103 the small floating window
			switch (mPlayerController.screenMode) {
			case 102:
				mCloseLayout.setVisibility(VISIBLE);

				// Next and subtitles are disabled and drawn at 0.3 alpha rather than hidden; the
				// language button is hidden unless there are at least two audio tracks.
				if (mHasNextVideo) {
					mFloatNextLayout.setEnabled(true);
					mFloatNextLayout.setAlpha(1.0f);
				} else {
					mFloatNextLayout.setEnabled(false);
					mFloatNextLayout.setAlpha(0.3f);
				}
				if (mPlayerController.isPlaying()) {

					mFloatPlayIcon.setImageResource(R.drawable.video_pause_fullscreen);
				} else {

					mFloatPlayIcon.setImageResource(R.drawable.video_play_fullscreen);
				}

				if (mPlayerController.getTotalSubtitles() > 0) {

					mFloatSubtitleLayout.setEnabled(true);
					mFloatSubtitleLayout.setAlpha(1.0f);
				} else {

					mFloatSubtitleLayout.setEnabled(false);
					mFloatSubtitleLayout.setAlpha(0.3f);
				}
				if (mPlayerController.getAudioTrackCount() > 1) {

					mFloatLanguageLayout.setVisibility(VISIBLE);
				} else {

					mFloatLanguageLayout.setVisibility(android.view.View.GONE);
				}
				if (AppEngine.getInstance().isFastSeekEnabled()) {

					mFastReverseLayout.setVisibility(VISIBLE);
					mFastForwardLayout.setVisibility(VISIBLE);
				} else {
					mFastReverseLayout

					.setVisibility(android.view.View.GONE);
					mFastForwardLayout

					.setVisibility(android.view.View.GONE);
				}



				this.setBackgroundResource(R.drawable.video_transparent);
				mBottomLayout
						.setBackgroundResource(R.drawable.video_top_bottom_bar_bg);
				mBottomLayout.getLayoutParams().height = mContext.getResources()
						.getDimensionPixelSize(R.dimen.video_bottom_bar_height);

				this.mSmallZoomHintLayout.setVisibility(GONE);

				String speed = mPlayerController.getPlaySpeedString();

				// At 2.0 or 0.1, setPlaySpeed removed one button's listener. Listeners are
				// reattached here only when the speed is at neither limit, so the exhausted button
				// stays inert after a refresh.
				if (!StringUtils.isStringEqual("2.0", speed) && !StringUtils.isStringEqual("0.1", speed)) {
					mSpeedFastLayout.setOnClickListener(this);
					mSpeedSlowLayout.setOnClickListener(this);
				}
				mPlaySpeedText.setText("x" + speed);

				// Focus lets onKeyDown and onKeyUp receive keys in full screen, and the
				// window-drag listener is taken off this view.
				this.setFocusable(true);
				this.setFocusableInTouchMode(true);
				this.requestFocus();
				this.setOnTouchListener(null);
				break;
			case 103:
				// The small window cannot stay locked, so the lock is dropped along with its
				// button.
				if (mLocked) {
					mLocked = false;
					mUnlockLayout

					.setVisibility(android.view.View.GONE);
				}
				setLockVisible(false);
				// Before init has finished the small-window views may not exist yet.
				if (!mControlsReady) {
					return;
				}

				mSmallZoomHintLayout.setVisibility(VISIBLE);
				mTopLayout.setVisibility(GONE);
				mBottomContainer.setVisibility(GONE);
				mFloatControllerLayout.setVisibility(GONE);
				mCloseLayout.setVisibility(GONE);
				mControlsVisible = false;
				mSoundHintLayout.setVisibility(GONE);
				mPlaySpeedLayout.setVisibility(View.GONE);
				// In the small window this view itself handles the drag touches.
				this.setOnTouchListener(mContainerTouchListener);

				break;

			}

			if (mPlayerController != null) {

				this.onRestoreLayout();
				updateSmallWndButtons();

				this.requestLayout();

				mHandler.sendEmptyMessage(MSG_REFRESH_CONTROLS);
			}
		}

	}

	/**
	 * The close and full-screen buttons exist only in the small window; elsewhere the full-screen
	 * button also loses its touch feedback listener.
	 */
	private void updateSmallWndButtons() {
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 103) {
				mSmallCloseLayout.setVisibility(VISIBLE);
				mSmallFullscreenLayout.setVisibility(VISIBLE);
				mSmallFullscreenLayout.setOnTouchListener(mControlTouchListener);

			} else {
				mSmallCloseLayout.setVisibility(INVISIBLE);
				mSmallFullscreenLayout.setVisibility(INVISIBLE);
				mSmallFullscreenLayout.setOnTouchListener(null);
			}
			this.setBackgroundResource(R.drawable.video_transparent);
		}
	}

	private void onRestoreLayout() {
	}

	/**
	 * The argument decides visibility, while mLocked picks the locked or unlocked icon.
	 */
	public void setLockVisible(boolean isLocked) {
		if (isLocked) {
			if (mLocked) {
				mUnlockIcon.setImageResource(R.drawable.video_lock);

			} else {
				mUnlockIcon.setImageResource(R.drawable.video_unlock);
			}
			mUnlockLayout.setVisibility(VISIBLE);
			if (mAnimationsEnabled) {
				mUnlockLayout.setAnimation(mLockShowAnim);

				mLockShowAnim.start();
			}
		} else {
			mUnlockLayout.setVisibility(GONE);
		}
	}

	/**
	 * Unlocking shows the controls and cancels MSG_UNLOCK_TIMEOUT. Locking hides them and posts
	 * MSG_UNLOCK_TIMEOUT after 3000 ms.
	 */
	public void toggleLock() {
		if (mLocked) {

			mLocked = false;

			show();
			mHandler.removeMessages(MSG_UNLOCK_TIMEOUT);

		} else {
			mLocked = true;
			hide();
			mHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIMEOUT,
					3000L);

		}
	}

	/**
	 * Unregisters the receiver registered in onAttachedToWindow. Unregistering a receiver that is
	 * not registered throws IllegalArgumentException, so attach and detach must stay paired.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mContext.unregisterReceiver(mBatteryReceiver);
	}

	/**
	 * Registers for the ACTION_BATTERY_CHANGED broadcast each time the view is attached.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_BATTERY_CHANGED);
		mContext.registerReceiver(mBatteryReceiver, intent);

	}

	/**
	 * The immersive state is synced while mPlayerController is still set, the DLNA release is
	 * scheduled, and then the player is dropped. After that, methods that check the player do
	 * nothing.
	 */
	public void destroy() {
		mIsDestroyed = true;

		mHandler.removeMessages(MSG_SHOW_RATIO);
		mHandler.removeMessages(MSG_SEEK_FINISH);
		mHandler.removeMessages(MSG_HIDE_CONTROLS);

		this.syncPlayState();
		delayReleaseDlna();
		mPlayerController = null;
	}

	public void setPlayerController(H5VideoPlayer player) {
		mPlayerController = player;
	}

	/**
	 * Picks the muted icon at 0 percent and shows the value with a percent sign.
	 */
	public void updateVolumeHint() {
		if (mVolumePercent > 0) {
			this.setSoundHintImage(false);
		} else {
			setSoundHintImage(true);
		}
		showHintText(0, String.valueOf(mVolumePercent) + "%", false);
	}

	/**
	 * Clamps to 0 to 100 and maps it to volume steps. Example with a maximum of 15: 50 gives 7
	 * steps and 5 gives 1, because any value from 1 to 7 keeps at least one step where 15 * 5 /
	 * 100 would round to 0.
	 */
	public void setVolumePercent(int newValue) {

		if (!AppEngine.getInstance().getScreenHelper().isVideoSoundBrightGestureHint()) {

			AppEngine.getInstance().getScreenHelper().setVideoSoundBrightGestureHint(true);
		}

		newValue = (newValue > 100) ? 100 : newValue;
		newValue = (newValue < 0) ? 0 : newValue;

		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int oldVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int newVolume = 0;

		// any non-zero percentage keeps at least one volume step
		if (newValue > 0 && newValue < 8) {
			newVolume = 1;
		} else {
			newVolume = max * newValue / 100;
		}

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		mVolumePercent = newValue;

		updateVolumeHint();
	}

	/**
	 * Shows hidden controls. Visible controls are hidden only while playing, so a paused video
	 * keeps them up.
	 */
	public void togglePlayback() {
		if (null != mPlayerController) {


			if (!mControlsVisible) {

				show();

			} else if (mPlayerController.isPlaying()) {
				hide();
			}
		}
	}

	/**
	 * 203 asks for Wi-Fi, 204 and 205 report no network, and other codes show nothing.
	 */
	public void showDlnaError(int code) {
		if (null != mPlayerController) {
			switch (code) {
			case 203:
				showTip(mContext.getResources().getString(R.string.video_need_connect_wifi_tips));
				break;

			case 204:
				showTip(mContext.getResources().getString(R.string.video_nonetwork_message));
				break;

			case 205:
				showTip(mContext.getResources().getString(R.string.video_nonetwork_message));
				break;
			default:
				break;
			}
		}
	}


	/**
	 * Each check is a separate if, and each showError call ends with onBackPressed. For what 202,
	 * extra -1005 shows a network tip and then still reaches the generic code-2 error. Listed
	 * extras pass through as their own codes; others become 9, 4, 3, 10 or 2.
	 */
	public void onPlayerError(int what, int extra, boolean resume) {

		if (null != mPlayerController) {
			if (mMidPlayLayout != null) {
				mMidPlayLayout.setVisibility(INVISIBLE);
			}

			mSeekWaiting = false;

			String msg = String.valueOf(what);
			msg += ":";
			msg += extra;

			LogUtils.d(TAG, "showErrorInfo:" + msg);

			if (what == 208) {
				showError(false, 12, null, false);
			}

			if (what == 206) {
				showError(false, 6, null, resume);
			}

			if (what == 207) {
				showError(false, 8, null, false);
			}

			if (what == 202) {
				if (extra == -1005) {
					this
							.showTip(mContext.getResources()
									.getString(
											R.string.video_network_error_message));
				}
				if (extra == -10112) {
					showError(false, 9, msg,
							resume);
				} else if (extra == -10114) {
					showError(false, 4, msg,
							resume);
				} else if (extra == -10111) {
					showError(false, 3, msg,
							resume);
				} else if (extra == -10202) {
					showError(false, 10, msg,
							resume);
				} else if (extra == -10113
						|| extra == -10013
						|| extra == Integer.MIN_VALUE
						|| extra == -10116
						|| extra == -10110
						|| extra == -10105
						|| extra == -10106
						|| extra == -10107
						|| extra == -10108) {
					showError(false, extra, msg, resume);
				} else {
					showError(false, 2, msg,
							resume);
				}

			}

		}
	}

	public void setSeeking(boolean isSeeking) {
		mIsSeeking = false;
	}

	/**
	 * Dims the float play button to 0.6 alpha with a zero-length animation that keeps its end
	 * state, and disables it.
	 */
	private void hideSubtitleButton() {

		AlphaAnimation alphaAnim = new AlphaAnimation(0.6f, 0.6f);
		alphaAnim.setDuration(0);
		alphaAnim.setFillAfter(true);
		mFloatPlayLayout.startAnimation(alphaAnim);
		mFloatPlayLayout.setEnabled(false);

	}

	/**
	 * Restores the float play button to full alpha and enables it.
	 */
	private void enableSubtitleButton() {

		AlphaAnimation alphaAnim = new AlphaAnimation(1f, 1f);
		alphaAnim.setDuration(0);
		alphaAnim.setFillAfter(true);
		mFloatPlayLayout.startAnimation(alphaAnim);
		mFloatPlayLayout.setEnabled(true);

	}

	/**
	 * Maps each playbackState to a controls change, then syncs immersive mode and refreshes the
	 * controls.
	 */
	public void onPlayStateChanged() {
		if (mPlayerController != null) {

			switch (mPlayerController.playbackState) {
			default:
				break;

			// 0 shows the controls without a timeout and ends any waiting state.
			case 0:
				hideSubtitleButton();
				mMidPlayLayout.setVisibility(INVISIBLE);
				setLoadingVisible(false);

				mSeekWaiting = false;

				showControls(MAX_INT, true);

				break;

			case 1:
				mIsLoadingFlag = true;

				break;

			case 2:

				mIsPausedFlag = true;

				// A pause in mode 102 or 101 keeps the controls up. A pause during loading goes to
				// the waiting view; otherwise MSG_SHOW_CONTROLS_ON_PAUSE follows after 1000 ms.
				if (mPlayerController.screenMode == 102
						|| mPlayerController.screenMode == 101) {

					showControls(MAX_INT, true);

				}

				mMidPlayLayout.setVisibility(INVISIBLE);

				if (mIsLoadingFlag) {

					onStateShowMid();

				} else {

					mHandler.sendEmptyMessageDelayed(MSG_SHOW_CONTROLS_ON_PAUSE, 1000L);

				}

				hideSubtitleButton();

				break;

			case 3:

				mIsLoadingFlag = false;

				mIsPausedFlag = false;

				// State 3 shows the controls for 5000 ms only in mode 101 or if they are already
				// visible. The loading view stays while a seek wait is pending.
				if (mPlayerController.screenMode == 101 || mControlsVisible) {

					showControls(5000, true);

				}

				onPlayerReady();

				enableSubtitleButton();

				if (!mSeekWaiting)
					setLoadingVisible(false);

				break;

			case 4:

				mIsLoadingFlag = false;

				showControls(MAX_INT, true);

				onPlayerReady();

				enableSubtitleButton();

				setLoadingVisible(false);

				break;

			case 6:

				mIsLoadingFlag = false;

				updateMidPlayIcon();

				setLoadingVisible(false);

				showControls(MAX_INT, true);

				break;

			// State 7 restores the views now and posts MSG_RESTORE_CONTROL after 500 ms.
			case 7:

				this.restoreControlView();

				mHandler.sendEmptyMessageDelayed(MSG_RESTORE_CONTROL, 500L);

				break;

			// State 8 replays the error code and resume flag stored by the last showError.
			case 8:

				mIsLoadingFlag = false;

				this.showError(false, mErrorCode, null, mErrorFlag);

				break;

			}

			this.syncPlayState();

			refreshControls();

		}

	}

	/**
	 * Enters the waiting view only if playback is still paused.
	 */
	void onStateShowMid() {

		if (mPlayerController != null) {

			if (mPlayerController.playbackState == 2) {

				setSeekWaiting(true);

			}

		}
	}

	/**
	 * Hides the controls and the mid button and shows the waiting view.
	 */
	void showWaiting(int arg1, String msg) {

		hide();
		mMidPlayLayout.setVisibility(View.INVISIBLE);

		setSeekWaiting(true);

	}

	public void onPlayerReady() {
		if (null != mPlayerController) {
			updateMidPlayIcon();
		}
	}

	/**
	 * Re-showing restarts the hide timer, but only if the controls are already up.
	 */
	public void onPlayerEvent(MediaPlayerApi paramPlayerEventInfo) {

		if (mControlsVisible) {
			show();
		}
	}

	public void setHasNextVideo(boolean hasNext) {
		mHasNextVideo = hasNext;
	}

	/**
	 * Converts raw screen coordinates to the window's top-left corner and asks checkMoveBounds to
	 * move there; its result is returned. Example: raw Y 500, status bar 60, touch offset 30 gives
	 * 410. computeScroll stops a fling when this returns false.
	 */
	boolean moveLiteWindow(int x, int y, int mode) {

		boolean res = false;

		if (null != mPlayerController) {
			y -= getStatusBarHeight();

			LogUtils.d(TAG, "moveLiteWindow,mRawX = " + x
					+ ",mTouchStartX = " + mTouchStartX);
			LogUtils.d(TAG, "moveLiteWindow,mRawY = " + y
					+ ",mTouchStartY = " + mTouchStartY);
			res = mPlayerController.checkMoveBounds((int) (x - mTouchStartX),
					(int) (y - mTouchStartY), false);

			mLastSeekMode = mode;
		}
		return res;
	}

	/**
	 * Runs once per gesture: the player is told the fling started and the controls are hidden.
	 */
	void onFlingStart() {
		if (!mIsMoveing && null != mPlayerController) {
			mIsMoveing = true;
			mPlayerController.onFlingStart();
			hideControlView();
		}
	}

	/**
	 * Only updates the labels and the seek hint; it does not seek. Live streams and unknown
	 * durations are ignored. The first use in full screen stores the gesture hint flag.
	 */
	void gestureSeek(float gestureX) {

		if (mPlayerController != null) {

			if (!AppEngine.getInstance().getScreenHelper().isVideoSeekGestureHint()
					&& mPlayerController.screenMode == 102) {
				AppEngine.getInstance().getScreenHelper()
						.setVideoSeekGestureHint(true);
			}

			if (!mPlayerController.isLiveStreaming()
					&& mPlayerController.getDuration() > 0) {

				if (mGestureSeekPos == -1) {

					mGestureSeekPos = mPlayerController.getCurrentPosition();

					LogUtils.d(TAG, "gestureSeek,getCurrentPosition = "
							+ mGestureSeekPos);
				}

				int seek_step = 0;

				// The step grows with the gesture delta: 25 falls under 30 and gives 5000 ms, and
				// 95 gives the top step of 20000 ms.
				if (Math.abs(gestureX) < 10) {
					seek_step = 1000;
				} else if (Math.abs(gestureX) < 20) {
					seek_step = 3000;
				} else if (Math.abs(gestureX) < 30) {
					seek_step = 5000;
				} else if (Math.abs(gestureX) < 40) {
					seek_step = 7000;
				} else if (Math.abs(gestureX) < 50) {
					seek_step = 9000;
				} else if (Math.abs(gestureX) < 60) {
					seek_step = 12000;
				} else if (Math.abs(gestureX) < 70) {
					seek_step = 14000;
				} else if (Math.abs(gestureX) < 80) {
					seek_step = 16000;
				} else if (Math.abs(gestureX) < 90) {
					seek_step = 18000;
				} else {
					seek_step = 20000;
				}

				boolean right = true;

				// A positive delta steps back and shows the rewind icon. A zero delta leaves the
				// position and shows the forward icon.
				if (gestureX > 0) {
					mGestureSeekPos -= seek_step;
					right = false;
				} else if (gestureX < 0) {
					mGestureSeekPos += seek_step;
					right = true;
				}

				// The result is clamped between 0 and the duration.
				if (mGestureSeekPos < 0) {
					mGestureSeekPos = 0;
				} else if (mPlayerController != null
						&& mGestureSeekPos > mPlayerController.getDuration()) {

					mGestureSeekPos = mPlayerController.getDuration();

					LogUtils.d(TAG,
							"gestureSeek, checkGestureSeekPosValidity gestureSeekPos = "
									+ mGestureSeekPos);

				}

				updateTimeText(mGestureSeekPos, true);

				showHintText(2,
						StringUtils.stringForTime(mGestureSeekPos), right);

				mLastSeekMode = 6;
			}

		}

	}

	/**
	 * A positive gestureY raises the volume. Each call adds the scaled delta plus 1, so even a
	 * tiny drag moves it. Example with a ratio of 0.093 and a delta of 30: 2 + 1 = 3 points.
	 */
	void adjustVolumeFromGesture(float gestureY) {

		if (mLastSeekMode == 4 || mLastSeekMode == 3) {

			if (gestureY > 0) {
				LogUtils.d(TAG, "adjustVolumnFromGesture mRealAudioPercent1 = "
						+ mVolumePercent);

				setVolumePercent(mVolumePercent
						+ (int) (mPixelToPercentRatio * Math.abs(gestureY))
						+ 1);

			} else if (gestureY < 0) {
				LogUtils.d(TAG, "adjustVolumnFromGesture mRealAudioPercent2 = "
						+ mVolumePercent);
				setVolumePercent(mVolumePercent
						- (int) (mPixelToPercentRatio * Math.abs(gestureY))
						- 1);
			}

			mLastSeekMode = 4;
		}
	}

	/**
	 * Changes the current activity window's brightness by the scaled delta plus or minus 1 and
	 * shows the hint. The hint shows values under 10 as 0, while the applied fraction is clamped
	 * to at least 0.10. Example: a new value of 5 shows 0% and sets 0.10.
	 */
	void adjustBrightnessFromGesture(float gestureY) {

		if (mLastSeekMode == 5 || mLastSeekMode == 3) {

			if (!AppEngine.getInstance().getScreenHelper().isVideoSoundBrightGestureHint()) {
				AppEngine.getInstance().getScreenHelper()
						.setVideoSoundBrightGestureHint(true);
			}

			Activity activity = ActivityHandler.getInstance().getCurrentActivity();

			if (gestureY > 0) {

				int newerBrightValue = BrightnessUtil.getBrightness(activity
						.getWindow())
						+ (int) (mPixelToPercentRatio * gestureY)
						+ 1;

				showBrightnessHint(newerBrightValue);
				float num = (float) brightnessToPercent(newerBrightValue) / 100;
				if (activity != null) {

					LogUtils.d(TAG, "brightness = " + num);

					BrightnessUtil.setBrightness(ActivityHandler.getInstance()
							.getCurrentActivity().getWindow(), num);
				}

			} else if (gestureY < 0) {
				int newerBrightValue = BrightnessUtil.getBrightness(activity
						.getWindow())
						+ (int) (mPixelToPercentRatio * gestureY)
						- 1;

				showBrightnessHint(newerBrightValue);

				float brightnessVaule = (float) brightnessToPercent(newerBrightValue) / 100;
				if (activity != null) {
					BrightnessUtil.setBrightness(ActivityHandler.getInstance()
							.getCurrentActivity().getWindow(), brightnessVaule);

				}
			}

			mLastSeekMode = 5;
		}

	}

	/**
	 * Clamps to 10 to 100, so the brightness never drops below 10 percent.
	 */
	public int brightnessToPercent(int brightValue) {

		brightValue = brightValue > 100 ? 100 : brightValue;

		brightValue = brightValue < 10 ? 10 : brightValue;

		return brightValue;
	}

	private void showBrightnessHint(int newerBrightValue) {
		newerBrightValue = newerBrightValue > 100 ? 100 : newerBrightValue;

		newerBrightValue = newerBrightValue < 10 ? 0 : newerBrightValue;

		showHintText(1, String.valueOf(newerBrightValue)
				+ "%", false);

	}

	/**
	 * Acts only when isEdgeTouch accepts the point: starts an edge resize, sets mode 7 and records
	 * the corner.
	 */
	void onTouchMove(float rawX, float tempY) {

		int maxWidth = this.getParentView().getWidth();
		int maxHeight = this.getParentView().getHeight();
		if (this.isEdgeTouch(rawX, tempY)) {
			onEdgeStart();
			mLastSeekMode = 7;

			// remember which corner the resize started from
			if (rawX < mSmallZoomBorder && tempY < mSmallZoomBorder) {
				mEdgeFlag = 0;
			} else if (rawX > (maxWidth - mSmallZoomBorder)
					&& tempY < mSmallZoomBorder) {
				mEdgeFlag = 4;
			} else if (rawX > maxWidth - mSmallZoomBorder
					&& tempY > (maxHeight - mSmallZoomBorder)) {
				mEdgeFlag = 8;
			} else if (tempY > maxHeight - mSmallZoomBorder
					&& rawX < mSmallZoomBorder) {
				mEdgeFlag = 6;
			}
		}

	}

	/**
	 * The parent must be a ViewGroup; both edge checks size against it.
	 */
	private ViewGroup getParentView() {
		return ((ViewGroup) this.getParent());
	}

	/**
	 * True only within mSmallZoomBorder of both the right and bottom edges of the parent. Example:
	 * a 600x400 parent with a border of 40 needs x over 560 and y over 360.
	 */
	boolean isEdgeTouch(float rawX, float rawY) {

		int maxWidth = this.getParentView().getWidth();
		int maxHeight = this.getParentView().getHeight();
		boolean isEdge = (rawX > (maxWidth - mSmallZoomBorder))
				&& (rawY > (maxHeight - mSmallZoomBorder));
		return isEdge;
	}

	/**
	 * Starts the player's resize and sets mIsLockGesture, so isGestureBusy stays true until
	 * restoreControlView.
	 */
	void onEdgeStart() {

		if (null != mPlayerController) {

			mPlayerController.beginEdgeResize();

			mIsLockGesture = true;
			hideControlView();
		}
	}

	/**
	 * The delta is truncated to whole pixels before zoomLiteWindow.
	 */
	void onMoveDelta(float xDepta, int adujstedSize) {

		if (null != mPlayerController) {
			mPlayerController.zoomLiteWindow(((int) xDepta), adujstedSize);
		}

	}

	/**
	 * Ends the player's resize; mIsLockGesture stays set until restoreControlView.
	 */
	void onMoveEnd() {

		if (null != mPlayerController) {
			mPlayerController.endEdgeResize();

			mIsMovingWindow = false;
		}
	}

	/**
	 * Clears the bar animations, hides the toast only if its hide was still pending, and drops the
	 * animation lock.
	 */
	public void stopAnimation() {
		mBottomContainer.clearAnimation();
		mTopLayout.clearAnimation();
		mTopContainer.clearAnimation();

		if(mHandler.hasMessages(MSG_HIDE_TOAST)) {
			mHandler.removeMessages(MSG_HIDE_TOAST);
			mToastLayout.setVisibility(INVISIBLE);
		}

		clearAnimaLock();
	}

	/**
	 * Window moves take priority: mWndScroller positions go to onPressAndMove as absolute
	 * coordinates. Otherwise, during a gesture, the revert and fling scrollers are stepped by
	 * deltas. Example: a fling at 120 and then 150 moves the window 30 px. Each active step
	 * invalidates so that the next frame runs again.
	 */
	@Override
	public void computeScroll() {
		if (null != mPlayerController) {
			super.computeScroll();
			if (mIsWndScrolling) {
				if (mWndScroller.computeScrollOffset()) {
					int newX = mWndScroller.getCurrX();
					int newY = mWndScroller.getCurrY();
					mPlayerController.onPressAndMove(newX, newY);
				} else {
					if (mIsWndRevert) {
						onWndMoveEnd(false, 0, 0);
					} else {
						mPlayerController.resetLiteWindow();
					}
				}
				invalidate();
			} else if (isGestureBusy()) {
				if (mRevertScroller.computeScrollOffset()) {
					int deltX = mRevertScroller.getCurrX() - mLastRevertX;
					mLastRevertX = mRevertScroller.getCurrX();
					LogUtils.d(TAG, "RevertSize,deltX = " + deltX);
					LogUtils.d(TAG, "RevertSize,mLastCurScrollX = "
							+ mLastRevertX);

					// The revert stops early once the player reports it can shrink no further;
					// when it runs out, revertLiteWindowDefault finishes it.
					if (!mPlayerController.revertLiteWindowIfNeeded(deltX, mEdgeFlag)
							&& !mRevertScroller.isFinished()) {
						mRevertScroller.abortAnimation();
					}
					invalidate();
				} else if (mIsRevertScrolling && mRevertScroller.isFinished()) {
					mPlayerController.revertLiteWindowDefault();
				}

				if (mFlingScroller.computeScrollOffset()) {
					int x = mFlingScroller.getCurrX();
					int y = mFlingScroller.getCurrY();
					LogUtils.d(TAG, "computeScroll,getCurrX = " + x
							+ ",getCurrY=" + y);
					int nowX = x - mLastFlingX;
					int nowY = y - mLastFlingY;
					mLastFlingX = x;
					mLastFlingY = y;
					LogUtils.d(TAG, "computeScroll,deltaX = " + nowX
							+ ",deltaY=" + nowY);

					if (nowX != 0 || nowY != 0) {
						mTouchRawX += nowX;

						mTouchRawY += nowY;

						if (!moveLiteWindow((int) mTouchRawX,
								(int) mTouchRawY, 9)
								&& !mFlingScroller.isFinished()) {
							mFlingScroller.abortAnimation();
						}
					}
					invalidate();
				} else {
					LogUtils.d(TAG, "endFlingWnd = " + mIsFling);
					if (mIsFling && mFlingScroller.isFinished()) {
						// A fling that ended under 250 passes startRevert as true to onWndMoveEnd.
						boolean isForceFinish = mFlingSpeed < 250;
						onWndMoveEnd(isForceFinish, mFlingVelX,
								mFlingVelY);
					}
				}
			}
		}
	}

	/**
	 * At most one MSG_MOVE_LITE_WND is pending; a newer request replaces the older one.
	 */
	void postMoveLiteWindow() {

		if (mHandler.hasMessages(MSG_MOVE_LITE_WND)) {
			mHandler.removeMessages(MSG_MOVE_LITE_WND);
			LogUtils.d(TAG, "has MSG_MOVE_LITE_WND");
		}
		mHandler.obtainMessage(MSG_MOVE_LITE_WND).sendToTarget();
	}

	/**
	 * In the small window a tap toggles playback; elsewhere it shows or hides the controls.
	 */
	void onSingleTap() {
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 103) {
				togglePlayPause();
			} else {
				if (!mControlsVisible) {
					show();
				} else {
					hide();
				}
			}
		}
	}

	/**
	 * True for the small-window close, full-screen and mid-play buttons.
	 */
	boolean isControlView(View v) {
		return v == mSmallCloseLayout || v == mSmallFullscreenLayout || v == mMidPlayLayout;
	}

	/**
	 * Clears mIsMovingWindow and hands the end position, revert choice and velocity to the player.
	 */
	void onWndMoveEnd(boolean startRevert, int velX, int velY) {
		if (null != mPlayerController) {
			LogUtils.d(TAG, "moveLiteWndEnd");
			mIsMovingWindow = false;

			mPlayerController.moveLiteWindow(startRevert, velX, velY);
		}

	}

	/**
	 * Clears every gesture and scroll flag, then shows the root layout again; pairs with
	 * hideControlView.
	 */
	public void restoreControlView(){
		mIsFling = false;
		mIsMoveing = false;
		mIsRevertScrolling = false;
		mIsLockGesture = false;
		mIsTouchHandled = false;
		mIsWndScrolling = false;

		LogUtils.d(TAG, "restoreControlView = ");

		updateSmallWndButtons();

		mRootLayout.setVisibility(View.VISIBLE);

		this.onRestoreLayout();

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Hides the whole root layout while the window is dragged, resized or covered.
	 */
	public void hideControlView() {

		mRootLayout.setVisibility(View.GONE);

		updateSmallWndButtons();

		this.requestLayout();
		this.invalidate();
	}

	/**
	 * Scrolls horizontally from 0 to distance over 300 ms, and computeScroll feeds the deltas to
	 * revertLiteWindowIfNeeded.
	 */
	public void revertWndSize(int distance) {
		LogUtils.d(TAG, "revertWndSize = " + distance);
		this.mIsRevertScrolling = true;
		this.mLastRevertX = 0;
		this.mRevertScroller.startScroll(0, 0, distance, 0,
				300);
		this.invalidate();
	}

	/**
	 * Aborts any window scroll in progress and starts a 400 ms move with absolute coordinates,
	 * which computeScroll applies.
	 */
	public void startWndScroll(boolean needRevert, int startX, int startY,
			int deltaX, int deltaY) {

		mIsWndRevert = needRevert;

		if (!mWndScroller.isFinished()) {
			mWndScroller.abortAnimation();
		}
		mWndScroller.startScroll(startX, startY, deltaX, deltaY,
				400);

		mIsWndScrolling = true;
		this.invalidate();
	}

	/**
	 * True while any drag, fling, size revert or edge resize is in progress.
	 */
	boolean isGestureBusy() {
		return mIsMoveing || mIsFling || mIsRevertScrolling || mIsLockGesture;
	}

	/**
	 * The in-view toast hides 3500 ms after the latest call, since each call re-arms
	 * MSG_HIDE_TOAST.
	 */
	public void showToast(String toastHint) {
		mToastText.setText(toastHint);
		mToastLayout.setVisibility(VISIBLE);
		Message msg = this.mHandler.obtainMessage(MSG_HIDE_TOAST);
		this.mHandler.removeMessages(MSG_HIDE_TOAST);

		this.mHandler.sendMessageDelayed(msg, 3500L);
	}

	/**
	 * Ends any waiting state, hides the inner loading layout and forgets the next video.
	 */
	public void reset() {
		seekWaitFinish();
		mLoadingLayout.setVisibility(GONE);
		setHasNextVideo(false);

	}

	/**
	 * Drops the lock at once and cancels its timed reset.
	 */
	void clearAnimaLock() {
		this.mHandler.removeMessages(MSG_RESET_ANIMA_LOCK);
		this.mAnimaLock = false;
	}

	/**
	 * Blocks the guarded actions for at most 500 ms, unless clearAnimaLock runs first.
	 */
	void setAnimaLock() {
		{
			this.mAnimaLock = true;
			this.mHandler.removeMessages(MSG_RESET_ANIMA_LOCK);
			this.mHandler.sendEmptyMessageDelayed(MSG_RESET_ANIMA_LOCK,
					500);
		}

	}

	/**
	 * true replays each pending event to the player, false drops them; either way each is recycled
	 * and the list emptied. Returns true only if there were events and no exception; an exception
	 * clears the list and returns false.
	 */
	boolean flushPendingEvents(boolean shouldWait) {
		try {
			if (mPendingEvents.isEmpty()) {
				return false;
			}
			Iterator<MotionEvent> iter = mPendingEvents.iterator();

			while (iter.hasNext()) {
				MotionEvent eItem = iter.next();
				if (shouldWait) {
					LogUtils.d(TAG, "dispatchTouchEvent eItem= "
							+ eItem);
					mPlayerController.onTouch(eItem);
				}
				eItem.recycle();
			}
			mPendingEvents.clear();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			mPendingEvents.clear();
		}
		return false;
	}

	public void setPlayerType(MediaPlayerApi.PlayerType type) {
	}

	/**
	 * The id must name a child of this view. Disabling removes the click listener.
	 */
	public void setClickEnabled(int id, boolean enabled) {
		View v = findViewById(id);
		v.setOnClickListener(enabled ? this : null);

	}

	/**
	 * Sent asynchronously; obj travels with the message.
	 */
	public void postMessage(int what, Object obj) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(what);
			msg.obj = obj;
			mHandler.sendMessage(msg);
		}
	}

	public void dismissDlnaSearch() {
		hideControlView();
		postMessage(MSG_DLNA_STOP, null);
	}

	/**
	 * The mode is posted as an Integer with MSG_SHOW_PLAYLIST.
	 */
	public void setVideoRatio(int mode) {
		mPlayerController.setVideoShowingRatio(mode);
		postMessage(MSG_SHOW_PLAYLIST, mode);
	}

	/**
	 * Player state 102 enters immersive mode on the video view; any other state leaves it.
	 */
	public void syncPlayState() {
		if (null != mPlayerController) {
			if (mPlayerController.getPlayerState() == 102) {
				mPlayerController.enterImmersiveMode(mPlayerController.videoView);
			} else {
				mPlayerController.exitImmersiveMode(mPlayerController.videoView);
			}
		}

	}

	/**
	 * Full screen uses the in-view toast; other modes and a missing player use Toaster.
	 */
	public void showTip(String tip) {
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 102) {
				showToast(tip);
			} else {
				Toaster.showText(tip, 1);
			}
		} else {
			Toaster.showText(tip, 1);
		}
	}

	/**
	 * The dialog's clicks go to CustomDialogClickListener, which gets both this view and the
	 * dialog.
	 */
	public void showMiuiLiteDialog() {

		CustomDialog cDialog = new CustomDialog(AppEngine.getInstance()
				.getCurrentActivity(), 2, true);
		cDialog.setContentText(mContext.getResources().getString(R.string.video_miui_lite_setting_content));
		cDialog.setOnDialogClickListener(new CustomDialogClickListener(this, cDialog));

		cDialog.setOkText(mContext.getResources().getString(R.string.video_miui_lite_setting));

		cDialog.show();
	}

	/**
	 * Cancels the three popup messages, then schedules MSG_SHOW_LANGUAGE after i milliseconds.
	 */
	public void delayedHide(int i) {
		cancelPendingMessages();
		mHandler.sendEmptyMessageDelayed(MSG_SHOW_LANGUAGE, i);
	}

	public void cancelPendingMessages() {
		mHandler.removeMessages(MSG_HIDE_RATIO);
		mHandler.removeMessages(MSG_SHOW_LANGUAGE);
		mHandler.removeMessages(MSG_HIDE_PLAYLIST);
	}

	public void removePendingMessages() {
		mHandler.removeMessages(MSG_HIDE_RATIO);
		mHandler.removeMessages(MSG_SHOW_LANGUAGE);
		mHandler.removeMessages(MSG_HIDE_PLAYLIST);
	}

	/**
	 * Cancels pending popup messages before hiding, so a scheduled message does not act on the
	 * hidden controls.
	 */
	public void hideForPopup() {
		cancelPendingMessages();
		hide();
	}

	public void showAfterPopup() {
		cancelPendingMessages();
		show();
	}

	public void setSubtitle(int idx) {
		if (mPlayerController != null) {
			mPlayerController.selectSubtitle(idx);
		}
	}

	public int getTotalSubtitles() {
		return mPlayerController != null ? mPlayerController.getTotalSubtitles() : 0;
	}

	public int getInTotalSubtitles() {
		return mPlayerController != null ? mPlayerController.getInTotalSubtitles() : 0;
	}

	public int getExTotalSubtitles() {
		return mPlayerController != null ? mPlayerController.getExTotalSubtitles() : 0;
	}

	public int getCurSubtitle() {
		return mPlayerController != null ? mPlayerController.getCurSubtitle() : 0;
	}

	/**
	 * Without a player, mode 2 is reported, the same mode getResolution shows as its fallback
	 * label.
	 */
	public int getVideoFrameMode() {
		return mPlayerController != null ? mPlayerController.getVideoFrameMode() : 2;
	}

	public Context getActivityContext() {
		return AppEngine.getInstance().getCurrentActivity();
	}

	/**
	 * Only views without a parent are added; they are brought to the front.
	 */
	public void addOverlayView(View view, FrameLayout.LayoutParams lp) {
		if (view != null && view.getParent() == null) {
			addView(view, lp);
			view.bringToFront();
			postInvalidate();
		}
	}

	/**
	 * Removes the view only if this view is its parent.
	 */
	public void removeOverlayView(View view) {
		if (view.getParent() == this) {
			removeView(view);
		}
	}

	/**
	 * Frame modes 1 to 4 map to their menu labels; any other mode, or no player, gives the
	 * adapt-screen label.
	 */
	public String getResolution() {
		if (mPlayerController != null) {

			switch (mPlayerController.getVideoFrameMode()) {
			case 1:
				return mContext.getResources().getString(R.string.video_menu_item_sub_title_original);
			case 2:
				return mContext.getResources().getString(R.string.video_menu_item_sub_title_adapt_screen);
			case 3:
				return mContext.getResources().getString(R.string.video_menu_item_sub_title_fullscreen);
			case 4:
				return mContext.getResources().getString(R.string.video_menu_item_sub_title_crop);
			}

		}

		return mContext.getResources().getString(R.string.video_menu_item_sub_title_adapt_screen);

	}

	/**
	 * The static handler is created once; later searches cancel a release still pending on it. The
	 * device start runs on its own thread named dlnaDeviceStart.
	 */
	public void searchDlnaDevice() {
		LogUtils.d(TAG, "searchDlnaDevice:" + mDlnaUpnp);
		if (sDlnaHandler == null) {
			sDlnaHandler = new ControllerHandler(this, Looper.getMainLooper());
		} else {
			sDlnaHandler.removeCallbacks(sDlnaReleaseTask);
		}
		mDlnaUpnp = DlnaUpnp.getInstance();
		mDlnaUpnp.init();
		Thread thread = new Thread(new StartDlnaRunnable(this),
				"dlnaDeviceStart");
		thread.start();
	}

	/**
	 * Device events may arrive on any thread, so each is wrapped and posted to mHandler.
	 */
	@Override
	public void onDeviceEvent(int what, int arg1, int arg2, Object obj) {
		if (mHandler != null) {
			mHandler.post(new DlnaMessageRunnable(this, what, arg1, arg2, obj));
		}

	}

	/**
	 * Rebuilds mDeviceList from the names; null leaves it as it is. If devices arrive while the
	 * search dialog is up, that dialog is swapped for the device list. Otherwise a device list
	 * already on screen is updated.
	 */
	public void setDlnaDevice(String[] deviceNames) {
		if (deviceNames != null) {

			int deviceCount = deviceNames.length;

			LogUtils.d(TAG, "setDlnaDevice deviceCnt = " + deviceCount);

			mDeviceList.clear();
			for (int j = 0; j < deviceCount; j++) {
				DlnaDeviceInfo deviceInfo = new DlnaDeviceInfo();
				deviceInfo.deviceName = deviceNames[j];
				mDeviceList.add(deviceInfo);
				LogUtils.d(TAG, "setDlnaDevice deviceName = "
						+ deviceNames[j]);
			}

			if ((deviceCount > 0) & (mDlnaSearchDialog != null)) {
				{

					if (mDlnaSearchDialog.isShowing()) {
						mDlnaSearchDialog.dismiss();
						if (null == mDlnaDeviceDialog) {
							mDlnaDeviceDialog = new DlnaDeviceListDialog(
									AppEngine.getInstance().getCurrentActivity(), this);
						}
						mDlnaDeviceDialog.setDevices(mDeviceList);
						mDlnaDeviceDialog.show();
						return;
					}
				}
			}

			if (mDlnaDeviceDialog != null) {
				if (mDlnaDeviceDialog.isShowing()) {
					mDlnaDeviceDialog.setDevices(mDeviceList);

				}
			}

		}

	}


	/**
	 * Pauses local playback, then connects the chosen render device with the video URL. The start
	 * position is whole seconds: 125,400 ms gives 125.
	 */
	public void dlnaPlay(int paramInt, String paramString) {

		LogUtils.d(TAG, "dlnaPlay devNum:" + paramInt);

		if (mPlayerController != null) {
			boolean isPlaying = mPlayerController.isPlaying();
			if (isPlaying) {
				LogUtils.d(TAG, "dlnaPlay, pause mobile play.");
				mPlayerController.dispatchPause(true);
			}
			showTip(mContext.getResources().getString(
					R.string.video_dlna_sending_tips, paramString));
			mDlnaUpnp.pepareConnectRender(paramInt, mPlayerController.videoUrl);
			this.mDlnaUpnp
					.setSeekTime(mPlayerController.getCurrentPosition() / 1000);
		}

	}

	/**
	 * Clears everything pending on the shared handler and schedules the release after 30000 ms.
	 * Nothing happens if no search ever created the handler.
	 */
	public void delayReleaseDlna() {
		if (sDlnaHandler != null) {
			sDlnaHandler.removeCallbacksAndMessages(null);
			LogUtils.d(TAG, "delayReleaseDlna post delay time = 30000");
			sDlnaHandler.postDelayed(sDlnaReleaseTask, 30000L);
		}
	}

	/**
	 * Built once. The layer ids let the seek bar drive the buffered and played layers as clip
	 * levels. Background level 10000 is the ClipDrawable maximum, so the track is drawn full.
	 */
	private LayerDrawable buildProgressDrawable() {
		if (mProgressDrawable == null) {
			int backgroundColor = ResourceCache
					.getColor(R.color.video_control_cached_progress);

			int bufferedColor = ResourceCache
					.getColor(R.color.video_control_cached_progress);

			int playedColor = ResourceCache.getColor(R.color.video_control_played_progress);

			ClipDrawable background = new ClipDrawable(new ColorDrawable(
					backgroundColor), Gravity.LEFT, ClipDrawable.HORIZONTAL);
			ClipDrawable buffer = new ClipDrawable(new ColorDrawable(
					bufferedColor), Gravity.LEFT,

			ClipDrawable.HORIZONTAL);
			ClipDrawable played = new ClipDrawable(new ColorDrawable(
					playedColor), Gravity.LEFT,

			ClipDrawable.HORIZONTAL);
			Drawable progress[] = { background, buffer, played };
			background.setLevel(10000);
			mProgressDrawable = new LayerDrawable(progress);

			mProgressDrawable.setId(0, android.R.id.background);
			mProgressDrawable.setId(1, android.R.id.secondaryProgress);
			mProgressDrawable.setId(2, android.R.id.progress);
		}
		return mProgressDrawable;
	}

	/**
	 * Without a player this returns null; the other track delegates return 0 or false.
	 */
	public String[] getValidAudioTrackTitles() {
		if (mPlayerController != null) {
			return mPlayerController.getValidAudioTrackTitles();
		}
		return null;
	}

	public int getCurAudioTrackIdx() {
		if (mPlayerController != null) {
			return mPlayerController.getCurAudioTrackIdx();
		}
		return 0;
	}

	public boolean setAudioTrack(int tid) {
		if (mPlayerController == null) {
			return false;
		}
		return mPlayerController.setAudioTrack(tid);
	}

	public void setPlayMode(int playSpeed) {
		if (mPlayerController != null) {
			mPlayerController.setPlayMode(playSpeed);
		}
	}

	/**
	 * At 2.0 the fast button loses its listener and at 0.1 the slow one does, each with a tip. Any
	 * other speed re-enables both.
	 */
	public void setPlaySpeed(String speed) {

		mPlaySpeedText.setText("x" + speed);

		if(StringUtils.isStringEqual("2.0", speed)){
			mSpeedFastLayout.setOnClickListener(null);
			showTip(mContext.getResources().getString(R.string.video_play_speed_fast));
		}else if(StringUtils.isStringEqual("0.1", speed)){
			mSpeedSlowLayout.setOnClickListener(null);
			showTip(mContext.getResources().getString(R.string.video_play_speed_slow));
		}else {
			mSpeedFastLayout.setOnClickListener(this);
			mSpeedSlowLayout.setOnClickListener(this);
		}
	}

	/**
	 * Works only on Wi-Fi. Known devices open the device list. Otherwise a search dialog opens,
	 * MSG_DLNA_SEARCH_TIMEOUT is armed for 15000 ms and the search starts; setDlnaDevice swaps the
	 * dialogs when devices arrive.
	 */
	public void showDlnaMenu() {
		if (!Apn.isWifiMode()) {

			showTip(mContext.getResources().getString(R.string.video_need_connect_wifi_tips));
		} else {
			hideForPopup();
			if (mDeviceList.size() > 0) {
				if (mDlnaDeviceDialog == null) {
					mDlnaDeviceDialog = new DlnaDeviceListDialog(
							AppEngine.getInstance().getCurrentActivity(), this);
				}
				mDlnaDeviceDialog.setDevices(mDeviceList);
				mDlnaDeviceDialog.show();
			} else {
				if (mDlnaSearchDialog == null) {
					mDlnaSearchDialog = new DlnaSearchDialog(

							AppEngine.getInstance().getCurrentActivity());
				}

				mDlnaSearchDialog.setCancelText(mContext.getResources().getString(R.string.video_dialog_cancel));
				mDlnaSearchDialog.setMessage(mContext.getResources().getString(R.string.video_dlna_search_dialog_content_msg));

				mDlnaSearchDialog.setProgressVisibility(View.VISIBLE);

				mDlnaSearchDialog.show();

				Message msg = mHandler.obtainMessage(MSG_DLNA_SEARCH_TIMEOUT);
				mHandler.removeMessages(MSG_DLNA_SEARCH_TIMEOUT);
				mHandler.sendMessageDelayed(msg, 15000L);
				searchDlnaDevice();
			}
		}
	}

	/**
	 * In the small window the button hides while playing. Otherwise it shows next when a next
	 * video exists and isSmallWinShowNext allows it, and play in other cases, matching what
	 * onClick does for the mid button. Other modes hide it.
	 */
	private void updateMidPlayIcon() {
		if (null != mPlayerController) {
			if (mPlayerController.screenMode == 103) {

				if (mPlayerController.isPlaying()) {
					mMidPlayLayout.setVisibility(View.INVISIBLE);
				} else {
					if (mHasNextVideo
							&& AppEngine.getInstance().isSmallWinShowNext()) {
						mMidPlayIcon.setImageResource(R.drawable.video_next);
					} else {
						mMidPlayIcon.setImageResource(R.drawable.video_play_fullscreen);
					}
					mMidPlayLayout.setVisibility(View.VISIBLE);
				}
			} else {
				mMidPlayLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Created once and reused for each post.
	 */
	public void createProgressRunnable() {
		if (mProgressRunnable == null) {
			mProgressRunnable = new SpeedUpdateRunnable(this);
		}
	}

}
