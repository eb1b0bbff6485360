/*
 * Backs up every device playlist as one text file per playlist, and restores those files into the
 * MediaStore. A backup run writes each playlist into a temp directory and counts playlists and
 * songs by reading those files back. It then adds an info JSON and renames the temp directory over
 * the live one, after renaming the previous live copy aside so a failed auto run can be rolled
 * back. File names are the Base64 of the playlist name, which restorePlaylist decodes to recreate
 * or reuse each playlist. Auto runs go from autoBackup to startAutoBackup to
 * AsyncAutoPlaylistBackup, and the times and counts are stored in PreferenceUtil.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.AppState;
import sydato.mp3musicplayer.playmusicapps.loader.PlaylistLoader;
import sydato.mp3musicplayer.playmusicapps.loader.PlaylistSongLoader;
import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.misc.WeakContextAsyncTask;
import sydato.mp3musicplayer.playmusicapps.model.Playlist;
import sydato.mp3musicplayer.playmusicapps.model.Song;

/**
 * The lint suppression covers the toast in AsyncAutoPlaylistBackup.onPostExecute, which only debug
 * builds show.
 */
@SuppressLint("ShowToast")
@SuppressWarnings("WeakerAccess")
public class PlaylistBackupUtil {

    /**
     * Debug flag read once at class load; it gates both the Log helper and the toast in
     * AsyncAutoPlaylistBackup.
     */
    private static boolean D = Util.isDebug();

    private static String TAG = PlaylistBackupUtil.class.getSimpleName();

    /**
     * Writes to logcat only when D is true, so release builds log nothing from this class.
     */
    private static void Log(String message) {
        if (D) {
            Log.d(TAG, message);
        }
    }

