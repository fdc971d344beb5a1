package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Fluent animation of a view's properties: a wrapper over the platform
 * {@link ViewPropertyAnimator}. Each animate() call starts from the default timing (300 ms, no
 * delay, accelerate-decelerate), so settings of an earlier chain on the same view do not leak in.
 */
public class QBViewPropertyAnimator {
    private static final long DEFAULT_DURATION = 300;
    private static final Interpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    private final ViewPropertyAnimator mAnimator;

    private QBViewPropertyAnimator(ViewPropertyAnimator animator) {
        mAnimator = animator;
    }

    public static QBViewPropertyAnimator animate(View view) {
        ViewPropertyAnimator animator = view.animate();
        animator.setDuration(DEFAULT_DURATION);
        animator.setStartDelay(0);
        animator.setInterpolator(DEFAULT_INTERPOLATOR);
        return new QBViewPropertyAnimator(animator);
    }

    public QBViewPropertyAnimator alpha(float value) {
        mAnimator.alpha(value);
        return this;
    }

    /**
     * Degrees about the view's pivot.
     */
    public QBViewPropertyAnimator rotation(float value) {
        mAnimator.rotation(value);
        return this;
    }

    public QBViewPropertyAnimator scaleX(float value) {
        mAnimator.scaleX(value);
        return this;
    }

    public QBViewPropertyAnimator scaleY(float value) {
        mAnimator.scaleY(value);
        return this;
    }

    /**
     * Moves by the given amount from the translation the view has when the run starts.
     */
    public QBViewPropertyAnimator translationXBy(float value) {
        mAnimator.translationXBy(value);
        return this;
    }

    public QBViewPropertyAnimator translationY(float value) {
        mAnimator.translationY(value);
        return this;
    }

    public QBViewPropertyAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public QBViewPropertyAnimator setStartDelay(long delay) {
        mAnimator.setStartDelay(delay);
        return this;
    }

    public QBViewPropertyAnimator setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    /**
     * The action runs once on the UI thread when this run ends normally.
     */
    public QBViewPropertyAnimator withEndAction(Runnable runnable) {
        mAnimator.withEndAction(runnable);
        return this;
    }

    public void start() {
        mAnimator.start();
    }
}
