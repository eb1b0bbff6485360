/*
 * Parcelable value for a directory that holds songs: display name, full path and song count.
 * writeToParcel and the Parcel constructor must use the same field order, name then path then
 * count, or unparceled folders get misread fields.
 */
package sydato.mp3musicplayer.playmusicapps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Folder implements Parcelable {
    public final String name;
    public final String path;
    /**
     * Mutable, unlike name and path.
     */
    public int count;

    public Folder(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }

    protected Folder(Parcel in) {
        name = in.readString();
        path = in.readString();
        count = in.readInt();
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