    /**
     * From Marshmallow on, storage access is a runtime permission, so without a grant the backup
     * is skipped with no message. On older versions the permission is granted at install, so the
     * run starts directly.
     */
    public static void autoBackup(Context context) {
        if (Util.isMarshmallow()) {
            int hasWriteExternalStorageAccess = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStorageAccess == PackageManager.PERMISSION_GRANTED) {
                startAutoBackup(context);
            }
        } else {
            startAutoBackup(context);
        }
    }

    /**
     * Rollback for a failed auto run: it deletes whatever the run left in the live auto folder,
     * then renames the copy that initiateAutoBackup moved aside back into place. If no copy was
     * moved aside, only the deletion happens.
     */
    private static final void autoBackupFailed(Context context, Throwable e) throws Exception {

        File originalAutoPlaylist = new File(FileUtil.playlistAuto(context));
        File backupAutoPlaylist = new File(FileUtil.playlistAutoBack(context));

        if (originalAutoPlaylist.exists()) {
            FileUtil.eraseAll(originalAutoPlaylist);
        }

        backupAutoPlaylist.renameTo(originalAutoPlaylist);

    }

    /**
     * Writes the summary with writeUTF, so the file holds a two-byte length prefix followed by
     * modified UTF-8 rather than plain JSON text; updateInfoFile reads it back with readUTF, and
     * the two must stay paired. Example content:
     * {"time":<now>,"songs_count":12,"playlist_count":3}.
     */
    private static void createInfoFile(int count, int countSong, File location) throws Exception {

        Gson gson = new Gson();
        JsonObject parent = new JsonObject();
        parent.addProperty("time", System.currentTimeMillis());
        parent.addProperty("songs_count", countSong);
        parent.addProperty("playlist_count", count);


        String data = gson.toJson(parent);

        File infoFile = new File(location, "info");
        if (!infoFile.exists()) {
            infoFile.createNewFile();
        }

        DataOutputStream out = new DataOutputStream(new FileOutputStream(infoFile));
        out.writeUTF(data);
        out.flush();
        out.close();
    }

    /**
     * Returns the id of an existing playlist with this exact name, so a restore merges into it
     * instead of creating a duplicate. Otherwise it inserts a new row and takes the id from the
     * last segment of the returned Uri, e.g. ".../playlists/42" gives 42. It returns -1 for a null
     * name, and for any exception during insert or parsing, which is logged.
     */
    private static int createPlaylist(Context context, String playlistName) {
        int id = -1;
        if (playlistName != null) {
            Cursor c = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.PlaylistsColumns.NAME},
                    MediaStore.Audio.PlaylistsColumns.NAME + " = ?", new String[]{playlistName}, null);
            if (c == null || c.getCount() <= 0) {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Audio.PlaylistsColumns.NAME, playlistName);
                try {
                    Uri uri = context.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
                    id = Integer.parseInt(uri.getLastPathSegment());
                } catch (Exception e) {
                    Log(e.getMessage());
                }
                if (c != null) {
                    c.close();
                }
            } else {
                // moveToNext on a fresh cursor moves to the first row, so the first match is used
                // when several playlists share the name.
                id = c.moveToNext() ? c.getInt(c.getColumnIndex(MediaStore.Audio.Playlists._ID)) : -1;
                if (c != null) {
                    c.close();
                }
            }
        }
        return id;
    }

    /**
     * Queries the playlist members once per song and keeps only songs whose audio id is not
     * already in the playlist. The contains check also drops repeats within newSongs, as judged by
     * Song's equals. Everything kept is then added in one addToPlaylist call.
     */
    private static void filterDuplicateAddToPlaylist(Context context, List<Song> newSongs, int id) {

        List<Song> filteredSongs = new ArrayList<>();

        Uri localUri = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
        for (Song song : newSongs) {
            Cursor cursor = context.getContentResolver().query(localUri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(song.id)}, null, null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (!filteredSongs.contains(song)) {
                    filteredSongs.add(song);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        PlaylistsUtil.addToPlaylist(context, filteredSongs, id, false);
    }

    /**
     * Reverses the name encoding in saveInFile and saveInByAutoBackup: it strips everything from
     * the last dot, turns "-" back into "/", and Base64-decodes as UTF-8. Standard Base64 never
     * produces "-", so the swap is unambiguous. Example: "Rock" is saved as "Um9jaw==.m3up" and
     * decodes back to "Rock". A name with no dot gives null, which createPlaylist turns into -1.
     */
    private static String getFilePlaylistName(File file) throws UnsupportedEncodingException {

        String fileName = null;

        if (file != null) {
            String name = file.getName();
            if (name != null) {
                int extensionStart = name.lastIndexOf(".");
                if (extensionStart != -1) {
                    fileName = new String(Base64.decode(name.substring(0, extensionStart).replace("-", "/"), Base64.DEFAULT), "UTF-8");
                }
            }
        }
        return fileName;
    }

    /**
     * Parses the format that writeInFile produces. Header lines are skipped. An "#EXTINF:" line is
     * split on " - " into title and artist, and the following line is taken as the location. Any
     * other line becomes a location with no title or artist. Example: "#EXTINF:Song - Band"
     * followed by "/music/a.mp3" gives title Song, artist Band, location /music/a.mp3. Only the
     * first two parts of the split are used.
     */
    private static List<Song> getPlaylistSongs(File file) throws Exception {

        FileReader fr = new FileReader(file);
        BufferedReader reader = new BufferedReader(fr);
        String line;
        String location;
        String title;
        String artist;

        List<Song> songs = new ArrayList<>();

        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#EXTM3U8")
                    || line.startsWith("#EXTM3U")
                    || line.startsWith("#EXTM3UP")) {
                continue;
            }
            title = null;
            artist = null;
            location = line;
            if (line.startsWith("#EXTINF:")) {
                line = line.replace("#EXTINF:", "");
                String[] titleAndArtist = line.split(" - ");
                if (titleAndArtist.length > 0) {
                    title = titleAndArtist[0];
                    if (titleAndArtist.length > 1) {
                        artist = titleAndArtist[1];
                    }
                }
                location = reader.readLine();
            }
            songs.add(new Song(-1, title, -1, -1, -1, location, -1, -1, "", -1, artist));
        }
        reader.close();
        fr.close();

        return songs;
    }

    /**
     * Order matters: the live folder is renamed aside first, every playlist is written to the auto
     * temp folder, counts and info file are produced, then temp is renamed to live. Any exception
     * propagates, and AsyncAutoPlaylistBackup then calls autoBackupFailed to restore the renamed
     * copy.
     */
    public static final void initiateAutoBackup(Context context) throws Exception {
        Log("Auto backup Started");

        Event.logEvent(Event.PlAYLIST_AUTO_BACKUP);

        int totalSong = 0;
        int totalPlaylist = 0;
        //Backup all Playlist From Device to automatic location

        File originalAutoPlaylist = new File(FileUtil.playlistAuto(context));
        File backupAutoPlaylist = new File(FileUtil.playlistAutoBack(context));

        // The previous backup is kept only when a live copy exists; on the first run there is
        // nothing to rotate.
        if (originalAutoPlaylist.exists()) {
            if (backupAutoPlaylist.exists()) {
                //Delete old Back Up
                FileUtil.eraseAll(backupAutoPlaylist);
            }

            //Create back up of the original to save old data
            originalAutoPlaylist.renameTo(backupAutoPlaylist);
        }

        // Each playlist becomes one .m3up file in the auto temp folder; its returned song count is
        // not used here, because the totals are recounted from the files below.
        for (Playlist playlist : PlaylistLoader.getAllPlaylists(context)) {
            saveInByAutoBackup(context, playlist);
        }

        File newAutoPlaylist = new File(FileUtil.playlistAutoTemp(context));
        //Save
        File[] files = newAutoPlaylist.listFiles(pathname -> pathname.getName().endsWith(".m3up"));

        // listFiles returns null when the folder is missing or cannot be listed, leaving both
        // counts at zero.
        if (files != null) {
            totalPlaylist = files.length;
            List<Song> allSongs = new ArrayList<>();
            for (File file : files) {
                allSongs.addAll(getPlaylistSongs(file));
            }
            totalSong = allSongs.size();
        }

        // Written inside the temp folder so the info file moves along with the playlists in the
        // rename that follows.
        createInfoFile(totalPlaylist, totalSong, newAutoPlaylist);

        newAutoPlaylist.renameTo(originalAutoPlaylist);

        PreferenceUtil config = PreferenceUtil.getInstance(context);
        config.setLastAutoBackupPlaylistTime(System.currentTimeMillis());
        config.setLastAutoBackupPlaylistCount(totalPlaylist);
        config.setLastAutoBackupSongCount(totalSong);

        Log("Auto backup Success");
    }

    /**
     * Same rotate, write, count and rename sequence as initiateAutoBackup, but with the manual
     * folders and the user-backup preference keys. An IOException on one playlist is printed and
     * that playlist is skipped, so the count reflects only files actually written. Other
     * exceptions propagate to the caller, and no rollback is done here. It returns true whenever
     * it completes without throwing.
     */
    public static boolean initiateManualBackup(Activity activity) throws Exception {
        int totalPlaylist = 0;
        int totalSong = 0;
        Log("Manual backup started");

        Event.logEvent(Event.PlAYLIST_MANUAL_BACKUP);


        File originalDir = new File(FileUtil.addPlaylistBasePath(activity));
        File backupDir = new File(FileUtil.playlistBack(activity));


        //Make backup of Original Playlist If Exists
        if (originalDir.exists()) {
            if (backupDir.exists()) {
                //Erase all old Data
                FileUtil.eraseAll(backupDir);
            }

            originalDir.renameTo(backupDir);
        }

        for (Playlist playlist : PlaylistLoader.getAllPlaylists(activity)) {
            try {
                saveInFile(activity, playlist);
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }

        File newDir = new File(FileUtil.playlistTemp(activity));
        //Save
        File[] files = newDir.listFiles(pathname -> pathname.getName().endsWith(".m3up"));

        if (files != null) {
            totalPlaylist = files.length;
            List<Song> allSongs = new ArrayList<>();
            //Get Playlist Songs
            for (File file : files) {
                allSongs.addAll(getPlaylistSongs(file));
            }
            //Stores songs count
            totalSong = allSongs.size();
        }

        createInfoFile(totalPlaylist, totalSong, newDir);

        //Move the freshly written temp directory to the original location
        newDir.renameTo(originalDir);

        PreferenceUtil config = PreferenceUtil.getInstance(activity);
        config.setLastUserBackupPlaylistTime(System.currentTimeMillis());
        config.setLastUserBackupPlaylistCount(totalPlaylist);
        config.setLastUserBackupSongCount(totalSong);

        Log("Manual backup Success");

        return true;
    }

    /**
     * Copies .m3up files into the auto temp folder, but only when the manual backup folder has at
     * least one. Files already in temp are passed back to addFileToDirectory first, then the
     * manual backup files follow, all with the false flag.
     */
    private static void moveAllToAutoTemp(Context context) throws Exception {
        File manual = new File(FileUtil.playlistBack(context));
        File temp = new File(FileUtil.playlistAutoTemp(context));
        File[] files = manual.listFiles(f -> f.getName().endsWith(".m3up"));


        File[] tempFiles = temp.listFiles(f -> f.getName().endsWith(".m3up"));

        if (files != null && files.length != 0) {
            List<File> pastFiles = new ArrayList<>();
            //List all File from temp output
            if (tempFiles != null && tempFiles.length != 0) {
                pastFiles.addAll(Arrays.asList(tempFiles));
                for (File pastFile : pastFiles) {
                    FileUtil.addFileToDirectory(pastFile, temp, false);
                }
            }
            //Add Old Files
            pastFiles.addAll(Arrays.asList(files));

            //Now Add all file to temp location
            for (File file : pastFiles) {
                FileUtil.addFileToDirectory(file, temp, false);
            }

        }
    }

    /**
     * Returns true only when every .m3up file produced a playlist, and false when the folder
     * cannot be listed. A file that throws is logged and counted as a failure, and the loop
     * continues.
     */
    public static boolean restorePlaylist(Context context, boolean autoRestore) {

        // Every file is tried even after earlier failures: a file counts as a success only when
        // its playlist id resolves and its songs were added.
        Event.logEvent(autoRestore ? Event.PlAYLIST_AUTO_RESTORE : Event.PlAYLIST_MANUAL_RESTORE);

        int successCount = 0;
        int totalCount;
        File playlistLocation;

        // Auto restore reads the live auto folder, and manual restore reads the folder that
        // initiateManualBackup renames into place.
        if (autoRestore) {
            playlistLocation = new File(FileUtil.playlistAuto(context));
        } else {
            playlistLocation = new File(FileUtil.addPlaylistBasePath(context));
        }

        File[] files = playlistLocation.listFiles(file -> file.getName().endsWith(".m3up"));
        if (files == null) return false;

        totalCount = files.length;

        for (File f : files) {
            try {
                String name = getFilePlaylistName(f);
                // A -1 id means the name could not be decoded or the playlist could not be
                // created; the file is then not counted as a success.
                int id = createPlaylist(context, name);
                if (id != -1) {
                    List<Song> songs = getPlaylistSongs(f);

                    List<Song> librarySongs = new ArrayList<>();

                    for (Song song : songs) {
                        // Backed-up entries carry only path, title and artist, so each path is
                        // looked up in the library to get a song with a real audio id for the
                        // membership check.
                        librarySongs.add(SongLoader.getSongFromPath(context, song.data));
                    }

                    filterDuplicateAddToPlaylist(context, librarySongs, id);
                    successCount++;
                }

            } catch (Throwable throwable) {
                Log(throwable.getMessage());
            }
        }

        // Example: three files, one without a dot in its name, give two successes against three
        // files, so the result is false even though two playlists were restored.
        return successCount == totalCount;
    }

    /**
     * Encodes the name with NO_WRAP so the Base64 has no line breaks, and swaps "/" for "-"
     * because "/" is the path separator; getFilePlaylistName depends on exactly this encoding.
     */
    private static int saveInByAutoBackup(Context context, Playlist playlist) throws Exception {

        String name = Base64.encodeToString(playlist.name.getBytes("UTF-8"), Base64.NO_WRAP).replace("/", "-");
        List<Song> songs = PlaylistSongLoader.getSongList(context, playlist.id);

        File directory = new File(FileUtil.playlistAutoTemp(context));
        File file = new File(directory, name + ".m3up");
        if (!file.exists()) {
            file.createNewFile();
        }

        writeInFile(songs, file);

        return songs.size();
    }

    /**
     * Same name encoding as saveInByAutoBackup, but written into the manual temp folder used by
     * initiateManualBackup.
     */
    private static void saveInFile(Context context, Playlist playlist) throws IOException {
        ArrayList<Song> songs = PlaylistSongLoader.getSongList(context, playlist.id);

        String name = Base64.encodeToString(playlist.name.getBytes("UTF-8"), Base64.NO_WRAP).replace("/", "-");

        File directory = new File(FileUtil.playlistTemp(context));
        File backup = new File(directory, name + ".m3up");
        if (!backup.exists()) {
            backup.createNewFile();
        }

        writeInFile(songs, backup);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called from a thread
     * that has one, such as the main thread. The time check runs 5 seconds after the call.
     */
    public static void startAutoBackup(Context context) {

        Handler handler = new Handler();

        handler.postDelayed(() -> {
            // Math.abs also starts a run when the clock has moved back by more than a day.
            long lastBackup = PreferenceUtil.getInstance(context).getLastAutoBackupPlaylistTime();
            // at most one auto backup per day
            if (Math.abs(System.currentTimeMillis() - lastBackup) >= DateUtils.DAY_IN_MILLIS) {
                // Example: a last run 30 hours ago gives 30 h, which is at least 24 h, so a backup
                // starts; a run 10 hours ago is skipped.
                new AsyncAutoPlaylistBackup(context).execute();
            }
        }, 5000);

    }

    /**
     * Reads the info file written by createInfoFile and copies its counts into preferences, doing
     * nothing if the file is absent. The auto branch stores the current time, while the manual
     * branch stores the time recorded in the file.
     */
    private static void updateInfoFile(Context context, File location, boolean autoBackup) throws Exception {
        //Info file
        File infoFile = new File(location, "info");

        if (infoFile.exists()) {
            DataInputStream in = new DataInputStream(new FileInputStream(infoFile));
            String jsonStr = in.readUTF();
            in.close();

            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(jsonStr, JsonObject.class);

            long backTime = jsonObject.get("time").getAsLong();
            int songCount = jsonObject.get("songs_count").getAsInt();
            int playlistCount = jsonObject.get("playlist_count").getAsInt();

            PreferenceUtil config = PreferenceUtil.getInstance(context);

            if (autoBackup) {
                config.setLastAutoBackupPlaylistTime(System.currentTimeMillis());
                config.setLastAutoBackupSongCount(songCount);
                config.setLastAutoBackupPlaylistCount(playlistCount);
            } else {
                config.setLastUserBackupPlaylistTime(backTime);
                config.setLastUserBackupSongCount(songCount);
                config.setLastUserBackupPlaylistCount(playlistCount);
            }
        }

    }

    /**
     * Writes "#EXTM3U8", then two lines per song: "#EXTINF:title - artist" and the song's data
     * path, all encoded as UTF-8. getPlaylistSongs reads the file with FileReader, which on
     * Android defaults to UTF-8, so non-ASCII names round-trip.
     */
    private static void writeInFile(List<Song> songList, File location) throws IOException {
        OutputStream os = new FileOutputStream(location);
        BufferedOutputStream bos = new BufferedOutputStream(os);

        StringBuilder builder = new StringBuilder();
        builder.append("#EXTM3U8");
        builder.append("\n");
        for (Song song : songList) {
            builder.append("#EXTINF:");
            builder.append(song.title);
            builder.append(" - ");
            builder.append(song.artistName);
            builder.append("\n");
            builder.append(song.data);
            builder.append("\n");
        }

        byte[] bytes = builder.toString().getBytes("UTF-8");
        builder.delete(0, builder.length()); //Delete Buffer
        bos.write(bytes);
        bos.flush();
        bos.close();
        os.close();
    }

    @SuppressWarnings("deprecation")
    public static class AsyncAutoPlaylistBackup extends WeakContextAsyncTask<Void, Void, Void> {
        public AsyncAutoPlaylistBackup(Context context) {
            super(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Uses the application context from AppState rather than the context this task
                // holds weakly.
                initiateAutoBackup(AppState.getInstance().getApplicationContext());
            } catch (Exception e) {
                Log(e.getMessage());
                try {
                    // A failure in the rollback itself is only logged, so the task always finishes
                    // and onPostExecute still runs.
                    autoBackupFailed(AppState.getInstance().getApplicationContext(), e);
                } catch (Exception rollback) {
                    Log(rollback.getMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after both success and failure, because doInBackground catches every exception.
            if (D) {
                Toast.makeText(getContext(), "Auto Backup Success", Toast.LENGTH_LONG).show();
            }
        }
    }

}
