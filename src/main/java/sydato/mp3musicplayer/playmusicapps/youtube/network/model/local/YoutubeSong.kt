/*
 * Holds a video's title, description, video id and thumbnail as nullable strings, each defaulting
 * to empty. It makes these values Parcelable by writing the four strings in a fixed order and
 * reading them back in the same order.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.network.model.local

import android.os.Parcel
import android.os.Parcelable

data class YoutubeSong(
        var title: String? = "",
        var description: String? = "",
        var videoId: String? = "",
        var thumbnail: String? = ""
) : Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them, so reordering either side
     * would swap the field values.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    ) {
    }

    /**
     * writeString accepts null, and readString returns it as null, so null fields survive the
     * round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(videoId)
        parcel.writeString(thumbnail)
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubeSong> {
        override fun createFromParcel(parcel: Parcel): YoutubeSong {
            return YoutubeSong(parcel)
        }

        override fun newArray(size: Int): Array<YoutubeSong?> {
            return arrayOfNulls(size)
        }
    }
}
