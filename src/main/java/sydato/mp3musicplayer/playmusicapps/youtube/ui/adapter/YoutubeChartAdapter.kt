/*
 * Lists every YoutubeChartsEnum constant as a square tile and opens that chart's playlist when
 * tapped. dataSet starts as all constants in ordinal order. Unlike the other two adapters, binding
 * does not use Glide: the thumbnail is a drawable resource set directly on the image view. The
 * click handler passes the same resource value to YoutubePlaylist with the title and playlistId,
 * starts YoutubeDetailActivity and reports YOUTUBE_CHARTS.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import java.util.ArrayList
import java.util.EnumSet

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity

class YoutubeChartAdapter(private var activity: AppCompatActivity) : RecyclerView.Adapter<YoutubeChartAdapter.ViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView.
     */
    var dataSet: List<YoutubeDataProvider.YoutubeChartsEnum> = ArrayList(EnumSet.allOf(YoutubeDataProvider.YoutubeChartsEnum::class.java))

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var title: TextView = itemView.findViewById(R.id.title)
        var image: ImageView = itemView.findViewById(R.id.image)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // The position is read at click time, so the tapped tile maps to its current entry.
            val yce = dataSet[adapterPosition]
            YoutubeDetailActivity.start(activity, YoutubeDataProvider.YoutubePlaylist(yce.title, yce.playlistId, yce.thumbnail))
            NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_CHARTS)
        }
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val yce = dataSet[position]
        holder.title?.text = yce.title
        // thumbnail is used here as a drawable resource id, so the image loads synchronously from
        // app resources with no network fetch.
        holder.image?.setImageResource(yce.thumbnail)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): YoutubeChartAdapter.ViewHolder {
        val view = LayoutInflater.from(activity)
                .inflate(R.layout.suggested_square_item, parent, false)

        return ViewHolder(view)
    }
}
