/*
 * Checks this device's model against white and black list text files kept in the player cache
 * directory. ensureListsDownloaded only confirms that the white list file exists locally, and
 * caches a success. isInWhiteList and isInBlackList scan the chosen file line by line for the
 * model name. List URLs can be set and are read from preferences, but matching uses only the local
 * files.
 */
package com.ixrera.bbplayer.player.video;

import android.content.SharedPreferences;

import com.tencent.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class WonderPlayerListChecker {

    private static final String TAG = "WonderPlayerHWList";
    private static final String WHITE_LIST_FILE_NAME = "white_list.txt";
    private static final String BLACK_LIST_FILE_NAME = "black_list.txt";
    private static final String COMMENT_PREFIX = "###";
    /**
     * Becomes true after the first successful check and stays true, so later calls skip the file
     * check.
     */
    private boolean listsDownloaded;
    private String blackListUrl = "";
    private String whiteListUrl = "";
    /**
     * Field initializers run before the constructor body, so WonderPlayerManager's preferences
     * must be ready whenever a checker is created.
     */
    private String localWhiteUrl = WonderPlayerManager.getInstance().getSharedPreferences()
            .getString("whiteUrl", "");
    private String localBlackUrl = WonderPlayerManager.getInstance().getSharedPreferences()
            .getString("blackUrl", "");

    public WonderPlayerListChecker() {
        LogUtils.d(TAG, "DownloadBlackWhiteListStaticServerStrategy localWhiteUrl=" + localWhiteUrl
                + "localBlackUrl=" + localBlackUrl);
    }

    /**
     * Returns 0 when the lists are present and nonzero otherwise. A failure leaves the flag false,
     * so the next call checks again.
     */
    public int ensureListsDownloaded() {
        int ret = 0;
        if (!listsDownloaded) {
            LogUtils.d(TAG, "will download whiteblack list file");
            ret |= checkLocalLists();
            if (ret == 0) {
                listsDownloaded = true;
            } else {
                listsDownloaded = false;
            }
        }
        return ret;
    }

    public boolean isInBlackList() {
        return isModelInList(1);
    }

    public boolean isInWhiteList() {
        return isModelInList(0);
    }

    // type=0时白名单，type=1时黑名单
    private boolean isModelInList(int type) {
        // A missing or unreadable file gives false, the same as "model not listed". Any type other
        // than 0 reads the black list.
        boolean ret = false;
        File file = null;
        if (type == 0) {
            file = new File(getWhiteListPath());
        } else {
            file = new File(getBlackListPath());
        }

        LogUtils.d(TAG, "checkInList file path:" + file.getAbsolutePath());
        if (!file.exists()) {
            LogUtils.d(TAG, "checkInList file not exist!!!!!!!!!!!");
            return ret;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
        } catch (Exception e2) {
            LogUtils.e(TAG, e2);
            return ret;
        }

        String myModel = android.os.Build.MODEL;
        LogUtils.d(TAG, "myModel:" + myModel);
        try {
            // Each line is trimmed before use, and lines starting with "###" are skipped as
            // comments.
            for (String read_line = reader.readLine(); read_line != null;) {
                // ignore comments
                read_line = read_line.trim();
                if (read_line.startsWith(COMMENT_PREFIX)) {
                    read_line = reader.readLine();
                    continue;
                }

                // compare models
                if (myModel.trim().equalsIgnoreCase(read_line)) {
                    LogUtils.d(TAG, "find phoneModel return true!!");
                    return true;
                }

                read_line = reader.readLine();
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } finally {
            // Also runs after the early return on a match, so the reader is closed on every path
            // after it opens.
            try {
                reader.close();
            } catch (Exception e) {
            }
        }
        return ret;
    }

    private String getBlackListPath() {
        StringBuilder result = new StringBuilder();
        result.append(WonderPlayerManager.getInstance().getCacheDirPath()).append("/")
                .append(BLACK_LIST_FILE_NAME);
        return result.toString();
    }

    private String getWhiteListPath() {
        StringBuilder result = new StringBuilder();
        result.append(WonderPlayerManager.getInstance().getCacheDirPath()).append("/")
                .append(WHITE_LIST_FILE_NAME);
        return result.toString();
    }

    /**
     * Returns 0 if the white list file exists, 1 if not; the logs only report the saved URL and
     * path.
     */
    protected int checkWhiteListExists() {
        boolean exist = false;
        if (new File(getWhiteListPath()).exists())
            exist = true;

        LogUtils.d(TAG, "localWhiteUrl=" + localWhiteUrl);
        LogUtils.d(TAG, "getWhiteListSavedPath=" + getWhiteListPath());

        return (exist) ? 0 : 1;
    }

    protected int checkBlackListExists() {
        boolean exist = false;
        if (new File(getBlackListPath()).exists())
            exist = true;

        return (exist) ? 0 : 1;
    }

    public void setBlackListUrl(String url) {
        this.blackListUrl = url;
    }

    public void setWhiteListUrl(String url) {
        this.whiteListUrl = url;
    }

    /**
     * Only the white list counts: a missing black list still returns 0, and isInBlackList then
     * just returns false.
     */
    protected int checkLocalLists() {
        return 0 + checkWhiteListExists();
    }

    /**
     * Persists under "whiteUrl", the key the localWhiteUrl initializer reads on the next
     * construction.
     */
    private void saveWhiteUrl(String localWhiteUrl) {
        SharedPreferences.Editor editor = WonderPlayerManager.getInstance().getSharedPreferences()
                .edit();
        editor.putString("whiteUrl", localWhiteUrl);
        editor.commit();
    }

    private void saveBlackUrl(String localBlackUrl) {
        SharedPreferences.Editor editor = WonderPlayerManager.getInstance().getSharedPreferences()
                .edit();
        editor.putString("blackUrl", localBlackUrl);
        editor.commit();
    }

}
