/*
 * A Parcelable with no fields. writeToParcel writes nothing and CREATOR reads back a fresh
 * instance, so a copy that crosses a parcel is only a new AudioItem, never the same object.
 */
package com.lorratia.SkullWallpaper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that the audio service had paused, as its broadcast carries it.
 */
public class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem();
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
	}
}
