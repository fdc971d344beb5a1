/*
 * Lazily created singleton that inflates either splash layout and attaches the caller's finish
 * listener to the view. The view is inflated with no parent, so the caller must add it to a view
 * hierarchy itself.
 */
package com.ixrera.bbplayer.home.splash;

import android.content.Context;
import android.view.LayoutInflater;

import com.ixrera.bbplayer.R;

public class SplashViewFactory {
    private static SplashViewFactory instance = null;

    /**
     * Creates the instance on the first call, checking again inside the class lock.
     */
    public static SplashViewFactory getInstance() {
        if (instance == null) {
            synchronized (SplashViewFactory.class) {
                if (instance == null) instance = new SplashViewFactory();
            }
        }
        return instance;
    }

    private SplashViewFactory() {

    }

    public BeginnerSplashView createBeginnerSplash(final Context context, final Runnable finishListener) {
        // The cast requires the layout root to be a BeginnerSplashView. The listener is assigned
        // only when inflation returns a view.
        BeginnerSplashView view = (BeginnerSplashView) LayoutInflater.from(context).inflate(R.layout.splash, null);
        if (view != null) {
            view.finishListener = finishListener;
        }
        return view;
    }

    public NaughtySplashView createNaughtySplash(final Context context, final Runnable finishListener) {
        // Same pattern as createBeginnerSplash, with a layout whose root must be a
        // NaughtySplashView.
        NaughtySplashView view = (NaughtySplashView) LayoutInflater.from(context).inflate(R.layout.splash_naughty, null);
        if (view != null) {
            view.finishListener = finishListener;
        }
        return view;
    }
}
