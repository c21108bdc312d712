/*
 * Immutable record of a file path, a display name and a kind flag that can travel in Intents as a
 * Parcelable. writeToParcel writes path, name and flag, and the Parcel constructor reads them back
 * in that same order. The two sides must stay in step, or the fields get swapped.
 */
package hu.lu.video.edit.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A media file on storage; flag 1 is a video, 2 an audio, 3 an image.
 */
public class MediaModel implements Parcelable {
    private final String path;
    private final String name;
    private final int flag;

    public MediaModel(String path, String name, int flag) {
        this.path = path;
        this.name = name;
        this.flag = flag;
    }

    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        flag = in.readInt();
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR is what Parcel and Intent reads use to rebuild instances, for example the list that
     * PickerMediaContract.parseResult takes from its result Intent.
     */
    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
