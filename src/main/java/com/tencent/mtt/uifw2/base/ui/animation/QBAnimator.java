package com.tencent.mtt.uifw2.base.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * Base of the framework's animators: a thin wrapper over a platform {@link Animator} whose
 * listeners are told about this wrapper rather than the platform object.
 */
public abstract class QBAnimator {

    /**
     * Callbacks of an animator's life, each handed the animator that runs.
     */
    public interface QBAnimatorListener {
        void onAnimationStart(QBAnimator animation);

        void onAnimationEnd(QBAnimator animation);

        void onAnimationCancel(QBAnimator animation);

        void onAnimationRepeat(QBAnimator animation);
    }

    final Animator mAnimator;

    QBAnimator(Animator animator) {
        mAnimator = animator;
    }

    /**
     * Length of one run in milliseconds.
     */
    public QBAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    /**
     * A null interpolator makes the run linear.
     */
    public void setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
    }

    /**
     * Starts on the calling thread, which must have a Looper.
     */
    public void start() {
        mAnimator.start();
    }

    /**
     * The listener is called on the animating thread with this animator as argument.
     */
    public void addListener(final QBAnimatorListener listener) {
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart(QBAnimator.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd(QBAnimator.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onAnimationCancel(QBAnimator.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                listener.onAnimationRepeat(QBAnimator.this);
            }
        });
    }
}
