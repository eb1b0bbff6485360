/*
 * Immutable Parcelable record of one audio file, with constructor parameters in the same order as
 * SongLoader's projection and the parcel layout. EMPTY_SONG marks that no song was found, with id
 * -1 and empty strings. equals and hashCode treat id -1 as a special case, so songs without a
 * media store id compare by file path.
 */
package sydato.mp3musicplayer.playmusicapps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Song implements Parcelable {
    /**
     * Returned instead of null when no song is found; its -1 id puts it under the path rule, so it
     * equals any id -1 song with an empty path.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "");

    public final int id;
    public final String title;
    public final int trackNumber;
    public final int year;
    public final long duration;
    public final String data;
    public final long dateModified;
    public final int albumId;
    public final String albumName;
    public final int artistId;
    public final String artistName;

    public Song(int id, String title, int trackNumber, int year, long duration, String data, long dateModified,
                int albumId, String albumName, int artistId, String artistName) {
        this.id = id;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
    }

    /** Songs from the media store are equal by id; songs without one (id -1) by file path. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Song)) return false;
        Song song = (Song) o;
        // Ids must match, and only when both are -1 does the path decide: two id -1 songs at the
        // same path are equal, and two songs with id 5 are equal whatever their paths.
        return id == song.id && (id != -1 || TextUtils.equals(data, song.data));
    }

    @Override
    public int hashCode() {
        // Matches equals: a real id hashes to itself, an id -1 song hashes by its path, and an id
        // -1 song with no path hashes to -1.
        return id != -1 || data == null ? id : data.hashCode();
    }

    protected Song(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; Java evaluates these
        // arguments left to right.
        this(in.readInt(), in.readString(), in.readInt(), in.readInt(), in.readLong(), in.readString(), in.readLong(),
                in.readInt(), in.readString(), in.readInt(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeInt(trackNumber);
        dest.writeInt(year);
        dest.writeLong(duration);
        dest.writeString(data);
        dest.writeLong(dateModified);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeInt(artistId);
        dest.writeString(artistName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };
}
