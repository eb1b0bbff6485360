package sydato.mp3musicplayer.playmusicapps.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** When each local song was last played; a table of PlayoStore's database. */
public class HistoryStore {
    private static volatile HistoryStore sInstance = null;
    private PlayoStore mMusicDatabase = null;

    public static synchronized HistoryStore getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new HistoryStore(context);
        }
        return sInstance;
    }

    private HistoryStore(Context context) {
        mMusicDatabase = PlayoStore.getInstance(context);
    }

    public interface RecentStoreColumns {
        String NAME = "recenthistory";

        String ID = "songid";
        String TIMEPLAYED = "timeplayed";
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + RecentStoreColumns.NAME + " ("
                + RecentStoreColumns.ID + " LONG PRIMARY KEY NOT NULL,"
                + RecentStoreColumns.TIMEPLAYED + " LONG NOT NULL);");
    }

    /** Replaces the song's row, so it moves to the top of the history. */
    public void addSongId(long songId) {
        ContentValues values = new ContentValues(2);
        values.put(RecentStoreColumns.ID, songId);
        values.put(RecentStoreColumns.TIMEPLAYED, System.currentTimeMillis());
        mMusicDatabase.getWritableDatabase().insertWithOnConflict(RecentStoreColumns.NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Song ids, newest first (a replaced row gets a new rowid, which breaks ties); the caller closes it. */
    public Cursor queryRecentIds(int limit) {
        return mMusicDatabase.getReadableDatabase().query(RecentStoreColumns.NAME, new String[]{RecentStoreColumns.ID},
                null, null, null, null, RecentStoreColumns.TIMEPLAYED + " DESC, rowid DESC", String.valueOf(limit));
    }
}
