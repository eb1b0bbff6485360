/*
 * Shows a fixed grid of every YouTube genre constant, each cell with the genre title, an icon and
 * background art chosen by position. A tap reads the genre at the cell's current position and
 * opens the detail screen with a playlist built from that genre's title, playlist id and
 * thumbnail. The tap is then reported through NetworkUtil as a genre event.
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

import java.util.EnumSet

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil
import sydato.mp3musicplayer.playmusicapps.util.ViewUtil
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity

class YoutubeGenresAdapter(private var activity: AppCompatActivity) : RecyclerView.Adapter<YoutubeGenresAdapter.ViewHolder>() {

    /**
     * Positions index this list for the title, for the tap lookup and, through ViewUtil, for the
     * art. Reordering it therefore moves titles while the art stays in place.
     */
    var dataSet: List<YoutubeDataProvider.YoutubeGenresEnum>

    init {
        // EnumSet iterates in declaration order, so the first declared genre sits at position 0
        // and the list holds each constant once.
        dataSet = ArrayList(EnumSet.allOf(YoutubeDataProvider.YoutubeGenresEnum::class.java))
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataSet[position]

        holder.title?.text = item.title

        // The icon is set directly from a resource id, while the background image goes through
        // Glide.
        holder.icon?.setImageResource(ViewUtil.getGenreArt(position))

        // SIZE_ORIGINAL asks Glide for the image at its original size. SOURCE caches only the
        // unresized data. The default art shows while loading and on failure.
        Glide.with(activity).load(ViewUtil.getRandomArt(position))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.default_album_art)
                .animate(android.R.anim.fade_in)
                .placeholder(R.drawable.default_album_art)
                .priority(Priority.LOW)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity)
                .inflate(R.layout.suggested_square_item_genre, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView
        var image: ImageView
        var icon: ImageView

        init {
            title = itemView.findViewById(R.id.title)
            image = itemView.findViewById(R.id.image)
            icon = itemView.findViewById(R.id.icon)

            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is read at tap time, so the genre matches the cell's current place.
            val item = dataSet[adapterPosition]
            // Only the genre's title, playlist id and thumbnail are passed on. The event is
            // recorded after the start call returns.
            YoutubeDetailActivity.start(activity, YoutubeDataProvider.YoutubePlaylist(item.title,
                    item.playlistId, item.thumbnail))

            NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_GENRE)
        }
    }
}
