/*
 * Rebuilds FSFileInfo objects from a Parcel for Android's Parcelable mechanism.
 */
package com.ixrera.third.qb.file;

import android.os.Parcel;
import android.os.Parcelable;

class FSFileInfoCreator implements Parcelable.Creator {
	public Object createFromParcel(Parcel parcel) {
		return readFromParcel(parcel);
	}

	public Object[] newArray(int size) {
		return newFileInfoArray(size);
	}

	/**
	 * Reads in exactly the order FSFileInfo.writeToParcel writes; a boolean is true only for the
	 * int 1, which writeToParcel emits for true.
	 */
	public FSFileInfo readFromParcel(Parcel parcel) {
		FSFileInfo info = new FSFileInfo();
		info.fileName = parcel.readString();
		info.filePath = parcel.readString();
		info.fileSize = parcel.readLong();
		info.isDirectory = (parcel.readInt() == 1);
		info.fileType = parcel.readInt();
		info.modifiedTime = parcel.readLong();
		info.isHidden = (parcel.readInt() == 1);
		info.extension = parcel.readString();
		info.title = parcel.readString();
		info.thumbnailPath = parcel.readString();
		info.category = parcel.readString();

		return info;
	}

	public FSFileInfo[] newFileInfoArray(int size) {
		return new FSFileInfo[size];
	}
}
