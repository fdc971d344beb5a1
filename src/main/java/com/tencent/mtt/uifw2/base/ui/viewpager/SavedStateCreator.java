/*
 * Parcelable creator for QBPageTab.SavedState that hands each parcel to the SavedState
 * constructor.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a QBPageTab's saved current page from a parcel.
 */
class SavedStateCreator implements Parcelable.Creator<QBPageTab.SavedState> {

    @Override
    public QBPageTab.SavedState createFromParcel(Parcel in) {
        return new QBPageTab.SavedState(in);
    }

    @Override
    public QBPageTab.SavedState[] newArray(int size) {
        // An array of the requested size with every slot null, as the Parcelable.Creator contract
        // asks.
        return new QBPageTab.SavedState[size];
    }
}
