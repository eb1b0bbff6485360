/*
 * RecyclerView adapter that inflates itemLayoutRes for each song and fills the optional title and
 * text views with the song's title and artist name. The inner ViewHolder reads dataSet from the
 * enclosing adapter, so its clicks see the list set by the latest swapDataSet. A row tap hands the
 * whole list and the tapped position to MusicPlayerRemote, and the row's menu view opens a popup
 * whose choice navigates through NavigationUtil.
 */
package sydato.mp3musicplayer.playmusicapps.adapter.song;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.base.MediaEntryViewHolder;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;

/** Song rows; a tap plays the list from that song, the row menu goes to the song's album or artist. */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.ViewHolder> {
    protected final AppCompatActivity activity;
    protected ArrayList<Song> dataSet;
    @LayoutRes
    protected final int itemLayoutRes;

    public SongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet, @LayoutRes int itemLayoutRes,
                       boolean usePalette, @Nullable Object cabHolder) {
        this.activity = activity;
        this.dataSet = dataSet;
        this.itemLayoutRes = itemLayoutRes;
    }

    /**
     * Replaces the list by reference and redraws every row; the adapter keeps no copy, so it reads
     * the caller's list directly from then on.
     */
    public void swapDataSet(ArrayList<Song> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Song song = dataSet.get(position);
        if (holder.title != null) holder.title.setText(song.title);
        if (holder.text != null) holder.text.setText(song.artistName);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before its data arrive.
        return dataSet == null ? 0 : dataSet.size();
    }

    public class ViewHolder extends MediaEntryViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            if (menu != null) menu.setOnClickListener(this::showMenu);
        }

        @Override
        public void onClick(View v) {
            // Queues the whole current list, starts at this row's position and begins playing at
            // once (true).
            MusicPlayerRemote.openQueue(dataSet, getAdapterPosition(), true);
        }

        private void showMenu(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            final Song song = dataSet.get(getAdapterPosition());
            PopupMenu popupMenu = new PopupMenu(activity, v);
            popupMenu.inflate(R.menu.menu_item_song);
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_go_to_album) {
                    NavigationUtil.goToAlbum(activity, song.albumId);
                } else {
                    NavigationUtil.goToArtist(activity, song.artistId);
                }
                return true;
            });
            popupMenu.show();
        }
    }
}
