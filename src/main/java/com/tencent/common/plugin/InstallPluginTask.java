/*
 * Performs a remote plugin install on whatever thread runs it, forwarding the plugin name, file
 * path and install type to the proxy's bound plugin service.
 */
package com.tencent.common.plugin;

import android.os.RemoteException;

import com.tencent.common.utils.LogUtils;

class InstallPluginTask implements Runnable
{
    final QBPluginProxy plugin;
    final String pluginName;
    final String pluginPath;
    final int installType;
    
    InstallPluginTask(QBPluginProxy pluginProxy,String pName,String pPath,int iType)
    {
        plugin = pluginProxy;
        pluginName = pName;
        pluginPath = pPath;
        installType = iType;
    }
    
    @Override
    public void run()
    {
        // When the service is not bound the task does nothing. A RemoteException from the remote
        // call is printed and not passed on.
        if(plugin.pluginService != null)
        {
            try
            {
                LogUtils.d("QBPluginProxy", "inStallPlugin into");
                plugin.pluginService.installPlugin(pluginName, pluginPath, installType);
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }


        }        
    }



}
