package com.tencent.common.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plugin service that downloads and installs plugins, in the shape of an AIDL interface.
 */
public interface IQBPluginService extends IInterface
{
    void addPluginListener(String packageName, IPluginDownInstallCallback callback) throws RemoteException;

    int checkLocalPlugin(String packageName, int type) throws RemoteException;

    int checkNeedUpdate(String packageName, int type) throws RemoteException;

    QBPluginItemInfo getPluginInfo(String packageName) throws RemoteException;

    String getPluginPath(String packageName) throws RemoteException;

    int getPluginSize(String packageName) throws RemoteException;

    void installPlugin(String packageName, String path, int type) throws RemoteException;

    int refreshPluignListIfNeeded(String packageName) throws RemoteException;

    void startDownloadPlugin(String packageName, boolean userAction) throws RemoteException;

    void stopDownloadPlugin(String packageName, boolean userAction) throws RemoteException;

    boolean supportHW(String packageName) throws RemoteException;

    boolean tryRecoverPluginPlugin(String packageName, int type) throws RemoteException;

    /**
     * Base of a service implementation in this process. No marshalling code is written, so only a
     * binder from this process can be used: asInterface gives null for any other.
     */
    abstract class Stub extends Binder implements IQBPluginService
    {
        static final String DESCRIPTOR = "com.tencent.common.plugin.IQBPluginService";

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQBPluginService asInterface(IBinder binder)
        {
            if (binder == null)
            {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IQBPluginService ? (IQBPluginService) local : null;
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }
}
