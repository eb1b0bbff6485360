/*
 * Serves media-store queries and inserts from a local SQLite file: each URI picks a row of ROUTES
 * through route(), where() adds the parent id from the path, and inserts fill in keys and ids
 * before writing. Unlike the platform media store, it matches only directory URIs, so an item URI
 * such as .../audio/media/5, like the one insert returns, makes query throw
 * IllegalArgumentException, and update and delete always throw UnsupportedOperationException
 * instead of changing rows.
 */
package phone.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Phone stand-in: the media store (MediaProvider) for authority "media", backed by SQLite.
 * Answers queries and inserts on content://media/VOLUME/audio/{media, playlists[/#/members], genres[/#/members],
 * albums}, what the app uses. Albums and genre members are read-only views over the audio table; an audio
 * insert assigns album_id (per album + artist), artist_id and genre_id (from a "genre" value); an album's
 * album_art is that of its songs. Playlist member rows: _id = member id, audio_id = song id, joined with
 * the song's audio columns.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] AUDIO_COLUMNS = {"_data TEXT UNIQUE", "_display_name TEXT", "size INTEGER",
            "mime_type TEXT", "title TEXT", "title_key TEXT", "track INTEGER", "year INTEGER", "duration INTEGER",
            "date_added INTEGER", "date_modified INTEGER", "album_id INTEGER", "album TEXT", "album_key TEXT",
            "artist_id INTEGER", "artist TEXT", "artist_key TEXT", "genre_id INTEGER", "genre TEXT",
            "is_music INTEGER DEFAULT 1"};

    // path under the volume, query table/view, write table (null = read-only), parent id column, default order
    private static final String[][] ROUTES = {
            {"audio/media", "audio", "audio", null, "title_key"},
            {"audio/playlists", "playlists", "playlists", null, "name"},
            {"audio/playlists/#/members", "playlist_members", "playlist_map", "playlist_id", "play_order"},
            {"audio/genres", "genres", "genres", null, "name"},
            {"audio/genres/#/members", "genre_members", null, "genre_id", "title_key"},
            {"audio/albums", "albums", null, null, "album_key"},
    };
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < ROUTES.length; i++) MATCHER.addURI(MediaStore.AUTHORITY, "*/" + ROUTES[i][0], i);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Db(getContext());
        return true;
    }

    private static String[] route(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return ROUTES[code];
    }

    /** Selection limited to the URI's parent id, which goes first into args. */
    private static String where(Uri uri, String[] r, String selection, String[] selectionArgs, List<String> args) {
        List<String> parts = new ArrayList<>();
        if (r[3] != null) {
            parts.add(r[3] + "=?");
            args.add(uri.getPathSegments().get(3));
        }
        if (!TextUtils.isEmpty(selection)) parts.add("(" + selection + ")");
        if (selectionArgs != null) for (String a : selectionArgs) args.add(a);
        return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // As on a phone, reading the media store needs the storage permission.
        if (getContext().checkCallingOrSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: reading the media store requires READ_EXTERNAL_STORAGE");
        }
        String[] r = route(uri);
        List<String> args = new ArrayList<>();
        String sel = where(uri, r, selection, selectionArgs, args);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(r[1]);
        Cursor c = qb.query(helper.getReadableDatabase(), projection, sel, args.toArray(new String[0]),
                null, null, sortOrder != null ? sortOrder : r[4]);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initial) {
        String[] r = route(uri);
        if (r[2] == null) throw new UnsupportedOperationException("Insert not supported: " + uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues v = new ContentValues(initial);
        long now = System.currentTimeMillis() / 1000;
        if (r[2].equals("audio")) {
            String artist = orUnknown(v.getAsString("artist")), album = orUnknown(v.getAsString("album"));
            v.put("artist", artist);
            v.put("album", album);
            if (v.getAsString("title") != null) v.put("title_key", key(v.getAsString("title")));
            v.put("artist_key", key(artist));
            v.put("album_key", key(album));
            if (!v.containsKey("artist_id")) v.put("artist_id", idFor(db, "artist_ids", "artist", artist, null, null));
            if (!v.containsKey("album_id")) v.put("album_id", idFor(db, "album_ids", "album", album, "artist", artist));
            String genre = v.getAsString("genre");
            if (!TextUtils.isEmpty(genre) && !v.containsKey("genre_id")) v.put("genre_id", idFor(db, "genres", "name", genre, null, null));
        } else if (r[2].equals("playlist_map")) {
            String playlistId = uri.getPathSegments().get(3);
            v.put("playlist_id", playlistId);
            if (!v.containsKey("play_order")) {
                try (Cursor c = db.rawQuery("SELECT IFNULL(MAX(play_order), -1) + 1 FROM playlist_map WHERE playlist_id=?",
                        new String[]{playlistId})) {
                    c.moveToFirst();
                    v.put("play_order", c.getInt(0));
                }
            }
        }
        if (!r[2].equals("playlist_map") && !r[2].equals("genres")) {
            if (!v.containsKey("date_added")) v.put("date_added", now);
            if (!v.containsKey("date_modified")) v.put("date_modified", now);
        }
        long id = db.insertWithOnConflict(r[2], null, v, SQLiteDatabase.CONFLICT_IGNORE);
        if (id < 0) return null;
        Uri result = ContentUris.withAppendedId(uri, id);
        notifyChange(uri);
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + route(uri)[1];
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    private static String orUnknown(String s) {
        return TextUtils.isEmpty(s) ? "<unknown>" : s;
    }

    /**
     * Keys here are only trimmed and lower-cased, whereas the platform's MediaStore.Audio.keyFor
     * also drops leading articles and punctuation and builds a collation key, so sorting by
     * title_key, artist_key or album_key can order rows differently than on a phone.
     */
    private static String key(String s) {
        return s.trim().toLowerCase(Locale.ROOT);
    }

    /** Row id in a name table for the given key column values, inserting the row if new. */
    private static long idFor(SQLiteDatabase db, String table, String col1, String val1, String col2, String val2) {
        ContentValues key = new ContentValues();
        key.put(col1, val1);
        if (col2 != null) key.put(col2, val2);
        String sel = col1 + "=?" + (col2 != null ? " AND " + col2 + "=?" : "");
        String[] args = col2 != null ? new String[]{val1, val2} : new String[]{val1};
        try (Cursor c = db.query(table, new String[]{"_id"}, sel, args, null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        return db.insert(table, null, key);
    }

    private static final class Db extends SQLiteOpenHelper {
        Db(Context context) {
            super(context, "media_standin.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder songCols = new StringBuilder();
            for (String col : AUDIO_COLUMNS) songCols.append(", a.").append(col.substring(0, col.indexOf(' ')));
            String[] schema = {
                    "CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TextUtils.join(", ", AUDIO_COLUMNS) + ", album_art TEXT)",
                    "CREATE TABLE artist_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)",
                    "CREATE TABLE album_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, artist TEXT, UNIQUE(album, artist))",
                    "CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)",
                    "CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)",
                    "CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)",
                    "CREATE VIEW playlist_members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, m.audio_id AS audio_id,"
                            + " m.play_order AS play_order" + songCols + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id",
                    "CREATE VIEW genre_members AS SELECT a._id AS _id, a._id AS audio_id" + songCols + " FROM audio a WHERE a.genre_id IS NOT NULL",
                    "CREATE VIEW albums AS SELECT album_id AS _id, album, album_key, artist, artist_id, artist_key, MAX(album_art) AS album_art,"
                            + " COUNT(*) AS numsongs, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio GROUP BY album_id",
            };
            for (String sql : schema) db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
