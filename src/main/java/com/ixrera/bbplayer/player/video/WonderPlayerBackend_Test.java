/*
 * Implements the decode-library loader by loading native libraries packaged with the app, so the
 * download, update and init hooks are no-ops that report 0, false or nothing, and canPlay is
 * always true. The decode type is either forced by forcedecodetype (0 hardware, 1 software) or,
 * for any other value, read from a lazily created plugin session. loadSwLibs and loadHwLibs both
 * run loadCommonLibs first, which loads an ffmpeg build chosen by CPU type and the common player
 * library, then passes SDK level, device model and CPU type to WonderPlayer. loadHwLibs then adds
 * the hardware library for the SDK level.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Build;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.plugin.QBZipPluginSession;
import com.tencent.common.plugin.QBZipPluginSessionManager;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;

public class WonderPlayerBackend_Test implements DecodeLibLoader {
    private static final String TAG = "WonderPlayerBackend_Test";
    /**
     * Defaults to 2, so until a type is forced the decode type is asked from the plugin session.
     */
    private int decodetype = 2;

    boolean hasGotRemoteDecodeType = false;
    QBZipPluginSessionManager.DecodeType decodeType = QBZipPluginSessionManager.DecodeType.UNKNOW;

    @Override
    public int init() {
        return 0;
    }

    @Override
    public void forcedecodetype(int type) {
        this.decodetype = type;
    }

    @Override
    public void stopDownloadLibs() {
    }


    private boolean loadedCommon = false;

    QBZipPluginSession mPluginSession;
    @Override
    public DecodeType getDecodeType() {
        DecodeType result = DecodeType.UNKNOW;
        if (decodetype == 0) {
            result = DecodeType.HARDWARE;
        } else if (decodetype == 1) {
            result = DecodeType.SOFTWARE;
        } else {
            // The session is created on first need and reused by later calls.
            if (mPluginSession == null)
                mPluginSession = new QBZipPluginSession(1, AppEngine.getInstance().getApplicationContext());
            result = mPluginSession.getDecodeType();
        }
        return result;
    }

    @Override
    public DecodeType getLastDecodeType() {
        // Always returns null, so callers must handle a null decode type.
        return null;
    }

    private void loadCommonLibs() {
        if (!loadedCommon) {
            // Each recognised CPU type code loads one ffmpeg build. An unrecognised code loads
            // none, but the common library is still loaded after this chain.
            if (CpuInfoUtils.getCPUType() == 17) {
                LogUtils.d(TAG, "WDP: staticLoadHwLibs load ffmpeg_neon");
                System.loadLibrary("ffmpeg_neon");
            } else if (CpuInfoUtils.getCPUType() == 9) {
                LogUtils.d(TAG, "WDP: staticLoadHwLibs load ffmpeg_v7vfp");
                System.loadLibrary("ffmpeg_v7vfp");
            } else if (CpuInfoUtils.getCPUType() == -2) {
                System.loadLibrary("ffmpeg_v6");
            } else if (CpuInfoUtils.getCPUType() == 6) {
                LogUtils.d(TAG, "WDP: staticLoadHwLibs load ffmpeg_x86sse3");
                System.loadLibrary("ffmpeg_x86sse3");
            }
            System.loadLibrary("wonderplayer_common");
            LogUtils.d(TAG, "WDP: LoadLibs success:  wonderplayer_common");
            // handle common config params
            WonderPlayer.setAndroidSDKVersion(DeviceUtils.getSdkVersion());
            // The regex strips spaces, slashes, underscores, ampersands and pipes before
            // lowercasing, e.g. "Galaxy S/4_X" becomes "galaxys4x".
            WonderPlayer.setMachineModel(
                    android.os.Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "").toLowerCase());
            // pass cpu info to wonderplayer
            WonderPlayer.setCPUType(CpuInfoUtils.getCPUType());
        }
    }

    @Override
    public int loadSwLibs() {
        LogUtils.d(TAG, "loadSwLibs");
        loadCommonLibs();
        return 0;
    }

    @Override
    public int loadHwLibs() {
        LogUtils.d(TAG, "loadHwLibs");
        loadCommonLibs();
        int sdkVersion = DeviceUtils.getSdkVersion();

        // SDK levels 9 and 10 each load two libraries and 14 and 15 share one. Levels not listed
        // (such as 11 to 13, 20 or 22 and up) load no hardware library and are only logged.
        if (sdkVersion == 8) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-22");
            System.loadLibrary("wonderplayer_hw2.2");
        } else if (sdkVersion == 9) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-23");
            System.loadLibrary("wonderplayer_hw2.3");
            System.loadLibrary("wonderplayer_hw2.3_ti");
        } else if (sdkVersion == 10) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-23");
            System.loadLibrary("wonderplayer_hw2.3");
            System.loadLibrary("wonderplayer_hw2.3_ti");
        } else if (sdkVersion == 14) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-40");
            System.loadLibrary("wonderplayer_hw4.0");
        } else if (sdkVersion == 15) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-40");
            System.loadLibrary("wonderplayer_hw4.0");
        } else if (sdkVersion == 16) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-41");
            System.loadLibrary("wonderplayer_hw4.1");
        } else if (sdkVersion == 17) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-42");
            System.loadLibrary("wonderplayer_hw4.2");
        } else if (sdkVersion == 18) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-43");
            System.loadLibrary("wonderplayer_hw4.3");
        } else if (sdkVersion == 19) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-44");
            System.loadLibrary("wonderplayer_hw4.4");
        } else if (sdkVersion == 21) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-50");
            System.loadLibrary("wonderplayer_hw5.0");
        } else {
            LogUtils.d(TAG, "WDP: Does not suppport the OS "
                    + sdkVersion);
        }
        // Returns 0 whether or not a hardware library was loaded.
        return 0;
    }

    @Override
    public int realLoadLibs() {
        return 0;
    }

    @Override
    public int needDownloadLibs(DecodeType type) {
        return 0;
    }

    @Override
    public void setDownloadLibslistener(DownloadLibsListener download_listener) {
    }

    @Override
    public boolean forceUpdateLibs() {
        return false;
    }

    @Override
    public boolean canPlay() {
        return true;
    }
}
