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
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_REMINDER = "Reminder";
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_WEEKS = "weeks";
    private static final String KEY_TIME = "time";
    private static final String KEY_ISREPEATED = "isrepeated";
    private static final String KEY_RINGTYPE = "ringtype";
    private static final String KEY_RINGTONE = "ringtone";
    private static final String KEY_VOLUME = "volume";
    private static final String KEY_ISACTIVE = "isactive";
    private static final String KEY_TimeMillies = "timemillies";

    public ReminderDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_REMINDER + "("
                + KEY_ID + " INTEGER PRIMARY KEY   AUTOINCREMENT," + KEY_TITLE + " TEXT,"
                + KEY_WEEKS + " TEXT," + KEY_TIME + " TEXT," + KEY_ISREPEATED + " TEXT,"
                + KEY_RINGTYPE + " TEXT," + KEY_RINGTONE + " TEXT," + KEY_VOLUME + " TEXT,"
                + KEY_ISACTIVE + " TEXT," + KEY_TimeMillies + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_REMINDER);
        onCreate(db);
    }

    public void addReminder(ReminderModel contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TITLE, contact.getName());
        values.put(KEY_WEEKS, contact.getRepeateddays());
        values.put(KEY_TIME, contact.getTime());
        values.put(KEY_ISREPEATED, contact.getIsrepeated());
        values.put(KEY_RINGTYPE, contact.getRingtype());
        values.put(KEY_RINGTONE, contact.getRingtone());
        values.put(KEY_VOLUME, contact.getRingvolume());
        values.put(KEY_ISACTIVE, contact.getIsactive());
        values.put(KEY_TimeMillies, contact.getTimemillies());
        db.insert(TABLE_REMINDER, null, values);
        db.close(); // Closing database connection
    }

    // Updating single reminder
    public void UpdateReminder(ReminderModel contact, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, id);
        values.put(KEY_TITLE, contact.getName());
        values.put(KEY_WEEKS, contact.getRepeateddays());
        values.put(KEY_TIME, contact.getTime());
        values.put(KEY_ISREPEATED, contact.getIsrepeated());
        values.put(KEY_RINGTYPE, contact.getRingtype());
        values.put(KEY_RINGTONE, contact.getRingtone());
        values.put(KEY_VOLUME, contact.getRingvolume());
        values.put(KEY_ISACTIVE, contact.getIsactive());
        values.put(KEY_TimeMillies, contact.getTimemillies());

        // updating row
        db.update(TABLE_REMINDER, values, KEY_ID + "=" + id, null);
        db.close(); // Closing database connection
    }

    // Deleting all reminders
    public void deleteCityAll() {
        String selectQuery = "DELETE FROM " + TABLE_REMINDER;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(selectQuery);
        db.close();
    }

    public void DeleteReminder(int reminderid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_REMINDER + " WHERE " + KEY_ID + " = " + reminderid);
        db.close();
    }

    public ArrayList<ReminderModel> getAllReminders() {
        ArrayList<ReminderModel> contactList = new ArrayList<ReminderModel>();
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ReminderModel contact = new ReminderModel();
                contact.setId(cursor.getString(0));
                contact.setName(cursor.getString(1));
                contact.setRepeateddays(cursor.getString(2));
                contact.setTime(cursor.getString(3));
                contact.setIsrepeated(cursor.getString(4));
                contact.setRingtype(cursor.getString(5));
                contact.setRingtone(cursor.getString(6));
                contact.setRingvolume(cursor.getString(7));
                contact.setIsactive(cursor.getString(8));
                contact.setTimemillies(cursor.getString(9));
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return reminder list
        return contactList;
    }

    public ReminderModel getReminder(int reminderid) {
        ReminderModel contact = new ReminderModel();
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER + " WHERE " + KEY_ID + " = " + reminderid;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                contact.setId(cursor.getString(0));
                contact.setName(cursor.getString(1));
                contact.setRepeateddays(cursor.getString(2));
                contact.setTime(cursor.getString(3));
                contact.setIsrepeated(cursor.getString(4));
                contact.setRingtype(cursor.getString(5));
                contact.setRingtone(cursor.getString(6));
                contact.setRingvolume(cursor.getString(7));
                contact.setIsactive(cursor.getString(8));
                contact.setTimemillies(cursor.getString(9));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return contact;

    }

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

    public boolean getPrayerActive(long fajralarm_time) {
        boolean isactive = false;
        String selectQuery = "SELECT  * FROM " + TABLE_REMINDER + " WHERE " + KEY_TimeMillies + " = " + fajralarm_time;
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

    public int getPrayerID(long fajralarm_time) {
        int pryaer_id = 0;
        String selectQuery = "SELECT  * FROM "
                + TABLE_REMINDER + " WHERE "
                + KEY_TimeMillies + " = '" + fajralarm_time + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                String _id = cursor.getString(0);
                pryaer_id = Integer.parseInt(_id);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return pryaer_id;

    }

}
