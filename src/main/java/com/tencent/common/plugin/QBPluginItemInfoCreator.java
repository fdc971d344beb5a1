/*
 * Parcelable creator that rebuilds QBPluginItemInfo objects from a Parcel. The raw-typed interface
 * methods delegate to typed helpers, and newArray returns an array of nulls of the requested size.
 */
package com.tencent.common.plugin;

import android.os.Parcel;
import android.os.Parcelable;

final class QBPluginItemInfoCreator implements Parcelable.Creator
{
    public Object createFromParcel(Parcel in)
    {
        return readItem( in );
    }

    public Object[] newArray(int size)
    {
        return newItemArray(size);
    }

    public QBPluginItemInfo readItem(Parcel in)
    {
        return new QBPluginItemInfo(in);
    }

    public QBPluginItemInfo[] newItemArray(int size)
    {
        return new QBPluginItemInfo[size];
    }
}
