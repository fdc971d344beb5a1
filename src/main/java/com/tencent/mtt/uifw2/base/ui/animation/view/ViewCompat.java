package com.tencent.mtt.uifw2.base.ui.animation.view;

import android.view.View;

/**
 * Static access to a view's animated properties, so the framework's widgets read and set alpha
 * and translation through one place.
 */
public class ViewCompat {

    public static float getAlpha(View view) {
        return view.getAlpha();
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }

    /**
     * Runs the action on the next animation frame.
     */
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }

    /**
     * Lays the view out left to right whatever the locale, as the framework's layouts assume.
     */
    public static void setDefaultLayotuDirection(View view) {
        view.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
}
