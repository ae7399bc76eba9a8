/*
 * Stores rows of prayer times in a single SQLite table through SQLiteOpenHelper. Each row holds a
 * city, a date, a timeconventions value and six time strings, all TEXT, keyed by an autoincrement
 * id. addPrayer and UpdateReminder copy PrayerModel getters into rows, and getAllPrayers and
 * getPrayer read them back. Date lookups return the last matching row, and the id helpers return
 * the id of the last row read, or 0 when none match. Each write method closes the database before
 * it returns.
 */
package sa.com.renrelio.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import sa.com.renrelio.Models.PrayerModel;

public class PrayersDB extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "prayersdb";

    // Prayers table name
    private static final String TABLE_NAME = "prayers";

    // Prayers table column names
    private static final String KEY_ID = "id";
    /**
     * The column order in onCreate fixes the cursor indexes used below: id is 0, city 1, date 2,
     * timeconventions 3, then fajr through isha are 4 to 9.
     */
    private static final String KEY_CITY = "city";
    private static final String KEY_DATE = "date";
    private static final String KEY_TimeCONVENTIONS = "timeconventions";
    private static final String KEY_FAJR = "fajr";
    private static final String KEY_SUNRISE = "sunrise";
    private static final String KEY_DHUHR = "dhuhr";
    private static final String KEY_ASR = "asr";
    private static final String KEY_MAGHRIB = "maghrib";
    private static final String KEY_ISHA = "isha";


    /**
     * The database file is created or opened on the first getWritableDatabase call, not here.
     */
    public PrayersDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT makes SQLite give each new row an id larger than any used before, so ids
        // from deleted rows are not reused.
        String CREATE_PRAYERS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT,"
                + KEY_CITY + " TEXT," + KEY_DATE + " TEXT," + KEY_TimeCONVENTIONS + " TEXT,"
                + KEY_FAJR + " TEXT,"+ KEY_SUNRISE + " TEXT,"+ KEY_DHUHR + " TEXT,"
                + KEY_ASR + " TEXT,"+ KEY_MAGHRIB + " TEXT,"+ KEY_ISHA + " TEXT" + ")";
        db.execSQL(CREATE_PRAYERS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);
    }

    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new prayer row
    public void addPrayer(PrayerModel prayers) {
        SQLiteDatabase db = this.getWritableDatabase();

        // No id is put into values, so SQLite assigns the next one on insert.
        ContentValues values = new ContentValues();
        values.put(KEY_CITY, prayers.getCity());
        values.put(KEY_DATE, prayers.getDate());
        values.put(KEY_TimeCONVENTIONS, prayers.getTimeconvention());
        values.put(KEY_FAJR, prayers.getFajr());
        values.put(KEY_SUNRISE, prayers.getSunrise());
        values.put(KEY_DHUHR, prayers.getDhuhr());
        values.put(KEY_ASR, prayers.getAsr());
        values.put(KEY_MAGHRIB, prayers.getMaghrib());
        values.put(KEY_ISHA, prayers.getIsha());

        // Inserting Row
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Overwrites every column of the row whose id equals id with the model's values. The id column
     * is set to that same id, so the key does not change, and if no row matches, nothing is
     * written.
     */
    public void UpdateReminder(PrayerModel prayers,int id){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID,id);
        values.put(KEY_CITY, prayers.getCity());
        values.put(KEY_DATE, prayers.getDate());
        values.put(KEY_TimeCONVENTIONS, prayers.getTimeconvention());
        values.put(KEY_FAJR, prayers.getFajr());
        values.put(KEY_SUNRISE, prayers.getSunrise());
        values.put(KEY_DHUHR, prayers.getDhuhr());
        values.put(KEY_ASR, prayers.getAsr());
        values.put(KEY_MAGHRIB, prayers.getMaghrib());
        values.put(KEY_ISHA, prayers.getIsha());

        db.update(TABLE_NAME,values,KEY_ID + "=" + id, null);
        db.close();
    }

    /**
     * Deletes every row but keeps the table, so later inserts still work; with AUTOINCREMENT, new
     * ids continue above the old ones.
     */
    public void deleteCityAll() {
        String deleteQuery = "DELETE FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }


    // Deleting single prayer row
    public void DeleteReminder(int reminderid) {
        // Removes the row whose id equals reminderid; an id with no row deletes nothing and raises
        // no error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id = " + reminderid);
        db.close();
    }

    // Getting all prayers
    public ArrayList<PrayerModel> getAllPrayers() {
        ArrayList<PrayerModel> prayersList = new ArrayList<PrayerModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        // The cursor is closed after reading, and the database is left open.
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Columns are read by position, 1 to 9, skipping the id at 0, so the models get no id
            // from this loop; an empty table yields an empty list.
            do {
                PrayerModel prayers = new PrayerModel();
                prayers.setCity(cursor.getString(1));
                prayers.setDate(cursor.getString(2));
                prayers.setTimeconvention(cursor.getString(3));
                prayers.setFajr(cursor.getString(4));
                prayers.setSunrise(cursor.getString(5));
                prayers.setDhuhr(cursor.getString(6));
                prayers.setAsr(cursor.getString(7));
                prayers.setMaghrib(cursor.getString(8));
                prayers.setIsha(cursor.getString(9));
                // Adding prayer to list
                prayersList.add(prayers);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return prayer list
        return prayersList;
    }

    // Getting the prayer row for a date
    public PrayerModel getPrayer(String today) {
        // When no row has this date, this new PrayerModel is returned with its fields unset, not
        // null.
        PrayerModel prayers = new PrayerModel();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "+ KEY_DATE +" = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        // The date is bound as a ? parameter and compared as exact text, so the caller's format
        // must match the one stored by addPrayer.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(today)});

        // looping through all matching rows, the last one wins
        if (cursor.moveToFirst()) {
            do {
                prayers.setCity(cursor.getString(1));
                prayers.setDate(cursor.getString(2));
                prayers.setTimeconvention(cursor.getString(3));
                prayers.setFajr(cursor.getString(4));
                prayers.setSunrise(cursor.getString(5));
                prayers.setDhuhr(cursor.getString(6));
                prayers.setAsr(cursor.getString(7));
                prayers.setMaghrib(cursor.getString(8));
                prayers.setIsha(cursor.getString(9));
            } while (cursor.moveToNext());
        }

        return prayers;
    }

    // Returns the id of the last row
    public int getReminderID() {
        // Starts at 0, which is returned when the table is empty; otherwise the loop keeps the id
        // of the last row the cursor yields.
        int reminderid = 0;
        String selectQuery = "SELECT  id" + " FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                reminderid = cursor.getInt(0);
            } while (cursor.moveToNext());
        }

        return reminderid;
    }

    /**
     * Matches rows whose timeconventions column equals alarm_time and reports whether column 8 of
     * the last match holds the text "true"; no match gives false.
     */
    public boolean getPrayerActive(long alarm_time) {
        boolean isactive = false;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "+ KEY_TimeCONVENTIONS +" = " + alarm_time;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                if(cursor.getString(8).equals("true")){
                    isactive = true;
                } else {
                    isactive = false;
                }
            } while (cursor.moveToNext());
        }

        return isactive;
    }

    /**
     * Returns the id of the last row whose timeconventions text equals alarm_time, parsed from
     * column 0, or 0 if no row matches.
     */
    public int getPrayerID(long alarm_time) {
        int prayer_id = 0;
        // Here alarm_time is quoted, so the comparison is text against text; for example
        // '1700000000' matches only that exact stored string.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE "+ KEY_TimeCONVENTIONS +" = '" + alarm_time+"'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String _id = cursor.getString(0);
                prayer_id = Integer.parseInt(_id);
            } while (cursor.moveToNext());
        }

        return prayer_id;
    }


}
