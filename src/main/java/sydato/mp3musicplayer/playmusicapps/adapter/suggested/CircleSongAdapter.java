package sydato.mp3musicplayer.playmusicapps.adapter.suggested;

import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.adapter.song.SongAdapter;
import sydato.mp3musicplayer.playmusicapps.model.Song;

/** Round song tiles (R.layout.suggested_round_item); a tap plays the list from that song. */
public class CircleSongAdapter extends SongAdapter {
    public CircleSongAdapter(AppCompatActivity activity, @LayoutRes int itemLayoutRes, ArrayList<Song> dataSet) {
        super(activity, dataSet, itemLayoutRes, false, null);
    }
}
