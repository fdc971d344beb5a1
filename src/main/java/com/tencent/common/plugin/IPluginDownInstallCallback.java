/*
 * Listener for the plugin service, registered per package name through
 * IQBPluginService.addPluginListener. It has one method for each event of listing, downloading and
 * installing plugins, and of packages being added or removed.
 */
package com.tencent.common.plugin;

/**
 * Events of the plugin service: the plugin list, downloads and installs, by plugin package name.
 */
public interface IPluginDownInstallCallback
{
    void onGetPluginListSucc();

    void onGetPluginListFailed();

    void onPluginDownloadCreated(String packageName, String url, int flag);

    void onPluginDownloadStarted(String packageName, String url, int downloaded, int total, int flag);

    /**
     * Passes the downloaded amount and a separate progress value, where onPluginDownloadStarted
     * passes a total.
     */
    void onPluginDownloadProgress(String packageName, String url, int downloaded, int progress, int flag);

    void onPluginDownloadSuccessed(String packageName, String dir, String fileName, String url, int downloaded,
            int total, int flag);

    void onPluginDownloadFailed(String packageName, String url, int status, int errorCode);

    void onPluginInstallSuccessed(String packageName, int retCode);

    void onPluginInstallFailed(String packageName, int retCode);

    void onPackageAdd(String packageName, int flag);

    void onPackageRemove(String packageName, int flag);
}
