/*
 * Keeps one app-wide QBPluginFactory that owns a single QBPluginProxy and shares its bind result
 * among callers. bindPluginService answers at once from a live binding, or queues the callback and
 * asks the proxy to bind. The proxy later reports through onPluginServiceBound, which drains the
 * queue, and onPluignServiceDisconnected marks the binding stale so the next request binds again.
 * The bound flag, the proxy and the queue are guarded by the instance lock, while callbacks run
 * outside it.
 */
package com.tencent.common.plugin;

import android.content.Context;

import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the plugin service once for the whole app and tells each caller whether it could.
 */
public class QBPluginFactory
{
    private static QBPluginFactory sInstance;

    private final Context context;
    private QBPluginProxy proxy;
    private boolean bound = false;
    private final List<IBindPluginCallback> pendingCallbacks = new ArrayList<IBindPluginCallback>();

    /**
     * The result of bindPluginService.
     */
    public interface IBindPluginCallback
    {
        void onBindPluginSuccess(QBPluginProxy proxy);

        void onBindPluignFailed();
    }

    private QBPluginFactory(Context context)
    {
        // Holding the application context keeps the singleton from pinning an activity; a context
        // whose getApplicationContext returns null is kept as given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized QBPluginFactory getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new QBPluginFactory(context);
        }
        return sInstance;
    }

    /**
     * Answers at once when the service is bound or can't be bound; otherwise once it connects.
     */
    public void bindPluginService(IBindPluginCallback callback)
    {
        QBPluginProxy ready = null;
        boolean failed = false;
        synchronized (this)
        {
            if (bound && proxy != null && proxy.pluginService != null)
            {
                ready = proxy;
            }
            else
            {
                // Queued before binding so that a failure reported below, or a later connection,
                // reaches this caller too; when a bind is already in progress, bindService returns
                // true and the callback just waits.
                pendingCallbacks.add(callback);
                if (proxy == null)
                {
                    proxy = new QBPluginProxy(context, this);
                }
                failed = !proxy.bindService();
            }
        }
        if (ready != null)
        {
            callback.onBindPluginSuccess(ready);
        }
        else if (failed)
        {
            LogUtils.d("QBPluginFactory", "bindPluginService failed");
            onPluginServiceBound(proxy, false);
        }
    }

    /**
     * Hands the result of a bind to every waiting caller.
     */
    void onPluginServiceBound(QBPluginProxy boundProxy, boolean success)
    {
        List<IBindPluginCallback> callbacks;
        synchronized (this)
        {
            bound = success;
            // Copied and cleared under the lock so the callbacks run outside it, and a callback
            // that binds again queues into a fresh list.
            callbacks = new ArrayList<IBindPluginCallback>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        if (!success)
        {
            boundProxy.unbindService();
        }
        for (IBindPluginCallback callback : callbacks)
        {
            if (success)
            {
                callback.onBindPluginSuccess(boundProxy);
            }
            else
            {
                callback.onBindPluignFailed();
            }
        }
    }

    /**
     * The service went away; the next bindPluginService binds again.
     */
    void onPluignServiceDisconnected()
    {
        synchronized (this)
        {
            bound = false;
        }
    }
}
