package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;
import android.view.animation.Interpolator;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBValueAnimator;

/**
 * Animates a view's layout bounds from one rectangle to another, laying the view out at the
 * in-between bounds on every frame. The listener settles the final size, e.g. in LayoutParams.
 */
public class QBSizeAnimator {
    private final View mView;
    private final QBValueAnimator mAnimator = QBValueAnimator.ofFloat(0.0f, 1.0f);
    private int[] mFrom;
    private int[] mTo;

    private QBSizeAnimator(View view) {
        mView = view;
    }

    public static QBSizeAnimator animate(View view) {
        return new QBSizeAnimator(view);
    }

    public QBSizeAnimator setDuration(long duration) {
        mAnimator.setDuration(duration);
        return this;
    }

    public QBSizeAnimator setInterpolator(Interpolator interpolator) {
        mAnimator.setInterpolator(interpolator);
        return this;
    }

    /**
     * Bounds to run from (left, top, right, bottom) and to (left, top, right, bottom), in the
     * parent's coordinates.
     */
    public QBSizeAnimator setAnimationSize(int fromLeft, int fromTop, int fromRight, int fromBottom,
            int toLeft, int toTop, int toRight, int toBottom) {
        mFrom = new int[] { fromLeft, fromTop, fromRight, fromBottom };
        mTo = new int[] { toLeft, toTop, toRight, toBottom };
        return this;
    }

    public QBSizeAnimator setListener(QBAnimator.QBAnimatorListener listener) {
        mAnimator.addListener(listener);
        return this;
    }

    /**
     * Does nothing until setAnimationSize has given the bounds.
     */
    public void startAnimation() {
        if (mFrom == null) {
            return;
        }
        mAnimator.addUpdateListener(new QBValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(QBValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                int[] b = new int[4];
                for (int i = 0; i < 4; i++) {
                    b[i] = Math.round(mFrom[i] + (mTo[i] - mFrom[i]) * f);
                }
                mView.layout(b[0], b[1], b[2], b[3]);
            }
        });
        mAnimator.start();
    }
}
