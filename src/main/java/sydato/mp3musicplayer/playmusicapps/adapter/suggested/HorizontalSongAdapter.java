package sydato.mp3musicplayer.playmusicapps.adapter.suggested;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.model.Song;

/** Square song cards for a horizontal strip; a tap plays the list from that song. */
public class HorizontalSongAdapter extends SongAdapter {
    public HorizontalSongAdapter(AppCompatActivity activity, ArrayList<Song> dataSet) {
        super(activity, dataSet, R.layout.suggested_horizontal_item, false, null);
    }
}
