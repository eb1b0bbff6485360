/*
 * Covers MainActivity's start-up: the library pages, the storage permission flow, the rate dialog
 * driven by launch count, and the main menu entries. start boots the shared PhoneHost with the
 * music folder and a playlists file, redirects the host's out stream into a buffer and optionally
 * grants storage. It then stores the launch count and starts the activity. stop runs after each
 * test and shuts the host down. Links that leave the app are checked by searching the buffer for
 * their text.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.content.ContentValues;
import android.provider.MediaStore.Audio.*;
import android.view.MotionEvent;
import android.widget.RatingBar;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.*;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.equalizer.EqualizerActivity;
import sydato.mp3musicplayer.playmusicapps.util.PreferenceUtil;
import sydato.mp3musicplayer.playmusicapps.youtube.ui.activity.YoutubeDetailActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final PhoneHost host = new PhoneHost();
    private final ByteArrayOutputStream outside = new ByteArrayOutputStream();

    private MainActivity start(boolean grant, int launches) throws Exception {
        host.boot(new File("src/test/resources/music"), new File("src/test/resources/playlists.json"));
        // out is replaced after boot, so what the host prints from start onwards lands in outside,
        // where the rating tests look for the links opened.
        host.out = new PrintStream(outside, true);
        if (grant) host.grantStorage();
        // The launch count is written before the activity starts, so this start reads it. A value
        // of 4 makes this start the fifth launch and 3 makes it the fourth.
        PreferenceUtil.getInstance(host.app).setAppLaunchTime(launches);
        return host.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void opensOnLibraryAndSwitchesPages() throws Exception {
        start(true, 0);
        assertTrue(host.texts().contains("Last added"));
        host.tap("Folders");
        assertTrue(host.texts().contains("4 songs"));
        host.tap("Discover");
        assertTrue(host.texts().contains("Charts"));
    }

    @Test
    public void asksStorageAndGrantFillsHomeAndFolders() throws Exception {
        start(false, 0);
        assertNotNull(shadowOf(host.top()).getLastRequestedPermission());
        assertFalse(host.texts().contains("Last added"));
        host.answerPermissions(true);
        assertTrue(host.texts().contains("Last added"));
        host.tap("Folders");
        assertTrue(host.texts().contains("4 songs"));
    }

    @Test
    public void deniedStorageLeavesLibraryEmpty() throws Exception {
        start(false, 0);
        host.answerPermissions(false);
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(host.texts().contains("Last added"));
        host.tap("Folders");
        assertFalse(host.texts().contains("4 songs"));
    }

    /** 5th launch: "yes", then a star. */
    private void rate(int stars) throws Exception {
        start(true, 4);
        host.tap("tv_positive");
        host.waitMillis(300);
        RatingBar bar = (RatingBar) host.find("rb_star");
        // Aims at the middle of the chosen star among five equal widths. For example, 3 stars on a
        // 500 px bar gives x = 500 * 2.5 / 5 = 250.
        float x = bar.getWidth() * (stars - 0.5f) / 5;
        // A down event followed by an up event at the same point acts as a tap on that star.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        // The wait gives the dialog's reaction to the rating time to run before the assertions.
        host.waitMillis(600);
    }

    @Test
    public void fifthLaunchYesThenFiveStarsOpensStore() throws Exception {
        rate(5);
        assertTrue(PreferenceUtil.getInstance(host.app).isAppRated());
        assertTrue(outside.toString().contains("market://details?id=sydato.mp3musicplayer.playmusicapps"));
    }

    @Test
    public void fewerStarsShowsFeedbackMail() throws Exception {
        rate(3);
        // With fewer than five stars, a second positive tap leads to feedback by mail.
        host.tap("tv_positive");
        assertTrue(outside.toString().contains("mailto:"));
    }

    @Test
    public void fourthLaunchNoDialogFifthNoLeadsToFeedback() throws Exception {
        // The fourth launch must show no dialog. Finishing it and starting again gives the fifth
        // launch, where answering no and then yes leads to the mail.
        start(true, 3).finish();
        assertNull(host.find("tv_negative"));
        host.settle();
        host.start();
        host.tap("tv_negative");
        host.tap("tv_positive");
        assertTrue(outside.toString().contains("mailto:"));
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start(true, 0);
        // Marking the app as rated keeps the rate dialog from appearing over the screens this test
        // opens.
        PreferenceUtil.getInstance(host.app).setAppRated();
        ContentValues v = new ContentValues();
        v.put("name", "Mix");
        // A playlist and a song with a genre are inserted so the playlist and genre menus each
        // have an entry to tap.
        main.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, v);
        v = new ContentValues();
        v.put("genre", "Jazz");
        main.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
        // Two-element entries open a screen directly. Three-element entries first show a list, and
        // the named item must be tapped. The last element of every entry is the expected activity
        // class.
        Object[][] entries = {{R.id.action_search, SearchActivity.class},
                {R.id.action_equalizer, EqualizerActivity.class},
                {R.id.action_playing_queue, PlayingQueueActivity.class},
                {R.id.action_lyrics, LyricsActivity.class},
                {R.id.action_youtube_favorites, YoutubeDetailActivity.class},
                {R.id.action_settings, SettingsActivity.class},
                {R.id.action_playlists, "Mix", PlaylistDetailActivity.class},
                {R.id.action_genres, "Jazz", GenreDetailActivity.class}};
        for (Object[] entry : entries) {
            shadowOf(main).clickMenuItem((Integer) entry[0]);
            host.settle();
            if (entry.length == 3) host.tap((String) entry[1]);
            assertEquals(entry[entry.length - 1], host.top().getClass());
            // Back returns to main before the next entry's menu item is clicked.
            host.back();
        }
    }
}
