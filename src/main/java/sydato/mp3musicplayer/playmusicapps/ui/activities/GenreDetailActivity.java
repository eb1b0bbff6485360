package sydato.mp3musicplayer.playmusicapps.ui.activities;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.loader.GenreLoader;
import sydato.mp3musicplayer.playmusicapps.model.Genre;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class GenreDetailActivity extends AbsSongListActivity {
    public static final String EXTRA_GENRE = "extra_genre";

    private Genre genre;

    @Override
    protected ArrayList<Song> loadSongs() {
        Event.logEvent(Event.GENRE_DETAIL);
        genre = getIntent().getParcelableExtra(EXTRA_GENRE);
        return genre == null ? new ArrayList<Song>() : GenreLoader.getSongs(this, genre.id);
    }

    @Override
    protected String getListTitle(ArrayList<Song> songs) {
        return genre == null ? "" : genre.name;
    }
}
