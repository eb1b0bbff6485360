package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Playlists.Members;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.model.Song;

public class PlaylistSongLoader {
    /** Every member of the playlist in play order (what a backup must keep). */
    @NonNull
    public static ArrayList<Song> getSongList(@NonNull Context context, int playlistId) {
        return getSongs(context, playlistId, null);
    }

    /** The playlist's members that are music, in play order (what the home page shows). */
    @NonNull
    public static ArrayList<Song> getPlaylistSongOnlyList(@NonNull Context context, int playlistId) {
        return getSongs(context, playlistId, SongLoader.BASE_SELECTION);
    }

    private static ArrayList<Song> getSongs(Context context, int playlistId, @Nullable String selection) {
        String[] projection = SongLoader.BASE_PROJECTION.clone();
        projection[0] = Members.AUDIO_ID;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Members.getContentUri("external", playlistId),
                    projection, selection, null, Members.PLAY_ORDER);
        } catch (SecurityException ignored) {
        }
        return SongLoader.getSongs(cursor);
    }
}
