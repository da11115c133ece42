/*
 * Parcelable creator for GLListView.SavedState. createFromParcel builds a state from a parcel and
 * newArray allocates an empty array, each through a public helper that does the same.
 */
package com.go.gl.widget;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator implements Parcelable.Creator<GLListView.SavedState> {
	SavedStateCreator() {
	}

	public GLListView.SavedState createFromParcel(Parcel parcel) {
		return newSavedState(parcel);
	}

	public GLListView.SavedState[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public GLListView.SavedState newSavedState(Parcel parcel) {
		return new GLListView.SavedState(parcel);
	}

	public GLListView.SavedState[] newSavedStateArray(int size) {
		return new GLListView.SavedState[size];
	}
}
