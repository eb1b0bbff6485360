package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.provider.MediaStore;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class AlbumDetailActivity extends AbsSongListActivity {
    public static final String EXTRA_ALBUM_ID = "extra_album_id";

    @Override
    protected ArrayList<Song> loadSongs() {
        Event.logEvent(Event.ALBUM_DETAIL);
        int albumId = getIntent().getIntExtra(EXTRA_ALBUM_ID, -1);
        return SongLoader.getSongs(this, MediaStore.Audio.AudioColumns.ALBUM_ID + "=?", new String[]{String.valueOf(albumId)});
    }

    @Override
    protected String getListTitle(ArrayList<Song> songs) {
        return songs.isEmpty() ? "" : songs.get(0).albumName;
    }
}
