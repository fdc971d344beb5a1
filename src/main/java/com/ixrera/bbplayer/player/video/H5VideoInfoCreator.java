/*
 * Rebuilds H5VideoInfo objects from a Parcel through their Parcel constructor and allocates typed
 * arrays, and the raw-typed overrides delegate to the typed helpers.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Parcel;
import android.os.Parcelable;

class H5VideoInfoCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createInfo(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return newInfoArray(i);
	}

	public H5VideoInfo createInfo(Parcel parcel) {
		return new H5VideoInfo(parcel);
	}

	public H5VideoInfo[] newInfoArray(int i) {
		return new H5VideoInfo[i];
	}
}
