/*
 * Opens and lazily creates the single database file through the platform's SQLiteOpenHelper, and
 * hands out one shared instance.
 */
package com.DAO;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The one SQLite database of the app; it holds the "push" table of unread push notices that
 * DataHelper reads and writes.
 */
public class SqliteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "push.db";
    /**
     * Raising this makes the platform call onUpgrade on the next open, and onUpgrade wipes every
     * stored row.
     */
    private static final int VERSION = 1;
    private static SqliteHelper instance;

    private SqliteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    /**
     * Synchronized so that two threads calling it first at the same moment cannot both build an
     * instance; only the application context is kept, so no screen's context is held here.
     */
    public static synchronized SqliteHelper Instance(Context context) {
        if (instance == null) {
            instance = new SqliteHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS push (push_id TEXT PRIMARY KEY, action TEXT, module TEXT, uid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS push");
        onCreate(db);
    }
}
