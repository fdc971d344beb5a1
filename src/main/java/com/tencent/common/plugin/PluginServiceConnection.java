/*
 * Tracks binding of the plugin service for a QBPluginProxy. On connect it wraps the binder as an
 * IQBPluginService, stores it on the proxy and runs the proxy's bound hook. On disconnect it
 * clears that reference and tells the proxy's listener. Both callbacks end by clearing
 * isConnecting under connectLock, which marks the connection attempt as finished.
 */
package com.tencent.common.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.common.utils.LogUtils;

class PluginServiceConnection implements ServiceConnection
{
    final QBPluginProxy plugin;
    
    PluginServiceConnection(QBPluginProxy pluginProxy)
    {
        plugin = pluginProxy;
    }
    
     public void onServiceConnected(ComponentName name, IBinder service) {
         // Assigned before onServiceBound runs, so pluginService is already non-null inside that
         // call.
         plugin.pluginService = IQBPluginService.Stub.asInterface(service);
         
         try
        {
            plugin.onServiceBound();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }

        LogUtils.d("QBPluginProxy", "onServiceConnected ,name: " + name + "," + plugin.pluginService);

         plugin.connectLock.lock();
         plugin.isConnecting = false;        
         plugin.connectLock.unlock();
         
     }

     public void onServiceDisconnected(ComponentName name) {
        LogUtils.d("QBPluginProxy", "onServiceDisconnected=" + name);

         // Cleared before the listener is told, so null checks such as the one in
         // InstallPluginTask already see the service as gone.
         plugin.pluginService = null;
         
         plugin.pluginListener.onPluignServiceDisconnected();

         plugin.connectLock.lock();
         plugin.isConnecting = false;        
         plugin.connectLock.unlock();        
     }     
}
