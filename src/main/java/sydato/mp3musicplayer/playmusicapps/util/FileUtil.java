/*
 * Provides the music player's file helpers: copying files, building and creating the app's folders
 * on external storage for playlists, skins, album art and editor output, deleting and listing
 * directory trees, matching files against MIME types, reading text, and turning a list of files
 * into a MediaStore song cursor. All members are static and keep no state. Several path getters
 * create their folder as a side effect of each call, and the playlist getters build their folders
 * by appending suffixes to the string from addPlaylistBasePath. Listing feeds matching:
 * listFilesDeep gathers files, then matchFilesWithMediaStore turns them into canonical paths, a
 * placeholder IN clause, a SongLoader query and a SortedCursor keyed by those paths.
 */
package sydato.mp3musicplayer.playmusicapps.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import sydato.mp3musicplayer.playmusicapps.loader.SongLoader;
import sydato.mp3musicplayer.playmusicapps.loader.SortedCursor;
import sydato.mp3musicplayer.playmusicapps.model.Song;

/**
 * File Util class for handling file related task
 *
 */
public final class FileUtil {
    /**
     * Tag passed to Logger calls from this class.
     */
    public static final String TAG = FileUtil.class.getSimpleName();

    private FileUtil() {
    }

    /**
     * @param src                The file to add
     * @param destinationDir     Directory in which the file should be added
     * @param preserveDate       True to preserve date of the file
     * @throws IOException If an error occurs
     */
    public static void addFileToDirectory(File src, File destinationDir, boolean preserveDate) throws IOException {
        // Only the destination is checked here; a null src fails later at src.getName().
        if (destinationDir == null) {
            throw new NullPointerException("Destination must not be null");
        }

        // A missing destination is not an error, because copy creates it as the parent of the
        // target file; an existing non-directory is rejected.
        if (destinationDir.exists() == false) {
            copy(src, new File(destinationDir, src.getName()), preserveDate);
        } else if (destinationDir.isDirectory() == false) {
            throw new IllegalArgumentException("Destination '" + destinationDir + "' is not a directory");
        }else {
            copy(src, new File(destinationDir, src.getName()), preserveDate);
        }
    }

    public static String addPlaylistBasePath(Context context) {
        String basePath;
        File f;

        // java.io.File drops the trailing slash, so the returned path ends in ".playlist", and
        // suffixes appended by the playlist methods name sibling folders such as ".playlist_temp",
        // not subfolders.
        basePath = Environment.getExternalStorageDirectory() + "/PlayoMusic/.playlist/";
        f = new File(basePath);

        if (!f.exists()) {
            f.mkdirs();
            // The path is returned whether or not creation succeeded.
            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }
        f = new File(basePath);
        return f.getAbsolutePath();
    }

    private static void copy(File src, File destinationDir, boolean preserveFileDate) throws IOException {
        // Copying a file onto itself under another path (symlink or "..") is skipped, since
        // opening the output would truncate the source before it is read.
        if (src.getCanonicalPath().equals(destinationDir.getCanonicalPath())) return;
        File parent = destinationDir.getParentFile();
        // The parent folder must exist before FileOutputStream can open the target.
        if (parent != null && !parent.exists()) parent.mkdirs();
        InputStream in = new FileInputStream(src);
        java.io.OutputStream out = new java.io.FileOutputStream(destinationDir);
        try {
            // Reads 8 KB at a time and writes only the bytes read, so the last partial chunk is
            // not padded; read returns -1 at end of file.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
        } finally {
            in.close();
            out.close();
        }
        // Set after the streams close, because writing updates the modification time.
        if (preserveFileDate) destinationDir.setLastModified(src.lastModified());
    }

    @NonNull public static File createAlbumArtDir(){
        // The ".nomedia" marker makes Android's media scanner skip this folder, so cached art
        // stays out of galleries; createNewFile just returns false when the marker exists, so
        // repeated calls are harmless, and a failure is logged only in debug builds.
        File albumArtDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/.albumart/");
        if (!albumArtDir.exists()){
            albumArtDir.mkdirs();
        }
        try {
            new File(albumArtDir, ".nomedia").createNewFile();
        } catch (IOException ignored) {
            Logger.logDebug(TAG, "error while creating .nomedia file");
        }
        return albumArtDir;
    }

