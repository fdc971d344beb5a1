/*
 * Parcelable creator for BaseLayoutManager.SavedState. The untyped createFromParcel and newArray
 * forward to typed helpers, which rebuild a state from the parcel or allocate an array of the
 * requested size.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	SavedStateCreator() {
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return this.createSavedState(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createSavedStateArray(size);
	}

	public BaseLayoutManager.SavedState createSavedState(Parcel parcel) {
		return new BaseLayoutManager.SavedState(parcel);
	}

	public BaseLayoutManager.SavedState[] createSavedStateArray(int size) {
		// Elements start as null, and the caller fills them.
		return new BaseLayoutManager.SavedState[size];
	}
}
