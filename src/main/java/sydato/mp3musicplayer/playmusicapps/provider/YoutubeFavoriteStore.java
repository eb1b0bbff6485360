/*
 * Stores the user's favourite YouTube songs in one table of the shared database and reads them
 * back. One lazily created instance holds the PlayoStore helper, and PlayoStore.onCreate calls
 * onCreate here to make the table. Rows are keyed by video id and stamped with the time they were
 * added. getFavoriteSong returns a cursor with the newest rows first, and getFavourites turns that
 * cursor into YoutubeSong objects by column position.
 */
package sydato.mp3musicplayer.playmusicapps.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import sydato.mp3musicplayer.playmusicapps.youtube.network.model.local.YoutubeSong;

public class YoutubeFavoriteStore {
    private static volatile YoutubeFavoriteStore sInstance = null;
    private PlayoStore mMusicDatabase = null;

    public static synchronized YoutubeFavoriteStore getInstance(Context context) {
        if (null == sInstance) {
            synchronized (YoutubeFavoriteStore.class) {
                if (null == sInstance) {
                    sInstance = new YoutubeFavoriteStore(context);
                }
            }
        }
        return sInstance;
    }

    private YoutubeFavoriteStore(Context context) {
        mMusicDatabase = PlayoStore.getInstance(context);
    }

    public interface FavoriteSongColumns {
        String NAME = "youtubefavoritesong";

        String VIDEOID = "video_id";
        String TITLE = "title";
        String DESCRIPTION = "description";
        String THUMBNAIL = "thumbnail";
        String TIMEADDED = "timeadded";
    }

    /**
     * IF NOT EXISTS makes a repeat call harmless. Because video id is the primary key, a second
     * insert with the same id is rejected instead of adding a duplicate row.
     */
    public void onCreate(SQLiteDatabase db) {
        String q = "CREATE TABLE IF NOT EXISTS " + FavoriteSongColumns.NAME + " ("
                + FavoriteSongColumns.VIDEOID + " STRING PRIMARY KEY NOT NULL,"
                + FavoriteSongColumns.TITLE + " STRING NOT NULL,"
                + FavoriteSongColumns.DESCRIPTION + " STRING NOT NULL,"
                + FavoriteSongColumns.THUMBNAIL + " STRING NOT NULL,"
                + FavoriteSongColumns.TIMEADDED + " LONG NOT NULL);";
        db.execSQL(q);
    }

    /**
     * Drops the table, which discards all favourites, and recreates it empty; onUpgrade does the
     * same.
     */
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        db.execSQL("DROP TABLE IF EXISTS " + FavoriteSongColumns.NAME);
        onCreate(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        db.execSQL("DROP TABLE IF EXISTS " + FavoriteSongColumns.NAME);
        onCreate(db);
    }

    public void addFavoriteSong(YoutubeSong song) {
        Cursor c = null;
        SQLiteDatabase sqldb = mMusicDatabase.getWritableDatabase();

        sqldb.beginTransaction();
        try {
            // A null thumbnail is stored as an empty string because the column is NOT NULL. The
            // wall-clock millis put into timeadded drive the newest-first order.
            ContentValues values = new ContentValues(4);
            values.put(FavoriteSongColumns.VIDEOID, song.getVideoId());
            values.put(FavoriteSongColumns.TITLE, song.getTitle());
            values.put(FavoriteSongColumns.DESCRIPTION, song.getDescription());
            values.put(FavoriteSongColumns.THUMBNAIL, song.getThumbnail() == null ? "" : song.getThumbnail());
            values.put(FavoriteSongColumns.TIMEADDED, System.currentTimeMillis());
            sqldb.insert(FavoriteSongColumns.NAME, null, values);
        } catch (SQLException e) {
            return;
        } finally {
            sqldb.setTransactionSuccessful();
            sqldb.endTransaction();
            if (null != c) {
                c.close();
                c = null;
            }
        }
    }

    /**
     * Matches by video id only, so removing a song that is not stored deletes nothing.
     */
    public void removeFavoriteSong(YoutubeSong song) {
        SQLiteDatabase sqldb = mMusicDatabase.getWritableDatabase();

        sqldb.beginTransaction();
        try {
            sqldb.delete(FavoriteSongColumns.NAME, FavoriteSongColumns.VIDEOID + " =? ", new String[]{song.getVideoId()});
        } finally {
            sqldb.setTransactionSuccessful();
            sqldb.endTransaction();
        }
    }

    /**
     * A null projection returns every column in table order: video_id, title, description,
     * thumbnail, timeadded. The caller must close the cursor.
     */
    public Cursor getFavoriteSong() {
        SQLiteDatabase sqldb = mMusicDatabase.getReadableDatabase();

        return sqldb.query(
                FavoriteSongColumns.NAME,
                null, null, null, null, null,
                FavoriteSongColumns.TIMEADDED + " DESC", null);
    }

    public ArrayList<YoutubeSong> getFavourites() {
        ArrayList<YoutubeSong> youtubeSongs = new ArrayList<>();
        Cursor c = getFavoriteSong();
        // When the table is empty, moveToFirst returns false and the method returns an empty list.
        if (c != null && c.moveToFirst()) {
            do {
                // Positions 1, 2, 0 and 3 are title, description, video id and thumbnail, and the
                // time added is dropped. Adding or reordering table columns would shift these
                // indices.
                YoutubeSong youtubeSong = new YoutubeSong(
                        c.getString(1),
                        c.getString(2),
                        c.getString(0),
                        c.getString(3));
                youtubeSongs.add(youtubeSong);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }

        return youtubeSongs;
    }

    /**
     * Returns true when any row has the given id. The finally block closes the cursor before
     * either result is returned.
     */
    public boolean isFavorite(String videoId) {
        Cursor c = null;
        SQLiteDatabase sqldb = mMusicDatabase.getWritableDatabase();

        sqldb.beginTransaction();
        try {
            String selection = FavoriteSongColumns.VIDEOID + " =? ";
            String[] symbol = new String[1];
            symbol[0] = videoId;
            String[] projection = {FavoriteSongColumns.VIDEOID};

            c = sqldb.query(FavoriteSongColumns.NAME, projection, selection, symbol, null, null, null);
            if (c != null && c.getCount() > 0) {
                return true;
            }
        } finally {
            if (null != c) {
                c.close();
                c = null;
            }
            sqldb.setTransactionSuccessful();
            sqldb.endTransaction();

        }
        return false;
    }

    /**
     * Deletes every favourite. On SQLException the method returns without marking success, so
     * endTransaction rolls the delete back.
     */
    public void clearAll() {
        SQLiteDatabase sqldb = mMusicDatabase.getWritableDatabase();

        sqldb.beginTransaction();
        try {
            sqldb.delete(FavoriteSongColumns.NAME, null, null);
            sqldb.setTransactionSuccessful();

        } catch (SQLException e) {
            return;
        } finally {
            sqldb.endTransaction();
        }
    }
}
