/*
 * Shows four song shelves on one library page: recently played, top tracks, favourites and a short
 * "last added" list, plus a row of shortcut buttons. The view is bound in onCreateView, then
 * onViewCreated builds one adapter per RecyclerView and starts four loaders that share this class
 * as their callbacks. Each loader runs a static nested task in the background, and onLoadFinished
 * routes the result by loader id into the matching adapter. It also hides a shelf's container when
 * its list is empty. A media store change restarts all four loaders so every shelf reloads.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.adapter.suggested.CircleSongAdapter;
import sydato.mp3musicplayer.playmusicapps.adapter.suggested.HorizontalSongAdapter;
import sydato.mp3musicplayer.playmusicapps.dialogs.SleepTimerDialog;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.loader.PlaylistSongLoader;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.loader.TopAndRecentlyPlayedTracksLoader;
import sydato.mp3musicplayer.playmusicapps.misc.WrappedAsyncTaskLoader;
import sydato.mp3musicplayer.playmusicapps.model.Playlist;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.SettingsActivity;
import sydato.mp3musicplayer.playmusicapps.util.MusicUtil;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;

/**
 * Acts as the LoaderManager callbacks for all four shelves, so every callback must branch on the
 * loader id to pick the right adapter and container.
 */
public class SuggestedFragment extends AbsLibraryPagerFragment implements LoaderManager.LoaderCallbacks<ArrayList<Song>> {
    /**
     * Loader ids only need to be distinct within this fragment's LoaderManager; onCreateLoader,
     * onLoadFinished and onLoaderReset all match on them.
     */
    private static final int LOADER_TOP_TRACK_ID = 13;
    private static final int LOADER_FAVOURITE_ID = 14;
    private static final int LOADER_LAST_ADDED_ID = 16;
    private static final int LOADER_HISTORY_ID = 18;

    /**
     * Filled in by the view binding during onCreateView and set back to null on unbind, so these
     * are usable only between onCreateView and onDestroyView.
     */
    @BindView(R.id.rv_history)
    RecyclerView mRvHistory;
    @BindView(R.id.rv_top_track)
    RecyclerView mRvTopTrack;
    @BindView(R.id.rv_favourite)
    RecyclerView mRvFavourite;
    @BindView(R.id.rv_last_added)
    RecyclerView mRvLastAdded;
    @BindView(R.id.ll_last_added)
    LinearLayout mLastAddedContainer;
    @BindView(R.id.ll_history)
    LinearLayout mHistoryContainer;
    @BindView(R.id.ll_favourite)
    LinearLayout mFavouriteContainer;
    @BindView(R.id.ll_top_tracks)
    LinearLayout mTopTracksContainer;

    /**
     * Created in onViewCreated before any loader starts, because onLoadFinished writes into them
     * without a null check.
     */
    private CircleSongAdapter mCircleSongAdapter;
    private HorizontalSongAdapter mTopTrackAdapter;
    private HorizontalSongAdapter mFavouriteAdapter;
    private SongAdapter mLastAddedAdapter;

    /**
     * Holds the binding returned in onCreateView; unbinding clears the bound view fields and click
     * listeners.
     */
    Unbinder unbinder;

    public static SuggestedFragment newInstance() {
        return new SuggestedFragment();
    }

    @Override
    public void onMediaStoreChanged() {
        // restartLoader drops any existing loader for the id and loads again, unlike initLoader,
        // which would hand back the cached result.
        getLoaderManager().restartLoader(LOADER_TOP_TRACK_ID, null, this);
        getLoaderManager().restartLoader(LOADER_FAVOURITE_ID, null, this);
        getLoaderManager().restartLoader(LOADER_HISTORY_ID, null, this);
        getLoaderManager().restartLoader(LOADER_LAST_ADDED_ID, null, this);
    }

