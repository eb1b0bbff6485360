package phone.standin;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone stand-in: the media scanner. Walks a folder and inserts each audio file into the media store
 * (MediaStoreProvider) with title, artist, album, genre, track, year and duration read by jaudiotagger,
 * else the title from the file name, and the album art from a cover image in the file's folder or the
 * embedded picture. The provider assigns album, artist and genre ids. Each .m3u file becomes a playlist
 * named after the file, its entries (relative to its folder) the members in order.
 */
public final class MediaScanner {
    private static final String TAG = "MediaScanner";
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");
    private static final Map<String, String> MIME_TYPES = new HashMap<>();
    private static final String[] COVERS = {"cover.jpg", "cover.png", "folder.jpg"};

    static {
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("wav", "audio/x-wav");
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    /** Scans folder recursively, then its playlists; returns the number of audio files added. */
    public static int scan(Context context, File folder) {
        List<File> playlists = new ArrayList<>();
        int added = scan(context, folder, playlists);
        for (File m3u : playlists) addPlaylist(context, m3u);
        return added;
    }

    private static int scan(Context context, File folder, List<File> playlists) {
        File[] files = folder.listFiles();
        if (files == null) return 0;
        Arrays.sort(files);
        int added = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(context, file, playlists);
            } else if (extension(file).equals("m3u")) {
                playlists.add(file);
            } else if (MIME_TYPES.containsKey(extension(file))
                    && context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, read(context, file)) != null) {
                added++;
            }
        }
        return added;
    }

    static ContentValues read(Context context, File file) {
        String name = file.getName();
        ContentValues v = new ContentValues();
        v.put("_data", file.getAbsolutePath());
        v.put("_display_name", name);
        v.put("size", file.length());
        v.put("mime_type", MIME_TYPES.get(extension(file)));
        v.put("date_modified", file.lastModified() / 1000);
        v.put("is_music", 1);
        String title = null;
        long duration = 0;
        Tag tag = null;
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            tag = audio.getTag();
            if (tag != null) {
                title = clean(tag.getFirst(FieldKey.TITLE));
                v.put("artist", clean(tag.getFirst(FieldKey.ARTIST)));
                v.put("album", clean(tag.getFirst(FieldKey.ALBUM)));
                v.put("genre", clean(tag.getFirst(FieldKey.GENRE)));
                v.put("track", leadingNumber(tag.getFirst(FieldKey.TRACK)));
                v.put("year", leadingNumber(tag.getFirst(FieldKey.YEAR)));
            }
        } catch (Exception e) {
            Log.w(TAG, "No tags or header in " + file + ": " + e);
        }
        v.put("title", TextUtils.isEmpty(title) ? name.substring(0, name.lastIndexOf('.')) : title);
        v.put("duration", duration);
        v.put("album_art", albumArt(context, file, tag));
        return v;
    }

    /** A cover image in the file's folder, else the embedded picture written to the cache; null if none. */
    private static String albumArt(Context context, File file, Tag tag) {
        for (String name : COVERS) {
            File cover = new File(file.getParentFile(), name);
            if (cover.isFile()) return cover.getAbsolutePath();
        }
        Artwork art = tag == null ? null : tag.getFirstArtwork();
        if (art == null || art.getBinaryData() == null) return null;
        File out = new File(context.getCacheDir(), "albumthumbs/" + Integer.toHexString(file.getAbsolutePath().hashCode()));
        try {
            out.getParentFile().mkdirs();
            Files.write(out.toPath(), art.getBinaryData());
            return out.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "Cannot write the picture of " + file + ": " + e);
            return null;
        }
    }

    /** Adds the playlist named after the .m3u file; entries that are not songs in the media store are skipped. */
    private static void addPlaylist(Context context, File m3u) {
        ContentResolver cr = context.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("name", m3u.getName().substring(0, m3u.getName().lastIndexOf('.')));
        v.put("_data", m3u.getAbsolutePath());
        Uri members = Uri.withAppendedPath(cr.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, v), "members");
        try {
            for (String line : Files.readAllLines(m3u.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                File song = new File(line).isAbsolute() ? new File(line) : new File(m3u.getAbsoluteFile().getParentFile(), line);
                try (Cursor c = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?",
                        new String[]{song.toPath().normalize().toString()}, null)) {
                    if (c == null || !c.moveToFirst()) continue;
                    v.clear();
                    v.put("audio_id", c.getLong(0));
                    cr.insert(members, v);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Cannot read playlist " + m3u + ": " + e);
        }
    }

    /** Tag text without the NUL terminators some formats (WAV INFO) keep. */
    private static String clean(String s) {
        return s == null ? null : s.replace("\0", "").trim();
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static int leadingNumber(String s) {
        Matcher m = LEADING_NUMBER.matcher(s == null ? "" : s);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
