/*
 * Tests the nearby-places search, navigation points and virtual tours against the local stub
 * server. The map and the marker and camera factories are backed by dynamic proxies that log each
 * method name, plus marker titles, into shared lists, so a test asserts which map calls happened
 * rather than what was drawn. Searches finish asynchronously, so search() waits until the list's
 * adapter is replaced. The location client's teardown is checked with a hand-written
 * GoogleApiClient subclass that counts disconnects.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import sa.com.renrelio.Utils.PlacesService;

/** Nearby places, Makkah navigation and virtual tours. Google Play services is missing here, so the
 * tests play its part: a Location handed to onLocationChanged and a GoogleMap over a recording
 * delegate handed to onMapReady. */
@RunWith(RobolectricTestRunner.class)
public class LocationsTest extends AppTest {

    /** Names of the calls the map (and its marker and camera factories) received. */
    private final List<String> mapCalls = Collections.synchronizedList(new ArrayList<>());
    /** The titles of the markers added. */
    private final List<String> markerTitles = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void pointPlacesAtReplacementServer() {
        // The places URL is rebased on the stub server with a trailing slash.
        PlacesService.path = server.base + "/";
        // Both factories get a recording proxy before any map code runs, so marker icons and
        // camera updates made by the screen are recorded as well.
        BitmapDescriptorFactory.zza(recorder(zze.class));
        CameraUpdateFactory.zza(recorder(ICameraUpdateFactoryDelegate.class));
    }

