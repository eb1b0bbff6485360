/*
 * Parcelable media store playlist with an id and a name. Parceling writes the id and then the
 * name, and the Parcel constructor reads them back in that order through the main constructor.
 */
package sydato.mp3musicplayer.playmusicapps.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Playlist implements Parcelable {
    public final int id;
    public final String name;

    public Playlist(int id, String name) {
        this.id = id;
        this.name = name;
    }

    protected Playlist(Parcel in) {
        // Java evaluates arguments left to right, so the id is read before the name.
        this(in.readInt(), in.readString());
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

    public static final Creator<Playlist> CREATOR = new Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel in) {
            return new Playlist(in);
        }

        @Override
        public Playlist[] newArray(int size) {
            return new Playlist[size];
        }
    };
}
