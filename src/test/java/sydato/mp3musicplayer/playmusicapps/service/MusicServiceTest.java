package sydato.mp3musicplayer.playmusicapps.service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.loader.TopAndRecentlyPlayedTracksLoader;
import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.provider.HistoryStore;
import sydato.mp3musicplayer.playmusicapps.provider.PlayoStore;
import sydato.mp3musicplayer.playmusicapps.provider.SongPlayCountStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {
    private PhoneHost host;
    private MusicService service;
    private ArrayList<Song> queue;

    /** The stores are process singletons; each test has a new app and database. */
    public static void freshStores() throws Exception {
        for (Class<?> c : new Class<?>[]{PlayoStore.class, HistoryStore.class, SongPlayCountStore.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void boot() throws Exception {
        freshStores();
        host = new PhoneHost().boot(new File("src/test/resources/music"), null);
        host.grantStorage();
        service = host.service(MusicService.class).get();
        queue = new ArrayList<>(SongLoader.getAllSongs(host.app).subList(0, 3));
    }

    @Test
    public void queueEnds() {
        service.openQueue(queue, 2, true);
        host.waitMillis(1000);
        service.playNextSong();
        host.settle();
        assertEquals(2, service.getPosition());
        assertFalse(service.isPlaying());
        assertEquals(0, service.getSongProgressMillis());

        service.openQueue(queue, 0, true);
        host.waitMillis(1000);
        service.playPreviousSong();
        assertEquals(0, service.getPosition());
        assertTrue(service.isPlaying());
        assertTrue(service.getSongProgressMillis() < 500);

        service.openQueue(queue, 1, true);
        host.waitMillis(queue.get(1).duration + queue.get(2).duration + 600);
        assertEquals(2, service.getPosition());
        assertFalse(service.isPlaying());
    }

    @Test
    public void historyNewestFirstTopTracksByPlays() {
        service.openQueue(queue, 0, true); // a
        service.playPreviousSong(); // a again
        service.playPreviousSong(); // a 3 plays
        service.playNextSong(); // b
        service.playNextSong(); // c
        service.playPreviousSong(); // b 2 plays
        Song a = queue.get(0), b = queue.get(1), c = queue.get(2);
        assertEquals(Arrays.asList(b, c, a), TopAndRecentlyPlayedTracksLoader.getRecentlyPlayedTracks(host.app));
        assertEquals(Arrays.asList(a, b, c), TopAndRecentlyPlayedTracksLoader.getTopTracks(host.app));
    }
}
