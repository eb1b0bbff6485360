/*
 * Shows the videos of one YouTube playlist in a list and starts playback from them. The playlist
 * arrives as an intent extra written by start. Its items come either from a local favourites store
 * or from a Retrofit request whose items getVideoItem turns into YoutubeSong entries for the
 * adapter. A row tap or the shuffle button first records position and shuffleMode. Then
 * checkdrawPermission makes sure the app may draw overlays, sending the user to system settings on
 * Android M and later and resuming in onActivityResult. Only after that does openQueue pass the
 * adapter's list to YoutubePlayerRemote and open the player.
 */
package sydato.mp3musicplayer.playmusicapps.youtube.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.support.design.widget.AppBarLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import com.afollestad.materialcab.MaterialCab
import com.kabouzeid.appthemehelper.ThemeStore
import com.kabouzeid.appthemehelper.util.ATHUtil
import com.kabouzeid.appthemehelper.util.TintHelper
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.youtube_activity_detail.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import sydato.mp3musicplayer.playmusicapps.R
import sydato.mp3musicplayer.playmusicapps.misc.AppBarStateChangeListener
import sydato.mp3musicplayer.playmusicapps.provider.YoutubeFavoriteStore
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsBaseActivity
import sydato.mp3musicplayer.playmusicapps.util.Event
import sydato.mp3musicplayer.playmusicapps.util.NetworkUtil
import sydato.mp3musicplayer.playmusicapps.util.ToolbarContentTintHelper
import sydato.mp3musicplayer.playmusicapps.util.Util
import sydato.mp3musicplayer.playmusicapps.util.ViewUtil
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubeDataProvider
import sydato.mp3musicplayer.playmusicapps.youtube.YoutubePlayerRemote
import sydato.mp3musicplayer.playmusicapps.youtube.network.YoutubeRestClient
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.online.playlistItem.Item
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.online.playlistItem.YPlaylist
import sydato.mp3musicplayer.playmusicapps.youtube.ui.adapter.YoutubeDetailAdapter

class YoutubeDetailActivity : AbsBaseActivity() {
    /**
     * Ties the overlay settings screen started in checkdrawPermission to the matching branch in
     * onActivityResult.
     */
    private val REQUEST_CODE_ASK_PERMISSIONS = 101

    private var playlist: YoutubeDataProvider.YoutubePlaylist? = null
    private var youtubeRestClient: YoutubeRestClient? = null

