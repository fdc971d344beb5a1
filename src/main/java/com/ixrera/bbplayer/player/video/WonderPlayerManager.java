/*
 * Holds the video player's shared settings in one eagerly created instance: cookie, user agent and
 * page title strings, the application context, and the lazily built decode backend. Decode type
 * choices and the last successful update result are kept in the private "video" preferences file,
 * so setContext must run before any preference, cache or init call. getBackend hands out one
 * backend and, on every call, re-applies a decode index derived from the engine mode.
 * setUpdateParams and getUpdateParams work as a pair: a canceled result held in memory is refilled
 * from the values saved by the last successful one.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.LogUtils;

public class WonderPlayerManager {
    private static final String TAG = "WonderPlayerManager";
    public static final int DEFAULT_DECODE_TYPE = 2;
    public static final boolean ALLOW_SOFTWARE_FALLBACK = true;
    public static final boolean ENABLE_HARDWARE_CHECK = false;
    public static final String BACKEND_VERSION_FILE = "backend_version_2.4.1.txt";
    public static final boolean usingTestBackend = true;
    public static final String DEFAULT_COOKIE = null;
    public static final String DEFAULT_PAGE_TITLE = null;
    /**
     * Built at class load, so getInstance needs no locking.
     */
    private static final WonderPlayerManager INSTANCE = new WonderPlayerManager();

    private DecodeLibLoader backend;
    private Context context;
    private String mCookie;
    private String userAgent;
    private String pageTitle;
    private boolean initialized;
    private WonderPlayerUpdateParams updateParams;


    private WonderPlayerManager() {
        backend = null;
        mCookie = "";
        pageTitle = "";
        userAgent = "";
        initialized = false;
        updateParams = null;
    }

    public void setCookie(String mCookie) {
        this.mCookie = mCookie;
    }

    public String getCookie() {
        return mCookie;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public static WonderPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The backend is created on the first call and reused afterwards; both branches call
     * forcedecodetype, so a change in engine mode between calls takes effect on the next call.
     * Because usingTestBackend is a true constant, the null branch always ends with a
     * WonderPlayerBackend_Test instance.
     */
    public DecodeLibLoader getBackend() {
        if(backend == null){
            if (usingTestBackend) {
                backend = new WonderPlayerBackend_Test();
                backend.forcedecodetype(getDefaultDecodeTypeIndex());
            }
        }
        else{
            backend.forcedecodetype(getDefaultDecodeTypeIndex());
        }
        return backend;
    }

    /**
     * Only enforces the precondition that setContext has run; every call that does not throw
     * returns 0.
     */
    public int init() {
        if (context == null) {
            throw new RuntimeException("Please set context!!");
        }
        if (!initialized) {
            initialized = true;
        }
        return 0;
    }

    /**
     * Nothing stored, or stored text equal to DecodeType.UNKNOW in any letter case, defers to the
     * backend's own decode type; other stored text is turned back into the enum by name. Example:
     * after setVideoDecodeType(HARDWARE) this returns HARDWARE without asking the backend.
     */
    public DecodeType getVideoDecodeType() {
        DecodeType type = DecodeType.UNKNOW;
        String stringDecodeType = getSharedPreferences().getString("videoDecodeType", (new StringBuilder()).append(type).toString());
        type = DecodeType.valueOf(getSharedPreferences().getString("videoDecodeType", (new StringBuilder()).append(type).toString()));
        if (stringDecodeType.equalsIgnoreCase((new StringBuilder()).append(DecodeType.UNKNOW).toString())) {
            return getBackend().getDecodeType();
        } else {
            return type;
        }
    }

    public void setVideoDecodeType(DecodeType videoType) {
        LogUtils.d(TAG, (new StringBuilder("setVideoDecodeTypeSetting videoType=")).append(videoType).toString());
        Editor edit = getSharedPreferences().edit();
        // Stored as text so getVideoDecodeType can rebuild it with valueOf; commit writes before
        // returning.
        edit.putString("videoDecodeType", videoType.toString());
        edit.commit();
    }

    /**
     * Unlike the video setting there is no backend fallback, so with nothing stored this returns
     * UNKNOW.
     */
    public DecodeType getAudioDecodeType() {
        DecodeType defTye = DecodeType.UNKNOW;
        return DecodeType.valueOf(getSharedPreferences().getString("audioDecodeType", (new StringBuilder()).append(defTye).toString()));
    }

    public void setAudioDecodeType(DecodeType audioType) {
        Editor edit = getSharedPreferences().edit();
        edit.putString("audioDecodeType", audioType.toString());
        edit.commit();
    }


    public Context getContext() {
        return context;
    }

    /**
     * Only the first context is kept, and the application context is stored rather than the
     * caller's; the argument must not be null while no context is set.
     */
    public void setContext(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }

    public SharedPreferences getSharedPreferences() {
        // Mode 0 is Context.MODE_PRIVATE; throws NullPointerException if setContext has not run.
        return context.getSharedPreferences("video", 0);
    }

    public String getCacheDirPath() {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Only a RESULT_OK result is written, and each key must stay paired with the same setter in
     * restoreUpdateParams, going by key rather than by what the name suggests: "decode_type_last",
     * for example, holds the library version.
     */
    private void saveUpdateParams(WonderPlayerUpdateParams params) {
        if (params.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
            Editor editor = getSharedPreferences().edit();
            editor.putInt("update_type_last", params.getUpdateType());
            editor.putInt("decode_type_last", params.getLibVersion());
            editor.putInt("so_version_code_last", params.getProgress());
            editor.putInt("result_code_last", params.getResultCode());
            editor.putString("link_by_cpu_last", params.getMd5());
            editor.putString("link_by_os_last", params.getUrl());
            editor.putInt("link_size_by_cpu_last", params.getDownloadedSize());
            editor.putInt("link_size_by_os_last", params.getFileSize());
            editor.putString("tip_text_last", params.getLibName());
            editor.putLong("update_time", System.currentTimeMillis());
            editor.commit();
        }
    }

    /**
     * Runs only for a RESULT_CANCELED result and overwrites it with the last saved values, result
     * code included, so after an earlier saved success the caller gets RESULT_OK back; with
     * nothing saved the fields become 0 and empty strings. Needs setUpdateParams first, since
     * updateParams starts null.
     */
    private void restoreUpdateParams() {
        if (updateParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
            SharedPreferences sPreferences = getSharedPreferences();
            updateParams.setUpdateType(sPreferences.getInt("update_type_last", 0));
            updateParams.setLibVersion(sPreferences.getInt("decode_type_last", 0));
            updateParams.setProgress(sPreferences.getInt("so_version_code_last", 0));
            updateParams.setResultCode(sPreferences.getInt("result_code_last", 0));
            updateParams.setMd5(sPreferences.getString("link_by_cpu_last", ""));
            updateParams.setUrl(sPreferences.getString("link_by_os_last", ""));
            updateParams.setDownloadedSize(sPreferences.getInt("link_size_by_cpu_last", 0));
            updateParams.setFileSize(sPreferences.getInt("link_size_by_os_last", 0));
            updateParams.setLibName(sPreferences.getString("tip_text_last", ""));
        }
    }

    /**
     * Saves first, then keeps the params in memory even when they were not saved.
     */
    public void setUpdateParams(WonderPlayerUpdateParams params) {
        saveUpdateParams(params);
        updateParams = params;
    }

    public WonderPlayerUpdateParams getUpdateParams() {
        restoreUpdateParams();
        return updateParams;
    }

    public boolean isBackendEnabled() {
        return true;
    }

    public boolean isForceSoftware() {
        return false;
    }

    // Maps the engine setting to the index passed to forcedecodetype
    private int getDefaultDecodeTypeIndex() {
        int index = 2;
        // Engine mode 1200 gives 0, 1201 gives 1, and any other mode, such as 1202, keeps the
        // default 2.
        switch (AppEngine.getInstance().getMode()) {
            case 1200:
                index = 0;
                break;
            case 1201:
                index = 1;
                break;
            default:
                break;
        }
        return index;
    }
}