    @Override
    public Loader<ArrayList<Song>> onCreateLoader(int id, Bundle args) {
        // Picks the task class by id; an id not in the four constants yields null, so only those
        // ids may be passed to initLoader or restartLoader.
        return id == LOADER_HISTORY_ID ? new AsyncHistoryLoader(getActivity())
                : id == LOADER_TOP_TRACK_ID ? new AsyncTopTrackLoader(getActivity())
                : id == LOADER_FAVOURITE_ID ? new AsyncFavouriteTrackLoader(getActivity())
                : id == LOADER_LAST_ADDED_ID ? new AsyncLastAddedLoader(getActivity()) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggested, container, false);
        // Binding must happen before onViewCreated touches the RecyclerViews and containers.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the superclass call nulls the view fields; calling it a second time
        // throws IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<ArrayList<Song>> loader, ArrayList<Song> data) {
        // Each branch swaps the new list into its adapter and shows the container only when the
        // list has at least one song; null or empty hides it with GONE so it takes no space.
        if (loader.getId() == LOADER_HISTORY_ID) {
            mCircleSongAdapter.swapDataSet(data);
            mHistoryContainer.setVisibility(data == null || data.size() <= 0 ? View.GONE : View.VISIBLE);
        } else if (loader.getId() == LOADER_TOP_TRACK_ID) {
            mTopTrackAdapter.swapDataSet(data);
            mTopTracksContainer.setVisibility(data == null || data.size() <= 0 ? View.GONE : View.VISIBLE);
        } else if (loader.getId() == LOADER_FAVOURITE_ID) {
            mFavouriteAdapter.swapDataSet(data);
            mFavouriteContainer.setVisibility(data == null || data.size() <= 0 ? View.GONE : View.VISIBLE);
        } else if (loader.getId() == LOADER_LAST_ADDED_ID) {
            mLastAddedAdapter.swapDataSet(data);
            mLastAddedContainer.setVisibility(data == null || data.size() <= 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<ArrayList<Song>> loader) {
        // Clears the adapter with an empty list so it holds no reference to the discarded data;
        // the container's visibility is left as it was.
        if (loader.getId() == LOADER_HISTORY_ID) {
            mCircleSongAdapter.swapDataSet(new ArrayList<>());
        } else if (loader.getId() == LOADER_TOP_TRACK_ID) {
            mTopTrackAdapter.swapDataSet(new ArrayList<>());
        } else if (loader.getId() == LOADER_FAVOURITE_ID) {
            mFavouriteAdapter.swapDataSet(new ArrayList<>());
        } else if (loader.getId() == LOADER_LAST_ADDED_ID) {
            mLastAddedAdapter.swapDataSet(new ArrayList<>());
        }
    }

    /**
     * Single handler for five buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.iv_timer, R.id.iv_shuffle_all, R.id.iv_setting, R.id.iv_theme, R.id.iv_directory})
    public void onViewClicked(View view) {
        // The fragment may already be detached when a click arrives, in which case getActivity
        // returns null and the click is ignored.
        Activity activity = getActivity();
        if (activity != null) {
            switch (view.getId()) {
                case R.id.iv_timer:
                    new SleepTimerDialog().show(getFragmentManager(), "SET_SLEEP_TIMER");
                    break;
                case R.id.iv_shuffle_all:
                    // Loads every song on the calling thread, then opens them as a shuffled queue.
                    MusicPlayerRemote.openAndShuffleQueue(SongLoader.getAllSongs(activity), true);
                    break;
                case R.id.iv_setting:
                    // Navigation is posted 200 ms later on a Handler of the current thread; the
                    // lambda keeps the activity captured at click time.
                    new Handler().postDelayed(() -> activity.startActivity(new Intent(activity, SettingsActivity.class)), 200);
                    break;
                case R.id.iv_theme:
                    new Handler().postDelayed(() -> NavigationUtil.goThemeChooserActivity(activity, false), 200);
                    break;
                case R.id.iv_directory:
                    new Handler().postDelayed(() -> NavigationUtil.gotoFolderDirectory(activity), 200);
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All adapters start with empty lists and are filled later by onLoadFinished.
        mCircleSongAdapter = new CircleSongAdapter(getLibraryFragment().getMainActivity(), R.layout.suggested_round_item,
                new ArrayList<>());
        // History, top tracks and favourites scroll sideways; only the last-added list is
        // vertical.
        mRvHistory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvHistory.setAdapter(mCircleSongAdapter);
        mRvHistory.setNestedScrollingEnabled(false);

        mTopTrackAdapter = new HorizontalSongAdapter(getLibraryFragment().getMainActivity(), new ArrayList<>());
        mRvTopTrack.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvTopTrack.setAdapter(mTopTrackAdapter);
        mRvTopTrack.setNestedScrollingEnabled(false);

        mFavouriteAdapter = new HorizontalSongAdapter(getLibraryFragment().getMainActivity(), new ArrayList<>());
        mRvFavourite.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRvFavourite.setAdapter(mFavouriteAdapter);
        mRvFavourite.setNestedScrollingEnabled(false);

        // Last-added rows use the plain list item layout; the false and null arguments are passed
        // through to SongAdapter unchanged.
        mLastAddedAdapter = new SongAdapter(getLibraryFragment().getMainActivity(), new ArrayList<>(), R.layout.item_list, false, null);
        mRvLastAdded.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRvLastAdded.setAdapter(mLastAddedAdapter);
        mRvLastAdded.setNestedScrollingEnabled(false);

        // initLoader reuses a loader that already exists for the id, so after the view is
        // recreated the cached lists are delivered again instead of being reloaded.
        getLoaderManager().initLoader(LOADER_TOP_TRACK_ID, null, this);
        getLoaderManager().initLoader(LOADER_FAVOURITE_ID, null, this);
        getLoaderManager().initLoader(LOADER_HISTORY_ID, null, this);
        getLoaderManager().initLoader(LOADER_LAST_ADDED_ID, null, this);
    }

    /**
     * Runs off the main thread and returns the recently played tracks for the history shelf.
     */
    private static class AsyncHistoryLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public AsyncHistoryLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            return TopAndRecentlyPlayedTracksLoader.getRecentlyPlayedTracks(getContext());
        }
    }

    /**
     * Runs in the background and returns the top tracks list.
     */
    private static class AsyncTopTrackLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public AsyncTopTrackLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            return TopAndRecentlyPlayedTracksLoader.getTopTracks(getContext());
        }
    }

    /**
     * Reads the songs of the favourites playlist in the background.
     */
    private static class AsyncFavouriteTrackLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public AsyncFavouriteTrackLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            Playlist playlist = MusicUtil.getFavoritesPlaylist(getContext());
            // When no favourites playlist exists, an empty list is returned, so the shelf is
            // hidden rather than failing.
            return playlist == null ? new ArrayList<>() : PlaylistSongLoader.getPlaylistSongOnlyList(getContext(), playlist.id);
        }
    }

    /**
     * Takes the full song list in the order SongLoader returns it and keeps at most the first
     * three.
     */
    private static class AsyncLastAddedLoader extends WrappedAsyncTaskLoader<ArrayList<Song>> {
        public AsyncLastAddedLoader(Context context) {
            super(context);
        }

        @Override
        public ArrayList<Song> loadInBackground() {
            ArrayList<Song> songs = SongLoader.getAllSongs(getContext());
            // Only the first three songs are shown
            if (songs != null && songs.size() > 3) {
                // With ten songs the loop copies indexes 0, 1 and 2 into a new list; with three or
                // fewer, or null, the original list is returned unchanged.
                ArrayList<Song> result = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    result.add(songs.get(i));
                }
                return result;
            } else
                return songs;
        }
    }
}
