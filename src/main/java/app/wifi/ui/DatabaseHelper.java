/*
 * Opens history.db at schema version 1, and creates the single speed-test table the first time the
 * database is opened.
 */
package app.wifi.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The speed test history. Columns stay in this order: HistorySpeedtest reads them by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id is assigned automatically, so inserts leave it out. Every other value, numbers
        // included, is stored as TEXT, and Dowload is the real column name that queries must spell
        // the same way.
        db.execSQL("CREATE TABLE tbl_HistoryConnection (id INTEGER PRIMARY KEY AUTOINCREMENT, Date TEXT, Time TEXT,"
                + " Type TEXT, Dowload TEXT, Upload TEXT, Connection_name TEXT, Ping TEXT, Speed TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
