/*
 * Checks the prayer-times screen against times the test computes itself with the same com.azan
 * library, for a place held in prefs. Before each test, the default time zone is set to
 * Asia/Riyadh, the calendar service URL is pointed at the test server and Makkah is stored as the
 * searched city; the zone is restored afterwards. A Geocoder shadow that knows only Madinah lets a
 * city search succeed or fail without the platform service. The tests cover paging days under the
 * Hijri and Gregorian headers, switching the calculation convention, delivering a search result
 * back to the screen and the month table. They also follow a prayer alarm through ReminderReceiver
 * and MyAlarmService to a posted notification, and check the daily broadcast that re-arms alarms.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.azan.PrayerTimes;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sa.com.renrelio.Utils.DateHijri;
import sa.com.renrelio.WebUtils.Constants;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrayersTest.CityGeocoder.class)
public class PrayersTest extends AppTest {

    /** The Geocoder's host service isn't here: it knows one city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Any other name yields an empty list, which the search screen reports as "City not
            // found"; the match ignores case.
            List<Address> found = new ArrayList<>();
            if (name.equalsIgnoreCase("Madinah")) {
                Address madinah = new Address(Locale.ENGLISH);
                madinah.setLatitude(24.4672);
                madinah.setLongitude(39.6111);
                found.add(madinah);
            }
            return found;
        }
    }

    /**
     * The order must follow PrayersType.values() as used by expected, since the two joined strings
     * are compared whole.
     */
    static final int[] TIMES = {R.id.fajr_tv, R.id.sunrise_tv, R.id.dhuhr_tv, R.id.asr_tv, R.id.maghrib_tv, R.id.ishas_tv};
    final Application app = RuntimeEnvironment.getApplication();
    TimeZone zone;

    @Before
    public void savedPosition() {
        // The default zone is JVM-wide, so it is saved here and restored after the test, or later
        // tests would inherit it.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
        // Points the month calendar service at the test server.
        Constants.aladhan_path = server.base + "/";
        place(21.4225f, 39.8262f, "Makkah");
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Stores the place the screen reads; the longitude key is "SearchLang".
     */
    void place(float lat, float lng, String city) {
        prefs.setPrefFloat("SearchLat", lat);
        prefs.setPrefFloat("SearchLang", lng);
        prefs.setPrefString("SearchCity", city);
    }

    /** Opens the screen as the grid does; the fused provider's fix is handed in. */
    PrayersActivity open() {
        PrayersActivity activity = Robolectric.buildActivity(PrayersActivity.class).setup().get();
        // The fix carries no coordinates; the times asserted afterwards are those of the stored
        // place.
        activity.onLocationChanged(new Location("fused"));
        waitFor(() -> true);
        return activity;
    }

    static PrayerTimes times(Calendar day, double lat, double lng, AngleCalculationType type) {
        // Copies the instant into a GregorianCalendar in the default zone, which is what the
        // calculator's date() takes.
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(day.getTimeInMillis());
        return new TimeCalculator().date(date).location(lat, lng, 0, 0).timeCalculationMethod(type).calculateTimes();
    }

    static String expected(Calendar day, double lat, double lng, AngleCalculationType type) {
        PrayerTimes t = times(day, lat, lng, type);
        // Joins all times with a trailing space, the same shape shown() builds from the screen.
        StringBuilder all = new StringBuilder();
        for (PrayersType p : PrayersType.values()) {
            all.append(t.getPrayTimes(p)).append(' ');
        }
        return all.toString();
    }

    static String shown(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (int id : TIMES) {
            all.append(text(activity, id)).append(' ');
        }
        return all.toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String makkah(Calendar day, AngleCalculationType type) {
        // The float literals widen to double, so the test computes from the same float-rounded
        // coordinates that prefs hold.
        return expected(day, 21.4225f, 39.8262f, type);
    }

    @Test
    public void showsTheDaysTimesWithHijriHeaderAndPagesDays() {
        PrayersActivity activity = open();
        Calendar day = Calendar.getInstance();
        // With no convention stored, the screen uses MWL angles.
        assertEquals(makkah(day, AngleCalculationType.MWL), shown(activity));
        assertEquals("Makkah", text(activity, R.id.cityname_tv));
        // Element 1 of writeIslamicDate's list is the Hijri day number the header shows.
        assertEquals(DateHijri.writeIslamicDate(day.getTimeInMillis()).get(1), text(activity, R.id.prayers_id_date));

        // The tap switches the header to Gregorian: the day as "dd", and the month and year as
        // "M/yyyy" with Calendar's zero-based month plus one, so the seventh month reads "7/…".
        tap(activity.findViewById(R.id.date_relative));
        assertEquals(new SimpleDateFormat("dd", Locale.ENGLISH).format(day.getTime()), text(activity, R.id.prayers_id_date));
        assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR), text(activity, R.id.prayers_id_year));
        // Switches back to the Hijri header.
        tap(activity.findViewById(R.id.date_relative));

        tap(activity.findViewById(R.id.prayers_next_img));
        day.add(Calendar.DATE, 1);
        assertEquals(makkah(day, AngleCalculationType.MWL), shown(activity));
        assertEquals(DateHijri.writeIslamicDate(day.getTimeInMillis()).get(1), text(activity, R.id.prayers_id_date));
        tap(activity.findViewById(R.id.prayers_prev_img));
        // One day forward, then two back, leaves the screen on the day before today.
        tap(activity.findViewById(R.id.prayers_prev_img));
        day.add(Calendar.DATE, -2);
        assertEquals(makkah(day, AngleCalculationType.MWL), shown(activity));

        // The Gregorian header and the month table follow the day shown, into the next month too.
        tap(activity.findViewById(R.id.date_relative));
        // "EEEE" uses the default locale, as the screen does.
        assertEquals(new SimpleDateFormat("EEEE").format(day.getTime()), text(activity, R.id.prayers_id_day));
        nextMonth(activity, day);
        tap(activity.findViewById(R.id.date_relative));
        // The two taps end on the Gregorian header again, now drawn for the day reached in the
        // next month.
        tap(activity.findViewById(R.id.date_relative));
        assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR), text(activity, R.id.prayers_id_year));
        tap(activity.findViewById(R.id.month_cal));
        Intent month = shadowOf(activity).getNextStartedActivity();
        // The month extra is 1-based, like the header.
        assertEquals(day.get(Calendar.MONTH) + 1, month.getIntExtra("Month", 0));
        assertEquals(day.get(Calendar.YEAR), month.getIntExtra("Year", 0));
    }

    /** Pages the screen, and day with it, to the first day after this month. */
    static void nextMonth(PrayersActivity activity, Calendar day) {
        // The loop always taps at least once and stops on the first day whose month differs from
        // the current one; starting from yesterday across a month boundary, the first tap reaches
        // today and paging continues. December rolls into January correctly.
        int now = Calendar.getInstance().get(Calendar.MONTH);
        do {
            tap(activity.findViewById(R.id.prayers_next_img));
            day.add(Calendar.DATE, 1);
        } while (day.get(Calendar.MONTH) == now);
    }

    @Test
    public void hijriDayRunsFromOne() {
        Calendar day = new GregorianCalendar(2024, Calendar.MARCH, 9, 12, 0);
        // The chosen day is the 29th of a Hijri month and the next day opens a new one, so the
        // count must restart at 1 rather than reach 30.
        assertEquals("29", DateHijri.writeIslamicDate(day.getTimeInMillis()).get(1));
        day.add(Calendar.DATE, 1);
        assertEquals("1", DateHijri.writeIslamicDate(day.getTimeInMillis()).get(1));
    }

    @Test
    public void anotherConventionChangesTimesAndIsStored() {
        PrayersActivity activity = open();
        tap(activity.findViewById(R.id.piclocation_rel));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Dialog item 2 is stored as index 2 and selects the Egypt angles asserted below.
        dialog.getListView().setItemChecked(2, true);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, prefs.getPrefInt("SelectedConventions"));
        assertEquals(activity.items[2], text(activity, R.id.timezone_tv));
        assertEquals(makkah(Calendar.getInstance(), AngleCalculationType.EGYPT), shown(activity));
    }

    @Test
    public void citySearchStoresTheFoundCityAndTheScreenShowsItsTimes() {
        PrayersActivity activity = open();
        tap(activity.findViewById(R.id.cityname_rel));
        // Started for a result, so the screen can be sent the search result later.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        EditText field = screen.findViewById(R.id.search_et);

        // An empty field only raises a toast.
        tap(screen.findViewById(R.id.search_btn));
        assertEquals("Please enter a city name", ShadowToast.getTextOfLatestToast());
        field.setText("Atlantis");
        tap(screen.findViewById(R.id.search_btn));
        waitFor(() -> "City not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed search keeps the screen open and leaves the stored place at Makkah.
        assertFalse(screen.isFinishing());
        assertEquals("Makkah", prefs.getPrefString("SearchCity"));
        assertEquals(21.4225f, prefs.getPrefFloat("SearchLat"), 0);

        field.setText("Madinah");
        tap(screen.findViewById(R.id.search_btn));
        waitFor(screen::isFinishing);
        assertEquals("Madinah", prefs.getPrefString("SearchCity"));
        assertEquals(24.4672f, prefs.getPrefFloat("SearchLat"), 0);
        assertEquals(39.6111f, prefs.getPrefFloat("SearchLang"), 0);
        // Delivering RESULT_OK with no data makes the screen reread the stored city and recompute.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, null);
        assertEquals("Madinah", text(activity, R.id.cityname_tv));
        assertEquals(expected(Calendar.getInstance(), 24.4672f, 39.6111f, AngleCalculationType.MWL), shown(activity));
    }

    @Test
    public void monthTableShowsEveryDayFromTheCalendarService() {
        PrayersActivity activity = open();
        tap(activity.findViewById(R.id.month_cal));
        Intent month = shadowOf(activity).getNextStartedActivity();
        Prayers_MonthActivity screen = Robolectric.buildActivity(Prayers_MonthActivity.class, month).setup().get();
        ListView list = loaded((ListView) screen.findViewById(R.id.month_lv), 1);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // One row per day of the current month.
        assertEquals(first.getActualMaximum(Calendar.DAY_OF_MONTH), list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.fajr_tv);
        String fajr = times(first, 21.4225f, 39.8262f, AngleCalculationType.MWL).getPrayTimes(PrayersType.FAJR);
        // The library's time starts with "hh:mm"; parsing the hour drops a leading zero, so
        // "04:58" becomes the expected "4:58 AM".
        assertEquals(Integer.parseInt(fajr.substring(0, 2)) + ":" + fajr.substring(3, 5) + " AM", row.getText().toString());
        // Every minute keeps its two digits.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View times = list.getAdapter().getView(i, null, list);
            for (int id : new int[]{R.id.fajr_tv, R.id.sunrise_tv, R.id.dhuhr_tv, R.id.asr_tv, R.id.maghrib_tv, R.id.isha_tv}) {
                String time = ((TextView) times.findViewById(id)).getText().toString();
                // Requires exactly two minute digits after the colon, then only non-digits such as
                // " PM", so "5:7 AM" fails.
                assertTrue(time, time.matches("\\d+:\\d\\d\\D*"));
            }
        }
        TextView date = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.date_tv);
        // Row 0 shows the first of the month in English "dd MMM yyyy" form.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(first.getTime()), date.getText().toString());
    }

    @Test
    public void alarmOnArmsReminderWhichPostsNotificationAndOffCancelsIt() {
        // A zone where it is now about 3:30 PM and a place on its meridian: the daily re-arm is
        // still set for 01:15.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // utc holds minutes since midnight UTC. The offset is the forward distance to 930 (15:30),
        // normalized to 0–1439 and then folded into ±720. For example, utc 1200 gives 1170, which
        // folds to −270, a −4:30 zone in which it is now 15:30.
        int offset = ((930 - utc) % 1440 + 1440) % 1440;
        offset = offset > 720 ? offset - 1440 : offset;
        // A fixed offset in ms with no daylight saving.
        TimeZone.setDefault(new java.util.SimpleTimeZone(offset * 60000, "test"));
        // Four minutes of clock time per degree puts local noon near 12:00; −270 gives longitude
        // −67.5.
        place(21.4225f, offset / 4f, "Meridian");
        PrayersActivity activity = open();
        Calendar day = Calendar.getInstance();
        // Pages into the next month so the Dhuhr shown lies in the future.
        nextMonth(activity, day);
        // A later fix recomputes the day shown; the alarm stays on that day.
        activity.onLocationChanged(new Location("fused"));
        ImageView dhuhr = activity.findViewById(R.id.dhuhr_alarmtype_img);
        tap(dhuhr);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the alarm-type dialog turns the Dhuhr alarm on and shows the
        // current_prayertime icon.
        dialog.getListView().setItemChecked(2, true);
        tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(prefs.getPrefBoolean("isDhuhr"));
        assertEquals(R.mipmap.current_prayertime, shadowOf(dhuhr.getDrawable()).getCreatedFromResId());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm reminder = null, daily = null;
        // Alarms are told apart by the receiver class their PendingIntent targets.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            String target = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            if (target.equals(ReminderReceiver.class.getName())) {
                reminder = alarm;
            } else if (target.equals(NotificationsReceiver.class.getName())) {
                daily = alarm;
            }
        }
        assertEquals(activity.Dhuhralarm_time, reminder.triggerAtTime);
        SimpleDateFormat date = new SimpleDateFormat("dd-MM-yyyy");
        // The reminder falls on the day shown, not on today.
        assertEquals(date.format(day.getTime()), date.format(reminder.triggerAtTime));
        // The daily alarm repeats every 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000, daily.interval);
        // Formatted in the default zone set above.
        assertEquals("01:15:10", new SimpleDateFormat("HH:mm:ss").format(daily.triggerAtTime));
        Intent fired = shadowOf(reminder.operation).getSavedIntent();
        assertEquals("Dhuhr", fired.getStringExtra("Title"));
        String time = text(activity, R.id.dhuhr_tv);

        // Fires the reminder by hand: the receiver starts a service, and running that service
        // posts the notification.
        new ReminderReceiver().onReceive(app, fired);
        Intent service = shadowOf(app).getNextStartedService();
        // startCommand with flags 0 and start id 1.
        Robolectric.buildService(MyAlarmService.class, service).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Prayer Dhuhr : " + time, shadowOf(posted).getContentText());
        // The sound is the raw adhan resource, addressed by package and resource id.
        assertEquals(Uri.parse("android.resource://sa.com.renrelio/" + R.raw.adhan_mohammad_albarad_new), posted.sound);

        // Tapping an armed prayer's icon again turns it off, so only the daily alarm stays
        // scheduled.
        tap(dhuhr);
        assertFalse(prefs.getPrefBoolean("isDhuhr"));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void dailyBroadcastRearmsTodaysAlarmsThatAreOn() {
        // A zone where it is now about 00:30 and a place on its meridian, so all of today's
        // prayers are still to come.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The same folding as in the previous test, aimed at 30 minutes past midnight; utc 600
        // gives −570, a −9:30 zone at longitude −142.5.
        int offset = ((30 - utc) % 1440 + 1440) % 1440;
        offset = offset > 720 ? offset - 1440 : offset;
        TimeZone.setDefault(new java.util.SimpleTimeZone(offset * 60000, "test"));
        place(21.4225f, offset / 4f, "Meridian");
        // Convention 2 is the Egypt method the expected times use.
        prefs.setPrefInt("SelectedConventions", 2);
        // Only Fajr and Asr are on, so exactly two alarms should be armed.
        prefs.setPrefBoolean("isFajr", true);
        prefs.setPrefBoolean("isAsr", true);

        new NotificationsReceiver().onReceive(app, new Intent(app, NotificationsReceiver.class).putExtra("ReminderID", 8));
        PrayerTimes today = times(Calendar.getInstance(), 21.4225f, offset / 4f, AngleCalculationType.EGYPT);
        List<ShadowAlarmManager.ScheduledAlarm> armed =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, armed.size());
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            Intent reminder = shadowOf(alarm.operation).getSavedIntent();
            // Only two alarms are armed, so an id other than 1 can only be Asr.
            PrayersType type = reminder.getIntExtra("ReminderID", 0) == 1 ? PrayersType.FAJR : PrayersType.ASR;
            assertEquals(type == PrayersType.FAJR ? "Fajr" : "Asr", reminder.getStringExtra("Title"));
            assertEquals(today.getPrayTimes(type), reminder.getStringExtra("Time"));
            // The trigger time in "hh:mm a" must equal the library's string, the same text carried
            // as "Time".
            assertEquals(today.getPrayTimes(type), clock.format(alarm.triggerAtTime));
            // Each request code equals its ReminderID, so the two pending intents stay distinct
            // and neither replaces the other.
            assertEquals(reminder.getIntExtra("ReminderID", 0), shadowOf(alarm.operation).getRequestCode());
        }
    }
}
