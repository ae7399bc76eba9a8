/*
 * Shows today's prayer times in a header pager and a three-page dashboard pager, in Arabic or
 * English according to the stored LanguageID. If preferences hold a saved search position,
 * onCreate computes the times at once. Otherwise it asks for location permission, connects a Play
 * services client and waits for a single fix in onLocationChanged. That callback stores the
 * coordinates, reverse-geocodes the city on a background task and calls getPrayerTimes.
 * getPrayerTimes computes the times locally with the azan TimeCalculator, stores them in fields
 * that MyPagerAdapter1 reads, rebuilds the header pager and selects the page of the next prayer.
 * callweb_prayertims is a separate task that downloads a month of times, writes each day to
 * PrayersDB and then recomputes.
 */
package sa.com.renrelio;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.azan.PrayerTimes;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Models.PrayerModel;
import sa.com.renrelio.Utils.PrayersDB;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * The activity is its own Play services connection and location listener, so the client built in
 * buildGoogleApiClient reports back through onConnected, onConnectionFailed and onLocationChanged
 * below.
 */
public class HomeActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * One request code serves two flows: the runtime permission request and the location-settings
     * resolution dialog. Both onRequestPermissionsResult and onActivityResult switch on it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Static, so it is shared by every instance of the activity. getPrayerTimes sets its adapter
     * only when it is non-null.
     */
    public static ViewPager pager;
    ImageView share_floating, menu_img;
    PageIndicator mIndicator, dashboard_indicator;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    ProgressDialog progressDialog;
    /**
     * Loaded from the saved search position in onCreate and overwritten by each location fix. A
     * value of -1 in either one is taken to mean no saved position, both in onCreate and in
     * onResume.
     */
    double mLatitude, mLongitude;
    PrayerModel prayerModel;
    ArrayList<PrayerModel> prayerlist;
    /**
     * timezone holds a default time-zone ID and is assigned only in onLocationChanged. cityname is
     * what each header page shows; getPrayerTimes reloads it from the SearchCity preference.
     */
    String today, timestamp, timezone, cityname;
    ViewPager dashboard_pager;
    /**
     * Replaced with a fresh instance on every getPrayerTimes call, so the day, month and year used
     * for parsing track the current moment rather than the moment the activity was created.
     */
    private Calendar _calendar;
    Resources res;
    /**
     * Passed to android.text.format.DateFormat to produce the two-digit day of the month that
     * starts each parse string in getPrayerTimes.
     */
    private static final String dateTemplate = "dd";
    private WebServiceCalling mconnection = new WebServiceCalling();
    private int year, month;
    /**
     * The six time strings are written by getPrayerTimes and read by MyPagerAdapter1 when it
     * creates a page. LanguageID "1" selects Arabic and any other value selects English.
     */
    String FajarTime, SunriseTime, DhuhrTime, AsrTime, MaghribTime, IshasTime, LanguageID;
    private final DateFormat dateFormatter = new DateFormat();
    String languageToLoad;
    /**
     * Today's prayer moments in epoch milliseconds. getPrayerTimes compares them with the current
     * time to choose the header page.
     */
    long Fajralarm_time, Sunrisealarm_time, Dhuhralarm_time, Asralarm_time, Maghribalarm_time, Ishaalarm_time;
    private PendingIntent pendingIntent;
    PrayersDB prayerdb;
    PrayerModel todayprayer;
    /**
     * movecount counts ACTION_MOVE events within one touch on the share button. ACTION_UP resets
     * it to zero.
     */
    int hour, movecount = 0;
    PreferencesProvider prefprovider;
    public static String cityName;
    /**
     * The offset between the view's position and the finger's raw screen position, captured on
     * ACTION_DOWN so the button keeps its grab point while it is dragged.
     */
    float dX, dY;
    int lastAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        // Any stored value other than "1" falls through to English.
        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }

        // The default locale and the base resources must be updated before setContentView, so that
        // the layout and the strings it inflates already use the chosen language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_home);
        // Cached so that MyPagerAdapter1 can look up the localized prayer names when it builds
        // each page.
        res = getResources();
        prayerdb = new PrayersDB(this);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        dashboard_indicator = (CirclePageIndicator) findViewById(R.id.dashboard_indicator);
        pager = (ViewPager) findViewById(R.id.pager);
        share_floating = (ImageView) findViewById(R.id.share_floating);
        _calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12. For example, March becomes 3,
        // the form that the web request and the parse strings use.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        hour = _calendar.get(Calendar.HOUR_OF_DAY);
        int minute = _calendar.get(Calendar.MINUTE);
        String inputText = "" + dateFormatter.format(dateTemplate, _calendar.getTime());
        menu_img = (ImageView) findViewById(R.id.menu_img);
        dashboard_pager = (ViewPager) findViewById(R.id.dashboard_pager);
        Calendar c = Calendar.getInstance();
        // Locale.ENGLISH keeps the month abbreviation in English whatever the UI language is. Day
        // 7 of March, for example, is formatted as "07 Mar" followed by the year.
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        today = df.format(c.getTime());
        mLatitude = prefprovider.getPrefFloat("SearchLat");
        mLongitude = prefprovider.getPrefFloat("SearchLang");
        // With a saved position, the times are computed straight away and no location client is
        // created. Without one, a location fix must arrive before anything is calculated.
        if(mLatitude!=-1 && mLongitude!=-1) {
            getPrayerTimes();

        }else{
            // Runtime permission checks apply only from Android 6.0 (API 23) onward. On older
            // releases the permission is granted at install time, so the client is built directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    buildGoogleApiClient();
                }
                else {
                    // The client is built later, in onRequestPermissionsResult, once the user
                    // grants the permission.
                    checkLocationPermission();
                }
            }
            else {
                buildGoogleApiClient();
            }
        }

        // GridPagerAdapter supplies exactly three dashboard pages, and the circle indicator
        // follows that pager.
        dashboard_pager.setAdapter(new GridPagerAdapter(getSupportFragmentManager()));//set the adapter
        dashboard_indicator.setViewPager(dashboard_pager);

        // Either menu changes the language by saving a new LanguageID, restarting this activity's
        // own intent and finishing the current one. The new instance's onCreate then applies the
        // locale again.
        menu_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(HomeActivity.this, menu_img);

                LanguageID = prefprovider.getPrefString("LanguageID");
                if (LanguageID.equals("1")) {
                    // In the Arabic menu, the item titled "English" stores "2" and every other
                    // item stores "1". Both choices restart the activity.
                    popup.getMenuInflater().inflate(R.menu.header_menu, popup.getMenu());
                    popup.setGravity(Gravity.LEFT);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getTitle().equals("English")) {
                                prefprovider.setPrefString("LanguageID", "2");
                                startActivity(getIntent());
                                finish();
                            } else {
                                prefprovider.setPrefString("LanguageID", "1");
                                startActivity(getIntent());
                                finish();
                            }
                            return true;
                        }
                    });
                } else {
                    popup.getMenuInflater().inflate(R.menu.header_menu_en, popup.getMenu());
                    popup.setGravity(Gravity.LEFT);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                             // In the English menu, every item except "About App" switches to
                             // Arabic. "About App" is consumed with no action.
                             if (!item.getTitle().equals("About App")) {
                                 prefprovider.setPrefString("LanguageID", "1");
                                 startActivity(getIntent());
                                 finish();
                             }
                             return true;
                         }
                    });
                }
                popup.show();
            }
        });

        // Lets the share button be dragged around the screen, while a touch with little movement
        // still opens the share sheet.
        share_floating.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: the view is at x = 100 when the finger lands at raw x = 130,
                        // which gives dX = -30. When the finger reaches raw x = 200, the view
                        // moves to x = 170.
                        dX = v.getX() - event.getRawX();
                        dY = v.getY() - event.getRawY();
                        lastAction = MotionEvent.ACTION_DOWN;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The view is positioned in its parent's coordinates from raw screen
                        // coordinates plus the stored offset, so it tracks the finger exactly.
                        v.setY(event.getRawY() + dY);
                        v.setX(event.getRawX() + dX);
                        lastAction = MotionEvent.ACTION_MOVE;
                        movecount++;
                        break;

                    case MotionEvent.ACTION_UP:
                        // A short touch without much dragging counts as a tap
                        if (movecount <= 3) {
                            // Sends a fixed plain-text message through the system chooser titled
                            // "Share Via".
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Please download this Renrelio app");
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share Via"));
                        }
                        // Reset so that the next gesture starts counting moves from zero.
                        movecount = 0;
                        break;

                    default:
                        // Other actions are reported as unhandled by returning false.
                        return false;
                }
                return true;
            }
        });
    }


    //For dashboard pager Adapter
    private class GridPagerAdapter extends FragmentPagerAdapter {
        /**
         * Builds the three dashboard fragments. FragmentPagerAdapter keeps each created fragment
         * in the fragment manager.
         */
        public GridPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            HomeDashboardFragment fragment;
            // Each position from 0 to 2 gets a fragment with the same index. The default branch
            // only falls back to index 0, and getCount keeps the pager from asking beyond 2.
            switch (position) {
                case 0:
                    fragment = HomeDashboardFragment.newInstance(0, HomeActivity.this);
                    break;
                case 1:
                    fragment = HomeDashboardFragment.newInstance(1, HomeActivity.this);
                    break;
                case 2:
                    fragment = HomeDashboardFragment.newInstance(2, HomeActivity.this);
                    break;
                default:
                    fragment = HomeDashboardFragment.newInstance(0, HomeActivity.this);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

    }

    //For Home Header Adapter
    private class MyPagerAdapter1 extends FragmentStatePagerAdapter {
        /**
         * Builds one header page per prayer. getPrayerTimes sets a new instance of this adapter on
         * every call, so pages are created from the time fields as they stand at that moment.
         */
        public MyPagerAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int page) {
            Home_Prayers_Fragment fragment;
            switch (page) {
                case 0: {
                    // Concatenating with "" turns a null time or city into the text "null" rather
                    // than passing null to the fragment.
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj0, "" + FajarTime, "" + res.getString(R.string.fajar),""+cityname);
                    break;
                }
                case 1: {
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj1, "" + SunriseTime, "" + res.getString(R.string.sunrise),""+cityname);
                    break;
                }
                case 2: {
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj0, "" + DhuhrTime, "" + res.getString(R.string.dhuhr),""+cityname);
                    break;
                }
                case 3: {
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj1, "" + AsrTime, "" + res.getString(R.string.asr),""+cityname);
                    break;
                }
                case 4: {
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj0, "" + MaghribTime, "" + res.getString(R.string.maghrib),""+cityname);
                    break;
                }
                case 5: {
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj1, "" + IshasTime, "" + res.getString(R.string.isha),""+cityname);
                    break;
                }
                default: {
                    // This branch is not reached by the pager, because getCount limits positions
                    // to 0 through 5.
                    fragment = Home_Prayers_Fragment.newInstance(R.mipmap.home_header_wdj1, "6:46 AM", "" + res.getString(R.string.fajar),""+cityname);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 6;
        }

    }

    /**
     * Connecting is asynchronous: the outcome arrives later in onConnected or onConnectionFailed,
     * never within this call.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // The request asks for updates every second at balanced power accuracy. onLocationChanged
        // removes the updates after its first fix, so in practice one fix is used per connection.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Checked again because requestLocationUpdates needs the fine-location permission at the
        // moment it is called.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            // Asks Play services whether the device's location settings meet the request. If they
            // do not, the user may be shown a dialog to change them.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final com.google.android.gms.common.api.Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied.
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied, but could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(HomeActivity.this, MY_PERMISSIONS_REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied and cannot be fixed here.
                            break;
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outcome of the settings dialog arrives here under request code 99. Nothing further
        // is done on OK, because location updates were already requested in onConnected before the
        // settings check. A cancel shows a toast.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case MY_PERMISSIONS_REQUEST_LOCATION:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        Toast.makeText(getApplicationContext(), "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the coordinates that getPrayerTimes and the web task read.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        System.out.println("CurrentLat:" + mLatitude + " Lang: " + mLongitude);
        // Seconds since the epoch, stored as a string.
        Long tsLong = System.currentTimeMillis() / 1000;
        timestamp = tsLong.toString();
        timezone = TimeZone.getDefault().getID();
        // The lookup finishes on a later turn of the main thread, so the getPrayerTimes call below
        // still reads the city that was saved before this fix.
        getCityName(location, new OnGeocoderFinishedListener() {
            public void onFinished(List<Address> results) {
                // Uses the locality of the first address. A null locality becomes the text "null".
                cityName = results.get(0).getLocality() + "";
                String savedcity = prefprovider.getPrefString("SearchCity");
                // The displayed city is replaced only when a city was already saved. The saved
                // city itself is overwritten on every successful lookup.
                if (savedcity != null && savedcity.length() > 0) {
                    cityname = cityName;
                }
                prefprovider.setPrefString("SearchCity",cityName);
            }
        });
        getPrayerTimes();

        if (mGoogleApiClient != null) {
            // Stopping the updates after the first fix means the times are recalculated only once
            // per connection.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    /**
     * Returns true when the permission is already held. Otherwise it requests the permission and
     * returns false, and the answer arrives later in onRequestPermissionsResult. Both branches
     * issue the same request.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // The client is built only if none exists yet, which avoids creating a second client when
        // the permission result arrives after one has already been built.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Runs the reverse geocoding off the main thread, asking for at most one English address. An
     * IOException leaves the result null, and null or empty results never reach the listener.
     */
    public void getCityName(final Location location, final OnGeocoderFinishedListener listener) {
        new AsyncTask<Void, Integer, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... params) {
                Geocoder coder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                List<Address> results = null;
                try {
                    results = coder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                } catch (IOException e) {
                }
                return results;
            }

            @Override
            protected void onPostExecute(List<Address> results) {
                if (results != null && !results.isEmpty() && listener != null) {
                    listener.onFinished(results);
                }
            }
        }.execute();
    }

    /**
     * An inner class used as the callback type for getCityName. It is invoked on the main thread
     * from onPostExecute.
     */
    public abstract class OnGeocoderFinishedListener {
        public abstract void onFinished(List<Address> results);
    }

    /**
     * Downloads the prayer calendar for the current month, stores each day in the list and in
     * PrayersDB, and then recomputes today's times locally.
     */
    public class callweb_prayertims extends AsyncTask<String, String, String> {
        int position = 0;

        public callweb_prayertims(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Shown on the main thread before the request starts and dismissed in onPostExecute
            // whether or not the request succeeds.
            progressDialog = ProgressDialog.show(HomeActivity.this, "", "Loading...");
        }

        @Override
        protected String doInBackground(String... params) {
            // Built from the current coordinates, the time-zone ID, and the 1-based month and
            // year. If timezone has not been assigned by onLocationChanged, it concatenates as
            // "null".
            String url = "http://api.aladhan.com/calendar?latitude=" + mLatitude +
                    "&longitude=" + mLongitude + "&timezonestring=" + timezone + "&month=" + month + "&year=" + year;
            String response = mconnection.makeServiceGetCall("" + url);
            System.out.println("Response is: " + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // The org.json getString call coerces a numeric code to text, so a code of 200
                    // compares equal to "200".
                    String errorcode = jsonObj.getString("code");
                    int selectedconv = prefprovider.getPrefInt("SelectedConventions");
                    String data = jsonObj.getString("data");
                    if (errorcode.equals("200")) {
                        prayerlist = new ArrayList<PrayerModel>();
                        JSONArray joarray = new JSONArray(data);
                        // Each array element is one day. Its "timings" object gives the six times
                        // and date.readable gives the date. Every row is labelled with the static
                        // cityName.
                        for (int i = 0; i < joarray.length(); i++) {
                            JSONObject prayers_obj = joarray.getJSONObject(i);
                            JSONObject timings = prayers_obj.getJSONObject("timings");
                            JSONObject prayerdate = prayers_obj.getJSONObject("date");
                            PrayerModel smodel = new PrayerModel();
                            smodel.setCity("" + cityName);
                            smodel.setTimeconvention("" + selectedconv);
                            smodel.setDate("" + prayerdate.getString("readable"));
                            smodel.setFajr("" + timings.getString("Fajr"));
                            smodel.setSunrise("" + timings.getString("Sunrise"));
                            smodel.setDhuhr("" + timings.getString("Dhuhr"));
                            smodel.setAsr("" + timings.getString("Asr"));
                            smodel.setMaghrib("" + timings.getString("Maghrib"));
                            smodel.setIsha("" + timings.getString("Isha"));
                            prayerlist.add(smodel);
                            prayerdb.addPrayer(smodel);
                        }
                    }
                    // This runs after any parsed response, including one whose code is not "200",
                    // so the header is always refreshed from the local calculation.
                    getPrayerTimes();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, so with a saved position the times are computed twice at
        // startup. Without a position or a fix yet, nothing is calculated.
        if(mLatitude!=-1 && mLongitude!=-1) {
            // Recomputing on every resume picks up a convention or city changed elsewhere while
            // the activity was in the background.
            getPrayerTimes();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the location client, and with it any updates still requested before a first fix.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Returns false when there is no active network, and true while the active network is
     * connected or still connecting.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Calculates today's times for mLatitude and mLongitude using the stored convention index: 0
     * is MWL, 1 ISNA, 2 EGYPT, 3 KARACHI and 4 MUHAMMADIYAH. It then publishes the times to the
     * fields and the header pager. setUseSecond(false) leaves the seconds out of the formatted
     * times.
     */
    public void getPrayerTimes(){
        GregorianCalendar date1 = new GregorianCalendar();
        System.out.println(date1.getTimeInMillis());
        // If no convention has been stored, index 0 (MWL) is used.
        int position = prefprovider.getPrefInt("SelectedConventions", 0);
        PrayerTimes prayerTimes = null;
        if (position == 0) {
            prayerTimes = new TimeCalculator().date(date1).location(mLatitude, mLongitude, 0.0, 0.0).timeCalculationMethod(AngleCalculationType.MWL).calculateTimes();
            prayerTimes.setUseSecond(false);
        } else if (position == 1) {
            prayerTimes = new TimeCalculator().date(date1).location(mLatitude, mLongitude, 0.0, 0.0).timeCalculationMethod(AngleCalculationType.ISNA).calculateTimes();
            prayerTimes.setUseSecond(false);
        } else if (position == 2) {
            prayerTimes = new TimeCalculator().date(date1).location(mLatitude, mLongitude, 0.0, 0.0).timeCalculationMethod(AngleCalculationType.EGYPT).calculateTimes();
            prayerTimes.setUseSecond(false);
        } else if (position == 3) {
            prayerTimes = new TimeCalculator().date(date1).location(mLatitude, mLongitude, 0.0, 0.0).timeCalculationMethod(AngleCalculationType.KARACHI).calculateTimes();
            prayerTimes.setUseSecond(false);
        } else if (position == 4) {
            prayerTimes = new TimeCalculator().date(date1).location(mLatitude, mLongitude, 0.0, 0.0).timeCalculationMethod(AngleCalculationType.MUHAMMADIYAH).calculateTimes();
            prayerTimes.setUseSecond(false);
        }
        System.out.println(prayerTimes.getPrayTimes(PrayersType.FAJR));
        System.out.println(prayerTimes.getPrayTimes(PrayersType.SUNRISE));
        System.out.println(prayerTimes.getPrayTimes(PrayersType.ZUHR));
        System.out.println(prayerTimes.getPrayTimes(PrayersType.ASR));
        System.out.println(prayerTimes.getPrayTimes(PrayersType.MAGHRIB));
        System.out.println(prayerTimes.getPrayTimes(PrayersType.ISHA));
        todayprayer = new PrayerModel();
        // The header shows the saved search city, not necessarily the city of the latest fix.
        cityname = prefprovider.getPrefString("SearchCity");
        todayprayer.setCity("" + cityname);
        todayprayer.setTimeconvention("" + AngleCalculationType.MWL);
        todayprayer.setDate("");
        todayprayer.setFajr("" + prayerTimes.getPrayTimes(PrayersType.FAJR));
        todayprayer.setSunrise("" + prayerTimes.getPrayTimes(PrayersType.SUNRISE));
        todayprayer.setDhuhr("" + prayerTimes.getPrayTimes(PrayersType.ZUHR));
        todayprayer.setAsr("" + prayerTimes.getPrayTimes(PrayersType.ASR));
        todayprayer.setMaghrib("" + prayerTimes.getPrayTimes(PrayersType.MAGHRIB));
        todayprayer.setIsha("" + prayerTimes.getPrayTimes(PrayersType.ISHA));
        // These field values are exactly what MyPagerAdapter1 passes to each header page.
        FajarTime = todayprayer.getFajr();
        String fprays = prayerTimes.getPrayTimesH(PrayersType.FAJR);
        SunriseTime = todayprayer.getSunrise();
        String srises = prayerTimes.getPrayTimesH(PrayersType.SUNRISE);
        DhuhrTime = todayprayer.getDhuhr();
        String dprayers = prayerTimes.getPrayTimesH(PrayersType.ZUHR);
        AsrTime = todayprayer.getAsr();
        String aprayers = prayerTimes.getPrayTimesH(PrayersType.ASR);
        MaghribTime = todayprayer.getMaghrib();
        String mprayers = prayerTimes.getPrayTimesH(PrayersType.MAGHRIB);
        IshasTime = todayprayer.getIsha();
        String idprayers = prayerTimes.getPrayTimesH(PrayersType.ISHA);
        // A new adapter forces every header page to be recreated with the new times, and the
        // indicator is rebound to the refreshed pager.
        if (pager != null) {
            pager.setAdapter(new MyPagerAdapter1(getSupportFragmentManager()));
            mIndicator.setViewPager(pager);
        }
        // Select the header page of the next prayer
        SimpleDateFormat prayer_sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa",
                Locale.ENGLISH);
        try {
            String fajar_string;
            // Day, month and year come from _calendar, taken again here from the current moment.
            // The month is not zero-padded: day "07" and month 3 give "07-3-" followed by
            // the year and the time. The time must match "hh:mm aa". If any of the six strings
            // fails to parse, the catch below leaves the page selection unchanged.
            _calendar = Calendar.getInstance(Locale.getDefault());
            month = _calendar.get(Calendar.MONTH) + 1;
            year = _calendar.get(Calendar.YEAR);
            fajar_string = "" + dateFormatter.format(dateTemplate,
                    _calendar.getTime()) + "-" + month + "-" + year + " " + FajarTime;
            Date fajar_date = prayer_sdf.parse(fajar_string);
            Calendar fajar_calendar = Calendar.getInstance();
            fajar_calendar.setTime(fajar_date);
            // Each parsed time is read as today's local date and time and converted to epoch
            // milliseconds.
            Fajralarm_time = fajar_calendar.getTimeInMillis();
            String sunrise_string = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + SunriseTime;
            Date sunrise_date = prayer_sdf.parse(sunrise_string);
            Calendar sunrise_calendar = Calendar.getInstance();
            sunrise_calendar.setTime(sunrise_date);
            Sunrisealarm_time = sunrise_calendar.getTimeInMillis();
            String dhuhr_string = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + DhuhrTime;
            Date dhuhr_date = prayer_sdf.parse(dhuhr_string);
            Calendar dhuhr_calendar = Calendar.getInstance();
            dhuhr_calendar.setTime(dhuhr_date);
            Dhuhralarm_time = dhuhr_calendar.getTimeInMillis();
            String asr_string = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + AsrTime;
            Date asr_date = prayer_sdf.parse(asr_string);
            Calendar asr_calendar = Calendar.getInstance();
            asr_calendar.setTime(asr_date);
            Asralarm_time = asr_calendar.getTimeInMillis();
            String maghrib_string = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + MaghribTime;
            Date maghrib_date = prayer_sdf.parse(maghrib_string);
            Calendar maghrib_calendar = Calendar.getInstance();
            maghrib_calendar.setTime(maghrib_date);
            Maghribalarm_time = maghrib_calendar.getTimeInMillis();
            String ishas_string = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + IshasTime;
            Date ishas_date = prayer_sdf.parse(ishas_string);
            Calendar ishas_calendar = Calendar.getInstance();
            ishas_calendar.setTime(ishas_date);
            Ishaalarm_time = ishas_calendar.getTimeInMillis();

            // The first prayer that is still at or after the current time picks the page. With
            // Dhuhr at 12:05, Asr at 15:30 and the time now 13:00, page 3 (Asr) is selected. After
            // Isha no branch matches, so the current page stays as it is.
            long current_time = System.currentTimeMillis();
            if (current_time <= Fajralarm_time) {
                pager.setCurrentItem(0);
            } else if (current_time > Fajralarm_time && current_time <= Sunrisealarm_time) {
                pager.setCurrentItem(1);
            } else if (current_time > Sunrisealarm_time && current_time <= Dhuhralarm_time) {
                pager.setCurrentItem(2);
            } else if (current_time > Dhuhralarm_time && current_time <= Asralarm_time) {
                pager.setCurrentItem(3);
            } else if (current_time > Asralarm_time && current_time <= Maghribalarm_time) {
                pager.setCurrentItem(4);
            } else if (current_time > Maghribalarm_time && current_time <= Ishaalarm_time) {
                pager.setCurrentItem(5);
            }
        } catch (Exception e) {

        }

    }

}
