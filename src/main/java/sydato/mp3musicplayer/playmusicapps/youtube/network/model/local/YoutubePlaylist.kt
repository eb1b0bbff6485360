/*
 * Wraps a list of YoutubeSong so that the whole list can be passed as one Parcelable.
 * writeToParcel writes the list as a typed list, and the Parcel constructor reads it back with
 * YoutubeSong's CREATOR.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.network.model.local

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class YoutubePlaylist(
    var videoList: ArrayList<YoutubeSong>?
) : Parcelable {
    /**
     * A null list written by writeTypedList is read back here as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(YoutubeSong)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(videoList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubePlaylist> {
        override fun createFromParcel(parcel: Parcel): YoutubePlaylist {
            return YoutubePlaylist(parcel)
        }

        override fun newArray(size: Int): Array<YoutubePlaylist?> {
            return arrayOfNulls(size)
        }
    }
}
