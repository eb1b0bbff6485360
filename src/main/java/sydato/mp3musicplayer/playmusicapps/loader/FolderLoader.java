/*
 * Groups all media store music by the directory that directly contains each file, and builds
 * Folder entries from that grouping. getFolders counts songs per parent directory in one pass over
 * SongLoader.getAllSongs and then sorts the result. getSongs runs the same scan again and keeps
 * the songs whose parent equals a path exactly. Both use parentOf, so a folder's count matches the
 * size of getSongs for its path while the media store stays unchanged.
 */
package sydato.mp3musicplayer.playmusicapps.loader;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import sydato.mp3musicplayer.playmusicapps.model.Folder;
import sydato.mp3musicplayer.playmusicapps.model.Song;

public class FolderLoader {

    /** The folders that directly hold songs, with their song counts, sorted by name. */
    @NonNull
    public static ArrayList<Folder> getFolders(@NonNull Context context) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Song song : SongLoader.getAllSongs(context)) {
            String parent = parentOf(song);
            if (parent == null) continue;
            Integer count = counts.get(parent);
            // The first song of a parent stores 1 and each later one adds 1, so three files in
            // /music/a give a count of 3.
            counts.put(parent, count == null ? 1 : count + 1);
        }
        ArrayList<Folder> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // The display name is the last path segment, so /music/rock gives rock; the full path
            // is kept as well.
            folders.add(new Folder(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue()));
        }
        Collections.sort(folders, new Comparator<Folder>() {
            @Override
            public int compare(Folder a, Folder b) {
                int byName = a.name.compareToIgnoreCase(b.name);
                // Names equal up to case fall back to the path, so two folders named Rock in
                // different places sort by path.
                return byName != 0 ? byName : a.path.compareTo(b.path);
            }
        });
        return folders;
    }

    /** The songs directly inside the folder at path (not in its subfolders). */
    @NonNull
    public static ArrayList<Song> getSongs(@NonNull Context context, String path) {
        ArrayList<Song> songs = new ArrayList<>();
        for (Song song : SongLoader.getAllSongs(context)) {
            // A null path matches nothing, so the result is empty; songs without a file path never
            // match either.
            if (path != null && path.equals(parentOf(song))) songs.add(song);
        }
        return songs;
    }

    private static String parentOf(Song song) {
        // Null when the song has no path or the path has no parent directory.
        return song.data == null ? null : new File(song.data).getParent();
    }
}
