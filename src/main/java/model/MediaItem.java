/*
 * Carries an image path and its folder name, both final, and writes them into a Parcel so that
 * Android can rebuild the item through CREATOR.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

// A picked image; Parcelable, so that a list of them travels in an Intent
public class MediaItem implements Parcelable {

    private final String path;
    private final String folder;

    public MediaItem(String path, String folder) {
        this.path = path;
        this.folder = folder;
    }

    /**
     * Reads in the order writeToParcel writes, path then folder; changing one order without the
     * other swaps the two fields.
     */
    protected MediaItem(Parcel in) {
        path = in.readString();
        folder = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getFolder() {
        return folder;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(folder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };
}
