package com.tencent.mtt.uifw2.base.ui.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * Animates a named property of a target, a view ("alpha", "translationX", ...) or any object with
 * a matching setter such as setTranslation(float): a wrapper over the platform
 * {@link ObjectAnimator}.
 */
public class QBObjectAnimator extends QBValueAnimator {

    QBObjectAnimator(ObjectAnimator animator) {
        super(animator);
    }

    /**
     * With a single value the run starts from what the target's getter returns.
     */
    public static QBObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new QBObjectAnimator(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public static QBObjectAnimator ofPropertyValuesHolder(Object target, QBPropertyValuesHolder... values) {
        PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
        for (int i = 0; i < values.length; i++) {
            holders[i] = values[i].mHolder;
        }
        return new QBObjectAnimator(ObjectAnimator.ofPropertyValuesHolder(target, holders));
    }

    @Override
    public QBObjectAnimator setDuration(long duration) {
        super.setDuration(duration);
        return this;
    }
}
