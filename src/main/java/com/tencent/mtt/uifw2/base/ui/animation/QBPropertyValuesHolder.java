package com.tencent.mtt.uifw2.base.ui.animation;

import android.animation.PropertyValuesHolder;

/**
 * A property name with the values it runs through, for QBObjectAnimator.ofPropertyValuesHolder.
 */
public class QBPropertyValuesHolder {
    final PropertyValuesHolder mHolder;

    private QBPropertyValuesHolder(PropertyValuesHolder holder) {
        mHolder = holder;
    }

    public static QBPropertyValuesHolder ofFloat(String propertyName, float... values) {
        return new QBPropertyValuesHolder(PropertyValuesHolder.ofFloat(propertyName, values));
    }
}
