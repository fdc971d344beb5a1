/*
 * Describes one file or folder and carries it across Android Parcels through FSFileInfoCreator.
 * equals compares the directory flag, path, modification time and, when both sides hold Bundle
 * extras, their stored last-read time. hashCode uses only the directory flag and time, a subset of
 * those fields, so equal items hash alike.
 */
package com.ixrera.third.qb.file;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.common.utils.StringUtils;

public class FSFileInfo implements Parcelable {
	public static final String LAST_READ_TIME_KEY = "lastReadTime";
	public String fileName = null;

	public String filePath = null;

	public String parentPath = null;

	public String mimeType = null;

	public long fileSize = 0L;

	public boolean isDirectory = false;

	public int fileType = -1;

	public long modifiedTime = 0L;

	public boolean isHidden = false;

	public String extension = null;

	public String title = null;

	public String thumbnailPath = null;

	public String category = null;

	public Object extras = null;

	public String pageTag = null;

	public static final Parcelable.Creator<FSFileInfo> CREATOR = new FSFileInfoCreator();

	public String toString() {
		return "fileName=" + this.fileName;
	}

	public boolean equals(Object o) {
		if ((o instanceof FSFileInfo)) {
			FSFileInfo fileInfo = (FSFileInfo) o;
			boolean equalType = this.isDirectory == fileInfo.isDirectory;
			boolean equalPath = StringUtils.isStringEqual(fileInfo.filePath, this.filePath);
			boolean equalTime = fileInfo.modifiedTime == this.modifiedTime;
			// The last-read check applies only when both extras are Bundles; in any other case
			// this part counts as equal.
			boolean equalLastReadTime = (this.extras != null) && (fileInfo.extras != null)
					&& ((this.extras instanceof Bundle)) && ((fileInfo.extras instanceof Bundle))
					? StringUtils.isStringEqual(((Bundle) this.extras).getString(LAST_READ_TIME_KEY),
							((Bundle) fileInfo.extras).getString(LAST_READ_TIME_KEY))
					: true;
			return (equalType) && (equalPath) && (equalTime) && (equalLastReadTime);
		}
		return super.equals(o);
	}

	/**
	 * Path is left out, so items with the same flag and time share a hash even in different paths,
	 * which still agrees with equals.
	 */
	public int hashCode() {
		int result = this.isDirectory ? 1 : 0;
		result = 31 * result + (int) (this.modifiedTime ^ (this.modifiedTime >>> 32));
		return result;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Field order must match FSFileInfoCreator.readFromParcel; parentPath, mimeType, extras and
	 * pageTag are not written and come back as their defaults.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.fileName);
		parcel.writeString(this.filePath);
		parcel.writeLong(this.fileSize);
		parcel.writeInt(this.isDirectory ? 1 : 0);
		parcel.writeInt(this.fileType);
		parcel.writeLong(this.modifiedTime);
		parcel.writeInt(this.isHidden ? 1 : 0);
		parcel.writeString(this.extension);
		parcel.writeString(this.title);
		parcel.writeString(this.thumbnailPath);
		parcel.writeString(this.category);
	}
}
