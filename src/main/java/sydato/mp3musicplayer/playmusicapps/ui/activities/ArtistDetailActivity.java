package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.provider.MediaStore;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class ArtistDetailActivity extends AbsSongListActivity {
    public static final String EXTRA_ARTIST_ID = "extra_artist_id";

    @Override
    protected ArrayList<Song> loadSongs() {
        Event.logEvent(Event.ARTIST_DETAIL);
        int artistId = getIntent().getIntExtra(EXTRA_ARTIST_ID, -1);
        return SongLoader.getSongs(this, MediaStore.Audio.AudioColumns.ARTIST_ID + "=?", new String[]{String.valueOf(artistId)});
    }

    @Override
    protected String getListTitle(ArrayList<Song> songs) {
        return songs.isEmpty() ? "" : songs.get(0).artistName;
    }
}
