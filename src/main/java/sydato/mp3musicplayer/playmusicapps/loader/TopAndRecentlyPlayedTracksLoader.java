/*
 * Builds the recently played and most played lists. HistoryStore or SongPlayCountStore supplies up
 * to 25 song ids in rank order. getSongs loads the matching media store songs and wraps them in
 * SortedCursor to restore that rank, because the media store query itself sorts by date added. Ids
 * whose song is gone or is no longer music are dropped.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.model.Song;
import sydato.mp3musicplayer.playmusicapps.provider.HistoryStore;
import sydato.mp3musicplayer.playmusicapps.provider.SongPlayCountStore;

public class TopAndRecentlyPlayedTracksLoader {
    private static final int NUMBER_OF_TRACKS = 25;

    /** The songs played last, newest first. */
    @NonNull
    public static ArrayList<Song> getRecentlyPlayedTracks(@NonNull Context context) {
        return getSongs(context, HistoryStore.getInstance(context).queryRecentIds(NUMBER_OF_TRACKS));
    }

    /** The songs played most often, most plays first. */
    @NonNull
    public static ArrayList<Song> getTopTracks(@NonNull Context context) {
        return getSongs(context, SongPlayCountStore.getInstance(context).queryTopIds(NUMBER_OF_TRACKS));
    }

    /** The media store songs whose ids the cursor's first column lists, in that order. */
    private static ArrayList<Song> getSongs(Context context, Cursor idCursor) {
        // The id cursor is read completely and closed before the media store query runs.
        String[] ids = new String[idCursor.getCount()];
        for (int i = 0; idCursor.moveToNext(); i++) ids[i] = idCursor.getString(0);
        idCursor.close();
        if (ids.length == 0) return new ArrayList<>();

        StringBuilder selection = new StringBuilder(BaseColumns._ID + " IN (?");
        // One placeholder per id, so 3 ids give _id IN (?,?,?).
        for (int i = 1; i < ids.length; i++) selection.append(",?");
        Cursor cursor = SongLoader.makeSongCursor(context, selection.append(")").toString(), ids);
        // A null cursor, as when the query lacks permission, gives an empty list.
        return SongLoader.getSongs(cursor == null ? null : new SortedCursor(cursor, ids, BaseColumns._ID));
    }
}