    /**
     * Index of the tapped row in the adapter's dataset, read by openQueue when shuffle is off.
     */
    private var position: Int = 0
    private var ySongAdpater: YoutubeDetailAdapter? = null
    /**
     * Set by the two click handlers before the permission check, so openQueue still knows which
     * action started playback after a round trip through the settings screen.
     */
    private var shuffleMode = false
    private var cab: MaterialCab? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_activity_detail)

        setDrawUnderStatusbar()
        setStatusbarColorAuto()
        setNavigationbarColorAuto()
        setTaskDescriptionColorAuto()

        setUpToolBar()


        ySongAdpater = YoutubeDetailAdapter(this, ArrayList())
        recycler_view?.setLayoutManager(LinearLayoutManager(this))
        recycler_view?.setAdapter(ySongAdpater)

        ViewUtil.setUpFastScrollRecyclerViewColor(this, recycler_view as FastScrollRecyclerView,
                ThemeStore.accentColor(this))

        // A row tap clears shuffle, so an earlier shuffle press does not carry over to a later
        // tap.
        ySongAdpater?.setListener(object : YoutubeDetailAdapter.Callback {
            override fun onClick(position: Int) {
                this@YoutubeDetailActivity.position = position
                shuffleMode = false
                checkdrawPermission()
            }
        })

        // The extra must be present, as start supplies it; without it this non-null cast throws
        // and the activity fails in onCreate.
        playlist = intent.getParcelableExtra<Parcelable>(PLAYLIST_KEY) as YoutubeDataProvider.YoutubePlaylist
        collapsing_toolbar?.setTitle(playlist?.title)

        youtubeRestClient = YoutubeRestClient(this)
        // Runs after the adapter and REST client exist, because fetchPlaylist uses both.
        fetchPlaylist()


        NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_DETAIL)

        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Every state resolves textColorPrimary, so the expanded title and the toolbar
                // icons get the same colour whichever way the bar moves.
                val appBarColor = when (state) {
                    State.COLLAPSED -> ATHUtil.resolveColor(this@YoutubeDetailActivity, android.R.attr.textColorPrimary)
                    State.EXPANDED, State.IDLE ->
                        ATHUtil.resolveColor(this@YoutubeDetailActivity, android.R.attr.textColorPrimary)
                    else -> ATHUtil.resolveColor(this@YoutubeDetailActivity, android.R.attr.textColorPrimary)
                }
                collapsing_toolbar.setExpandedTitleColor(appBarColor)
                ToolbarContentTintHelper.colorizeToolbar(toolbar, appBarColor, this@YoutubeDetailActivity)
            }

        })
        TintHelper.setTintAuto(action_shuffle, ThemeStore.accentColor(this), true)
        action_shuffle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                shuffleMode = true
                checkdrawPermission()
            }
        })
    }

    /**
     * On Android M and later, a missing overlay permission opens this app's settings page instead
     * of playing; in every other case openQueue runs at once.
     */
    fun checkdrawPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName))
                startActivityForResult(intent, REQUEST_CODE_ASK_PERMISSIONS)
            } else {
                openQueue()
            }
        } else {
            // Overlay permission is granted at install time before Android M
            openQueue()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code is ignored; playback starts only if the permission is granted on return,
        // otherwise the tap simply has no effect.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    openQueue()
                }
            }
    }


    private fun setUpToolBar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(null)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> {
                // Calls the base class directly, so the toolbar home button skips this class's
                // onBackPressed and its cab and stopScroll handling.
                super.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (cab != null && cab?.isActive == true) {
            cab?.finish()
        } else {
            recycler_view?.stopScroll()
            super.onBackPressed()
        }
    }

    private fun fetchPlaylist() {
        // A playlist titled exactly "Favorite" is read from the local favourites store with no
        // network call. This path never makes the shuffle button visible, since only a successful
        // network response does that.
        if (playlist?.title == "Favorite") {
            ySongAdpater?.swapDataSet(YoutubeFavoriteStore.getInstance(this).favourites)
            collapsing_toolbar?.setTitle(getString(R.string.favorites))
            return
        }
        // When offline, the snackbar stays until Retry is pressed. Retry dismisses it and calls
        // fetchPlaylist again, which checks the network again.
        if (!Util.isNetworkAvailable(this)) {
            val snackbar = Snackbar.make(container, getString(R.string.internet_not_availble), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("Retry", object : View.OnClickListener {
                override fun onClick(view: View?) {
                    snackbar.dismiss()
                    fetchPlaylist()
                }
            }).show()
            return
        }
        progress_bar?.visibility = View.VISIBLE
        youtubeRestClient?.apiEndpoint?.getPlaylistItems(playlist?.playlistId)?.enqueue(object : Callback<YPlaylist> {
            override fun onFailure(call: Call<YPlaylist>, t: Throwable) {
                Toast.makeText(this@YoutubeDetailActivity, t.message, Toast.LENGTH_LONG).show()
                progress_bar?.visibility = View.GONE
                Event.logEvent(Event.YOUTUBE_DETAIL_FETCH_FAILED)
            }

            override fun onResponse(call: Call<YPlaylist>, response: Response<YPlaylist>?) {
                // An HTTP error status is passed to onFailure wrapped in an HttpException, so it
                // shows the same toast, hides the spinner and logs the failure event. A null
                // response falls through to the success handling below.
                if (response != null && !response.isSuccessful) return onFailure(call, retrofit2.HttpException(response))

                // A missing body leaves the list unchanged, but the spinner is still hidden and
                // shuffle is still shown.
                if (response != null && response.body() != null) {
                    ySongAdpater?.swapDataSet(getVideoItem(response.body()!!.items))
                }
                progress_bar?.visibility = View.GONE
                action_shuffle.visibility = View.VISIBLE
                Event.logEvent(Event.YOUTUBE_DETAIL_FETCH_SUCCESS)
            }

        })


    }

    /**
     * Keeps the order of the items, so adapter positions match the playlist. Null snippet,
     * contentDetails or thumbnail parts pass on as null fields rather than skipping the item.
     */
    private fun getVideoItem(items: ArrayList<Item>): ArrayList<YoutubeSong> {
        val list: ArrayList<YoutubeSong> = ArrayList()
        for (item in items) {
            list.add(YoutubeSong(item?.snippet?.title,
                    item?.snippet?.description,
                    item?.contentDetails?.videoId, item?.snippet?.thumbnails?.medium?.url))
        }
        return list
    }

    /**
     * Uses the adapter's current dataset, so the queue is exactly the list on screen. With shuffle
     * on, position is ignored; otherwise playback starts at the tapped index, for example 2 for
     * the third row.
     */
    public fun openQueue() {

        if (shuffleMode)
            YoutubePlayerRemote.openAndShuffleQueue(ySongAdpater?.dataset, true)
        else
            YoutubePlayerRemote.openQueue(ySongAdpater?.dataset, position, true)
        YoutubePlayerActivity.start(this)
        NetworkUtil.captureEvent(NetworkUtil.YOUTUBE_DETAIL_PLAYED)
    }

    companion object {
        private val PLAYLIST_KEY = "playlist_key"

        /**
         * The only shown way to fill PLAYLIST_KEY, which onCreate requires.
         */
        fun start(context: Context, youtubePlaylist: YoutubeDataProvider.YoutubePlaylist) {
            val intent = Intent(context, YoutubeDetailActivity::class.java)
            intent.putExtra(PLAYLIST_KEY, youtubePlaylist)
            context.startActivity(intent)
        }
    }

}
