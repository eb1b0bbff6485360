/*
 * Shows a list of YouTube songs, each row with its title, description and thumbnail loaded through
 * Glide. The list may be null, which counts as empty, and swapDataSet replaces it and redraws
 * every row. A tap on a row passes its position to the Callback installed with setListener. The
 * row's menu icon opens a popup whose actions play the song next or share its video id, both
 * looked up by the row's position when the item is chosen.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter

import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import com.bumptech.glide.Glide

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.util.Util
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong

class YoutubeDetailAdapter(private val activity: AppCompatActivity, private var dataSet: ArrayList<YoutubeSong>?) :
    RecyclerView.Adapter<YoutubeDetailAdapter.ViewHolder>() {

    /**
     * Set through setListener; while it is null, taps on rows do nothing.
     */
    private var callback: Callback? = null

    /**
     * Returns the adapter's current list itself, or null, so callers see whatever swapDataSet last
     * installed.
     */
    val dataset: ArrayList<YoutubeSong>?
        get() = dataSet

    interface Callback {
        fun onClick(position: Int)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so RecyclerView never asks to bind a position, and the !!
        // in onBindViewHolder only runs once a list is present.
        return dataSet?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = dataSet!![position]

        holder.title?.text = item.title
        holder.text?.text = item.description
        // The default album art shows until the thumbnail arrives, and loading into a recycled
        // row's view replaces the earlier request for that view.
        Glide.with(activity)
            .load(item?.thumbnail)
            .placeholder(R.drawable.default_album_art)
            .into(holder.image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(activity)
            .inflate(R.layout.youtube_item_list, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

        val title: TextView = itemView.findViewById(R.id.title)
        val text: TextView = itemView.findViewById(R.id.text)
        val image: ImageView = itemView.findViewById(R.id.image)
        val menu: ImageView = itemView.findViewById(R.id.menu)

        init {
            // The menu icon has its own listener, so a tap on it opens the popup and does not
            // count as a row tap.
            itemView.setOnClickListener(this)

            // Each tap builds a new popup anchored to the icon, with this holder handling the
            // chosen item.
            menu.setOnClickListener { view ->
                val popup = PopupMenu(activity, view)
                popup.inflate(R.menu.menu_youtube_item_popup)
                popup.setOnMenuItemClickListener(this)
                popup.show()
            }
        }

        override fun onClick(view: View) {
            // The position is read at tap time, so it follows the row after the list has been
            // swapped.
            callback?.onClick(adapterPosition)
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            // Any other item id is ignored, but the method still returns true, marking the click
            // as handled.
            when (item?.itemId) {
                R.id.action_play_next -> {
                    YoutubePlayerRemote.playNext(dataSet?.get(adapterPosition))
                }
                R.id.action_share -> {
                    Util.shareYoutubeMusic(activity, dataSet?.get(adapterPosition)?.videoId)
                }
            }
            return true
        }
    }

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    fun swapDataSet(dataSet: ArrayList<YoutubeSong>) {
        // Without a diff, every visible row is rebound against the new list.
        this.dataSet = dataSet
        notifyDataSetChanged()
    }
}
