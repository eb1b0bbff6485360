/*
 * Keeps a play counter per song in a table of the PlayoStore database, through one shared
 * instance. onCreate creates the table on the database it is given. bumpSongCount adds one play,
 * and queryTopIds returns ids ranked by count for callers to turn into songs.
 */
package sydato.mp3musicplayer.playmusicapps.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** How often each local song was played; a table of PlayoStore's database. */
public class SongPlayCountStore {
    /**
     * Created once by the synchronized getInstance and shared with later callers, whatever context
     * they pass.
     */
    private static volatile SongPlayCountStore sInstance = null;
    private PlayoStore mMusicDatabase = null;

    public static synchronized SongPlayCountStore getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new SongPlayCountStore(context);
        }
        return sInstance;
    }

    private SongPlayCountStore(Context context) {
        mMusicDatabase = PlayoStore.getInstance(context);
    }

    public interface SongPlayCountColumns {
        String NAME = "songplaycount";

        String ID = "songid";
        String PLAYCOUNT = "playcount";
    }

    /**
     * IF NOT EXISTS lets this run on a database that already has the table.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + SongPlayCountColumns.NAME + " ("
                + SongPlayCountColumns.ID + " LONG PRIMARY KEY NOT NULL,"
                + SongPlayCountColumns.PLAYCOUNT + " INTEGER NOT NULL);");
    }

    public void bumpSongCount(long songId) {
        SQLiteDatabase sqldb = mMusicDatabase.getWritableDatabase();
        Object[] args = {songId};
        // The transaction makes the insert and the update commit together.
        sqldb.beginTransaction();
        try {
            // INSERT OR IGNORE adds a zero row only for a new id; the UPDATE then adds one, so a
            // first play stores 1 and a count of 4 becomes 5.
            sqldb.execSQL("INSERT OR IGNORE INTO " + SongPlayCountColumns.NAME + " (" + SongPlayCountColumns.ID + ", "
                    + SongPlayCountColumns.PLAYCOUNT + ") VALUES (?, 0)", args);
            sqldb.execSQL("UPDATE " + SongPlayCountColumns.NAME + " SET " + SongPlayCountColumns.PLAYCOUNT + " = "
                    + SongPlayCountColumns.PLAYCOUNT + " + 1 WHERE " + SongPlayCountColumns.ID + " = ?", args);
            sqldb.setTransactionSuccessful();
        } finally {
            // Without setTransactionSuccessful, as when either statement throws, endTransaction
            // rolls both statements back.
            sqldb.endTransaction();
        }
    }

    /** Song ids, most played first (ties: first played first); the caller closes it. */
    public Cursor queryTopIds(int limit) {
        return mMusicDatabase.getReadableDatabase().query(SongPlayCountColumns.NAME, new String[]{SongPlayCountColumns.ID},
                null, null, null, null, SongPlayCountColumns.PLAYCOUNT + " DESC, rowid", String.valueOf(limit));
    }
}
