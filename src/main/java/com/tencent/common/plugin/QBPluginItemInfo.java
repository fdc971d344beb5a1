/*
 * Carries one plugin's package name and extra text across the binder. The Parcel constructor reads
 * the two strings in the same order that writeToParcel writes them, so the two orders must stay
 * matched.
 */
package com.tencent.common.plugin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the plugin service knows of one plugin: its package name and extra information.
 */
public class QBPluginItemInfo implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new QBPluginItemInfoCreator();

    public String mPackageName = "";
    public String mExt = "";

    public QBPluginItemInfo()
    {
    }

    public QBPluginItemInfo(Parcel in)
    {
        mPackageName = in.readString();
        mExt = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(mPackageName);
        out.writeString(mExt);
    }
}
