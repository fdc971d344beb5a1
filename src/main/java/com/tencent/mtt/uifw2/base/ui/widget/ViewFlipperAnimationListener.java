/*
 * Callbacks for the start, progress value and end of a typed flip animation, and for the start of
 * a touch move.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

public interface ViewFlipperAnimationListener {

    /**
     * 动画开始
     */
    void onAnimationStart(int nType);

    /**
     * 动画进行中
     */
    void onAnimation(float fAnimationValue, int nType);

    /**
     * 动画结束
     */
    void onAnimationEnd(int nType);

    /**
     * 触发手势移动
     */
    void isTouchMoveStart();
}
