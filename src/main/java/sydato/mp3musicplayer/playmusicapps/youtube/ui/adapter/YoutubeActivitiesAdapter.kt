/*
 * Lists every YoutubeActivitiesEnum constant as a square tile and opens that entry's playlist when
 * tapped. dataSet starts as all constants in ordinal order, since EnumSet iterates that way.
 * RecyclerView calls onCreateViewHolder to inflate a tile and onBindViewHolder to set its title
 * and load its thumbnail with Glide. The holder's click handler reads the same dataSet by
 * position, wraps the entry's title, playlistId and thumbnail in a YoutubePlaylist for
 * YoutubeDetailActivity, then reports YOUTUBE_ACTIVITIES to NetworkUtil.captureEvent.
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
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity

class YoutubeActivitiesAdapter(private var activity: AppCompatActivity) : RecyclerView.Adapter<YoutubeActivitiesAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must signal the change
     * for the tiles to refresh.
     */
    var dataSet: List<YoutubeDataProvider.YoutubeActivitiesEnum> = ArrayList(EnumSet.allOf(YoutubeDataProvider.YoutubeActivitiesEnum::class.java))

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var title: TextView = itemView.findViewById(R.id.title)
        var image: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The position is read at click time rather than stored at bind time, so a recycled
            // holder always resolves to the entry it currently shows.
            val yae = dataSet[adapterPosition]
            YoutubeDetailActivity.start(activity, YoutubeDataProvider.YoutubePlaylist(yae.title, yae.playlistId, yae.thumbnail))
            NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_ACTIVITIES)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val yae = dataSet[position]
        holder.title?.text = yae.title

        // SOURCE keeps the downloaded original on disk, SIZE_ORIGINAL loads the full image instead
        // of one sized to the view, and default_album_art covers both loading and failure.
        Glide.with(activity)
                .load(yae.thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.default_album_art)
                .animate(android.R.anim.fade_in)
                .placeholder(R.drawable.default_album_art)
                .priority(Priority.LOW)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YoutubeActivitiesAdapter.ViewHolder {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.suggested_square_item, parent, false)

        return ViewHolder(view)
    }
}
