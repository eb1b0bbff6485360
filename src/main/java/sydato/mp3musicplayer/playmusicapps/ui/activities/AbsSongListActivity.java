package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsSlidingMusicPanelActivity;

/** An entity's name as title and its songs; a tap plays the list from that song. */
public abstract class AbsSongListActivity extends AbsSlidingMusicPanelActivity {

    /** The songs to show. */
    protected abstract ArrayList<Song> loadSongs();

    /** The title, given the loaded songs. */
    protected abstract String getListTitle(ArrayList<Song> songs);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<Song> songs = loadSongs();
        getSupportActionBar().setTitle(getListTitle(songs));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SongAdapter(this, songs, R.layout.item_list, false, null));
        TextView empty = findViewById(android.R.id.empty);
        empty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
