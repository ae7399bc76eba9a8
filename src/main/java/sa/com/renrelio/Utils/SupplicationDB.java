/*
 * An SQLiteOpenHelper with an empty onCreate and onUpgrade, so opening it creates or opens the
 * database file without adding any tables.
 */
package sa.com.renrelio.Utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local supplications database; nothing reads a table from it, so it holds none.
 */
public class SupplicationDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "supplicationsdb";

    public SupplicationDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void openDataBase() {
        // Creates the file on first call; the returned database handle is not kept.
        getReadableDatabase();
    }
}
