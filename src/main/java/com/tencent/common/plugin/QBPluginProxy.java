package com.tencent.common.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.tencent.common.utils.LogUtils;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Client side of the plugin service: binds it and forwards each query to it. While the service
 * is not bound every query throws a RemoteException (DeadObjectException).
 */
public class QBPluginProxy
{
    private static final String TAG = "QBPluginProxy";

    /** Action the plugin service answers to, looked up in this app's package. */
    static final String SERVICE_ACTION = "com.tencent.common.plugin.IQBPluginService";

    IQBPluginService pluginService = null;
    Lock connectLock = new ReentrantLock();
    boolean isConnecting = false;
    final QBPluginFactory pluginListener;

    private final Context context;
    private final PluginServiceConnection connection = new PluginServiceConnection(this);

    QBPluginProxy(Context context, QBPluginFactory listener)
    {
        this.context = context;
        this.pluginListener = listener;
    }

    /**
     * Starts binding the service; false when the app has no such service or binding is refused.
     */
    boolean bindService()
    {
        Intent intent = new Intent(SERVICE_ACTION).setPackage(context.getPackageName());
        connectLock.lock();
        try
        {
            if (isConnecting)
            {
                return true;
            }
            if (context.getPackageManager().resolveService(intent, 0) == null)
            {
                LogUtils.d(TAG, "no plugin service in " + context.getPackageName());
                return false;
            }
            isConnecting = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            return isConnecting;
        }
        finally
        {
            connectLock.unlock();
        }
    }

    void unbindService()
    {
        try
        {
            context.unbindService(connection);
        }
        catch (IllegalArgumentException e)
        {
            // was not bound
        }
    }

    /**
     * Called once the connection is set up; a binder that is not a plugin service counts as a
     * failed bind.
     */
    void onServiceBound() throws RemoteException
    {
        pluginListener.onPluginServiceBound(this, pluginService != null);
    }

    private IQBPluginService service() throws RemoteException
    {
        IQBPluginService service = pluginService;
        if (service == null)
        {
            throw new DeadObjectException();
        }
        return service;
    }

    /**
     * Registers callback for the events of the plugin packageName.
     */
    public void addPluginListener(String packageName, IPluginDownInstallCallback callback)
    {
        try
        {
            service().addPluginListener(packageName, callback);
        }
        catch (RemoteException e)
        {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * 0 when a usable copy of the plugin is installed.
     */
    public int checkLocalPlugin(String packageName, int type) throws RemoteException
    {
        return service().checkLocalPlugin(packageName, type);
    }

    /**
     * 0 when an update must be downloaded.
     */
    public int checkNeedUpdate(String packageName, int type) throws RemoteException
    {
        return service().checkNeedUpdate(packageName, type);
    }

    public QBPluginItemInfo getPluginInfo(String packageName) throws RemoteException
    {
        return service().getPluginInfo(packageName);
    }

    public String getPluginPath(String packageName) throws RemoteException
    {
        return service().getPluginPath(packageName);
    }

    public int getPluginSize(String packageName) throws RemoteException
    {
        return service().getPluginSize(packageName);
    }

    public void installPlugin(String packageName, String path, int type) throws RemoteException
    {
        service().installPlugin(packageName, path, type);
    }

    /**
     * 0 when the plugin list is ready; otherwise a refresh was started and its result comes
     * through onGetPluginListSucc or onGetPluginListFailed.
     */
    public int refreshPluignListIfNeeded(String packageName) throws RemoteException
    {
        return service().refreshPluignListIfNeeded(packageName);
    }

    public void startDownloadPlugin(String packageName, boolean userAction) throws RemoteException
    {
        service().startDownloadPlugin(packageName, userAction);
    }

    public void stopDownloadPlugin(String packageName, boolean userAction) throws RemoteException
    {
        service().stopDownloadPlugin(packageName, userAction);
    }

    public boolean supportHW(String packageName) throws RemoteException
    {
        return service().supportHW(packageName);
    }

    public boolean tryRecoverPluginPlugin(String packageName, int type) throws RemoteException
    {
        return service().tryRecoverPluginPlugin(packageName, type);
    }
}
