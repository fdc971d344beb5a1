/*
 * Rebuilds DlnaDeviceInfo objects from a Parcel and sizes arrays for them; DlnaDeviceInfo.CREATOR
 * is an instance of it, and both overrides delegate to the public helpers.
 */
package com.ixrera.bbplayer.player.dlna;

import android.os.Parcel;
import android.os.Parcelable;

class DlnaDeviceInfoCreator implements Parcelable.Creator<DlnaDeviceInfo> {
   
    @Override
    public DlnaDeviceInfo createFromParcel(Parcel in) {
        return readDeviceInfo(in);
    }

    @Override
    public DlnaDeviceInfo[] newArray(int size) {
        return newDeviceInfoArray(size);
    }

    public DlnaDeviceInfo readDeviceInfo(Parcel src) {
    	DlnaDeviceInfo deviceInfo = new DlnaDeviceInfo();
    	// Reads must follow writeToParcel's order: name, uuid, URL.
    	deviceInfo.deviceName = src.readString();
    	deviceInfo.uuid = src.readString();
    	deviceInfo.deviceUrl = src.readString();

        return deviceInfo;
    }

    public DlnaDeviceInfo[] newDeviceInfoArray(int size) {
        return new DlnaDeviceInfo[size];
    }
}