    @NonNull public static File createAlbumArtFile(String name){
        // The file itself is not created; name and millis are joined with no separator, so "cover"
        // and 1234 give "cover1234".
        return new File(createAlbumArtDir(), name + System.currentTimeMillis());
    }

    private static File createFolder() {
        // Uses Pictures/PlayoMusic, falling back to the storage root when Pictures is unavailable
        // or the folder cannot be made.
        File frameDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (frameDir == null) {
            frameDir = Environment.getExternalStorageDirectory();
        } else {
            frameDir = new File(frameDir, "PlayoMusic");
            if (!frameDir.exists()) {
                if (frameDir.isFile()) {
                    frameDir.delete();
                }
                if (!frameDir.mkdirs()) {
                    frameDir = Environment.getExternalStorageDirectory();
                }
            }
        }
        return frameDir;
    }

    public static boolean deleteCache(Context context) {
        try {
            // Removes the cache folder itself along with its contents; an exception is reported
            // through Logger.reportCrash and yields false.
            File dir = context.getCacheDir();
            return deleteDir(dir);
        } catch (Exception e) {
            Logger.reportCrash(e);
        }
        return false;
    }

    public static boolean deleteDir(File dir) {
        // Children go first because File.delete fails on a non-empty directory; the first failure
        // returns false and leaves the rest in place. A null or missing path returns false.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }

            // The directory is now empty so delete it
            return dir.delete();
        } else if(dir!= null && dir.isFile()) {
            return dir.delete();
        }

