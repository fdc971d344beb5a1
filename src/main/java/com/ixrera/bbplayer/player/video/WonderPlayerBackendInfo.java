/*
 * Reads a backend version file from the player cache directory and picks out the entries that
 * match this device. The CPU type code selects a CPU key and the SDK level selects an OS key. Each
 * matching row supplies a zip name and version code, and other rows supply the black list, white
 * list and update type values. The last update time is loaded from preferences when the object is
 * built.
 */
package com.ixrera.bbplayer.player.video;

import android.content.SharedPreferences;

import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class WonderPlayerBackendInfo {

    private static final String TAG = "WonderPlayerBackendInfo";
    private static final String KEY_V6_SO_ZIP = "v6_so_zip";
    private static final String KEY_V7_SO_ZIP = "v7_so_zip";
    private static final String KEY_NEON_SO_ZIP = "neno_so_zip";
    private static final String KEY_X86SSE3_SO_ZIP = "x86sse3_so_zip";
    private String cpuSoKey = null;
    private String osSoKey = null;

    private String cpuSoZipName = "";
    private int cpuSoVersionCode = 0;
    private String osSoZipName = "";
    private int osSoVersionCode = 0;

    private String whiteList = "";
    private String blackList = "";
    private int mUpdateType = 0;

    private long lastUpdateTime = 0;

    /**
     * The field reads 0 if "last_update_time" was never saved.
     */
    public WonderPlayerBackendInfo() {
        lastUpdateTime = WonderPlayerManager.getInstance().getSharedPreferences()
                .getLong("last_update_time", 0);
    }

    /**
     * The file sits directly in WonderPlayerManager's cache directory under a fixed name, so every
     * call gives the same path.
     */
    public String getVersionFilePath() {
        StringBuilder result = new StringBuilder();
        result.append(WonderPlayerManager.getInstance().getCacheDirPath()).append("/")
                .append("backend_version_2.4.1.txt");
        return result.toString();
    }

    public String getCpuSoZipName() {
        return cpuSoZipName;
    }

    public String getOsSoZipName() {
        return osSoZipName;
    }

    public String getWhiteList() {
        return whiteList;
    }

    public String getBlackList() {
        return blackList;
    }

    public int getCpuSoVersionCode() {
        return cpuSoVersionCode;
    }

    public int getOsSoVersionCode() {
        return osSoVersionCode;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    /**
     * Returns 1 whatever the parsed contents.
     */
    public int getFallbackStatus() {
        return 1;
    }

    /**
     * Returns 0 after a read, or 1 when the CPU is unsupported or the file is missing or cannot be
     * opened. Fields not found in the file keep their earlier values ("" or 0).
     */
    int parseVersionFile(String localPath) {

        // CPU codes 33, 5, 17 and 9 pick a key, with 5 and 9 sharing the v7 key. Any other code
        // returns 1 before the file is touched.
        try {
            if (CpuInfoUtils.getCPUType() == 33) {
                LogUtils.d(TAG, "WDP: onCompletion CPU_ARM_V6");
                cpuSoKey = KEY_V6_SO_ZIP;
            } else if (CpuInfoUtils.getCPUType() == 5) {
                LogUtils.d(TAG, "WDP: onCompletion CPU_ARM_V7");
                cpuSoKey = KEY_V7_SO_ZIP;
            } else if (CpuInfoUtils.getCPUType() == 17) {
                LogUtils.d(TAG, "WDP: onCompletion CPU_ARM_NENO");
                cpuSoKey = KEY_NEON_SO_ZIP;
            } else if (CpuInfoUtils.getCPUType() == 9) {
                LogUtils.d(TAG, "WDP: onCompletion CPU_ARM_VFP_V3");
                cpuSoKey = KEY_V7_SO_ZIP;
            } else {
                LogUtils.d(TAG, "WDP: onCompletion other cpu!!!");
                return 1;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return 1;
        }

        // SDK 8 maps to os_2_2, 9 and 10 to os_2_3, 14 and 15 to os_4_0, and 16 to os_4_1. Other
        // levels leave osSoKey null, and because equalsIgnoreCase(null) is false, no OS row can
        // then match.
        int sdkVersion = DeviceUtils.getSdkVersion();
        if (sdkVersion == 8) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-22");
            osSoKey = "os_2_2";
        } else if (sdkVersion == 9) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-23");
            osSoKey = "os_2_3";
        } else if (sdkVersion == 10) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-23");
            osSoKey = "os_2_3";
        } else if (sdkVersion == 14) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-40");
            osSoKey = "os_4_0";
        } else if (sdkVersion == 15) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-40");
            osSoKey = "os_4_0";
        } else if (sdkVersion == 16) {
            LogUtils.d(TAG, "WDP: staticLoadHwLibs load henoplayer-41");
            osSoKey = "os_4_1";
        } else {
            LogUtils.d(TAG, "WDP: Does not suppport the OS " + sdkVersion);
        }

        File file = new File(localPath);
        if (!file.exists()) {
            LogUtils.d(TAG, "localPath: " + localPath + "is not exist~~");
            return 1;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            return 1;
        }

        try {
            String read_line = reader.readLine();
            while (read_line != null) {
                // Tokens are split on runs of spaces only, so tabs stay inside a token and a
                // leading space makes the first token "". Example: "neno_so_zip libs.zip 12" on a
                // code-17 CPU sets cpuSoZipName to "libs.zip" and cpuSoVersionCode to 12.
                String[] soInfo = read_line.split(" +");
                if (soInfo.length >= 2) {
                    LogUtils.d(TAG, "soInfo=" + soInfo[0] + ",soInfo[1]=" + soInfo[1]);
                    // CPU and OS rows need three tokens. A two-token row whose key matches falls
                    // through to the list and update-type checks. When a key appears twice, the
                    // later row wins.
                    if (soInfo.length >= 3 && soInfo[0].equalsIgnoreCase(cpuSoKey)) {
                        cpuSoZipName = soInfo[1];
                        // A non-numeric version throws NumberFormatException. The IOException
                        // catch does not handle it, so it leaves the method after finally closes
                        // the reader.
                        cpuSoVersionCode = Integer.valueOf(soInfo[2]);
                    } else if (soInfo.length >= 3 && soInfo[0].equalsIgnoreCase(osSoKey)) {
                        osSoZipName = soInfo[1];
                        osSoVersionCode = Integer.valueOf(soInfo[2]);
                    } else if (soInfo[0].equalsIgnoreCase("black_list")) {
                        blackList = soInfo[1];
                    } else if (soInfo[0].equalsIgnoreCase("white_list")) {
                        whiteList = soInfo[1];
                    } else if (soInfo[0].equalsIgnoreCase(WonderPlayerBackend.KEY_UPDATE_TYPE)) {
                        mUpdateType = Integer.valueOf(soInfo[1]);
                    } else {
                        LogUtils.d(TAG, "WDP: additional information in backend_version.txt");
                    }
                }
                read_line = reader.readLine();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (Exception e2) {

                }
        }
        return 0;
    }

    /**
     * Keeps the field and the "last_update_time" preference in step.
     */
    private void saveLastUpdateTime(long now) {
        lastUpdateTime = now;
        SharedPreferences.Editor editor = WonderPlayerManager.getInstance().getSharedPreferences()
                .edit();
        editor.putLong("last_update_time", now);
        editor.commit();
    }

}
