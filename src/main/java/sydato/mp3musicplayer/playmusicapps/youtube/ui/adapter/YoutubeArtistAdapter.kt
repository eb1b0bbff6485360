/*
 * Lists every YoutubeArtistEnum constant as a round tile and opens that artist's playlist when
 * tapped. dataSet starts as all constants in ordinal order. onCreateViewHolder inflates
 * youtube_artist_round_item, and onBindViewHolder sets the title and asks Glide for an ArtistImage
 * built from that title. The tile image therefore comes from the artist name, while the enum's
 * thumbnail goes only into the YoutubePlaylist. The click handler indexes the same dataSet, starts
 * YoutubeDetailActivity and reports YOUTUBE_ARTIST to NetworkUtil.captureEvent.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target

import java.util.ArrayList
import java.util.EnumSet

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.glide.artistimage.ArtistImage
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity

class YoutubeArtistAdapter(private var activity: AppCompatActivity) : RecyclerView.Adapter<YoutubeArtistAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must signal the change.
     */
    var dataSet: List<YoutubeDataProvider.YoutubeArtistEnum> = ArrayList(EnumSet.allOf(YoutubeDataProvider.YoutubeArtistEnum::class.java))

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var image: ImageView = itemView.findViewById(R.id.image)
        var title: TextView = itemView.findViewById(R.id.title)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The position is resolved when the tap happens, so a rebound holder opens the artist
            // it currently displays.
            val yae = dataSet[adapterPosition]
            YoutubeDetailActivity.start(activity, YoutubeDataProvider.YoutubePlaylist(yae.title, yae.playlistId, yae.thumbnail))
            NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_ARTIST)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val yae = dataSet[position]
        holder.title?.text = yae.title
        // The image is keyed by the artist title, not by yae.thumbnail. Two entries with the same
        // title therefore request the same image. The placeholder and error drawable cover loading
        // and failure.
        Glide.with(activity)
                .load(ArtistImage(yae.title, true))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.default_album_art)
                .animate(android.R.anim.fade_in)
                .placeholder(R.drawable.default_album_art)
                .priority(Priority.LOW)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YoutubeArtistAdapter.ViewHolder {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.youtube_artist_round_item, parent, false)

        return ViewHolder(view)
    }
}
