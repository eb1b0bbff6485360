/*
 * Checks that MusicService moves on to the next track when one finishes, and stops after the last
 * track in the queue. Before each test, boot resets the three store singletons and boots a
 * PhoneHost over the bundled music folder. It then grants storage, binds the service and takes the
 * first three loaded songs as the queue. freshStores is public so other test classes can clear the
 * same singletons before they boot their own host.
 */
package sydato.mp3musicplayer.playmusicapps.service;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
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
        // Setting each static sInstance field to null through reflection (the receiver is null
        // because the field is static) makes the store get built again on its next use, against
        // the current app.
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
        // The copy into a new ArrayList gives the service its own list rather than a subList view
        // of the loader's list. subList(0, 3) needs at least three songs in the folder.
        queue = new ArrayList<>(SongLoader.getAllSongs(host.app).subList(0, 3));
    }

    @Test
    public void completionPlaysNextUntilQueueEnd() {
        // The queue starts at position 1 with play set to true. Each wait is the current song's
        // duration plus 300 ms, so completion fires. After the first wait the service is at
        // position 2 and still playing. After the second wait there is no next track, so the
        // position stays at 2 and playback stops.
        service.openQueue(queue, 1, true);
        host.waitMillis(queue.get(1).duration + 300);
        assertEquals(2, service.getPosition());
        assertTrue(service.isPlaying());
        host.waitMillis(queue.get(2).duration + 300);
        assertEquals(2, service.getPosition());
        assertFalse(service.isPlaying());
    }
}
