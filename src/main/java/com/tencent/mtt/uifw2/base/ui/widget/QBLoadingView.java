package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import com.tencent.mtt.uifw2.base.resource.QBResource;

/**
 * A loading indicator: a spinning icon beside a line of text, centred in a row.
 */
public class QBLoadingView extends QBLinearLayout {

    /**
     * Where the icon stands against the text.
     */
    public enum LayoutStyle {
        ImageLeftTextRight
    }

    private static final long SPIN_DURATION = 1000;

    /**
     * The specs of the last measure, so LoadingViewLayoutRunnable can lay the view out again
     * itself when its text changes inside a parent that holds back layout requests.
     */
    int mWidthMeasurespec;
    int mHeightMeasurespec;

    private final QBImageView mIcon;
    private final QBTextView mText;
    private final boolean mShowLoadingBitmap;
    private final Runnable mLayoutRunnable = new LoadingViewLayoutRunnable(this);
    private boolean mLoading;

    /**
     * With showLoadingBitmap the view shows the skin's own loading icon; otherwise the caller
     * gives one through setLoadingBitmap.
     */
    public QBLoadingView(Context context, LayoutStyle style, boolean showLoadingBitmap) {
        super(context);
        mShowLoadingBitmap = showLoadingBitmap;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        mIcon = new QBImageView(context);
        addView(mIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mText = new QBTextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(mText, textParams);

        if (mShowLoadingBitmap) {
            setLoadingBitmap(QBResource.getBitmap("theme_loading_fg_normal"));
        }
    }

    /**
     * Once the view has been laid out, a new text lays it out again on the next loop.
     */
    public void setText(String text) {
        mText.setText(text);
        if (isLaidOut()) {
            removeCallbacks(mLayoutRunnable);
            post(mLayoutRunnable);
        }
    }

    /**
     * Takes a colour name of the skin, so the colour follows skin switches.
     */
    public void setTextColor(String colorId) {
        mText.setTextColorNormalIds(colorId);
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        mIcon.setImageBitmap(bitmap);
    }

    /**
     * View.VISIBLE, INVISIBLE or GONE. A hidden icon stops spinning and spins again once shown,
     * if loading was started.
     */
    public void setLoadingIconVisible(int visibility) {
        mIcon.setVisibility(visibility);
        if (visibility == View.VISIBLE && mLoading) {
            spin();
        } else {
            mIcon.clearAnimation();
        }
    }

    /**
     * Spins the icon one turn a second until the icon is hidden.
     */
    public void startLoading() {
        mLoading = true;
        if (mIcon.getVisibility() == View.VISIBLE) {
            spin();
        }
    }

    private void spin() {
        if (mIcon.getAnimation() != null) {
            return;
        }
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(SPIN_DURATION);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mIcon.startAnimation(rotate);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasurespec = widthMeasureSpec;
        mHeightMeasurespec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        if (mShowLoadingBitmap) {
            setLoadingBitmap(QBResource.getBitmap("theme_loading_fg_normal"));
        }
    }
}
