package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.loader.PlaylistSongLoader;
import sydato.mp3musicplayer.playmusicapps.model.Playlist;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsSlidingMusicPanelActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class PlaylistDetailActivity extends AbsSlidingMusicPanelActivity {
    public static final String EXTRA_PLAYLIST = "extra_playlist";

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(android.R.id.empty)
    TextView empty;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout toolbarLayout;
    @BindView(R.id.action_shuffle)
    FloatingActionButton shuffleButton;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_detail);
        unbinder = ButterKnife.bind(this);
        Event.logEvent(Event.PlAYLIST_DETAIL);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Playlist playlist = getIntent().getParcelableExtra(EXTRA_PLAYLIST);
        final ArrayList<Song> songs = playlist == null ? new ArrayList<Song>() : PlaylistSongLoader.getSongList(this, playlist.id);
        toolbarLayout.setTitle(playlist == null ? "" : playlist.name);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new SongAdapter(this, songs, R.layout.item_list, false, null));
        empty.setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!songs.isEmpty()) MusicPlayerRemote.openAndShuffleQueue(songs, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
}
