/*
 * Serves as the base layout for the welcome guide page and takes the guide callbacks. When it
 * becomes visible, it records the current version code as the old version and sets the guide-done
 * flag, so WelcomeGuideManager.shouldShowGuide returns false from then on. onStart has no body
 * here.
 */
package com.ixrera.bbplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.service.SettingsFacade;

public class WelcomeGuideView extends LinearLayout implements ActivityCallback {

    protected EmptyHolder guideController;

    public WelcomeGuideView(Context context) {
        super(context);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WelcomeGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Held for whoever uses this view; nothing in this class runs it.
     */
    public Runnable finishCallback;


    public void setFinishCallback(Runnable runnable) {
        finishCallback = runnable;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only a visible result is stored. A hidden result leaves the settings unchanged, so the
        // guide can be offered again.
        if (visible) {
            SettingsFacade.getInstance().setOldVersion(AppEngine.getInstance().getVersionCode());
            SettingsFacade.getInstance().setGuideDone(true);
        }
    }

    public void setWelcomePageGuideController(EmptyHolder controller) {
        guideController = controller;
    }

}
