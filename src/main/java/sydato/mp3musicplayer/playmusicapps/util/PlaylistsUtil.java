/*
 * Appends songs to an existing media-store playlist through the content resolver. It numbers them
 * after the highest play order already present and can show a toast with how many rows were
 * inserted.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.model.Song;

public class PlaylistsUtil {

    /** Appends the songs (those known to the media store) after the playlist's last member. */
    public static void addToPlaylist(Context context, List<Song> songs, int playlistId, boolean showToast) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        int nextOrder = 0;
        // Sorting by play order descending makes the first row the current maximum; an empty
        // playlist or a null cursor leaves numbering starting at 0.
        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER},
                null, null, MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) nextOrder = cursor.getInt(0) + 1;
            cursor.close();
        }

        List<ContentValues> values = new ArrayList<>();
        for (Song song : songs) {
            // Negative ids are skipped and take no play-order slot, because the order is taken
            // from values.size(): with nextOrder 5 and ids 12, -1, 40, the two rows get orders 5
            // and 6.
            if (song.id < 0) continue;
            ContentValues row = new ContentValues(2);
            row.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song.id);
            row.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, nextOrder + values.size());
            values.add(row);
        }
        // With nothing to insert, the resolver is never called and the toast reports 0.
        int inserted = values.isEmpty() ? 0 : resolver.bulkInsert(uri, values.toArray(new ContentValues[0]));
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.inserted_songs_into_playlist, inserted), Toast.LENGTH_SHORT).show();
        }
    }
}
