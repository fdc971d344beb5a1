package com.tencent.common.plugin;

import android.content.Context;

/**
 * Names the zip plugins by id and holds their decode settings.
 */
public class QBZipPluginSessionManager
{
    private static QBZipPluginSessionManager sInstance;

    private final Context context;

    /**
     * How the player decodes video; value() is what the player stores and hands to the decoder.
     */
    public enum DecodeType
    {
        UNKNOW(-1), SOFTWARE(0), HARDWARE(1);

        private final int value;

        DecodeType(int value)
        {
            this.value = value;
        }

        public int value()
        {
            return value;
        }
    }

    private QBZipPluginSessionManager(Context context)
    {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized QBZipPluginSessionManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new QBZipPluginSessionManager(context);
        }
        return sInstance;
    }

    /**
     * The package-style name of plugin pluginId, e.g. "&lt;app package&gt;.zipplugin1".
     */
    public String getPluginName(int pluginId)
    {
        return context.getPackageName() + ".zipplugin" + pluginId;
    }

    /**
     * The decode type set for the plugin. Nothing in this app stores another choice, so it is
     * software decoding, which every decoder build has.
     */
    public DecodeType getVideoDecodeTypeSetting(int pluginId)
    {
        return DecodeType.SOFTWARE;
    }
}
