/*
 * Rebuilds DownloadTask objects from a Parcel by passing the parcel to DownloadTask's Parcel
 * constructor. It also supplies typed DownloadTask arrays for the raw Parcelable.Creator methods.
 */
package com.evrotia.go.gomarket.core.appgame.download;

import android.os.Parcel;
import android.os.Parcelable;

class DownloadTaskCreator implements Parcelable.Creator {

	DownloadTaskCreator() {
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return fromParcel(parcel);
	}

	public DownloadTask fromParcel(Parcel parcel) {
		return new DownloadTask(parcel);
	}

	public DownloadTask[] newTaskArray(int size) {
		return new DownloadTask[size];
	}

	@Override
	public Object[] newArray(int x0) {
		return newTaskArray(x0);
	}

}
