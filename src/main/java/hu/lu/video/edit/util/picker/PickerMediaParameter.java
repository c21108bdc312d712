/*
 * Carries the picker settings across an Intent as a Parcelable, with defaults of mediaType 2, at
 * most 9 items and at least 1. The four ints are written and read back in the order type,
 * mediaType, maxCount, minCount. Changing only one side would mix the values up.
 */
package hu.lu.video.edit.util.picker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the picker lists and how many items it takes. type is the caller's own tag, returned in
 * the result; mediaType is the kind listed (1 image, 2 video, else audio).
 */
public class PickerMediaParameter implements Parcelable {
    private int type;
    /**
     * 2 means video and is the default; chooseVideo only resets it to 2, and no setter picks
     * another kind.
     */
    private int mediaType = 2;
    private int maxCount = 9;
    /**
     * There is no setter for minCount, so it stays 1 unless it is read back from a Parcel.
     */
    private int minCount = 1;

    public PickerMediaParameter() {
    }

    protected PickerMediaParameter(Parcel in) {
        type = in.readInt();
        mediaType = in.readInt();
        maxCount = in.readInt();
        minCount = in.readInt();
    }

    /**
     * Lists videos.
     */
    public void chooseVideo() {
        mediaType = 2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(mediaType);
        dest.writeInt(maxCount);
        dest.writeInt(minCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
