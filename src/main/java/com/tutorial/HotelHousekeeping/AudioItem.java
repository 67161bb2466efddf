/*
 * Parcelable holder for one audio URL.
 */
package com.tutorial.HotelHousekeeping;

import android.os.Parcel;
import android.os.Parcelable;

/** An item of the audio service: the URL it plays. */
public class AudioItem implements Parcelable {
    /**
     * Reads back the single string that writeToParcel writes; any new field must be read here in
     * the same order it is written.
     */
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in.readString());
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    final String url;

    public AudioItem(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors, only the URL string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(url);
    }
}
