/*
 * Turns media store audio rows into Song objects. Every query goes through makeSongCursor, which
 * always applies BASE_SELECTION and sorts newest added first. getSongs(Cursor) then reads each row
 * with getSong, which depends on the column order of BASE_PROJECTION. Other loaders reuse these
 * pieces: the selection and projection for their own queries, and getSongs(Cursor) to read and
 * close any cursor laid out the same way.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.model.Song;

public class SongLoader {
    /**
     * Keeps only rows flagged as music that have a non-empty title; a caller's selection is ANDed
     * onto it and never replaces it.
     */
    static final String BASE_SELECTION = AudioColumns.IS_MUSIC + "=1 AND " + AudioColumns.TITLE + " != ''";
    /** Column order matches the Song constructor; getSong reads by index. */
    static final String[] BASE_PROJECTION = {BaseColumns._ID, AudioColumns.TITLE, AudioColumns.TRACK,
            AudioColumns.YEAR, AudioColumns.DURATION, AudioColumns.DATA, AudioColumns.DATE_MODIFIED,
            AudioColumns.ALBUM_ID, AudioColumns.ALBUM, AudioColumns.ARTIST_ID, AudioColumns.ARTIST};

    /** All music on the device, newest added first. */
    @NonNull
    public static ArrayList<Song> getAllSongs(@NonNull Context context) {
        return getSongs(makeSongCursor(context, null, null));
    }

    /**
     * The selection may use ? placeholders, filled from values in order, for example _data=? with
     * one path.
     */
    @NonNull
    public static ArrayList<Song> getSongs(@NonNull Context context, @Nullable String selection, @Nullable String[] values) {
        return getSongs(makeSongCursor(context, selection, values));
    }

    /** Reads every row and closes the cursor. */
    @NonNull
    public static ArrayList<Song> getSongs(@Nullable Cursor cursor) {
        ArrayList<Song> songs = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(getSong(cursor));
            }
            // Closed here, so callers must not use the cursor after passing it in.
            cursor.close();
        }
        return songs;
    }

    @NonNull
    public static Song getSong(@NonNull Cursor cursor) {
        // Indices 0 to 10 map to _ID, TITLE, TRACK, YEAR, DURATION, DATA, DATE_MODIFIED, ALBUM_ID,
        // ALBUM, ARTIST_ID and ARTIST; reordering BASE_PROJECTION without changing this line puts
        // values into the wrong fields.
        return new Song(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getLong(4),
                cursor.getString(5), cursor.getLong(6), cursor.getInt(7), cursor.getString(8), cursor.getInt(9),
                cursor.getString(10));
    }

    /** The media store's music matching selection, newest added first; null without storage permission. */
    @Nullable
    public static Cursor makeSongCursor(@NonNull Context context, @Nullable String selection, @Nullable String[] values) {
        // A blank selection uses only the base filter. Otherwise the caller's clause is
        // parenthesized, so an OR inside it, such as a OR b, stays inside the AND with the base
        // filter.
        String where = selection == null || selection.trim().isEmpty() ? BASE_SELECTION : BASE_SELECTION + " AND (" + selection + ")";
        try {
            return context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, BASE_PROJECTION, where, values,
                    AudioColumns.DATE_ADDED + " DESC");
        } catch (SecurityException e) {
            // A null here makes getSongs return an empty list.
            return null;
        }
    }

    /** The media store song at path, or Song.EMPTY_SONG. */
    @NonNull
    public static Song getSongFromPath(@NonNull Context context, @Nullable String path) {
        if (path == null) return Song.EMPTY_SONG;
        // The path must equal _data exactly and is passed as an argument, not pasted into the
        // clause; if several rows share it, the newest added wins.
        ArrayList<Song> songs = getSongs(context, AudioColumns.DATA + "=?", new String[]{path});
        return songs.isEmpty() ? Song.EMPTY_SONG : songs.get(0);
    }
}
