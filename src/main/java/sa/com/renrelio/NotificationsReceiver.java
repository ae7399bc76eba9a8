package sa.com.renrelio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.azan.PrayerTimes;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * The daily broadcast PrayersActivity.NotificationReceiver arms (about 01:15): re-arms today's
 * ReminderReceiver alarms, as the alarm toggles of PrayersActivity do, for each prayer whose
 * is<Prayer> preference is on, at the times computed for the saved position and convention.
 */
public class NotificationsReceiver extends BroadcastReceiver {
    // Index i is request code and ReminderID i + 1, in PrayersActivity's order.
    static final String[] titles = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha'a"};
    /**
     * Each index is shared by titles, keys and types, so the three arrays must stay the same
     * length and in the same order.
     */
    static final String[] keys = {"isFajr", "isSunrise", "isDhuhr", "isAsr", "isMaghrib", "isIsha"};
    static final PrayersType[] types = {PrayersType.FAJR, PrayersType.SUNRISE, PrayersType.ZUHR,
            PrayersType.ASR, PrayersType.MAGHRIB, PrayersType.ISHA};
    // SelectedConventions indexes these as it does PrayersActivity.items.
    static final AngleCalculationType[] conventions = {AngleCalculationType.MWL, AngleCalculationType.ISNA,
            AngleCalculationType.EGYPT, AngleCalculationType.KARACHI, AngleCalculationType.MUHAMMADIYAH};

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesProvider prefprovider = new PreferencesProvider(context);
        // The times are for the current date, and the SelectedConventions preference picks the
        // convention. That preference must be 0 to 4, or the array lookup throws.
        PrayerTimes times = new TimeCalculator().date(new GregorianCalendar())
                .location(prefprovider.getPrefFloat("SearchLat"), prefprovider.getPrefFloat("SearchLang"), 0, 0)
                .timeCalculationMethod(conventions[prefprovider.getPrefInt("SelectedConventions")]).calculateTimes();
        // The time strings are parsed below with a pattern that has only hours, minutes and an
        // AM/PM marker.
        times.setUseSecond(false);
        // Locale.ENGLISH keeps the digits ASCII, even though the activities set the default locale
        // to Arabic.
        String today = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        // The "hh" field is 1 to 12 and relies on the "aa" marker. For example, "04:30 PM" parses
        // to 16:30 today, in the device's time zone.
        SimpleDateFormat prayer_sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < titles.length; i++) {
            if (prefprovider.getPrefBoolean(keys[i])) {
                Intent reminder = new Intent(context, ReminderReceiver.class);
                reminder.putExtra("ReminderID", i + 1);
                reminder.putExtra("Title", titles[i]);
                reminder.putExtra("Time", times.getPrayTimes(types[i]));
                // Request code i + 1 is the one PrayersActivity uses, so set() below replaces that
                // prayer's pending alarm instead of adding a second one.
                PendingIntent pIntent = PendingIntent.getBroadcast(context, i + 1, reminder, 0);
                try {
                    long alarm_time = prayer_sdf.parse(today + " " + times.getPrayTimes(types[i])).getTime();
                    // As in PrayersActivity, only a time still to come is armed.
                    if (alarm_time > System.currentTimeMillis()) {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, alarm_time, pIntent);
                    }
                } catch (ParseException e) {
                    // A time that fails to parse leaves only that prayer unarmed, and the loop
                    // goes on.
                    e.printStackTrace();
                }
            }
        }
    }
}
