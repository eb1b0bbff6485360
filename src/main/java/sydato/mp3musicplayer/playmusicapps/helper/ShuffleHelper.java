package sydato.mp3musicplayer.playmusicapps.helper;

import android.support.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;

/** Shuffles a queue in place: the song at current moves to index 0, the rest are shuffled behind it. */
public class ShuffleHelper {
    public static void makeShuffleList(@NonNull List<Song> list, int current) {
        shuffle(list, current);
    }

    public static void makeYoutubeShuffleList(@NonNull List<YoutubeSong> list, int current) {
        shuffle(list, current);
    }

    private static <T> void shuffle(List<T> list, int current) {
        if (current < 0 || current >= list.size()) {
            Collections.shuffle(list);
            return;
        }
        T song = list.remove(current);
        Collections.shuffle(list);
        list.add(0, song);
    }
}
