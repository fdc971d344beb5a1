/*
 * Shows a content view in one of two ways: in its own Dialog window when given an Activity
 * context, or as an overlay added to the H5MediaControllerView. Size and offsets are scaled to the
 * controller's width. Callers set the content with setContentView, then adjust getAttributes and
 * the touch and focus options before show, because those setters do nothing while the view is
 * showing. show and dismiss run optional enter and exit view animations tracked by mState. The
 * real removal happens in doDismiss, reached through a message posted to DismissHandler. The inner
 * WindowDialog sends the Dialog's own dismissals into this same path.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.utils.LogUtils;

public class VideoDialogBase implements DialogInterface, DialogInterface.OnDismissListener, 
		DialogInterface.OnKeyListener, View.OnClickListener, Animation.AnimationListener {
	private static final String TAG = "VideoDialogBase";
	
	protected final byte STATE_HIDDEN = 0;
	

	protected final byte STATE_VISIBLE = 1;

	protected final int STATE_DEFAULT = 0;
	
	protected final int GONE = 0;
	
	protected final int STATE_SHOWING = 1;
	
	protected final int STATE_SHOWN = 2;
	
	protected final int STATE_ENTERING = 3;
			
	protected final int STATE_EXITING = 4;
	
	/**
	 * mState is DEFAULT when idle, ENTERING during the enter animation, SHOWING once shown and
	 * EXITING during the exit animation. It is SHOWN once removal has been posted but doDismiss
	 * has not yet run.
	 */
	private int mState = STATE_DEFAULT;
	
	/** 0：Dialog窗口模式；1：覆盖在播放器上的View模式 **/
	private byte mMode = 0;
	
	private Animation mEnterAnimation = null;
	
	private Animation mExitAnimation = null;
	
	private View mAnchorView = null;
	
	private WindowDialog mWindowDialog;
	
	private FrameLayout mRootLayout;
	
	/**
	 * Holds the requested size, x/y offset and gravity. getAttributes hands out this same object,
	 * and show scales the values rather than using them as they are.
	 */
	private WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
	
	private boolean mImmersive = true;
	
	/**
	 * Read again on each show; only the width feeds the scale factor.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	
	private View mContentView;
	private boolean mCanceledOnTouchOutside = true;				//background点击后消失，默认为true
	private boolean mNotTouchModal = true;						//window焦点点击后消失，默认为true
	private boolean mCancelable = true;							//是否可以用BACK键取消该window，默认为true
	private boolean mTouchable = true;							//接收Touch事件
    private boolean mFocusable = true;
	
	
	/** H5MediaControllerView类实例**/
	public H5MediaControllerView mMediaController;
	/**
	 * Taken from the controller's activity context and used to read the display size.
	 */
	WindowManager mWindowManager;
	private DialogInterface.OnDismissListener mDismissListener;

	/**
	 * Creates a new instance of VideoDialogBase.
	 *
	 * @param context
	 */
	public VideoDialogBase(H5MediaControllerView mediaController, Context context)
	{
		super();
		
		// Created here so dismiss can post removal messages; the handler is bound to the looper of
		// the constructing thread.
		mHandler = new DismissHandler(this);
		mMediaController = mediaController;
		mWindowManager = (WindowManager) mediaController.getActivityContext().getSystemService(Context.WINDOW_SERVICE);
		
		// A null context falls back to the controller's activity context.
		if (context == null) {
			context = mediaController.getActivityContext();
		}
		
		// Only an Activity context gets a separate window; any other context puts the content
		// inside the player as an overlay.
		if (context instanceof Activity) {
			mMode = 0;
			
			mWindowDialog = new WindowDialog(context);
	    	mWindowDialog.setCancelable(mCancelable);
			mWindowDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
			
			Window w = mWindowDialog.getWindow();
			
			w.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
			w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			w.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_transparent));
			w.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			// requestFeature has to run before the window gets content, so it is done here rather
			// than in setContentView.
			w.requestFeature(Window.FEATURE_NO_TITLE);
			w.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			
			w.addFlags(KITKAT_FULL_SCREEN);
			
			// The hardware acceleration flag exists from API 11 on, so older devices skip it.
			if (DeviceUtils.getSdkVersion() >= 11) {
				w.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
			}
			
			// onKey returns false, so keys still reach the Dialog's default handling.
			mWindowDialog.setOnKeyListener(this);
		}
		else { // View模式
			mMode = 1;
			mRootLayout = new FrameLayout(context);
			// The root layout fills the player and catches taps outside the content; see onClick.
			mRootLayout.setOnClickListener(this);
		}
	}
	
	/**
	 * Ignored while showing. In View mode this flag also decides whether show wraps the content in
	 * mRootLayout, and isShowing and doDismiss must pick the same view that show used.
	 */
	public void setCanceledOnTouchOutside(boolean cancel) {
		if (!isShowing()) {
			if (mMode == 0) {
				mWindowDialog.setCanceledOnTouchOutside(cancel);
			}
			
			mCanceledOnTouchOutside = cancel;
		}
	}
	
	/**
	 * Here true means modal. In Dialog mode FLAG_NOT_TOUCH_MODAL is cleared; in View mode the root
	 * layout listens for outside taps. Ignored while showing, for the same reason as
	 * setCanceledOnTouchOutside.
	 */
	public void setNotTouchModal(boolean cannotTouch) {
		if (!isShowing()) {
			if (mMode == 0) {
				//clear或add 防止重复clear或add
				if (cannotTouch) {
					mWindowDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				} else {
					mWindowDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
				}
			} else {
				if (cannotTouch) {
					mRootLayout.setOnClickListener(this);
				} else {
					mRootLayout.setOnClickListener(null);
				}
			}
				
			mNotTouchModal = cannotTouch;
		}
	}
	
	/**
	 * Maps to FLAG_NOT_TOUCHABLE on the window, or to the root layout's clickability in View mode;
	 * has no effect while showing.
	 */
	public void setTouchable(boolean touchable) {
		if (!isShowing()) {
			if (mMode == 0) {
				if (touchable) {
					mWindowDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				} else {
					mWindowDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			} else {
				if (touchable) {
					mRootLayout.setClickable(true);
				} else {
					mRootLayout.setClickable(false);
				}
			}
			
			mTouchable = touchable;
		}
	}

    /**
     * Maps to FLAG_NOT_FOCUSABLE on the window, or to the root layout's focusability.
     * WindowDialog.show also reads mFocusable.
     */
    public void setFocusable(boolean focusable) {
        if (!isShowing()) {
            if (mMode == 0) {
                if (focusable) {
                    mWindowDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } else {
                    mWindowDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                }
            } else {
                if (focusable) {
                    mRootLayout.setFocusable(true);
                } else {
                    mRootLayout.setFocusable(false);
                }
            }

            mFocusable = focusable;
        }
    }
	
	@Override
	public void onClick(View v) {
		// Only a tap on the root layout itself, which surrounds the content, leads to dismiss, and
		// only while outside-touch cancel is on.
		if (v == mRootLayout && mCanceledOnTouchOutside) {
			dismiss();
		}
	}
	
	/**
	 * In View mode the view is only stored here and is attached during show. Only width and height
	 * are copied from params, so position and gravity must be set through getAttributes.
	 */
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (mMode == 0) {
			mWindowDialog.setContentView(view, params);
		}
		
		mContentView = view;
		
		if (params != null) {
			mLayoutParams.width = params.width;
			mLayoutParams.height = params.height;
		}
	}
	public void show() {
		if (!isShowing()) {
			// The exit path leaves the content INVISIBLE, so each show makes it visible again.
			mContentView.setVisibility(View.VISIBLE);
			
			mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
			mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();
			// The factor shrinks the content to the player's share of the screen and never
			// enlarges it. A 540 px wide controller on a 1080 px screen gives 0.5; a wider
			// controller is capped at 1.
			float scalefactor = Math.min(1f, (float)mMediaController.getWidth() / mScreenWidth);
			LogUtils.d(TAG, "scalefactor:"+scalefactor + " panelwidth " + mMediaController.getWidth() + " screenWidth " + mScreenWidth);
			
			if(scalefactor < 1.0){
			    ViewUtils.setScaleX(mContentView, scalefactor);
                ViewUtils.setScaleY(mContentView, scalefactor);
			}
			
			if (mMode == 0) {
				WindowManager.LayoutParams windowlp = mWindowDialog.getWindow().getAttributes();
				// Non-negative sizes are scaled and rounded up; negative ones such as WRAP_CONTENT
				// pass through unchanged. With a factor of 0.5, width 300 becomes 150 and x 25
				// becomes ceil(12.5) = 13.
				windowlp.width = mLayoutParams.width  >= 0 ? (int)Math.ceil(mLayoutParams.width * scalefactor) : mLayoutParams.width;
				windowlp.height = mLayoutParams.height >= 0 ? (int)Math.ceil(mLayoutParams.height * scalefactor) : mLayoutParams.height;
				windowlp.x = (int)Math.ceil(mLayoutParams.x * scalefactor);
				windowlp.y = (int)Math.ceil(mLayoutParams.y * scalefactor);
				windowlp.gravity = mLayoutParams.gravity;
				
				mWindowDialog.show();
				
			} else {
				// With neither outside-tap option on, the content goes straight onto the
				// controller. Otherwise it sits in the full-size root layout so outside taps reach
				// onClick.
				if (!mNotTouchModal && !mCanceledOnTouchOutside) {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mLayoutParams);
					lp.width = mLayoutParams.width >= 0 ? (int)Math.ceil(mLayoutParams.width * scalefactor) : mLayoutParams.width;
					lp.height = mLayoutParams.height >= 0 ? (int)Math.ceil(mLayoutParams.height * scalefactor) : mLayoutParams.height;
					lp.gravity = mLayoutParams.gravity;
					
					// x becomes the margin from the edge the gravity points to: RIGHT gravity
					// turns x = 20 into rightMargin 20, and any other gravity into leftMargin 20.
					// y maps to the bottom or top margin in the same way.
					int gravityH = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
					int gravityV = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
					
					if (gravityH == Gravity.RIGHT) { 
						lp.rightMargin = (int)Math.ceil(mLayoutParams.x * scalefactor);
					} else {
						lp.leftMargin = (int)Math.ceil(mLayoutParams.x * scalefactor);
					}
					
					if (gravityV == Gravity.BOTTOM) {
						lp.bottomMargin = (int)Math.ceil(mLayoutParams.y * scalefactor);
					} else {
						lp.topMargin = (int)Math.ceil(mLayoutParams.y * scalefactor);
					}
					
					mMediaController.addOverlayView(mContentView, lp);
				} else {
					FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mLayoutParams);
					lp.width = mLayoutParams.width >= 0 ? (int)Math.ceil(mLayoutParams.width * scalefactor) : mLayoutParams.width;
					lp.height = mLayoutParams.height >= 0 ? (int)Math.ceil(mLayoutParams.height * scalefactor) : mLayoutParams.height;
					lp.gravity = mLayoutParams.gravity;
					
					int gravityH = lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
					int gravityV = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
					
					if (gravityH == Gravity.RIGHT) { 
						lp.rightMargin = (int)Math.ceil(mLayoutParams.x * scalefactor);
					} else {
						lp.leftMargin = (int)Math.ceil(mLayoutParams.x * scalefactor);
					}
					
					if (gravityV == Gravity.BOTTOM) {
						lp.bottomMargin = (int)Math.ceil(mLayoutParams.y * scalefactor);
					} else {
						lp.topMargin = (int)Math.ceil(mLayoutParams.y * scalefactor);
					}
					// A view can have only one parent, so the root is emptied before the content
					// is added again on a repeat show.
					mRootLayout.removeAllViews();
					mRootLayout.addView(mContentView, lp);
					
					FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					mMediaController.addOverlayView(mRootLayout, lp1);
				}
			}

			// With an enter animation the state moves from DEFAULT to ENTERING and reaches SHOWING
			// in onAnimationEnd; without one it becomes SHOWING at once.
			if (mEnterAnimation != null) {
				runAnimation(STATE_ENTERING);
			} else {
				mState = STATE_SHOWING;
			}
			
			LogUtils.d(TAG, "show");
		}
	}

	@Override
	public void dismiss() {
		// The anchor view, when set, is the one that animates; otherwise the content view does.
		View view = mAnchorView == null ? mContentView : mAnchorView;
		
		// The exit animation runs only on a visible view that has been laid out, and runAnimation
		// also needs mState to be SHOWING.
		if (view != null && view.getVisibility() == View.VISIBLE && view.getHeight() > 0 && mExitAnimation != null) {
			runAnimation(STATE_EXITING);
		} else {
			// Removing any queued message first keeps at most one removal pending even if dismiss
			// is called twice.
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessage(0);
			
			// SHOWN here marks the removal as queued; doDismiss later resets the state to DEFAULT.
			mState = STATE_SHOWN;
		}
		
		LogUtils.d(TAG, "dismiss");
	}
	
	protected void doDismiss() {
		// Undoes show by the same branch: either the real Dialog dismiss through dismissInternal,
		// or removal of whichever view show added to the controller.
		if (mMode == 0) {
			mWindowDialog.dismissInternal();
		} else {
			if (!mNotTouchModal && !mCanceledOnTouchOutside) {
				mMediaController.removeOverlayView(mContentView);
			} else {
				mMediaController.removeOverlayView(mRootLayout);
			}
		}
		
		// The listener is told only after the view has been removed.
		if (mDismissListener != null) {
			mDismissListener.onDismiss(this);
		}
		
		mState = STATE_DEFAULT;
		
		LogUtils.d(TAG, "doDismiss");
	}
	
	@Override
	public void cancel() {
		
	}
	
	public WindowManager.LayoutParams getAttributes() {
		return mLayoutParams;
	}
	
	/**
	 * In View mode, showing means the view added in show still has a parent, so the result depends
	 * on the same two flags show used.
	 */
	public boolean isShowing() {
		boolean isshowing = true;
		
		if (mMode == 0) {
			isshowing = mWindowDialog.isShowing();
		} else {
			if (!mNotTouchModal && !mCanceledOnTouchOutside) {
				isshowing = mContentView.getParent() != null;
			} else {
				isshowing = mRootLayout.getParent() != null;
			}
		}
		
		return isshowing;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		// Sends the event into this object's own dismiss path, with its exit animation.
		this.dismiss();
		
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		mDismissListener = onDismissListener;		
	}
	
	public void setImmersive(boolean immersive) {
		mImmersive = immersive;
	}
		
	/**
	 * A Dialog whose dismiss goes through VideoDialogBase, while dismissInternal does the real
	 * close when called from doDismiss.
	 */
	private class WindowDialog extends Dialog {
		public WindowDialog(Context context) {
			super(context);
		}
		
		@Override
		public void show() {
			try {
				// The window's own animations are turned off so only the view's enter animation
				// plays.
				if (mEnterAnimation != null) {
					this.getWindow().setWindowAnimations(0);
				}
				
				// In immersive mode with mFocusable set, the window is non-focusable only during
				// super.show and regains focusability right after. From API 19 on, the decor
				// view's system UI flags are also set.
				if (mImmersive) {
					if (mFocusable) {
					    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
					}
					
					if (DeviceUtils.getSdkVersion() >= 19) {
						this.getWindow().getDecorView().setSystemUiVisibility(KITKAT_VALUE_FLAG);
					}
				}
				
				super.show();
				
				if (mImmersive && mFocusable) {
				    this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			} catch (Throwable t) {
				// Failures during show are printed and swallowed, so the caller sees no exception.
				t.printStackTrace();
			}
		}
		
		@Override
		public void dismiss() {
			// Every dismiss on the window, including those the Dialog makes itself, goes through
			// the animated path instead of closing at once.
			VideoDialogBase.this.dismiss();
		}
		
		public void dismissInternal() {
			try {
				// Calls Dialog.dismiss directly, skipping the override above, which would loop
				// back into VideoDialogBase.dismiss.
				super.dismiss();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return false;
	}
	
	
	private static final int KITKAT_FULL_SCREEN = 0x04000000; /* WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS */
	private static final int KITKAT_VALUE_FLAG = 0x1706; 
	
	/**
	 * Message 0 sent here makes DismissHandler call doDismiss.
	 */
	private Handler mHandler;
	
	/**
	 * Starts an animation only from the expected state: enter from DEFAULT, exit from SHOWING. Any
	 * other state leaves everything as it is. This object becomes the animation listener so
	 * onAnimationEnd can advance mState.
	 */
	private void runAnimation(int id) {
		View view = mAnchorView == null ? mContentView : mAnchorView;
		
		switch (id) {
		case STATE_ENTERING: {
			
			if (mState != STATE_DEFAULT) { break; }
			
			Animation enterAnim = mEnterAnimation;
			
			enterAnim.setAnimationListener(this);
			
			mState = id;
			
			// Clearing first drops any animation still attached to the view before the new one
			// starts.
			view.clearAnimation();
			view.setAnimation(enterAnim);
			view.startAnimation(enterAnim);
			
			LogUtils.d(TAG, "ANIMATION_ENTER");
			
			break;
		}
		
		case STATE_EXITING: {
			if (mState != STATE_SHOWING) { break; }
			
			Animation exitAnim = mExitAnimation;
			
			exitAnim.setAnimationListener(this);
			
			mState = id;
			
			view.clearAnimation();
			view.setAnimation(exitAnim);
			view.startAnimation(exitAnim);
			
			LogUtils.d(TAG, "ANIMATION_EXIT");
			
			break;
		}
		}
	}
	
	/**
	 * Lets a view other than the content carry the animations and the visible-height check in
	 * dismiss.
	 */
	public void setAnchorView(View view) {
		mAnchorView = view;
	}
	
	/**
	 * Either may be null: a null enter animation goes straight to SHOWING, and a null exit
	 * animation removes at once.
	 */
	public void setAnimations(Animation enterAnimation, Animation exitAnimation) {
		mEnterAnimation = enterAnimation;
		mExitAnimation = exitAnimation;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		LogUtils.d(TAG, "onAnimationStart");
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// After the exit animation the removal is posted, and the content is hidden so its
		// un-animated look does not return in the gap before doDismiss runs.
		if (mState == STATE_EXITING) {
			mHandler.removeMessages(0);
			mHandler.sendEmptyMessage(0);
			
			mContentView.setVisibility(View.INVISIBLE);
			
			mState = STATE_SHOWN;
		} else if (mState == STATE_ENTERING){
			mState = STATE_SHOWING;
		}
		
		LogUtils.d(TAG, "onAnimationEnd");
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		LogUtils.d(TAG, "onAnimationRepeat");
	}
}
