/*
 * Decides from stored settings whether the first-run welcome guide should appear, builds the guide
 * view once, and passes start and visibility events to it only while marked active. A caller
 * checks shouldShowGuide, takes the view from getGuideView, calls setActive(true), then
 * startGuide. When onDragFinished reports the guide as visible, the view is detached from its
 * parent and the manager goes inactive, so later events are ignored until setActive is called
 * again.
 */
package com.ixrera.bbplayer;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.secret.SecretWelcomePageGuideView;
import com.ixrera.bbplayer.service.SettingsFacade;

public class WelcomeGuideManager {

    /**
     * Created on first use by getInstance; all guide state lives in this one shared object.
     */
    private static WelcomeGuideManager instance = null;

    /**
     * Set together with guideView in getGuideView. Until then, startGuide and onDragFinished send
     * no callbacks.
     */
    private ActivityCallback guideController;
    private WelcomeGuideView guideView;

    private boolean active =false;

    public static WelcomeGuideManager getInstance() {
        if (instance == null) {
            synchronized (WelcomeGuideManager.class) {
                if (instance == null) {
                    instance = new WelcomeGuideManager();
                }
            }
        }
        return instance;
    }

    public boolean shouldShowGuide() {
        SettingsFacade settingsFacade = SettingsFacade.getInstance();
        // The -1 passed in is the fallback value, and -1 is at most 1.1, so with no stored old
        // version the guide-done flag alone decides the result.
        float value = settingsFacade.getOldVersion(-1);
        if (value <= 1.1) {
            if (!settingsFacade.isGuideDone()) {
                return true;
            }
        }
        return false;
    }

    public WelcomeGuideView getGuideView() {
        if(guideView == null) {
            AppEngine engine = AppEngine.getInstance();
            LayoutInflater inflater = LayoutInflater.from(engine.getApplicationContext());
            // The layout's root must be a SecretWelcomePageGuideView or this cast throws. The view
            // is inflated without a parent, so whoever shows it must add it to a container.
            guideView = (SecretWelcomePageGuideView) inflater.inflate(R.layout.secret_welcome_guide_page, null);
            // The same object serves as both view and callback, because WelcomeGuideView
            // implements ActivityCallback.
            guideController = guideView;
        }
        return guideView;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public void startGuide() {
        // Does nothing unless setActive(true) has been called and getGuideView has already built
        // the view.
        if (active && guideController != null) {
            guideController.onStart();
        }
    }

    public void onDragFinished(boolean visible) {
        if (active) {
            if (guideController != null) {
                guideController.onVisibilityChanged(visible);
            }

            // Only a visible result ends the guide; a false value is forwarded and the manager
            // stays active.
            if (visible) {
                if (guideView != null && guideView.getParent() != null) {
                    ((ViewGroup)guideView.getParent()).removeView(guideView);
                }
                active = false;
            }
        }

    }

}
