/*
 * Checks the guide pager's Hajj and Umrah tabs, their step rows and the detail screen a row opens,
 * in English and Arabic, then the Qibla screen. The Qibla checks cover the bearing from a saved
 * position or a GPS fix and the needle following the rotation-vector sensor. Tab lists are found
 * through the support fragment manager, because each tab's fragment may still lack its view when
 * the activity is set up. Bearings are saved as the "direction" float preference, which the tests
 * read back.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Hajj and Umrah guide tabs and the Qibla needle. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTest {

    private static ListView tabList(DosandDonsDetailsActivity guide, Class<? extends Fragment> tab) {
        // A one-slot array lets the lambda hand back the fragment it finds, since a captured local
        // cannot be reassigned.
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists qualifies; if several match, the last one
                // wins.
                if (tab.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        // Once the tab has a view, this also waits for its list to get at least one row from the
        // server.
        return loaded((ListView) found[0].getView().findViewById(R.id.hajj_lv), 1);
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row for the position and reads its step title.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.dosdonts_title)).getText().toString();
    }

    @Test
    public void tabsListTheHajjAndUmrahStepsAndARowOpensItsDetails() {
        DosandDonsDetailsActivity guide = Robolectric.buildActivity(DosandDonsDetailsActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals("Hajj", pager.getAdapter().getPageTitle(0));
        assertEquals("Umrah", pager.getAdapter().getPageTitle(1));
        ListView hajj = tabList(guide, HajjFragment.class);
        // The Hajj tab lists 11 steps and the Umrah tab 5, and the third Umrah row opens its
        // details.
        assertEquals(11, hajj.getAdapter().getCount());
        assertEquals("Standing at Arafat", row(hajj, 2));
        ListView umrah = tabList(guide, UmraFragment.class);
        assertEquals(5, umrah.getAdapter().getCount());
        assertEquals("Sa'i", row(umrah, 3));

        click(umrah, 3);
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(HajjDetailsActivity.class.getName(), opened.getComponent().getClassName());
        HajjDetailsActivity details = Robolectric.buildActivity(HajjDetailsActivity.class, opened).setup().get();
        assertEquals("Sa'i", ((TextView) details.findViewById(R.id.hajjtitle_tv)).getText().toString());
        assertEquals("Walk seven times between Safa and Marwah, starting at Safa and ending at Marwah.",
                ((TextView) details.findViewById(R.id.description_tv)).getText().toString());
    }

    @Test
    public void aTabWhoseViewIsMadeAgainListsEachStepOnce() {
        DosandDonsDetailsActivity guide = Robolectric.buildActivity(DosandDonsDetailsActivity.class).setup().get();
        tabList(guide, HajjFragment.class);
        tabList(guide, UmraFragment.class);
        FragmentManager fragments = guide.getSupportFragmentManager();
        for (Fragment tab : fragments.getFragments()) {
            // Detaching and attaching with commitNow makes each tab rebuild its view at once. The
            // counts below must stay at 11 and 5, so a rebuilt view must not list its steps twice.
            fragments.beginTransaction().detach(tab).commitNow();
            fragments.beginTransaction().attach(tab).commitNow();
        }
        assertEquals(11, tabList(guide, HajjFragment.class).getAdapter().getCount());
        assertEquals(5, tabList(guide, UmraFragment.class).getAdapter().getCount());
    }

    @Test
    public void arabicGuideShowsTheArabicSteps() {
        // With LanguageID "1" both the tab titles and the step titles come back in Arabic.
        prefs.setPrefString("LanguageID", "1");
        DosandDonsDetailsActivity guide = Robolectric.buildActivity(DosandDonsDetailsActivity.class).setup().get();
        assertEquals("الحج", ((ViewPager) guide.findViewById(R.id.viewpager)).getAdapter().getPageTitle(0));
        assertEquals("الوقوف بعرفة", row(tabList(guide, HajjFragment.class), 2));
        assertEquals("الطواف", row(tabList(guide, UmraFragment.class), 1));
    }

    private QiblaActivity qiblaFrom(float lat, float lng) {
        // Both coordinates are saved before the screen is built, which is where it picks them up;
        // -1 for both is the no-position case below.
        prefs.setPrefFloat("SearchLat", lat);
        prefs.setPrefFloat("SearchLang", lng);
        return Robolectric.buildActivity(QiblaActivity.class).setup().get();
    }

    @Test
    public void bearingFromEastOfMakkahPointsWestAndFromWestPointsEast() {
        QiblaActivity riyadh = qiblaFrom(24.7136f, 46.6753f);
        // From Riyadh the saved bearing is about 243.8 degrees, and the label rounds it to 244;
        // from Cairo it is about 136.1.
        assertEquals(243.8, prefs.getPrefFloat("direction"), 0.5);
        assertEquals("Qibla direction: 244° from north", ((TextView) riyadh.findViewById(R.id.direction_tv)).getText().toString());
        qiblaFrom(30.0444f, 31.2357f);
        assertEquals(136.1, prefs.getPrefFloat("direction"), 0.5);

        // With no saved position the screen asks for the location permission; a refusal is told,
        // a grant starts GPS updates and the first fix gives the bearing.
        QiblaActivity london = qiblaFrom(-1, -1);
        // The request code the screen asks with is the one its result callback is given below.
        assertEquals(QiblaActivity.MY_PERMISSIONS_REQUEST_LOCATION, shadowOf(london).getLastRequestedPermission().requestCode);
        String[] fine = {Manifest.permission.ACCESS_FINE_LOCATION};
        london.onRequestPermissionsResult(QiblaActivity.MY_PERMISSIONS_REQUEST_LOCATION, fine, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
        // The permission is granted before the granted callback, so the screen can register for
        // GPS updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(fine);
        london.onRequestPermissionsResult(QiblaActivity.MY_PERMISSIONS_REQUEST_LOCATION, fine, new int[]{PackageManager.PERMISSION_GRANTED});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.5074);
        fix.setLongitude(-0.1278);
        // The simulated fix reaches listeners registered with the location manager, and idling
        // runs what they post.
        shadowOf((LocationManager) london.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Qibla direction: 119° from north", ((TextView) london.findViewById(R.id.direction_tv)).getText().toString());
        assertEquals(119, prefs.getPrefFloat("direction"), 0.5);
        // The GPS result updates the saved bearing but leaves the saved latitude at -1.
        assertEquals(-1, prefs.getPrefFloat("SearchLat"), 0);
    }

    @Test
    public void sensorHeadingTurnsTheNeedle() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotationVector = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The sensor is added before the screen is built, so the screen can find it when it
        // registers its listener.
        shadowOf(sensors).addSensor(rotationVector);
        QiblaActivity qibla = qiblaFrom(24.7136f, 46.6753f);
        float bearing = prefs.getPrefFloat("direction");
        assertEquals(bearing, qibla.findViewById(R.id.qibla_needle).getRotation(), 0.01);
        // The device turned to face east (heading 90): the needle turns back by 90 degrees.
        float s = (float) Math.sin(Math.toRadians(-45));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotationVector).setValues(new float[] {0, 0, s}).build());
        // The needle settles at the saved bearing minus the 90 degree heading, within half a
        // degree.
        assertEquals(bearing - 90, qibla.findViewById(R.id.qibla_needle).getRotation(), 0.5);
    }
}
