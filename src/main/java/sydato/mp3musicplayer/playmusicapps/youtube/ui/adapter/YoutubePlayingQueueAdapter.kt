/*
 * RecyclerView adapter that lists a queue of YouTube songs and sorts each row by its position
 * relative to the `current` index into history, current or up-next view types, dimming the first
 * two. Rows are inflated from `itemLayoutRes` and filled with title, description and a
 * Glide-loaded thumbnail. Row taps go to the `Callback` given through `setListener`, while each
 * row's popup menu either queues the song with `YoutubePlayerRemote.playNext` or shares its video
 * id. `swapDataSet` replaces the list and redraws every row, but `current` is set only at
 * construction.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter

import android.support.annotation.LayoutRes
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

import java.util.ArrayList

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.util.Util
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong

class YoutubePlayingQueueAdapter(
        private val activity: AppCompatActivity,
        private var dataSet: ArrayList<YoutubeSong>?,
        private var current: Int,
        @param:LayoutRes var itemLayoutRes: Int
) : RecyclerView.Adapter<YoutubePlayingQueueAdapter.ViewHolder>() {

    /**
     * Stays null until setListener is called, and row taps are ignored until then.
     */
    private var callback: Callback? = null

    val dataset: ArrayList<YoutubeSong>?
        get() = dataSet

    override fun getItemCount(): Int {
        return dataSet?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount reports 0 for a null list, so binding is only requested once dataSet is
        // non-null.
        val song = dataSet!![position]
        holder.title.text = song.title
        holder.text.text = song.description
        Glide.with(activity).load(song.thumbnail)
                .placeholder(R.drawable.default_album_art)
                .into(holder.image)

        // Dim the songs already played and the one playing now
        if (holder.itemViewType == HISTORY || holder.itemViewType == CURRENT) {
            // Holders are reused only within their own view type, so an up-next row never picks up
            // this dimming.
            setAlpha(holder, 0.7f)
        }
    }

    protected fun setAlpha(holder: ViewHolder, alpha: Float) {
        holder.image.alpha = alpha
        holder.title.alpha = alpha
        holder.text.alpha = alpha
    }

    override fun getItemViewType(position: Int): Int {
        // With current = 3, positions 0–2 are HISTORY, 3 is CURRENT and 4 onward are UP_NEXT.
        return if (position < current) {
            HISTORY
        } else if (position > current) {
            UP_NEXT
        } else {
            CURRENT
        }
    }

    fun setListener(callback: Callback) {
        this.callback = callback
    }

    fun swapDataSet(dataSet: ArrayList<YoutubeSong>) {
        this.dataSet = dataSet
        notifyDataSetChanged()
    }

    interface Callback {
        fun onClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        val title: TextView = itemView.findViewById(R.id.title)

        val text: TextView = itemView.findViewById(R.id.text)

        val image: ImageView = itemView.findViewById(R.id.image)

        val menu: ImageView = itemView.findViewById(R.id.menu)

        init {
            itemView.setOnClickListener(this)

            menu.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    val menu = PopupMenu(activity, view)
                    menu.inflate(R.menu.menu_youtube_item_popup)
                    // Inside the anonymous listener a bare `this` is that listener, so the
                    // qualified form sends menu clicks to this holder's onMenuItemClick.
                    menu.setOnMenuItemClickListener(this@ViewHolder)
                    menu.show()
                }
            })
        }

        override fun onClick(v: View) {
            if (callback != null) {
                // Reports the holder's current position in the adapter rather than the position it
                // was bound at.
                callback!!.onClick(adapterPosition)
            }
        }


        override fun onMenuItemClick(menuItem: MenuItem?): Boolean {
            when (menuItem?.itemId) {
                R.id.action_play_next -> YoutubePlayerRemote.playNext(dataSet?.get(adapterPosition))
                R.id.action_share -> Util.shareYoutubeMusic(activity, dataSet?.get(adapterPosition)?.videoId)
            }
            // Marks every menu click as handled, including ids that match no branch.
            return true
        }
    }

    companion object {
        /**
         * These values are the view types returned by getItemViewType and tested in
         * onBindViewHolder.
         */
        val HISTORY = 0
        val CURRENT = 1
        val UP_NEXT = 2
    }
}
