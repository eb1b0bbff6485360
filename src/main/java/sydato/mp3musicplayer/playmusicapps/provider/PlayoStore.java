/*
 * Opens the app's single SQLite database file and has each table class create its own table inside
 * it. getInstance keeps one helper per process, and the table stores fetch it back for their reads
 * and writes. The first time a database is requested, onCreate builds the three tables in one
 * transaction. The upgrade path commits an empty transaction.
 */
package sydato.mp3musicplayer.playmusicapps.provider;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PlayoStore extends SQLiteOpenHelper {
    private static PlayoStore sInstance = null;
    public static final String DATABASENAME = "playodb.db";
    private boolean Debug = false;

    /**
     * Raising this makes the framework call onUpgrade with the old and new numbers on the next
     * open; lowering it leads to onDowngrade.
     */
    private static final int VERSION = 1;

    private final Context mContext;


    /**
     * Using the application context means the shared helper holds no reference to a short-lived
     * activity.
     */
    public static final synchronized PlayoStore getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new PlayoStore(context.getApplicationContext());
        }
        return sInstance;
    }


    public PlayoStore(Context context) {
        super(context, DATABASENAME, null, VERSION);

        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (true == Debug) Log.d("DB", "PlayoStore onCreate");

        // If a table creator throws SQLException, the method returns without marking success, so
        // endTransaction rolls back every table made so far.
        try {
            db.beginTransaction();
            if (db.isOpen()) {
                YoutubeFavoriteStore.getInstance(mContext).onCreate(db);
                HistoryStore.getInstance(mContext).onCreate(db);
                SongPlayCountStore.getInstance(mContext).onCreate(db);
            }
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            return;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        super.onDowngrade(db, oldV, newV);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        if (true == Debug) Log.d("DB", "onCreate");

        try {
            db.beginTransaction();

            // No schema migrations between versions yet.
            for (int i = oldV + 1; i <= newV; i++) {
            }

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
