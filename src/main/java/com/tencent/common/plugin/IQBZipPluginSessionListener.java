package com.tencent.common.plugin;

/**
 * Told how a QBZipPluginSession prepares its plugin: start, download progress and the result.
 */
public interface IQBZipPluginSessionListener
{
    void onPrepareStart();

    /**
     * The download began; total is the plugin size in bytes.
     */
    void onDownloadStart(int total);

    void onDownloadProgress(int progress);

    /**
     * An update must be downloaded; hasLocal tells whether a usable local copy exists.
     */
    void onNeedDownloadNotify(boolean hasLocal);

    /**
     * result 0 means loaded; errorCode says more about a failure.
     */
    void onPrepareFinished(int result, int errorCode);
}
