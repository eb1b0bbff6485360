/*
 * Tests backing up and restoring playlists from the settings screen, the daily auto backup at
 * launch, and two settings switches. boot creates Road and Night in the media store alongside the
 * playlists the host loads from playlists.json, and sets dir to the app's playlist backup folder.
 * Backups and restores are started by tapping settings views. tapAndAwait waits for the done toast
 * and a little longer before a test reads files or the restore dialog. members reads playlists
 * back through the app's own loaders, so results are checked as the app sees them.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore.Audio.*;
import android.widget.TextView;

import com.google.gson.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import phone.standin.PhoneHost;
import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.loader.*;
import sydato.mp3musicplayer.playmusicapps.model.*;
import sydato.mp3musicplayer.playmusicapps.ui.activities.*;
import sydato.mp3musicplayer.playmusicapps.youtube.service.YoutubeService;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistBackupTest {
    private final PhoneHost host = new PhoneHost();
    private ContentResolver cr;
    private File dir;

    @Before
    public void boot() throws Exception {
        host.boot(new File("src/test/resources/music"), new File("src/test/resources/playlists.json"));
        host.grantStorage();
        cr = host.app.getContentResolver();
        dir = new File(FileUtil.addPlaylistBasePath(host.app));
        playlist("Road", "Morning Light", "River Song");
        playlist("Night", "City Nights", "Slow Dance", "Last Train");
    }

    @After
    public void stop() {
        host.stop();
    }

    private void playlist(String name, String... titles) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        // The playlist id comes from the returned URI. Each title's audio id is looked up in the
        // media table and added as a member, in the order given.
        long id = ContentUris.parseId(cr.insert(Playlists.EXTERNAL_CONTENT_URI, v));
        for (String title : titles) {
            Cursor c = cr.query(Media.EXTERNAL_CONTENT_URI, null, "title=?", new String[]{title}, null);
            // The result of moveToFirst is not checked, so every title passed in must exist in the
            // library.
            c.moveToFirst();
            v = new ContentValues();
            v.put("audio_id", c.getLong(c.getColumnIndex("_id")));
            c.close();
            cr.insert(Playlists.Members.getContentUri("external", id), v);
        }
    }

    /** Loses the device's playlists (the app never deletes any: straight in the media store stand-in's database). */
    private void deletePlaylists() {
        try (SQLiteDatabase db = host.app.openOrCreateDatabase("media_standin.db", 0, null)) {
            db.execSQL("DELETE FROM playlists");
        }
    }

    private List<String> members(String name) {
        List<String> titles = new ArrayList<>();
        for (Playlist p : PlaylistLoader.getAllPlaylists(host.app))
            if (p.name.equals(name)) for (Song song : PlaylistSongLoader.getSongList(host.app, p.id)) titles.add(song.title);
        return titles;
    }

    private void tapAndAwait(String view, int message) throws Exception {
        ShadowToast.reset();
        host.tap(view);
        // Polls for the toast in 50 ms steps, at most 100 times, then waits a further 600 ms
        // before the caller reads results.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) host.waitMillis(50);
        assertEquals(host.app.getString(message), ShadowToast.getTextOfLatestToast());
        host.waitMillis(600);
    }

    private String text(String id) {
        return String.valueOf(((TextView) host.find(id)).getText());
    }

    private void backup() throws Exception {
        settings();
        tapAndAwait("tv_backup_playlists", R.string.backup_playlists_done);
    }

    private void settings() {
        host.launch(SettingsActivity.class, new Intent(host.app, SettingsActivity.class));
    }

    private File file(String name) {
        // Line breaks are removed from each stored name before comparing it with the name plus
        // .m3up. Indexing with [0] throws if no file matches.
        return dir.listFiles((d, n) -> n.replace("\n", "").equals(name + ".m3up"))[0];
    }

    @Test
    public void backupWritesFilePerPlaylistAndDialogShowsIt() throws Exception {
        backup();
        // Four entries: one file for each of the three playlists, plus the info file.
        assertEquals(4, dir.list().length);
        host.tap("tv_restore_playlists");
        assertEquals("3 playlists, 7 songs", text("tv_manual_count"));
        assertTrue(text("tv_manual_date").startsWith(new SimpleDateFormat("MMM dd,yyyy").format(new Date())));
    }

    @Test
    public void restoreBringsBackPlaylistsWithoutDuplicates() throws Exception {
        backup();
        deletePlaylists();
        // After all playlists are lost, a partial Night is recreated. Each of the two restores
        // must append the missing City Nights and bring back Road without duplicating anything.
        playlist("Night", "Slow Dance", "Last Train");
        for (int i = 0; i < 2; i++) {
            host.tap("tv_restore_playlists");
            tapAndAwait("ll_manual_backup", R.string.restore_playlists_done);
            assertEquals(asList("Morning Light", "River Song"), members("Road"));
            assertEquals(asList("Slow Dance", "Last Train", "City Nights"), members("Night"));
        }
    }

    @Test
    public void autoBackupAtLaunchOnceADayAndRestores() throws Exception {
        host.start();
        // The first launch's auto backup runs just after 5 s. Its async work is then polled in
        // real time until a song count has been recorded.
        host.waitMillis(5100);
        for (int i = 0; i < 100 && PreferenceUtil.getInstance(host.app).getLastAutoBackupSongCount() == 0; i++) Thread.sleep(50);
        // Later is added after the first backup. The second launch on the same day must not back
        // up again, so the counts stay at 3 playlists, 7 songs and Night restores in its first
        // order.
        playlist("Later", "Last Train");
        host.top().finish();
        host.settle();
        host.start();
        host.waitMillis(5100);
        settings();
        host.tap("tv_restore_playlists");
        assertEquals("3 playlists, 7 songs", text("tv_auto_count"));
        deletePlaylists();
        tapAndAwait("ll_auto_backup", R.string.restore_playlists_done);
        assertEquals(asList("City Nights", "Slow Dance", "Last Train"), members("Night"));
    }

    @Test
    public void failedAutoBackupKeepsThePreviousOne() throws Exception {
        PlaylistBackupUtil.initiateAutoBackup(host.app);
        playlist(String.join("", Collections.nCopies(200, "x")), "Last Train"); // too long a name for a file
        new PlaylistBackupUtil.AsyncAutoPlaylistBackup(host.app).execute();
        // Polls up to 100 times, 50 ms apart, until the _auto_back folder beside dir no longer
        // exists. Restoring afterwards must still give the first backup's Road.
        File previous = new File(dir.getPath() + "_auto_back");
        for (int i = 0; i < 100 && previous.exists(); i++) Thread.sleep(50);
        deletePlaylists();
        settings();
        host.tap("tv_restore_playlists");
        tapAndAwait("ll_auto_backup", R.string.restore_playlists_done);
        assertEquals(asList("Morning Light", "River Song"), members("Road"));
    }

    @Test
    public void noBackupDialogSaysNoneFound() {
        settings();
        host.tap("tv_restore_playlists");
        assertEquals("No backup found", text("title"));
    }

    @Test
    public void switchesChangeEqualizerMenuAndYoutubeNotification() throws Exception {
        settings();
        // Both switches are flipped before main starts. The equalizer menu then sends out the
        // system audio effect panel action and leaves main on top.
        host.tap("sw_app_equalizer");
        host.tap("sw_classic_notification");
        ByteArrayOutputStream outside = new ByteArrayOutputStream();
        host.out = new PrintStream(outside, true);
        MainActivity main = host.start();
        host.tap("iv_shuffle_all");
        shadowOf(main).clickMenuItem(R.id.action_equalizer);
        host.settle();
        assertSame(main, host.top());
        assertTrue(outside.toString().contains(android.media.audiofx.AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL));
        // the app's next start, in a new process: the YouTube service is created anew
        PhoneHost next = new PhoneHost().boot(null, null);
        next.start();
        // With overlay permission, playing a Discover item starts YoutubeService, whose foreground
        // notification must use the youtube_notification layout chosen by the classic notification
        // switch.
        ShadowSettings.setCanDrawOverlays(true);
        next.tap("Discover");
        next.tap("Spotify");
        next.tap("Summer Hit");
        next.waitMillis(1000);
        assertEquals(R.layout.youtube_notification, shadowOf(next.service(YoutubeService.class).get())
                .getLastForegroundNotification().contentView.getLayoutId());
    }

    @Test
    public void backupFileNamesEntriesAndInfo() throws Exception {
        // The extra playlist with one song raises the totals to 4 playlists and 8 songs.
        playlist("???", "Untitled Demo");
        backup();
        // m is the music folder with a trailing slash, the prefix of every stored path.
        String m = host.music.getAbsolutePath() + "/";
        // Each entry is an #EXTINF line of title and artist followed by the song's absolute path,
        // under an #EXTM3U8 header.
        assertEquals("#EXTM3U8\n#EXTINF:Morning Light - Aurora Band\n" + m + "01 Morning Light.wav\n#EXTINF:River Song - Aurora Band\n"
                + m + "02 River Song.wav\n", new String(Files.readAllBytes(file("Um9hZA==").toPath())));
        assertTrue(file("Pz8-").exists()); // "???" is Base64 "Pz8/", its slash written as "-"
        // info holds a length-prefixed UTF string, read with readUTF, whose JSON carries the
        // playlist and song totals.
        DataInputStream in = new DataInputStream(new FileInputStream(new File(dir, "info")));
        JsonObject info = new JsonParser().parse(in.readUTF()).getAsJsonObject();
        in.close();
        assertEquals("4 8", info.get("playlist_count") + " " + info.get("songs_count"));
        // bare path lines; unknown paths are skipped
        Files.write(new File(dir, "Pz4-.m3up").toPath(), (m + "singles/Last Train.wav\n/gone.mp3").getBytes());
        host.tap("tv_restore_playlists");
        tapAndAwait("ll_manual_backup", R.string.restore_playlists_done);
        // The hand-written file restores as the playlist ?>?, holding only the known Last Train
        // path.
        assertEquals(asList("Last Train"), members("?>?"));
    }
}
