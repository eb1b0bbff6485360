package sydato.mp3musicplayer.playmusicapps.helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShuffleHelperTest {
    @Test
    public void currentSongFirstRestShuffled() {
        List<YoutubeSong> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) list.add(new YoutubeSong("t" + i, "", "v" + i, ""));
        List<YoutubeSong> before = new ArrayList<>(list);
        ShuffleHelper.makeYoutubeShuffleList(list, 5);
        assertEquals(before.get(5), list.get(0));
        assertEquals(8, list.size());
        assertEquals(new HashSet<>(before), new HashSet<>(list));
    }
}
