package phone.standin;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone stand-in: the media scanner. Walks a folder and inserts each audio file into the media store
 * (MediaStoreProvider) with title, artist, album, genre, track, year and duration read by jaudiotagger,
 * else the title from the file name. The provider assigns album, artist and genre ids.
 */
public final class MediaScanner {
    private static final String TAG = "MediaScanner";
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\s*(\\d+)");
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("wav", "audio/x-wav");
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    /** Scans folder recursively; returns the number of files added. */
    public static int scan(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) return 0;
        Arrays.sort(files);
        int added = 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(context, file);
            } else if (MIME_TYPES.containsKey(extension(file))
                    && context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, read(file)) != null) {
                added++;
            }
        }
        return added;
    }

    static ContentValues read(File file) {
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
        try {
            AudioFile audio = AudioFileIO.read(file);
            duration = Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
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
        return v;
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
