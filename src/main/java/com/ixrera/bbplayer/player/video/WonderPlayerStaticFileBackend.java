/*
 * A backend variant that builds its parameters from local cache files instead of taking them from
 * WonderPlayerManager. init requires the backend version file and the white list file to exist. It
 * then sets the lib version from white-list membership and persists the decode type, so version
 * code, update type 0 and the update time. The version-file reader and list checker are created
 * lazily and reused by later calls.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.utils.LogUtils;

import java.io.File;

public class WonderPlayerStaticFileBackend extends WonderPlayerBackend {

    private static final String TAG = "WonderPlayerBackend_StaticFile";
    private static final String KEY_WHITE_LIST = "white_list";
    private static final String KEY_BLACK_LIST = "black_list";
    private WonderPlayerListChecker listChecker;
    private String savedWhiteUrl = "";
    private String savedBlackUrl = "";
    private String blackListUrl = "";
    private String whiteListUrl = "";
    private WonderPlayerBackendInfo backendInfo = null;

    /**
     * The saved list URLs are read once here; init later hands them to the list checker.
     */
    public WonderPlayerStaticFileBackend() {
        super();
        savedWhiteUrl = getSharedPreferences().getString(KEY_WHITE_LIST, "");
        savedBlackUrl = getSharedPreferences().getString(KEY_BLACK_LIST, "");
        localParams.setDownloadedSize(getSharedPreferences().getInt(KEY_LINK_SIZE_BY_CPU, 0));
        localParams.setFileSize(getSharedPreferences().getInt(KEY_LINK_SIZE_BY_OS, 0));
    }

    @Override
    public int init() {
        // A fresh parameters object replaces the manager's, and the inherited getters such as
        // getDecodeType read this object afterwards.
        serverParams = new WonderPlayerUpdateParams();

       String backendLocalPath = getBackendInfo().getVersionFilePath();
        // Only existence is checked here; the file's contents are not parsed in this method.
        if (!new File(backendLocalPath).exists()) {
            LogUtils.d(TAG, "download failed backend_version.txt failed");
            return 1;
        }

        WonderPlayerListChecker hwList = getListChecker();
        whiteListUrl = savedWhiteUrl;
        blackListUrl = savedBlackUrl;
        hwList.setWhiteListUrl(whiteListUrl);
        hwList.setBlackListUrl(blackListUrl);

        // Fails init when the white list file is missing, returning 1 before any preference is
        // written.
        if (hwList.ensureListsDownloaded() != 0) {
            LogUtils.d(TAG, "download white black list failed url=" + whiteListUrl + "\n"
                    + blackListUrl);
            return 1;
        } else {
            LogUtils.d(TAG, "download white black list success, url=" + whiteListUrl + "\n"
                    + blackListUrl);
        }

        if (hwList.isInWhiteList()) {
            serverParams.setLibVersion(1);
        }
        if (hwList.isInWhiteList()) {
            serverParams.setLibVersion(0);
        } else {
            // 不在白名单中的机型
            serverParams.setLibVersion( 99);
        }

        // Unlike the base init, these writes run on every successful call, whatever the result
        // code.
        saveUpdateTime();
        setDecodeType(serverParams.getLibVersion());
        setSoVersionCode(serverParams.getProgress());
        setUpdateType(0);

        return 0;

    }

    /**
     * Built on first use and then reused, so its last update time comes from preferences only
     * once.
     */
    public WonderPlayerBackendInfo getBackendInfo() {
        if (backendInfo == null)
            backendInfo = new WonderPlayerBackendInfo();
        return backendInfo;
    }

    public WonderPlayerListChecker getListChecker() {
        if (listChecker == null)
            listChecker = new WonderPlayerListChecker();
        return listChecker;
    }

}
