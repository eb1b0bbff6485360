package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.base.MediaEntryViewHolder;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.ui.activities.base.AbsMusicServiceActivity;
import sydato.mp3musicplayer.playmusicapps.util.Event;

/** The music service's queue; the current song is bold with a "▶ " marker, a tap plays that song. */
public class PlayingQueueActivity extends AbsMusicServiceActivity {

    private ArrayList<Song> queue = new ArrayList<>();
    private int current = -1;
    private RecyclerView.Adapter<MediaEntryViewHolder> adapter;
    private TextView empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_list);
        Event.logEvent(Event.PLAYQUEUE_ACTIVITY);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.playing_queue);
        empty = findViewById(android.R.id.empty);

        adapter = new RecyclerView.Adapter<MediaEntryViewHolder>() {
            @Override
            public MediaEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
                return new MediaEntryViewHolder(view) {
                    @Override
                    public void onClick(View v) {
                        MusicPlayerRemote.playSongAt(getAdapterPosition());
                    }
                };
            }

            @Override
            public void onBindViewHolder(MediaEntryViewHolder holder, int position) {
                Song song = queue.get(position);
                boolean isCurrent = position == current;
                holder.title.setText(isCurrent ? "\u25B6 " + song.title : song.title);
                holder.title.setTypeface(null, isCurrent ? Typeface.BOLD : Typeface.NORMAL);
                holder.text.setText(song.artistName);
                holder.image.setImageResource(R.drawable.screens_ic_audio_file);
                if (holder.menu != null) holder.menu.setVisibility(View.GONE);
            }

            @Override
            public int getItemCount() {
                return queue.size();
            }
        };
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        updateQueue();
    }

    private void updateQueue() {
        queue = MusicPlayerRemote.getPlayingQueue();
        current = MusicPlayerRemote.getPosition();
        adapter.notifyDataSetChanged();
        empty.setVisibility(queue.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        updateQueue();
    }

    @Override
    public void onQueueChanged() {
        super.onQueueChanged();
        updateQueue();
    }

    @Override
    public void onPlayingMetaChanged() {
        super.onPlayingMetaChanged();
        updateQueue();
    }
}
