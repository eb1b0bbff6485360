/*
 * Lists the media store playlists as Playlist objects with id and name, ordered by name. Without
 * storage permission the SecurityException is swallowed and an empty list comes back.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.model.Playlist;

public class PlaylistLoader {
    /** The device's playlists, sorted by name. */
    @NonNull
    public static ArrayList<Playlist> getAllPlaylists(@NonNull Context context) {
        ArrayList<Playlist> playlists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{Playlists._ID, Playlists.NAME}, null, null, Playlists.NAME);
            // A null cursor skips the loop, leaving the list empty.
            while (cursor != null && cursor.moveToNext()) {
                playlists.add(new Playlist(cursor.getInt(0), cursor.getString(1)));
            }
        } catch (SecurityException ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return playlists;
    }
}
