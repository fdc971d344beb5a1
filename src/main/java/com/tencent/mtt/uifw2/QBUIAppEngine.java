/*
 * Process-wide engine state, held in an eagerly created singleton plus public static flags.
 * setApplicationContext stores the context and one native library handle. Each overload sets only
 * its own handle, so calling both keeps both handles, with the context taken from the later call.
 * The screen-size methods query the default display through the window service on every call. They
 * need the context to be set first, or they throw NullPointerException.
 */
package com.tencent.mtt.uifw2;

import android.content.Context;
import android.view.WindowManager;

import com.tencent.mtt.uifw2.base.resource.LibWebPInterface;
import com.tencent.mtt.uifw2.base.resource.LibWrapper;
import com.tencent.mtt.uifw2.base.resource.QBResource;

/**
 * 应用引擎控制类
 *
 *         Management of the whole engine
 */

public class QBUIAppEngine {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    static QBUIAppEngine mInstance = new QBUIAppEngine();

    /**
     * 是否是白天模式
     */
    public static boolean sIsDayMode = true;
    public static boolean sSupportSkin = true;

    Context mApplicationContext;

    public static QBResource.IResources sResources;
    public static String prefix = null;

    public static int SCROLL_MIN_STEP; // 滑动器最小滑动单位

    private LibWebPInterface mLibWebPInterface;
    private LibWrapper mLibWrapper;

    public static QBUIAppEngine getInstance() {
        return mInstance;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(Context ctx, LibWebPInterface webPInterface) {
        mApplicationContext = ctx;
        mLibWebPInterface = webPInterface;
    }

    public void setApplicationContext(Context ctx, LibWrapper libWrapper) {
        mApplicationContext = ctx;
        mLibWrapper = libWrapper;
    }

    public LibWebPInterface getLibWebPInterface() {
        return mLibWebPInterface;
    }

    public LibWrapper getLibWrapper() {
        return mLibWrapper;
    }

    public void onOutOfMemoryError(String callingClass) {
    }

    public int getWidth() {
        return ((WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    public int getHeight() {
        return ((WindowManager) mApplicationContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    /**
     * Only a display strictly wider than tall counts as landscape, so a square display reports
     * false.
     */
    public boolean isLandscape() {
        return (getWidth() > getHeight());
    }
}
