/*
 * Reads genres and their songs from the Android media store. getAllGenres queries every genre and
 * keeps only those for which getSongIds finds at least one member, so it runs one member query per
 * genre. getSongs turns a genre's member ids into Song objects by filtering
 * SongLoader.getAllSongs, which keeps that list's order and its music-only filter. A
 * SecurityException from a query is swallowed and yields an empty or partial result.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import sydato.mp3musicplayer.playmusicapps.model.Genre;
import sydato.mp3musicplayer.playmusicapps.model.Song;

public class GenreLoader {

    /** The device's genres that have songs, sorted by name. */
    @NonNull
    public static ArrayList<Genre> getAllGenres(@NonNull Context context) {
        ArrayList<Genre> genres = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME},
                    null, null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indices follow the projection: 0 is _ID and 1 is NAME.
                    int id = cursor.getInt(0);
                    if (!getSongIds(context, id).isEmpty()) genres.add(new Genre(id, cursor.getString(1)));
                }
            }
        } catch (SecurityException ignored) {
        } finally {
            // Closed in finally, so the cursor is released even when the query or a member lookup
            // throws.
            if (cursor != null) cursor.close();
        }
        return genres;
    }

    /**
     * Songs of the genre in SongLoader's order, newest added first; members that are not music or
     * have no title are dropped because getAllSongs already excludes them.
     */
    @NonNull
    public static ArrayList<Song> getSongs(@NonNull Context context, int genreId) {
        Set<Integer> ids = getSongIds(context, genreId);
        ArrayList<Song> songs = new ArrayList<>();
        // Skips loading every song when the genre has no members.
        if (ids.isEmpty()) return songs;
        for (Song song : SongLoader.getAllSongs(context)) {
            if (ids.contains(song.id)) songs.add(song);
        }
        return songs;
    }

    /**
     * Member audio ids of the genre; empty when the query returns null or throws
     * SecurityException.
     */
    private static Set<Integer> getSongIds(Context context, int genreId) {
        Set<Integer> ids = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId),
                    new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) ids.add(cursor.getInt(0));
            }
        } catch (SecurityException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return ids;
    }
}
