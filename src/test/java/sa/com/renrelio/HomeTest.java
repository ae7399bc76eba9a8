/*
 * Exercises the home screen under Robolectric. Most tests save a position in preferences, reach
 * HomeActivity and check what the header pager, the three dashboard grid pages, the popup language
 * menu and the floating share button show or start. Expected prayer times come from the adhan
 * library's Muslim World League method for today's date, so the header assertions follow the clock
 * instead of fixed strings. Each started screen is read from the shadow activity's queue of
 * started intents, and getNextStartedActivity removes the intent it returns, so each tap is
 * checked right after it. The countdown test replaces the default time zone and puts it back in a
 * finally block.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /**
     * Stores a position under the three preference keys read as the saved search position, so that
     * launches with it show times at once; the last test saves none and sees a location request
     * instead. "SearchLang" holds the longitude.
     */
    private void savePosition(float lat, float lng, String city) {
        prefs.setPrefFloat("SearchLat", lat);
        prefs.setPrefFloat("SearchLang", lng);
        prefs.setPrefString("SearchCity", city);
    }

    /** Today's Fajr and Isha for a position, as the real adhan library computes them (MWL). */
    private static String[] fajrAndIsha(double lat, double lng) {
        // The date comes from new Date() and the formatter uses the default time zone, which is
        // the zone the activity itself sees, so both sides agree even while a test has replaced
        // that zone.
        PrayerTimes t = new PrayerTimes(new Coordinates(lat, lng), DateComponents.from(new Date()),
                CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters());
        // "hh:mm a" with the English locale always yields eight characters, such as "05:12 AM",
        // which the last test relies on when it takes header.substring(0, 8).
        SimpleDateFormat f = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        return new String[]{f.format(t.fajr), f.format(t.isha)};
    }

    @Test
    public void splashHandsOverToHomeWithTodaysTimesAndTheDashboard() throws Exception {
        savePosition(21.4225f, 39.8262f, "Makkah");
        Activity home = StartApp.launchToHome();
        // The activity reached after the splash must be HomeActivity itself, not an intermediate
        // screen.
        assertTrue(home instanceof HomeActivity);
        List<String> header = StartApp.headerPages(home);
        String[] times = fajrAndIsha(21.4225, 39.8262);
        // A header page reads time, two spaces, city, " | " and the prayer name; page 0 holds Fajr
        // and page 5 holds Isha.
        assertEquals(times[0] + "  Makkah | Fajr", header.get(0));
        assertEquals(times[1] + "  Makkah | Isha", header.get(5));
        List<List<String>> titles = StartApp.dashboardTitles(home);
        // The dashboard has three grid pages of 9, 9 and 3 cells, and the next test depends on the
        // same layout.
        assertEquals(Arrays.asList(9, 9, 3), Arrays.asList(titles.get(0).size(), titles.get(1).size(), titles.get(2).size()));
        assertEquals("Haram Live", titles.get(0).get(0));
        assertEquals("Share", titles.get(2).get(2));
    }

    /** Taps a dashboard cell's image and lets its fade-in end, which starts the cell's target. */
    private static Intent openCell(Activity home, int page, int cell) {
        // The cell view is built fresh from the grid's adapter with no convertView, so the tap
        // reaches the listener the adapter attaches to a new view.
        GridView grid = StartApp.page(home, R.id.dashboard_pager, page).findViewById(R.id.more_gridview);
        View image = grid.getAdapter().getView(cell, null, grid).findViewById(R.id.grid_item_image);
        tap(image);
        // Returns null when the tap starts nothing, as for the cell that opens a dialog instead.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void eachDashboardCellOpensItsScreen() throws Exception {
        savePosition(21.4225f, 39.8262f, "Makkah");
        Activity home = StartApp.launchToHome();
        // The expected target class for each page and cell. A null marks a cell that starts no app
        // activity: the two store links, the share chooser and the dialog cell, all checked after
        // the loop.
        String[][] screens = {
                {"LiveVideoActivity", "MediaActivity", "DuroosActivity", "SpeachesActivity", "Virtuval360MainActivity",
                        "TawafActivity", null, "RenrelioYoutube", "LocationsActivity"},
                {"QiblaActivity", "PrayersActivity", "NavigationsActivity", null, "DosandDonsDetailsActivity",
                        "SupplicationsActivity", "AudioActivity", null, "TasbeehActivity"},
                {"EmergencyContactsActivity", "ApsListctivity", null}};
        for (int page = 0; page < screens.length; page++) {
            for (int cell = 0; cell < screens[page].length; cell++) {
                if (screens[page][cell] != null) {
                    Intent opened = openCell(home, page, cell);
                    // The assertion message "page/cell", for example "1/4", names the cell that
                    // failed.
                    assertEquals(page + "/" + cell, "sa.com.renrelio." + screens[page][cell], opened.getComponent().getClassName());
                }
            }
        }
        // Store links have no component, so they are checked by their data URI.
        assertEquals("market://details?id=com.gph.Qassed", openCell(home, 0, 6).getDataString());
        assertEquals("market://details?id=com.maqraa.app", openCell(home, 1, 3).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, openCell(home, 2, 2).getAction());
        // Cell 1/7 starts nothing directly. It shows a dialog, and tapping that dialog's messages
        // entry is what opens MessagesActivity.
        assertNull(openCell(home, 1, 7));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.messages_tv));
        assertEquals(MessagesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardRestoredInANewProcessOpensItsScreens() {
        savePosition(21.4225f, 39.8262f, "Makkah");
        Bundle saved = new Bundle();
        // A full lifecycle up to destroy produces the saved-instance bundle, as it would exist
        // before the process is killed.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().saveInstanceState(saved).destroy();
        // A new process starts without the static context that newInstance set.
        HomeDashboardFragment.mcontext = null;
        // setup(saved) recreates the activity from the bundle, so the framework restores the
        // dashboard fragments rather than newInstance creating them, and a tap must still reach
        // its screen.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup(saved).get();
        assertEquals(LiveVideoActivity.class.getName(), openCell(home, 0, 0).getComponent().getClassName());
    }

    @Test
    public void headerCountdownsEndWithTheHomeScreen() {
        // A zone where it is now about 00:30 and a place on its meridian, so all of today's
        // prayers are still to come and every header page counts down.
        TimeZone zone = TimeZone.getDefault();
        // Minutes since UTC midnight, from 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset in minutes that makes local time 00:30. The second modulo keeps a negative
        // difference in 0..1439: at utc 600 (10:00), (30 - 600) % 1440 is -570, and adding 1440
        // gives 870.
        int offset = ((30 - utc) % 1440 + 1440) % 1440;
        // Folds the offset into -720..720 so it is a plausible zone offset: 870 becomes -570,
        // which is UTC-9:30, and 10:00 UTC is then 00:30 local.
        offset = offset > 720 ? offset - 1440 : offset;
        TimeZone.setDefault(new SimpleTimeZone(offset * 60000, "test"));
        try {
            // Longitude offset/4 degrees puts the place on the zone's meridian, because the sun
            // moves one degree every four minutes: -570 minutes gives -142.5 degrees.
            savePosition(21.4225f, offset / 4f, "Meridian");
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            StartApp.page(controller.get(), R.id.pager, 0);
            List<CountDownTimer> timers = new ArrayList<>();
            for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
                if (page instanceof Home_Prayers_Fragment) {
                    // Every prayer page must already have started its countdown, which is read
                    // straight from the fragment's timer field.
                    assertTrue(shadowOf(((Home_Prayers_Fragment) page).timer).hasStarted());
                    timers.add(((Home_Prayers_Fragment) page).timer);
                }
            }
            // Keeps the test from passing vacuously when no prayer fragment is found.
            assertFalse(timers.isEmpty());
            // After the full teardown, every timer collected above must be cancelled, so none
            // keeps ticking for a destroyed screen.
            controller.pause().stop().destroy();
            for (CountDownTimer timer : timers) {
                assertTrue(shadowOf(timer).isCancelled());
            }
        } finally {
            // Puts back the original zone so later tests in the same JVM are unaffected.
            TimeZone.setDefault(zone);
        }
    }

    /** Picks the language menu item with that title; the home screen restarts itself. */
    private static Intent chooseMenuItem(Activity home, String title) {
        tap(home.findViewById(R.id.menu_img));
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content view is either the ListView itself or a container whose first child
        // is the list.
        ListView items = (ListView) (popup instanceof ListView ? popup : ((ViewGroup) popup).getChildAt(0));
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // Clicks every item whose label equals the title. With no match nothing is
                // clicked, and the isFinishing assertion below fails.
                click(items, i);
            }
        }
        // A language choice finishes this activity and starts a replacement, and the returned
        // intent is that restart.
        assertTrue(home.isFinishing());
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void languageMenuRestartsHomeInTheChosenLanguage() throws Exception {
        savePosition(21.4225f, 39.8262f, "Makkah");
        // "1" selects Arabic and "2" selects English, as the preference checks below confirm.
        prefs.setPrefString("LanguageID", "1");
        Activity home = StartApp.launchToHome();
        assertEquals("الحرم مباشر", StartApp.dashboardTitles(home).get(0).get(0));
        // The restart intent is started as a new activity, which must show English titles and have
        // stored "2".
        Activity english = StartApp.start(chooseMenuItem(home, "English"));
        assertEquals("2", prefs.getPrefString("LanguageID"));
        assertEquals("Haram Live", StartApp.dashboardTitles(english).get(0).get(0));
        // Switching back stores "1" again; the activity it restarts is not inspected.
        chooseMenuItem(english, "العربية");
        assertEquals("1", prefs.getPrefString("LanguageID"));
    }

    /**
     * Every event is new, with zero times and the same point (10, 10), so the drag below differs
     * from the tap only by its MOVE events, not by any distance.
     */
    private static void touch(View view, int... actions) {
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
    }

    @Test
    public void shareButtonTapSharesButADragDoesNot() throws Exception {
        savePosition(21.4225f, 39.8262f, "Makkah");
        Activity home = StartApp.launchToHome();
        View share = home.findViewById(R.id.share_floating);
        // Four MOVE events between DOWN and UP count as a drag, so nothing may be started.
        touch(share, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertNull(shadowOf(home).getNextStartedActivity());
        // A bare DOWN and UP is a tap and opens a chooser, whose wrapped intent carries the share
        // text.
        touch(share, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Please download this Renrelio app",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutASavedPositionTheLocationIsAskedAndAFixGivesItsTimes() throws Exception {
        // No position is saved here, so the screen requests fine location first.
        Activity home = StartApp.launchToHome();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // No times for placeholder coordinates before the fix.
        assertNull(((ViewPager) home.findViewById(R.id.pager)).getAdapter());
        Location madinah = new Location("fused");
        madinah.setLatitude(24.4672);
        madinah.setLongitude(39.6111);
        ((HomeActivity) home).onLocationChanged(madinah);
        waitFor(() -> true);
        String header = StartApp.headerPages(home).get(0);
        // The first eight characters of header page 0 are the Fajr time for the fix, in the "hh:mm
        // a" form.
        assertEquals(fajrAndIsha(24.4672, 39.6111)[0], header.substring(0, 8));
        // With the permission granted, the fused location client is built and connected at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A second HomeActivity started after the grant covers the branch that builds the client
        // at once; the test passes if nothing throws.
        StartApp.start(new Intent(home, HomeActivity.class));
    }
}
