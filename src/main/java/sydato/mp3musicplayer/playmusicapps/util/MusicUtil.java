/*
 * Small helpers shared across screens: finding the device playlist whose name matches the
 * localized favorites string, formatting a millisecond duration for display, picking the singular
 * or plural song word, and adding, removing or checking a YouTube song in the favorites store
 * keyed by its video id. The YouTube helpers do nothing, or report false, for a null song or one
 * without a video id, rather than touching the store.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import sydato.mp3musicplayer.playmusicapps.R;
import sydato.mp3musicplayer.playmusicapps.loader.PlaylistLoader;
import sydato.mp3musicplayer.playmusicapps.model.Playlist;
import sydato.mp3musicplayer.playmusicapps.provider.YoutubeFavoriteStore;
import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;

public class MusicUtil {
    /** The device playlist named as R.string.favorites, or null. */
    @Nullable
    public static Playlist getFavoritesPlaylist(@NonNull Context context) {
        // Matching is by exact equality with the string for the current locale, and the first
        // playlist in loader order that matches wins.
        String name = context.getString(R.string.favorites);
        for (Playlist playlist : PlaylistLoader.getAllPlaylists(context)) {
            if (name.equals(playlist.name)) return playlist;
        }
        return null;
    }

    /** "m:ss", or "h:mm:ss" from an hour on. */
    public static String getReadableDurationString(long millis) {
        // Minutes are total minutes, so 3,725,000 ms gives 62 minutes and 5 seconds, and since 62
        // is at least 60 the result is "1:02:05"; under an hour, 125,000 ms gives "2:05".
        long minutes = millis / 60000;
        long seconds = millis / 1000 % 60;
        if (minutes < 60) {
            return String.format(Locale.getDefault(), "%d:%02d", minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%d:%02d:%02d", minutes / 60, minutes % 60, seconds);
    }

    /** The word that follows a folder's song count: "Song" or "Songs" (FolderAdapter prints the count). */
    public static String getFolderInfoString(@NonNull Context context, int count) {
        return Util.getSongPlurals(context, count);
    }

    public static void toggleYoutubeFavorite(@NonNull Context context, @Nullable YoutubeSong song) {
        // The store is keyed by video id, so a song without one can be neither checked nor stored
        // and the call is silently ignored.
        if (song == null || song.getVideoId() == null) return;
        YoutubeFavoriteStore store = YoutubeFavoriteStore.getInstance(context);
        if (store.isFavorite(song.getVideoId())) {
            store.removeFavoriteSong(song);
        } else {
            store.addFavoriteSong(song);
        }
    }

    public static boolean isYoutubeFavorite(@NonNull Context context, @Nullable YoutubeSong song) {
        return song != null && song.getVideoId() != null && YoutubeFavoriteStore.getInstance(context).isFavorite(song.getVideoId());
    }
}
