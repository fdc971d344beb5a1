package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a drag event from a parcel (action, x, y, result) into a pooled instance.
 */
final class QBDragEventCreator implements Parcelable.Creator<QBDragEvent> {

    @Override
    public QBDragEvent createFromParcel(Parcel in) {
        final int action = in.readInt();
        final float x = in.readFloat();
        final float y = in.readFloat();
        return QBDragEvent.obtain(action, x, y, null, in.readInt() != 0);
    }

    @Override
    public QBDragEvent[] newArray(int size) {
        return new QBDragEvent[size];
    }
}
