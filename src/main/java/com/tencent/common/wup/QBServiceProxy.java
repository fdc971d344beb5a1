package com.tencent.common.wup;

import android.content.Context;

import com.tencent.common.utils.LogUtils;

/**
 * Stand-in for the statistics upload service: the upload server is not part of this app, so
 * each behaviour record is only written to the log.
 */
public class QBServiceProxy
{
    private static QBServiceProxy sInstance;

    public static synchronized QBServiceProxy getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new QBServiceProxy();
        }
        return sInstance;
    }

    /**
     * Records one behaviour line, "name:codes_time_ms".
     */
    public void statBehavior(String behavior)
    {
        LogUtils.d("QBServiceProxy", "statBehavior " + behavior);
    }
}
