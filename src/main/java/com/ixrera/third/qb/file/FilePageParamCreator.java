/*
 * Rebuilds FilePageParam objects from a Parcel for Android's Parcelable mechanism.
 */
package com.ixrera.third.qb.file;

import android.os.Parcel;
import android.os.Parcelable;

class FilePageParamCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return readFromParcel(parcel);
	}

	public Object[] newArray(int size) {
		return newFilePageParamArray(size);
	}

	public FilePageParam readFromParcel(Parcel parcel) {
		// The first byte is the source because writeToParcel writes it first and the constructor
		// needs it; the remaining reads follow the same order, with a flag true only for the int
		// 1.
		FilePageParam info = new FilePageParam(parcel.readByte());
		info.style = parcel.readByte();
		info.fileType = parcel.readByte();

		info.title = parcel.readString();
		info.extras = parcel.readBundle();
		info.path = parcel.readString();

		info.includeFolders = (parcel.readInt() == 1);
		info.includeFiles = (parcel.readInt() == 1);
		info.showThumbnails = (parcel.readInt() == 1);
		info.sortByTime = (parcel.readInt() == 1);
		info.showHidden = (parcel.readInt() == 1);
		info.multiSelect = (parcel.readInt() == 1);
		info.allowUpload = (parcel.readInt() == 1);

		return info;
	}

	public FilePageParam[] newFilePageParamArray(int size) {
		return new FilePageParam[size];
	}
}
