/*
 * Shows a fixed grid of every YouTube mood constant, each cell with the mood title and that mood's
 * own thumbnail. Because the image comes from the item rather than the position, reordering the
 * list keeps each mood with its art. A tap opens the detail screen with a playlist built from the
 * mood's title, playlist id and thumbnail. That tap is then reported through NetworkUtil as a mood
 * event.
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
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity

class YoutubeMoodAdapter(private var activity: AppCompatActivity) : RecyclerView.Adapter<YoutubeMoodAdapter.ViewHolder>() {

    /**
     * The list is filled with every mood constant in declaration order. Each position maps to one
     * mood for both binding and taps.
     */
    var dataSet: List<YoutubeDataProvider.YoutubeMoodEnum>

    init {
        dataSet = ArrayList(EnumSet.allOf(YoutubeDataProvider.YoutubeMoodEnum::class.java))
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataSet[position]

        // The title view is declared non-null, so the safe call always reaches it.
        holder.title?.text = item.title

        // SIZE_ORIGINAL loads the thumbnail at its original size. The default art
        // shows while loading and on failure.
        Glide.with(activity).load(item.thumbnail)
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
                .inflate(R.layout.suggested_square_item, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView
        var image: ImageView

        init {
            title = itemView.findViewById(R.id.title)
            image = itemView.findViewById(R.id.image)

            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The mood is read at tap time from the holder's current position, not from the
            // position it was bound at.
            val item = dataSet[adapterPosition]
            YoutubeDetailActivity.start(activity, YoutubeDataProvider.YoutubePlaylist(item.title,
                    item.playlistId, item.thumbnail))

            // The event is recorded after the detail screen has been asked to start.
            NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_MOOD)
        }
    }
}
