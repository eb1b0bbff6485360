/*
 * Tests the home page's suggested sections (last added, history, top tracks and favourites) and
 * its play, shuffle, settings, theme and sleep timer controls. boot resets the store singletons,
 * boots the shared host, gives three songs the largest date_added values and binds MusicService.
 * Each test then starts MainActivity itself. The h1500dp qualifier gives a tall screen so more
 * rows are laid out. titles reads the laid-out rows of a RecyclerView and gives an empty list when
 * the list is hidden.
 */
package sydato.mp3musicplayer.playmusicapps.ui.fragments.mainactivity.library.pager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.service.MusicService;
import sydato.mp3musicplayer.playmusicapps.service.MusicServiceTest;
import sydato.mp3musicplayer.playmusicapps.ui.activities.MainActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.SettingsActivity;
import sydato.mp3musicplayer.playmusicapps.ui.activities.ThemeChooserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class SuggestedFragmentTest {
    private final PhoneHost host = new PhoneHost();
    private ContentResolver store;
    private MusicService service;
    private MainActivity main;

    /** Newest added: Slow Dance, Last Train, City Nights (not the scan order). */
    @Before
    public void boot() throws Exception {
        // The store singletons are reset so history and play counts left by an earlier test do not
        // show up.
        MusicServiceTest.freshStores();
        host.boot(new File("src/test/resources/music"), null).grantStorage();
        store = host.app.getContentResolver();
        String[] newest = {"Slow Dance", "Last Train", "City Nights"};
        // the media store stand-in's database, as the app never updates the media store
        try (SQLiteDatabase db = host.app.openOrCreateDatabase("media_standin.db", 0, null)) {
            // The dates count down by position: Slow Dance gets 4000000000, Last Train 3999999999
            // and City Nights 3999999998. These large values put the three songs first in that
            // order.
            for (int i = 0; i < 3; i++) db.execSQL("UPDATE audio SET date_added=? WHERE title=?", new Object[]{4000000000L - i, newest[i]});
        }
        service = host.service(MusicService.class).get();
    }

    private List<String> titles(int listId) {
        RecyclerView list = main.findViewById(listId);
        List<String> titles = new ArrayList<>();
        // isShown is checked on every step, so a hidden section yields no titles.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void showsLastAddedThreeHidesEmptySections() {
        main = host.start();
        assertEquals(Arrays.asList("Slow Dance", "Last Train", "City Nights"), titles(R.id.rv_last_added));
        // With nothing played and no favourites yet, the history and top tracks sections stay
        // hidden.
        assertFalse(main.findViewById(R.id.ll_history).isShown());
        assertFalse(main.findViewById(R.id.ll_top_tracks).isShown());
    }

    @Test
    public void playingFillsHistoryAndTopTracks() {
        main = host.start();
        // Last Train is played twice and Slow Dance once. History lists the latest play first,
        // while top tracks orders by play count, 2 before 1.
        host.tap("Last Train");
        host.tap("Last Train");
        host.tap("Slow Dance");
        assertEquals(Arrays.asList("Slow Dance", "Last Train"), titles(R.id.rv_history));
        assertEquals(Arrays.asList("Last Train", "Slow Dance"), titles(R.id.rv_top_track));
    }

    private void playlist(String name, String... titles) {
        ContentValues v = new ContentValues();
        v.put(Playlists.NAME, name);
        // Appending members to the new playlist's URI gives the path for adding songs. Each title
        // is looked up to get its song id.
        Uri members = Uri.withAppendedPath(store.insert(Playlists.EXTERNAL_CONTENT_URI, v), "members");
        for (String title : titles) {
            v = new ContentValues();
            v.put(Playlists.Members.AUDIO_ID, SongLoader.getSongs(host.app, "title=?", new String[]{title}).get(0).id);
            store.insert(members, v);
        }
    }

    @Test
    public void favoritesPlaylistShowsAsFavourites() {
        // Car is not the favourites playlist, so Last Train must not appear among favourites.
        playlist("Car", "Last Train");
        // and Favorites.m3u in the music folder
        main = host.start();
        assertEquals(Arrays.asList("River Song", "Morning Light"), titles(R.id.rv_favourite));
    }

    @Test
    public void tapPlaysSongAndMiniPlayerShowsIt() {
        main = host.start();
        host.tap("Last Train");
        assertTrue(service.isPlaying());
        // Tapping the second of the three last-added rows queues all three songs and plays index
        // 1.
        assertEquals(1, service.getPosition());
        assertEquals(3, service.getPlayingQueue().size());
        assertEquals("Last Train", ((TextView) host.find("mini_player_title")).getText().toString());
        host.tap("mini_player_play_pause_button");
        // The mini player's play/pause button pauses the service.
        assertFalse(service.isPlaying());
    }

    @Test
    public void shuffleAllPlaysRandomSongOfShuffledQueue() {
        main = host.start();
        Set<String> firsts = new HashSet<>();
        // Shuffle is tapped up to 30 times, until two different first songs have been seen. Each
        // time the queue must hold exactly the library's songs and start at position 0.
        for (int i = 0; i < 30 && firsts.size() < 2; i++) {
            host.tap("iv_shuffle_all");
            assertTrue(service.isPlaying());
            assertEquals(0, service.getPosition());
            assertEquals(new HashSet<>(SongLoader.getAllSongs(main)), new HashSet<>(service.getPlayingQueue()));
            firsts.add(service.getCurrentSong().title);
        }
        assertEquals(2, firsts.size());
    }

    @Test
    public void settingsAndThemeTappedJustBeforeLeavingStillOpen() {
        Class<?>[] opened = {SettingsActivity.class, ThemeChooserActivity.class};
        int[] buttons = {R.id.iv_setting, R.id.iv_theme};
        for (int i = 0; i < 2; i++) {
            main = host.start();
            main.findViewById(buttons[i]).performClick();
            host.stack.pop().pause().stop().destroy(); // the home page is gone within the 200 ms
            // Waiting 300 ms runs past the 200 ms window, so the delayed launch must have happened
            // even though main was destroyed.
            host.waitMillis(300);
            assertTrue(opened[i].isInstance(host.top()));
        }
    }

    private void setTimer() {
        host.tap("iv_timer");
        ((SeekBar) host.find("sb_sleep_timer")).setProgress(0);
        host.tap("Start");
    }

    @Test
    public void sleepTimerStopsAtItsTimeCancelKeepsPlaying() {
        // Auto-scheduled alarms fire as the clock advances. The first loaded song is given a
        // length of 600000 ms.
        ShadowAlarmManager.setAutoSchedule(true);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SongLoader.getAllSongs(host.app).get(0).data),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        main = host.start();
        host.tap("Slow Dance");
        setTimer();
        host.tap("iv_timer");
        // After cancelling, waiting 70 seconds (past the timer's time) shows that the cancelled
        // timer no longer stops playback.
        host.tap("Cancel timer");
        host.waitMillis(70000);
        assertTrue(service.isPlaying());
        setTimer();
        host.waitMillis(55000);
        assertTrue(service.isPlaying());
        host.waitMillis(10000);
        assertFalse(service.isPlaying());
    }
}
