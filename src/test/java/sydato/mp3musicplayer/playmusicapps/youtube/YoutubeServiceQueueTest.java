/*
 * Tests of YoutubeService's queue logic with no screen involved: setUp boots a PhoneHost with no
 * music folder or playlists file, takes its service and builds three songs. Each test opens a
 * queue on the service, settles the host, then checks the positions and order the service reports.
 */
package sydato.mp3musicplayer.playmusicapps.youtube;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService.*;

@RunWith(RobolectricTestRunner.class)
public class YoutubeServiceQueueTest {
    private PhoneHost host;
    private YoutubeService service;
    private final ArrayList<YoutubeSong> songs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new PhoneHost().boot(null, null);
        service = host.service(YoutubeService.class).get();
        // Titles t0 to t2 and video ids v0 to v2; the shuffle test adds five more, up to v7.
        for (int i = 0; i < 3; i++) songs.add(new YoutubeSong("t" + i, "d", "v" + i, ""));
    }

    /** {position, repeat mode, next(force), next(auto), previous(force), previous(auto)} */
    @Test
    public void nextAndPreviousPositionsByRepeatMode() {
        // For example, {2, REPEAT_MODE_ALL, 0, 0, 1, 1} wraps next from the last of three songs to
        // 0. {2, REPEAT_MODE_THIS, 0, 2, 1, 2} keeps only the automatic step on the song. With
        // REPEAT_MODE_NONE, next from 2 stays at 2 and previous from 0 stays at 0.
        int[][] cases = {
                {0, REPEAT_MODE_NONE, 1, 1, 0, 0}, {2, REPEAT_MODE_NONE, 2, 2, 1, 1},
                {0, REPEAT_MODE_ALL, 1, 1, 2, 2}, {2, REPEAT_MODE_ALL, 0, 0, 1, 1},
                {0, REPEAT_MODE_THIS, 1, 0, 2, 0}, {2, REPEAT_MODE_THIS, 0, 2, 1, 2}, {1, REPEAT_MODE_THIS, 2, 1, 0, 1}};
        for (int[] c : cases) {
            service.openQueue(songs, c[0], false);
            host.settle(); // the position is also set on the playback thread
            service.setRepeatMode(c[1]);
            String at = "position " + c[0] + " mode " + c[1];
            assertEquals(at, c[2], service.getNextPosition(true));
            assertEquals(at, c[3], service.getNextPosition(false));
            assertEquals(at, c[4], service.getPreviousPosition(true));
            assertEquals(at, c[5], service.getPreviousPosition(false));
        }
    }

    @Test
    public void shuffleOnAndOffKeepsTheCurrentSong() {
        for (int i = 3; i < 8; i++) songs.add(new YoutubeSong("t" + i, "d", "v" + i, ""));
        // Eight songs at position 5: shuffling keeps v5 current and all eight entries while
        // changing the order, and turning shuffle off restores the original order and position 5.
        service.openQueue(songs, 5, false);
        host.settle();
        service.setShuffleMode(SHUFFLE_MODE_SHUFFLE);
        assertEquals("v5", service.getCurrentSong().getVideoId());
        assertEquals(8, service.getPlayingQueue().size());
        assertNotEquals(songs, service.getPlayingQueue());
        service.setShuffleMode(SHUFFLE_MODE_NONE);
        assertEquals(songs, service.getPlayingQueue());
        assertEquals(5, service.getPosition());
    }
}
