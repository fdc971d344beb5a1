/*
 * Draws an on/off toggle as a frame holding a themed background, a foreground image whose alpha
 * shows how far on the switch is, and a knob image moved by translationX. Touch handling tells a
 * tap, which runs startSwitch, from a drag, which moves the knob with the finger and snaps it to
 * the nearer end on release. Both paths slide the knob through startAnimation, which sets
 * mIsInAnimation and attaches a SwitchAnimatorListener, while the foreground fades in a separate
 * animator. The knob's travel is always mSwitchItemWidth minus mButtonWidth, and initButton places
 * knob and foreground for a given state without animating.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBObjectAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

public class QBSwitch extends QBFrameLayout {
	/**
	 * Gesture states: NULL before a down is accepted or after an up is handled, CLICK after an
	 * accepted down, DRAG once a single move step exceeds mTouchSlop.
	 */
	private static int TOUCH_NULL = -1;
	private static int TOUCH_DRAG = 0;
	private static int TOUCH_CLICK = 1;
	private float mCurrentX;
	private float mPreviousX;

	/**
	 * Computed once when the class is loaded, as a fifth of the platform's scaled touch slop,
	 * truncated: a scaled slop of 16 gives (int) 3.2 = 3 pixels. It is compared against each
	 * single move step, not against the total distance from the down.
	 */
	public static int mTouchSlop = (int) ((0.2) * ViewConfiguration.get(QBUIAppEngine.getInstance()
			.getApplicationContext()).getScaledTouchSlop());
	private int mTouchMode = TOUCH_NULL;
	QBImageView mButton;
	OnSwitchListener mOnSwitchListener;
	boolean mIsSwitchOn = false;
	boolean mIsInAnimation = false;
	private int ANIMATION_DURTION = 150;
	private QBImageView mButtonfg;
	/**
	 * These dimension values are used directly as pixel sizes, and the knob's travel is
	 * mSwitchItemWidth - mButtonWidth everywhere in this class.
	 */
	private int mSwitchItemHeight = UIResourceDefine.dimen.uifw_control_switch_btn_height;
	private int mSwitchItemWidth = UIResourceDefine.dimen.uifw_control_switch_btn_width;
	private int mButtonWidth = UIResourceDefine.dimen.uifw_control_switch_btn_button_width;
	boolean mIsSwitchListenerOn = false;

	public interface OnSwitchListener {
		public void onSwitched(View v, boolean isSwitchOn);
	}

	public QBSwitch(Context context) {
		super(context);
		init(context);
		setFocusable(false);
	}

	private void init(Context context) {
		setBackgroundNormalIds("uifw_theme_setting_switch_bkg_normal", QBViewResourceManager.NONE);

		mButtonfg = new QBImageView(context);
		mButtonfg.setBackgroundNormalPressDisableIds("uifw_theme_setting_switch_front_normal", QBViewResourceManager.NONE,
				"uifw_theme_setting_switch_front_normal", QBViewResourceManager.NONE, QBViewResourceManager.NONE, 127);
		mButtonfg.setLayoutParams(new ViewGroup.LayoutParams(mSwitchItemWidth, mSwitchItemHeight));
		addView(mButtonfg);

		// The knob is added after the foreground, so it is drawn on top of it.
		mButton = new QBImageView(context);
		mButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mButton.setBackgroundNormalIds("uifw_theme_setting_switch_btn_normal", QBViewResourceManager.NONE);
		addView(mButton);
	}

	/**
	 * Sets the flag, then snaps the visuals to match without animating: on gives the foreground
	 * full alpha and puts the knob at the far end of its travel, off hides the foreground and puts
	 * the knob at 0.
	 */
	public void initButton(boolean isOn) {
		setSwitchState(isOn);
		if (getSwitchState()) {
			ViewCompat.setAlpha(mButtonfg,1);
			ViewCompat.setTranslationX(mButton,(mSwitchItemWidth - mButtonWidth));
		} else {
			ViewCompat.setAlpha(mButtonfg,0);
			ViewCompat.setTranslationX(mButton,0);
		}
	}

	/**
	 * Changes only the flag and moves nothing, so call initButton when the visuals must follow.
	 */
	public void setSwitchState(boolean isOn) {
		mIsSwitchOn = isOn;
	}

	public boolean getSwitchState() {
		return mIsSwitchOn;
	}

	protected void updateSwitchState(boolean isOn) {
		mIsSwitchOn = isOn;
		this.invalidate();
	}

	/**
	 * Does nothing while mIsInAnimation is set. Otherwise it slides and fades from the end
	 * matching the current flag to the other end, and it does not change the flag itself.
	 */
	public void startSwitch() {
		if (mIsInAnimation == false) {
			if (getSwitchState()) {
				startAnimation((mSwitchItemWidth - mButtonWidth), 0);
				startFadeOutAlpaAnimation(1);
			} else {
				startAnimation(0, (mSwitchItemWidth - mButtonWidth));
				startFadeInAlpaAnimation(0);
			}
		}
	}

	private void startFadeOutAlpaAnimation(float OrgValue) {
		
		QBAnimator mAplayclamp = QBObjectAnimator.ofFloat(mButtonfg, "alpha",
				new float[] { OrgValue, 0 });
		mAplayclamp.setDuration(ANIMATION_DURTION);
		mAplayclamp.start();
	}

	private void startFadeInAlpaAnimation(float OrgValue) {
		QBAnimator mAplayclamp = QBObjectAnimator.ofFloat(mButtonfg, "alpha",
				new float[] { OrgValue, 1 });
		mAplayclamp.setDuration(ANIMATION_DURTION);
		mAplayclamp.start();

	}

	/**
	 * Fades from the foreground's current alpha, so a release mid-drag carries on from where the
	 * finger left it.
	 */
	private void startAlpaAnimation(boolean isFadeIn) {
		if (isFadeIn) {
			startFadeInAlpaAnimation(ViewCompat.getAlpha(mButtonfg));
		} else {
			startFadeOutAlpaAnimation(ViewCompat.getAlpha(mButtonfg));
		}
	}

	/**
	 * Sets mIsInAnimation before starting, which makes startSwitch ignore taps until the flag is
	 * cleared again.
	 */
	public void startAnimation(float startvalue, float endvalue) {
		mIsInAnimation = true;

		QBAnimator mAplayclamp = QBObjectAnimator.ofFloat(mButton, "translationX",
				new float[] {startvalue, endvalue });
		mAplayclamp.setDuration(ANIMATION_DURTION);
		mAplayclamp.addListener(new SwitchAnimatorListener(this));
		mAplayclamp.start();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		if (mButtonfg != null)
			mButtonfg.setEnabled(enabled);
	}

	public boolean onTouchEvent(MotionEvent event) {

		// A disabled switch still consumes every event but reacts to none of them.
		if (!this.isEnabled()) {
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		float slop = 0;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The accepted area reaches past the view: x must lie strictly between -40 and width +
			// 40, and y between -20 and height + 10. If the down is refused here, the rest of that
			// gesture is not delivered to this view.
			if(isInArea(x - 0,y- slop,-40.0f, -20.0f,getWidth()+80,getHeight()+30)){
				mTouchMode = TOUCH_CLICK;
				mPreviousX = x;
				mCurrentX = mPreviousX;
				
				return true;
			} else {
				return false;
			}
		case MotionEvent.ACTION_MOVE:
			if (mTouchMode == TOUCH_CLICK || mTouchMode == TOUCH_DRAG) {
				// mPreviousX takes the last position, so diffX is the step since the previous
				// event, not since the down.
				mPreviousX = mCurrentX;
				mCurrentX = x;
				float diffX = mCurrentX - mPreviousX;

				if (diffX > mTouchSlop || diffX < -mTouchSlop) {
					mTouchMode = TOUCH_DRAG;
					// disallow intercepting movement event after touch slops
					// custom action is determined
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				if (mTouchMode == TOUCH_DRAG) {
					// The knob follows each step, clamped to between 0 and width minus knob width,
					// and the foreground alpha tracks its position: with a travel of 40, a knob at
					// 10 gives alpha 0.25.
					float buttonLeft = diffX + ViewCompat.getTranslationX(mButton);
					if (buttonLeft < 0)
						buttonLeft = 0;
					else if (buttonLeft > (getWidth() - mButton.getWidth()))
						buttonLeft = getWidth() - mButton.getWidth();

					ViewCompat.setTranslationX(mButton, buttonLeft);
					ViewCompat.setAlpha(mButtonfg, buttonLeft / (mSwitchItemWidth - mButtonWidth));

				return true;
				}else {
					return true;
				}
			}
			// Reached when no gesture was accepted, and it falls through to return false.
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchMode == TOUCH_DRAG) {
				mPreviousX = mCurrentX;
				mCurrentX = x;
				// The final step is applied and clamped the same way a move step is, before
				// deciding where to snap.
				float diffX = mCurrentX - mPreviousX + ViewCompat.getTranslationX(mButton);

				if (diffX < 0)
					diffX = 0;
				else if (diffX > (getWidth() - mButton.getWidth()))
					diffX = getWidth() - mButton.getWidth();

				ViewCompat.setTranslationX(mButton, diffX);

				// Snaps to the nearer end: with a travel of 40, a release at 25 goes on to 40 and
				// fades in, while one at 20 goes back to 0 and fades out. The fade is skipped when
				// the alpha is already at its target.
				if (ViewCompat.getTranslationX(mButton) > (mSwitchItemWidth - mButtonWidth) / 2) {
					startAnimation(ViewCompat.getTranslationX(mButton), (mSwitchItemWidth - mButtonWidth));
					if(ViewCompat.getAlpha(mButtonfg)!=1){
						startAlpaAnimation(true);
					}	
				} else {
					startAnimation(ViewCompat.getTranslationX(mButton), 0);
					if(ViewCompat.getAlpha(mButtonfg)!=0){
						startAlpaAnimation(false);
					}
				}
				
				mTouchMode = TOUCH_NULL;

				return true;
			} else if (mTouchMode == TOUCH_CLICK) {
				// A down and up with no move step beyond mTouchSlop counts as a tap and toggles
				// through startSwitch.
				startSwitch();
				mTouchMode = TOUCH_NULL;
				return true;
			}
		}

		// Other actions, including cancel, and an up with no gesture, return false here and leave
		// mTouchMode as it is.
		return false;
	}
	
	/**
	 * Every bound is exclusive, and areaWidth and areaHeight are measured from startX and startY.
	 */
	public boolean isInArea(float moveX, float moveY, float startX, float startY, int areaWidth, int areaHeight) {
		if (moveX > startX && moveX < (areaWidth + startX) && moveY > startY && moveY < (areaHeight + startY))
			return true;
		return false;
	}

	/**
	 * mIsSwitchListenerOn becomes true on any call, even one that passes null.
	 */
	public void setOnSwitchListener(OnSwitchListener mOnSwitchListener) {
		this.mOnSwitchListener = mOnSwitchListener;
		mIsSwitchListenerOn = true;
	}

	@Override
	public void setId(int id) {
		super.setId(id);
	}

}
