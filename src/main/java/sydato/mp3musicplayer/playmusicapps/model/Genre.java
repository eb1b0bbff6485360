/*
 * Parcelable genre with its media store id and name. The Parcel constructor reads id and then
 * name, the order writeToParcel writes them, and CREATOR rebuilds instances from a parcel.
 */
package sydato.mp3musicplayer.playmusicapps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Genre implements Parcelable {
    public final int id;
    public final String name;

    public Genre(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Genre(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
