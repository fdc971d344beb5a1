/*
 * Carries the state of a player library update across a Parcel: result code, update type, library
 * name and version, download URL, MD5, file and downloaded sizes, and progress. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so any field added to
 * one must be added at the same position in the other. The two reserved fields are not parcelled.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Helper class allowing "arbitrary" data to be
 * passed back from the updating WonderPlayer
 */
public class WonderPlayerUpdateParams implements Parcelable {
    public static int RESULT_OK = 0;
    public static int RESULT_FAILED = 1;
    public static int RESULT_CANCELED = 2;

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WonderPlayerUpdateParams> CREATOR = new WonderPlayerUpdateParamsCreator();

    public WonderPlayerUpdateParams() {
    }

    // BEGIN fields
    int resultCode;

    int mUpdateType = 0;
    String libName = "";
    int libVersion = 0;
    String url = "";
    String md5 = "";
    int fileSize = 0;
    int downloadedSize = 0;
    int progress = 0;
    /**
     * The reserved fields are neither written nor read, so on the receiving side they are always
     * 0.
     */
    int reservedA = 0;
    int reservedB = 0;

    // END fields

    WonderPlayerUpdateParams(Parcel parcel) {

        // Each read must follow the write order in writeToParcel, because Parcel values are
        // positional and any mismatch shifts every later field.
        resultCode = parcel.readInt();
        mUpdateType = parcel.readInt();

        libName = parcel.readString();
        libVersion = parcel.readInt();

        url = parcel.readString();
        md5 = parcel.readString();
        fileSize = parcel.readInt();
        downloadedSize = parcel.readInt();
        progress = parcel.readInt();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BEGIN WRITE
        dest.writeInt(resultCode);
        dest.writeInt(mUpdateType);

        dest.writeString(libName);
        dest.writeInt(libVersion);

        dest.writeString(url);
        dest.writeString(md5);
        dest.writeInt(fileSize);
        dest.writeInt(downloadedSize);

        dest.writeInt(progress);
        // END WRITE
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    public void setUpdateType(int updateType) {
        this.mUpdateType = updateType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public void setLibVersion(int libVersion) {
        this.libVersion = libVersion;
    }

    public int getLibVersion() {
        return libVersion;
    }

}
