/*
 * Checks the detail screens reached from the folders page, a song row's popup menu, the main
 * menu's playlist and genre entries, the playing queue and search, plus two empty states. Each
 * test boots a fresh PhoneHost over the bundled music folder through start, reaches a screen and
 * calls opens. opens asserts the screen class, that the title and one song are shown while another
 * entry is not, and that tapping the song makes it the current, playing song. menu and songMenu
 * click menu items and settle the host before the next step.
 */
package sydato.mp3musicplayer.playmusicapps.ui.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.helper.MusicPlayerRemote;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.util.NavigationUtil;
import sydato.mp3musicplayer.playmusicapps.util.PlaylistsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Detail screens opened from the folders page, a song's menu and the main menu; a tap plays. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    private PhoneHost host;

    private void start() throws Exception {
        host = new PhoneHost().boot(new File("src/test/resources/music"), null);
        host.grantStorage();
        host.start();
    }

    private void menu(int id) {
        shadowOf(host.top()).clickMenuItem(id);
        host.settle();
    }

    /** Opens screen class, checks title and rows shown / not shown, then taps song and checks it plays. */
    private void opens(Class<?> screen, String title, String song, String absent) {
        assertEquals(screen, host.top().getClass());
        List<String> texts = host.texts();
        View bar = host.find("collapsing_toolbar");
        // The collapsing toolbar's title is taken from the bar itself and added to the texts.
        // Screens without such a bar must show their title as ordinary text.
        if (bar != null) texts.add(String.valueOf(((CollapsingToolbarLayout) bar).getTitle()));
        assertTrue(texts.toString(), texts.contains(title) && texts.contains(song));
        assertFalse(texts.contains(absent));
        host.tap(song);
        assertEquals(song, MusicPlayerRemote.getCurrentSong().title);
        assertTrue(MusicPlayerRemote.isPlaying());
    }

    @Test
    public void foldersPageOpensFolder() throws Exception {
        start();
        host.tap("Folders");
        host.tap("singles");
        // The singles folder lists Untitled Demo but not River Song, which sits in the parent
        // music folder.
        opens(FolderDetailActivity.class, "singles", "Untitled Demo", "River Song");
    }

    @Test
    public void songMenuOpensAlbumAndArtist() throws Exception {
        start();
        host.tap("Folders");
        host.tap("music");
        songMenu("River Song", 0);
        // Position 0 opens River Song's album, which must also hold Morning Light and must not
        // hold City Nights. Position 1 then opens its artist.
        opens(AlbumDetailActivity.class, "First Album", "Morning Light", "City Nights");
        host.back();
        songMenu("River Song", 1);
        opens(ArtistDetailActivity.class, "Aurora Band", "River Song", "Slow Dance");
    }

    /** The song row's menu, then the popup item at position (0 album, 1 artist). */
    private void songMenu(String song, int position) {
        View row = host.find(song);
        while (row.findViewById(R.id.menu) == null) row = (View) row.getParent();
        row.findViewById(R.id.menu).performClick();
        // The popup is the application's latest popup window, and its content view is the list of
        // menu items.
        ListView list = (ListView) shadowOf(host.app).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, 0);
        host.settle();
    }

    @Test
    public void mainMenuOpensPlaylistAndGenre() throws Exception {
        start();
        ContentResolver cr = host.app.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", "Road Trip");
        Uri playlist = cr.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v);
        // Only Neon Duo's songs go into Road Trip, so shuffle must start on one of them and queue
        // exactly two songs.
        PlaylistsUtil.addToPlaylist(host.app, SongLoader.getSongs(host.app, "artist=?", new String[]{"Neon Duo"}),
                (int) ContentUris.parseId(playlist), false);
        v.put("name", "Jazz");
        long genre = ContentUris.parseId(cr.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, v));
        // the media store stand-in's database, as the app never updates the media store
        try (SQLiteDatabase db = host.app.openOrCreateDatabase("media_standin.db", 0, null)) {
            // Giving every Aurora Band row the new genre id makes Jazz list that artist's songs
            // only.
            db.execSQL("UPDATE audio SET genre_id=? WHERE artist=?", new Object[]{genre, "Aurora Band"});
        }

        menu(R.id.action_playlists);
        host.tap("Road Trip");
        // Shuffle is tapped on the playlist screen first, so opens then taps Slow Dance inside a
        // queue that is already playing.
        host.tap("action_shuffle");
        assertEquals("Neon Duo", MusicPlayerRemote.getCurrentSong().artistName);
        assertEquals(2, MusicPlayerRemote.getPlayingQueue().size());
        opens(PlaylistDetailActivity.class, "Road Trip", "Slow Dance", "River Song");
        host.back();
        menu(R.id.action_genres);
        host.tap("Jazz");
        opens(GenreDetailActivity.class, "Jazz", "Morning Light", "Last Train");
    }

    @Test
    public void playingQueueMarksCurrentAndTapPlays() throws Exception {
        start();
        host.tap("Folders");
        host.tap("music");
        host.tap("City Nights");
        host.back();
        menu(R.id.action_playing_queue);
        // The current song's row carries a leading play symbol. Before Slow Dance is tapped, only
        // City Nights is marked, so the marked form of Slow Dance must be absent. After the tap
        // the mark moves to Slow Dance.
        assertTrue(host.texts().contains("\u25B6 City Nights"));
        opens(PlayingQueueActivity.class, "Playing queue", "Slow Dance", "\u25B6 Slow Dance");
        assertTrue(host.texts().contains("\u25B6 Slow Dance"));
    }

    @Test
    public void searchShowsMatchesAsTypedAndTapPlays() throws Exception {
        start();
        host.tap("Search");
        host.type("search_view", "neon");
        // Results appear as the term is typed, without submitting the search. The screen's title
        // text is the entry that offers an outside search for the term.
        opens(SearchActivity.class, "Search \"neon\" on YouTube", "City Nights", "River Song");
    }

    @Test
    public void emptyFolderAndNoMatchSearchShowEmptyStates() throws Exception {
        start();
        // Opens a folder screen straight from a Folder built on the src/test path with a count of
        // 0, skipping the folders page.
        NavigationUtil.goToFolder(host.top(), new Folder("empty", new File("src/test").getAbsolutePath(), 0));
        host.settle();
        assertTrue(host.texts().contains("No songs"));
        host.back();
        host.tap("Search");
        host.type("search_view", "_"); // no song holds it; as an SQL LIKE wildcard it must not match all
        assertTrue(host.texts().contains("No songs found"));
    }
}
