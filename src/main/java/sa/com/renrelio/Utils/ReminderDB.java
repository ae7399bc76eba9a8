/*
 * Stores reminders as rows of one SQLite table whose columns all hold text apart from the numeric
 * id, and maps them to and from ReminderModel. Each write method opens a writable database, runs
 * one statement and closes it again. Each read method runs a raw query and copies columns by
 * position into a ReminderModel, an id or a flag. The column order fixed in onCreate therefore has
 * to match the cursor indexes 0 to 9 used by the readers. Lookups by alarm time match the
 * timemillies column, so a caller holding only that value can find the row's id and active state.
 */
package sa.com.renrelio.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import sa.com.renrelio.Models.ReminderModel;

public class ReminderDB extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "reminderManager";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, so every stored reminder is
     * lost on that upgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REMINDER = "Reminder";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_WEEKS = "weeks";
    private static final String KEY_TIME = "time";
    /**
     * Stored as text like every non-id column, so flags are strings and any parsing happens in the
     * model or in getPrayerActive.
     */
    private static final String KEY_ISREPEATED = "isrepeated";
    private static final String KEY_RINGTYPE = "ringtype";
    private static final String KEY_RINGTONE = "ringtone";
    private static final String KEY_VOLUME = "volume";
    /**
     * getPrayerActive treats only the exact string "true" here as active, so "True" or "1" reads
     * as inactive.
     */
    private static final String KEY_ISACTIVE = "isactive";
    /**
     * Declared TEXT, so a number compared with it in a WHERE clause is given text affinity and
     * matched as its decimal text: 90000 and '90000' find the same row.
     */
    private static final String KEY_TimeMillies = "timemillies";

    public ReminderDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaration order sets the cursor indexes: id 0, title 1, weeks 2, time 3, isrepeated 4,
        // ringtype 5, ringtone 6, volume 7, isactive 8, timemillies 9.
        String CREATE_REMINDER_TABLE = "CREATE TABLE " + TABLE_REMINDER + "("
                + KEY_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT," + KEY_TITLE + " TEXT,"
                + KEY_WEEKS + " TEXT," + KEY_TIME + " TEXT," + KEY_ISREPEATED + " TEXT,"
                + KEY_RINGTYPE + " TEXT," + KEY_RINGTONE + " TEXT," + KEY_VOLUME + " TEXT,"
                + KEY_ISACTIVE + " TEXT," + KEY_TimeMillies + " TEXT" + ")";
        db.execSQL(CREATE_REMINDER_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops all rows before recreating, so no data survives a version change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);
        onCreate(db);
    }

    /**
     * No id is put, so AUTOINCREMENT assigns it; the row id that insert returns is discarded.
     */
    public void addReminder(ReminderModel reminder) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, reminder.getName());
        values.put(KEY_WEEKS, reminder.getRepeateddays());
        values.put(KEY_TIME, reminder.getTime());
        values.put(KEY_ISREPEATED, reminder.getIsrepeated());
        values.put(KEY_RINGTYPE, reminder.getRingtype());
        values.put(KEY_RINGTONE, reminder.getRingtone());
        values.put(KEY_VOLUME, reminder.getRingvolume());
        values.put(KEY_ISACTIVE, reminder.getIsactive());
        values.put(KEY_TimeMillies, reminder.getTimemillies());
        db.insert(TABLE_REMINDER, null, values);
        // Closing here means the next call reopens the database through the helper.
        db.close(); // Closing database connection
    }

    // Updating single reminder
    public void UpdateReminder(ReminderModel reminder, int id) {
        // Rewrites every column of the row with this id, including id set to its own value; a null
        // getter result is stored as NULL in that column.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_TITLE, reminder.getName());
        values.put(KEY_WEEKS, reminder.getRepeateddays());
        values.put(KEY_TIME, reminder.getTime());
        values.put(KEY_ISREPEATED, reminder.getIsrepeated());
        values.put(KEY_RINGTYPE, reminder.getRingtype());
        values.put(KEY_RINGTONE, reminder.getRingtone());
        values.put(KEY_VOLUME, reminder.getRingvolume());
        values.put(KEY_ISACTIVE, reminder.getIsactive());
        values.put(KEY_TimeMillies, reminder.getTimemillies());

        // updating row
        db.update(TABLE_REMINDER, values, KEY_ID + "=" + id, null);
        db.close(); // Closing database connection
    }

    // Deleting all reminders
    public void deleteCityAll() {
        // Empties the table, but AUTOINCREMENT keeps its counter, so ids added afterwards continue
        // above the highest ever assigned.
        String deleteQuery = "DELETE FROM " + TABLE_REMINDER;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        db.close();
    }

    public void DeleteReminder(int reminderid) {
        SQLiteDatabase db = this.getWritableDatabase();
        // If no row has this id, the statement deletes nothing and no error is raised.
        db.execSQL("DELETE FROM " + TABLE_REMINDER + " WHERE " + KEY_ID + " = " + reminderid);
        db.close();
    }

    /**
     * Returns an empty list for an empty table; otherwise one new model per row, with the id read
     * back as a string.
     */
    public ArrayList<ReminderModel> getAllReminders() {
        ArrayList<ReminderModel> reminderList = new ArrayList<ReminderModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ReminderModel reminder = new ReminderModel();
                // getString on the INTEGER id column returns its text form, e.g. 7 becomes "7".
                reminder.setId(cursor.getString(0));
                reminder.setName(cursor.getString(1));
                reminder.setRepeateddays(cursor.getString(2));
                reminder.setTime(cursor.getString(3));
                reminder.setIsrepeated(cursor.getString(4));
                reminder.setRingtype(cursor.getString(5));
                reminder.setRingtone(cursor.getString(6));
                reminder.setRingvolume(cursor.getString(7));
                reminder.setIsactive(cursor.getString(8));
                reminder.setTimemillies(cursor.getString(9));
                reminderList.add(reminder);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return reminder list
        return reminderList;
    }

    /**
     * If no row matches, the model is returned with no setter called; since id is the primary key,
     * at most one row matches.
     */
    public ReminderModel getReminder(int reminderid) {
        ReminderModel reminder = new ReminderModel();
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER + " WHERE " + KEY_ID + " = " + reminderid;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                reminder.setId(cursor.getString(0));
                reminder.setName(cursor.getString(1));
                reminder.setRepeateddays(cursor.getString(2));
                reminder.setTime(cursor.getString(3));
                reminder.setIsrepeated(cursor.getString(4));
                reminder.setRingtype(cursor.getString(5));
                reminder.setRingtone(cursor.getString(6));
                reminder.setRingvolume(cursor.getString(7));
                reminder.setIsactive(cursor.getString(8));
                reminder.setTimemillies(cursor.getString(9));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reminder;

    }

    /**
     * Walks every id and keeps the last the cursor visits; with no ORDER BY, which row is last
     * follows SQLite's scan order. An empty table gives 0, which AUTOINCREMENT never assigns
     * because ids start at 1.
     */
    public int getReminderID() {
        int reminderid = 0;
        String selectQuery = "SELECT  " + KEY_ID + " FROM " + TABLE_REMINDER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                reminderid = cursor.getInt(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reminderid;

    }

    /**
     * Returns the flag of the last row whose timemillies equals alarm_time, or false when none
     * matches. With two matches reading "true" then "false", the result is false.
     */
    public boolean getPrayerActive(long alarm_time) {
        boolean isactive = false;
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER + " WHERE " + KEY_TimeMillies + " = " + alarm_time;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String isactiveD = cursor.getString(8);
                if (isactiveD.equals("true")) {
                    isactive = true;
                } else {
                    isactive = false;
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return isactive;

    }

    /**
     * Same time lookup as getPrayerActive, but with a quoted literal; both forms match the text
     * column alike. Returns the last matching id, or 0 when none matches.
     */
    public int getPrayerID(long alarm_time) {
        int prayer_id = 0;
        String selectQuery = "SELECT  * FROM "
                + TABLE_REMINDER + " WHERE "
                + KEY_TimeMillies + " = '" + alarm_time + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String _id = cursor.getString(0);
                prayer_id = Integer.parseInt(_id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return prayer_id;

    }

}
