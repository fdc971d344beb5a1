/*
 * First-run splash view inflated by SplashViewFactory. When its width and height both change, it
 * places the logo group a fifth of the way down. After three seconds it scales the logo up and
 * fades the logo and the view out, then BeginnerSplashFinishAction calls the finish listener. The
 * animating flag, shared with the end actions, stops another size change from restarting the
 * sequence while one is running.
 */
package com.ixrera.bbplayer.home.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.R;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

public class BeginnerSplashView extends LinearLayout {
    /**
     * Set in onFinishInflate from the inflated layout; the animation code here and in
     * BeginnerSplashFadeAction reads it.
     */
    ViewGroup            logoGroup;
    private final static int     SHORT_DURATION = 400;
    private final static int     ENTER_DURATION = 500;
    private final static int     SHORT_DELAY = 500;
    private final static int     LONG_DELAY = 3000;

    /**
     * Set by SplashViewFactory. If it is null, the splash ends without running anything or
     * updating the stored counts.
     */
    public Runnable      finishListener;
    /**
     * True from the start of an animation sequence until an end action clears it.
     */
    boolean              animating = false;

    public BeginnerSplashView(final Context context) {
        super(context);
    }

    public BeginnerSplashView(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    public BeginnerSplashView(final Context context, final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        logoGroup = (ViewGroup) findViewById(R.id.splash_id_logo_group);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both dimensions must differ. For example, a first layout from 0x0 to 1080x1920 passes,
        // but a later change from 1080x1920 to 1080x1000 does not.
        if (w != oldw && h != oldh) {
            if (!animating) {
                animating = true;
                // Example: a height of 1920 gives y = 384.
                logoGroup.setY((int) (h * 0.20));
                QBViewPropertyAnimator.animate(logoGroup).scaleX(2.0F).scaleY(2.0F).setDuration(SHORT_DURATION).setStartDelay(LONG_DELAY).setInterpolator(new AccelerateInterpolator()).start();
                QBViewPropertyAnimator.animate(this).alpha(0.1F).setDuration(SHORT_DURATION).setStartDelay(LONG_DELAY).setInterpolator(new AccelerateInterpolator()).start();
                // All three animations share the 3000 ms delay and 400 ms duration, so they end
                // together, and only this one carries the finish action.
                QBViewPropertyAnimator.animate(logoGroup).alpha(0.0F).setDuration(SHORT_DURATION).setInterpolator(new AccelerateInterpolator()).setStartDelay(LONG_DELAY).withEndAction(new BeginnerSplashFinishAction(this)).start();
            }
        }
    }

    /**
     * Fades the logo in and slides it down by a fifth of h over 500 ms after a 500 ms delay. It
     * then chains into BeginnerSplashFadeAction for the same fade-out that onSizeChanged runs.
     */
    private void startExitAnimation(final int w, final int h) {
        QBViewPropertyAnimator.animate(logoGroup).alpha(1.0F).setInterpolator(new AccelerateInterpolator()).setStartDelay(SHORT_DELAY).setDuration(ENTER_DURATION).start();
        QBViewPropertyAnimator.animate(logoGroup).translationY((int) (h * 0.2)).setInterpolator(new DecelerateInterpolator()).setStartDelay(SHORT_DELAY).setDuration(ENTER_DURATION).withEndAction(new BeginnerSplashFadeAction(this)).start();
    }
}