    private <T> T recorder(Class<T> type) {
        // The proxy implements only the given interface. Each call logs its method name, and a
        // call whose first argument is a MarkerOptions also logs that marker's title.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            mapCalls.add(method.getName());
            if (args != null && args.length > 0 && args[0] instanceof MarkerOptions) {
                markerTitles.add(((MarkerOptions) args[0]).getTitle());
            }
            // The return value is shaped by the declared type. An IObjectWrapper becomes a wrapper
            // around the method name, so callers get a non-null object. boolean gives false, int
            // gives 0, and any other type, including void, gives null.
            Class<?> r = method.getReturnType();
            return r == IObjectWrapper.class ? ObjectWrapper.wrap(method.getName())
                    : r == boolean.class ? (Object) false : r == int.class ? (Object) 0 : null;
        }));
    }

    /** The screen as the home grid opens it, with a map, and the position fix at Masjid al-Haram. */
    private LocationsActivity placesAtHaram() {
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        // The map callback is invoked by hand with a GoogleMap over the recording delegate.
        screen.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class)));
        Location fix = new Location("fused");
        fix.setLatitude(21.4225);
        fix.setLongitude(39.8262);
        // The fix goes through search() so the screen is returned only once the first results are
        // listed.
        search(screen, () -> screen.onLocationChanged(fix));
        return screen;
    }

    /** Runs what starts a search and waits for its result to replace the list's adapter. */
    private static ListAdapter search(LocationsActivity screen, Runnable start) {
        ListView list = screen.findViewById(R.id.locations_lv);
        // The old adapter is kept so the wait can tell a new result from the old one, even when
        // both have the same rows.
        ListAdapter before = list.getAdapter();
        start.run();
        // The adapter has to be both present and different from the one before the search started.
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        return list.getAdapter();
    }

    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static String names(ListAdapter places, ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < places.getCount(); i++) {
            // Each name is followed by ';', so two places give "A;B;".
            s.append(text(list, i, R.id.locations_title)).append(';');
        }
        return s.toString();
    }

    @Test
    public void mosquesNearTheFixAreListedAndMarkedAndATapOpensGoogleMaps() {
        LocationsActivity screen = placesAtHaram();
        ListView list = screen.findViewById(R.id.locations_lv);
        assertEquals("Masjid al-Haram;Masjid al-Jinn;Masjid al-Rayah;", names(list.getAdapter(), list));
        assertEquals("Al Hujun, Makkah", text(list, 1, R.id.locations_address));
        assertEquals("\u0643\u0645 1.2", text(list, 1, R.id.locations_distance));
        // One marker per listed place, added after the map was cleared.
        assertEquals(3, Collections.frequency(mapCalls, "addMarker"));
        assertEquals("[Masjid al-Haram, Masjid al-Jinn, Masjid al-Rayah]", markerTitles.toString());
        assertTrue(mapCalls.contains("clear"));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.maplinear).getVisibility());
        // The map button swaps the map panel for the list.
        tap(screen.findViewById(R.id.map_btn));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.maplinear).getVisibility());

        click(list, 1);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("com.google.android.maps.MapsActivity", map.getComponent().getClassName());
        // The maps link is built from the place's coordinates and its name, here 21.4329,39.8283
        // for row 1.
        assertEquals("http://maps.google.com/maps?q=loc:21.4329,39.8283 (Masjid al-Jinn)", map.getDataString());
    }

    @Test
    public void categoriesAndRadiusChangeTheSearch() {
        LocationsActivity screen = placesAtHaram();
        ListView list = screen.findViewById(R.id.locations_lv);
        TextView km = screen.findViewById(R.id.searchwithin_km_tv);
        View hospitals = screen.findViewById(R.id.hospitals_img);

        assertEquals("Ajyad Emergency Hospital;", names(search(screen, () -> tap(hospitals)), list));
        assertTrue(hospitals.isSelected());
        // More km raises the radius from the 2 km a category sets to 3 km, which brings in a
        // second hospital.
        assertEquals("Ajyad Emergency Hospital;King Abdulaziz Hospital;",
                names(search(screen, () -> tap(screen.findViewById(R.id.more_km))), list));
        assertEquals("3 km", km.getText().toString());
        // Two taps on less km take the radius from 3 km to 1 km.
        search(screen, () -> tap(screen.findViewById(R.id.less_km)));
        search(screen, () -> tap(screen.findViewById(R.id.less_km)));
        // 1 km is the floor: another tap searches again within 1 km.
        assertEquals(1, search(screen, () -> tap(screen.findViewById(R.id.less_km))).getCount());
        assertEquals("1 km", km.getText().toString());
        // A category resets the radius to 2 km before its search, even one that reads it at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        assertEquals("Masjid al-Haram;Masjid al-Jinn;Masjid al-Rayah;",
                names(search(screen, () -> tap(screen.findViewById(R.id.mosque_img))), list));
        // Restores the normal executor so later searches stay asynchronous.
        ShadowPausedAsyncTask.reset();

        // "more" first opens the extra row and turns into the ATM button; the second tap searches.
        tap(screen.findViewById(R.id.more_linear));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.collapsemenu_liner).getVisibility());
        TextView atm = screen.findViewById(R.id.atm_tv);
        assertEquals("ATM", atm.getText().toString());
        assertEquals("Al Rajhi ATM;", names(search(screen, () -> tap(screen.findViewById(R.id.more_linear))), list));
        assertTrue(screen.findViewById(R.id.atm_img).isSelected());
        // Choosing ATM clears the hospitals selection.
        assertFalse(hospitals.isSelected());
        // After its search the button's label goes back to "More".
        assertEquals("More", atm.getText().toString());
    }

    @Test
    public void aFailedSearchShowsNoDataFound() {
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // search fails.
        PlacesService.path = "http://127.0.0.1:1/";
        LocationsActivity screen = placesAtHaram();
        assertEquals(0, ((ListView) screen.findViewById(R.id.locations_lv)).getAdapter().getCount());
        assertEquals("No Data Found", ((TextView) screen.findViewById(R.id.nodata_tv)).getText().toString());
    }

    @Test
    public void offlineShowsNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LocationsActivity places = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        // A default Location (0, 0) delivered while offline must still end in the no-data view.
        places.onLocationChanged(new Location("fused"));
        assertEquals(View.VISIBLE, places.findViewById(R.id.nodata_tv).getVisibility());
        for (Class<?> screen : new Class<?>[]{NavigationsActivity.class, Virtuval360MainActivity.class}) {
            android.app.Activity list = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().get();
            assertEquals(View.VISIBLE, list.findViewById(R.id.nodata_tv).getVisibility());
        }
    }

    /** A location client that Play services has connected; it counts its disconnects. */
    private static class ConnectedClient extends GoogleApiClient {
        /**
         * Number of disconnect calls; the client counts as connected until the first one.
         */
        int disconnects;
        @Override public void disconnect() { disconnects++; }
        @Override public boolean isConnected() { return disconnects == 0; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean hasConnectedApi(Api<?> api) { return isConnected(); }
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return null; }
        @Override public void connect() { }
        @Override public ConnectionResult blockingConnect() { return null; }
        @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return null; }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(androidx.fragment.app.FragmentActivity activity) { }
        @Override public void registerConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks callbacks) { return true; }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks callbacks) { }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return true; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
    }

    @Test
    public void leavingBeforeTheFirstFixDisconnectsTheLocationClient() {
        ActivityController<LocationsActivity> places = Robolectric.buildActivity(LocationsActivity.class).setup();
        ConnectedClient client = new ConnectedClient();
        // Replaces whatever client setup built, and no fix is ever delivered.
        places.get().mGoogleApiClient = client;
        places.pause().stop().destroy();
        // Teardown must disconnect the client exactly once.
        assertEquals(1, client.disconnects);
    }

    @Test
    public void deniedLocationPermissionClosesTheScreen() {
        LocationsActivity screen = Robolectric.buildActivity(LocationsActivity.class).setup().get();
        screen.onMapReady(new GoogleMap(recorder(IGoogleMapDelegate.class)));
        // Answers the screen's own request code with a denial.
        screen.onRequestPermissionsResult(LocationsActivity.MY_PERMISSIONS_REQUEST_LOCATION,
                new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        assertEquals("permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigationPointOpensInGoogleMaps() {
        NavigationsActivity screen = Robolectric.buildActivity(NavigationsActivity.class).setup().get();
        ListView list = loaded((ListView) screen.findViewById(R.id.navigations_lv), 1);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Mina", text(list, 1, R.id.locations_title));
        click(list, 1);
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.google.android.maps.MapsActivity", map.getComponent().getClassName());
        // The link carries Mina's coordinates and name, as for the places list.
        assertEquals("http://maps.google.com/maps?q=loc:21.4133,39.8933 (Mina)", map.getDataString());
    }

    @Test
    public void virtualTourOpensItsSite() {
        Virtuval360MainActivity screen = Robolectric.buildActivity(Virtuval360MainActivity.class).setup().get();
        ListView list = loaded((ListView) screen.findViewById(R.id.vartuval_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Masjid an-Nabawi tour", text(list, 1, R.id.app_title));
        click(list, 1);
        Intent site = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // The tour opens as ACTION_VIEW on its address on the stub server.
        assertEquals(server.base + "/vr360/nabawi", site.getDataString());
    }
}
