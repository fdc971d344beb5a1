/*
 * Holds one DLNA renderer's name, uuid and URL so it can travel in a Parcel. DlnaDeviceInfoCreator
 * rebuilds it by reading the three strings in the same order writeToParcel writes them.
 */
package com.ixrera.bbplayer.player.dlna;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.utils.StringUtils;

public class DlnaDeviceInfo implements Parcelable {
	public String deviceName = null;
	public String uuid = null;
	public String deviceUrl = null;

    public static final Parcelable.Creator<DlnaDeviceInfo> CREATOR = new DlnaDeviceInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// The write order is name, uuid, URL, and DlnaDeviceInfoCreator.readDeviceInfo reads in
    	// that order, so the two must change together.
    	dest.writeString(this.deviceName);
    	dest.writeString(this.uuid);
    	dest.writeString(this.deviceUrl);
    }

    public String toString() {
        String snifferInfo = "";

        // Only the name is printed; uuid and URL are left out.
        snifferInfo += "mDeviceName=" + deviceName;

        return snifferInfo;
    }
    
	@Override
	public boolean equals(Object o) {
		if (o instanceof DlnaDeviceInfo) {
			DlnaDeviceInfo other = (DlnaDeviceInfo)o;
			// Two entries count as equal when either the uuid or the name matches, as judged by
			// StringUtils.isStringEqual. So two renderers that share a name compare equal even
			// with different uuids.
			return StringUtils.isStringEqual(other.uuid, uuid) ||
				   StringUtils.isStringEqual(other.deviceName, deviceName);
		} else {
			return super.equals(o);
		}
	}

}
