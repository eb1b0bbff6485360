package sydato.mp3musicplayer.playmusicapps.ui.activities;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.loader.FolderLoader;
import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.util.Event;

public class FolderDetailActivity extends AbsSongListActivity {
    public static final String EXTRA_FOLDER = "extra_folder";

    private Folder folder;

    @Override
    protected ArrayList<Song> loadSongs() {
        Event.logEvent(Event.FOLDER_DETAIL);
        folder = getIntent().getParcelableExtra(EXTRA_FOLDER);
        return folder == null ? new ArrayList<Song>() : FolderLoader.getSongs(this, folder.path);
    }

    @Override
    protected String getListTitle(ArrayList<Song> songs) {
        return folder == null ? "" : folder.getName();
    }
}