        return false;
    }

    /**
     * Deletes every file in the given directory tree; the directories themselves are kept.
     *
     * @return false as soon as a deletion fails, true otherwise.
     */
    public static boolean eraseAll(File directory) {
        // Breadth-first work queue: remove(0) takes the oldest entry, and subdirectories are
        // appended as found.
        List<File> objects = new ArrayList<>();

        objects.add(directory);

        while(!objects.isEmpty()) {
            File diretory = objects.remove(0);

            // A plain file given as the start is deleted here, and its listFiles then returns
            // null, so nothing more happens; a path that does not exist fails delete and returns
            // false.
            if(diretory.isDirectory() || diretory.delete()) {

                // Deletes this folder's files first; subdirectories are only queued, so every
                // directory survives.
                File[] files = diretory.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return !f.isDirectory();
                    }
                });
                if(files != null) {
                    for (File file : files) {
                        if (!file.delete()) {
                            return false;
                        }
                    }
                }

                File[] directories = diretory.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.isDirectory();
                    }
                });

                if(directories != null) {
                    for (File f : directories) {
                        objects.add(f);
                    }
                }

            } else {
                return false;
            }

        }

        return true;
    }

    public static boolean fileIsMimeType(File file, String mimeType, MimeTypeMap mimeTypeMap) {
        if(mimeType == null || mimeType.equals("*/*")) {
            return true;
        } else {// get the file mime type
            // The extension comes from the URI string after its last dot, lowercased; no dot or an
            // unknown extension gives false.
            String filename = file.toURI().toString();
            int dotPos = filename.lastIndexOf('.');
            if (dotPos == -1) {
                return false;
            }
            String fileExtension = filename.substring(dotPos + 1).toLowerCase();
            String fileType = mimeTypeMap.getMimeTypeFromExtension(fileExtension);
            if (fileType == null) {
                return false;
            }
            // check the mime type
            if(fileType.equals(mimeType)) {
                return true;
            } else {// see if the mime type is a special type
                int mimeTypeDividerPosition = mimeType.lastIndexOf('/');
                if(mimeTypeDividerPosition == -1) {
                    return false;
                }
                String supertype = mimeType.substring(0, mimeTypeDividerPosition);
                String subtype = mimeType.substring(mimeTypeDividerPosition+1);

                // check for wildcard
                if(subtype.equals("*")) {
                    int fileTypeDividerPosition = fileType.lastIndexOf('/');
                    if(fileTypeDividerPosition == -1) {
                        return false;
                    }
                    String fileSupertype = fileType.substring(0, fileTypeDividerPosition);
                    return fileSupertype.equals(supertype);
                } else {
                    // Only a "*" subtype is treated specially; any other mismatch, such as
                    // "audio/mp3" against "audio/mpeg", is false.
                    return false;
                }
            }
        }
    }

    public static File getEditorSavePath() {
        // Returns null when createFolder's directory does not exist; the PNG file is not created.
        return getEmptyFile("musicaskin" + System.currentTimeMillis() + ".png");
    }

    private static File getEmptyFile(String name) {
        File dir = createFolder();
        if (dir == null || !dir.exists()) return null;
        return new File(dir, name);
    }

    private static String getSkinPath(Context context) {
        File f = null;
        // External storage is used when mounted, otherwise the app cache folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String basePath = Environment.getExternalStorageDirectory() + "/PlayoMusic/skin/";
            f = new File(basePath);
        } else {
            String basePath = context.getCacheDir().getAbsolutePath() + "/PlayoMusic/skin/";
            f = new File(basePath);
        }

        if (!f.exists()) {
            f.mkdirs();
            if (!f.isDirectory()) {
                f.mkdirs();
            }
        }

        return f.getAbsolutePath();
    }

    public static Uri getSkinSavePath(Context context) {
        File bgPath = new File(getSkinPath(context));
        if (!bgPath.exists()) {
            bgPath.mkdirs();
        }
        File file = new File(bgPath, "musicaskin" + System.currentTimeMillis() + ".artwork");
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (Throwable e) {
                Logger.reportCrash(e);
            }
        }
        return Uri.fromFile(file);
    }

    private static void internalListFilesDeep(@NonNull Collection<File> files, @NonNull File dir, @Nullable FileFilter filter) {
        // The filter also applies to directories, so a filter rejecting them stops the descent; a
        // null listing (not a folder or unreadable) is skipped.
        File[] found = dir.listFiles(filter);

        if (found != null) {
            for (File file : found) {
                if (file.isDirectory()) {
                    internalListFilesDeep(files, file, filter);
                } else {
                    files.add(file);
                }
            }
        }
    }

    /**
     * Top level only: directories the filter accepts are returned as entries, and an unreadable or
     * non-directory path gives an empty list.
     */
    @NonNull
    public static List<File> listFiles(@NonNull File dir, @Nullable FileFilter filter) {
        List<File> files = new LinkedList<File>();

        File[] found = dir.listFiles(filter);
        if (found != null) {
            Collections.addAll(files, found);
        }

        return files;
    }

    @NonNull
    public static List<File> listFilesDeep(@NonNull File dir, @Nullable FileFilter filter) {
        List<File> files = new LinkedList<File>();
        internalListFilesDeep(files, dir, filter);
        return files;
    }

    /**
     * Top-level directories are always descended whatever the filter says, while top-level files
     * are tested against it directly.
     */
    @NonNull
    public static List<File> listFilesDeep(@NonNull Collection<File> files, @Nullable FileFilter filter) {
        List<File> found = new LinkedList<File>();

        for (File file : files) {
            if (file.isDirectory()) {
                internalListFilesDeep(found, file, filter);
            } else if (filter == null || filter.accept(file)) {
                found.add(file);
            }
        }

        return found;
    }

    /**
     * len must be at least 1, since 0 gives a negative capacity and throws; len 3 gives "?,?,?"
     * with capacity 5.
     */
    private static String makePlaceholders(int len) {
        StringBuilder sb = new StringBuilder(len * 2 - 1);
        sb.append("?");
        for (int i = 1; i < len; i++) {
            sb.append(",?");
        }
        return sb.toString();
    }

    @Nullable
    public static SortedCursor makeSongCursor(@NonNull final Context context, @Nullable final List<File> files) {
        String[] paths = null;
        String selection = null;

        // Paths are computed for any non-null list, even when no selection is built.
        if (files != null) {
            paths = toPathArray(files);

            // With zero files or 999 and more, no IN clause or arguments are sent, so the query is
            // not limited to these paths, though SortedCursor still receives them.
            if (files.size() > 0 && files.size() < 999) {   // 999 is the "modifiable" variable limit
                selection = MediaStore.Audio.AudioColumns.DATA +
                    " IN (" + makePlaceholders(files.size()) + ")";
            }
        }

        // Arguments are passed only with the selection, so their count always matches the
        // placeholders.
        final Cursor cursor = SongLoader.makeSongCursor(context, selection, selection == null ? null : paths);

        if (cursor != null) {
            // Wraps the result with the requested paths and the DATA column as key.
            return new SortedCursor(cursor, paths, MediaStore.Audio.AudioColumns.DATA);
        }

        return null;
    }

    @NonNull
    public static ArrayList<Song> matchFilesWithMediaStore(@NonNull final Context context, @Nullable final List<File> files) {
        // makeSongCursor may return null, and that value is passed to getSongs as is.
        return SongLoader.getSongs(makeSongCursor(context, files));
    }

    public static String playlistAuto(Context mContext) {
        String path = addPlaylistBasePath(mContext);
        // Yields ".playlist_auto" beside ".playlist", created on each call if missing.
        File f = new File(path + "_auto");
        if (!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * Path for Backup Playlist
     */
    public static String playlistAutoBack(Context mContext) {
        // Gives ".playlist_auto_back", which, unlike the temp folder, is not created here.
        return playlistAuto(mContext) + "_back";
    }

    /**
     * Autoplaylist Temp Path
     */
    public static String playlistAutoTemp(Context mContext) {
        String path = playlistAuto(mContext);
        // Gives ".playlist_auto_temp", created if missing.
        File f = new File(path + "_temp");
        if (!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }

    /**
     * Path for Backup Playlist
     */
    public static String playlistBack(Context mContext) {
        // Gives ".playlist_back", not created here.
        return addPlaylistBasePath(mContext) + "_back";
    }

    /**
     * Playlist Temp Path
     */
    public static String playlistTemp(Context mContext) {
        String path = addPlaylistBasePath(mContext);
        // Gives ".playlist_temp", created if missing.
        File f = new File(path + "_temp");
        if (!f.exists()) f.mkdirs();
        return f.getAbsolutePath();
    }

    public static String read(File result) throws Exception{
        // try-with-resources closes the stream even when reading throws.
        try (FileInputStream stream = new FileInputStream(result)) {
            return readFromStream(stream);
        }
    }

    public static String readFromStream(InputStream inputStream) throws Exception{
        // Decodes with the platform default charset and joins lines with "\n", so line endings are
        // unified and no trailing newline remains; the separator is added only once text exists,
        // so "\n\nabc" reads as "abc". Closing the reader also closes the caller's stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder stringBuilder = new StringBuilder();
        while ((line = reader.readLine()) != null){
            if (stringBuilder.length() > 0)
                stringBuilder.append("\n");
            stringBuilder.append(line);
        }
        reader.close();
        return stringBuilder.toString();
    }

    public static File safeGetCanonicalFile(File file) {
        File out;
        try {
            // The canonical form resolves symlinks and ".."; on IOException the absolute file is
            // returned instead, so callers never see that exception.
            out = file.getCanonicalFile();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            out = file.getAbsoluteFile();
        }
        return out;
    }

    public static String safeGetCanonicalPath(File file) {
        String path;
        try {
            // Same fallback as safeGetCanonicalFile, returning a string; toPathArray uses it for
            // the MediaStore query.
            path = file.getCanonicalPath();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static String stripExtension(String str) {
        if (str == null) return null;

        // Cuts at the last dot anywhere: "song.mp3" gives "song", "a.b.mp3" gives "a.b", a dot in
        // a folder name also counts ("dir.v2/song" gives "dir"), and a name with no dot is
        // unchanged.
        int pos = str.lastIndexOf('.');
        if (pos != -1) str = str.substring(0, pos);
        return str;
    }

    /**
     * Keeps list order, so paths[i] is the canonical path of files.get(i); a null list gives null.
     */
    @Nullable
    private static String[] toPathArray(@Nullable List<File> files) {
        String[] paths = null;

        if (files != null) {
            paths = new String[files.size()];

            for (int i = 0; i < files.size(); i++) {
                paths[i] = FileUtil.safeGetCanonicalPath(files.get(i));
            }
        }

        return paths;
    }
}
