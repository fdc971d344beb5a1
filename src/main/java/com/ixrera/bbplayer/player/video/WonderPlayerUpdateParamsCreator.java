/*
 * Lets Android rebuild WonderPlayerUpdateParams from a Parcel through that class's Parcel
 * constructor, and sizes arrays for it.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Parcel;
import android.os.Parcelable;

class WonderPlayerUpdateParamsCreator
    implements Parcelable.Creator
{

    WonderPlayerUpdateParamsCreator()
    {
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createParams(parcel);
    }

    @Override
    public Object[] newArray(int i)
    {
        return createParamsArray(i);
    }

    public WonderPlayerUpdateParams createParams(Parcel parcel)
    {
        return new WonderPlayerUpdateParams(parcel);
    }

    public WonderPlayerUpdateParams[] createParamsArray(int i)
    {
        // Every slot of the new array starts as null.
        return new WonderPlayerUpdateParams[i];
    }
}
