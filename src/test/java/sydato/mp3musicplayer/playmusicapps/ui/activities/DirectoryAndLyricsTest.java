/*
 * Drives the app's UI through a PhoneHost to check the folder browser and the lyrics screen. The
 * first test copies the bundled music tree into a Tunes folder on external storage and adds an
 * empty subfolder. It then enters folders, goes back up and plays a file, checking which entries
 * are listed and how the back stack unwinds. The second test opens two songs from the folders
 * page. The lyrics menu entry must show the .lrc text for one song and an empty message for the
 * other.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectoryAndLyricsTest {
    private PhoneHost host;

    @Test
    public void directoryBrowserEntersGoesUpAndPlaysFile() throws Exception {
        File copy = new File(Environment.getExternalStorageDirectory(), "Tunes");
        Path from = Paths.get("src/test/resources/music");
        // Files.walk yields a directory before its children, so each folder is created before
        // files are copied into it. Each path is rebased onto the copy by relativizing it against
        // the source root; the root itself maps to Tunes.
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, copy.toPath().resolve(from.relativize(p).toString()));
            }
        }
        new File(copy, "empty").mkdir();
        host = new PhoneHost().boot(copy, null);
        host.grantStorage();
        host.start();
        host.tap("Folders");
        host.tap("Directories");
        host.tap("Tunes");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("singles") && texts.contains("02 River Song.wav"));
        // The .lrc file sits beside the songs in the folder but must not be listed.
        assertFalse(texts.contains("01 Morning Light.lrc"));
        host.tap("empty");
        assertTrue(host.texts().contains("No folders or songs here"));
        // Two backs leave the empty folder and then Tunes, which lands on the directory screen
        // instead of leaving it.
        host.back();
        host.back();
        assertEquals(FolderDirectoryActivity.class, host.top().getClass());
        host.tap("Tunes");
        host.tap("02 River Song.wav");
        assertEquals("River Song", MusicPlayerRemote.getCurrentSong().title);
        // Tapping one file starts a queue of four songs, not just the tapped one.
        assertEquals(4, MusicPlayerRemote.getPlayingQueue().size());
        host.back();
        host.back();
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void lyricsShowForSongWithLrcAndSayNoneOtherwise() throws Exception {
        host = new PhoneHost().boot(new File("src/test/resources/music"), null);
        host.grantStorage();
        host.start();
        host.tap("Folders");
        host.tap("music");
        host.tap("Morning Light");
        // Going back from the song screen keeps that song current, so the lyrics menu opened next
        // refers to it.
        host.back();
        lyrics();
        assertTrue(host.texts().toString(), host.texts().contains("Morning light, open the door\nLet the day come in"));
        host.back();
        host.tap("music");
        host.tap("River Song");
        host.back();
        lyrics();
        assertTrue(host.texts().contains("No lyrics found"));
    }

    /**
     * Opens the lyrics screen from the top activity's menu, then settles the host so the new
     * screen is on top before its texts are read.
     */
    private void lyrics() {
        shadowOf(host.top()).clickMenuItem(R.id.action_lyrics);
        host.settle();
    }
}
