/*
 * Supplies the two factory calls the platform makes when restoring a QBPageIndicator.SavedState:
 * one reads a state from a parcel, the other makes a typed array.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a QBPageIndicator's saved current page from a parcel.
 */
class PageIndicatorSavedStateCreator implements Parcelable.Creator<QBPageIndicator.SavedState> {

    @Override
    public QBPageIndicator.SavedState createFromParcel(Parcel in) {
        return new QBPageIndicator.SavedState(in);
    }

    @Override
    public QBPageIndicator.SavedState[] newArray(int size) {
        // Every slot starts out null.
        return new QBPageIndicator.SavedState[size];
    }
}
