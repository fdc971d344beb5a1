package com.tencent.mtt.uifw2.base.ui.animation;

import android.animation.ValueAnimator;

/**
 * Animates a number between given values over time: a wrapper over the platform
 * {@link ValueAnimator}. Update listeners read the current value with getAnimatedValue.
 */
public class QBValueAnimator extends QBAnimator {

    /**
     * Called on every frame after the value is computed.
     */
    public interface AnimatorUpdateListener {
        void onAnimationUpdate(QBValueAnimator animation);
    }

    QBValueAnimator(ValueAnimator animator) {
        super(animator);
    }

    /**
     * The value runs through the given floats; getAnimatedValue gives a Float.
     */
    public static QBValueAnimator ofFloat(float... values) {
        return new QBValueAnimator(ValueAnimator.ofFloat(values));
    }

    /**
     * The value runs through the given ints; getAnimatedValue gives an Integer.
     */
    public static QBValueAnimator ofInt(int... values) {
        return new QBValueAnimator(ValueAnimator.ofInt(values));
    }

    @Override
    public QBValueAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }

    public Object getAnimatedValue() {
        return ((ValueAnimator) mAnimator).getAnimatedValue();
    }

    public void addUpdateListener(final AnimatorUpdateListener listener) {
        ((ValueAnimator) mAnimator).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(QBValueAnimator.this);
            }
        });
    }
}
