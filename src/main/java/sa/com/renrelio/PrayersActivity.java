package sa.com.renrelio;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.azan.PrayerTimes;
import com.azan.TimeCalculator;
import com.azan.types.AngleCalculationType;
import com.azan.types.PrayersType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import sa.com.renrelio.Models.PrayerModel;
import sa.com.renrelio.Models.ReminderModel;
import sa.com.renrelio.Utils.DateHijri;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.ReminderDB;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * The activity is also its own Play services connection and location listener, so
 * buildGoogleApiClient registers this instance for connection callbacks and onLocationChanged
 * receives each position directly.
 */
public class PrayersActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Display names of the calculation conventions. The index chosen in the dialog is stored as
     * "SelectedConventions", and getPrayerTimes maps positions 0 to 4, in this order, to MWL,
     * ISNA, EGYPT, KARACHI and MUHAMMADIYAH, so reordering this array changes which method a saved
     * index selects.
     */
    String[] items = {"Muslim World League (MWL)", "Islamic Society of North America standard (ISNA)", "Egyptian General Authority of Survey standard", "University of Islamic Sciences (Karachi) standard", "Muhammadiyah organization (Indonesia) standard"};
    /**
     * Choices in the ring type dialogs; the checked index is saved under "SelectedRingType" and
     * under a per-prayer key.
     */
    String[] ringtype = {"Silent", "Beep", "Sound"};
    RelativeLayout piclocation_rel,date_relative,cityname_rel;
    TextView timezone_tv;
    TextView fajr_tv,sunrise_tv, dhuhr_tv, asr_tv, maghrib_tv, ishas_tv, prayers_id_day, prayers_id_date, prayers_id_year, cityname_tv;
    RelativeLayout fajr_relative, dhuhr_relative, asr_relative, maghrib_relative, isha_relative,sunrise_relative;
    ImageView back_img, alarmtype_img, dhuhr_alarmtype_img, asr_alarmtype_img, maghrib_alarmtype_img, isha_alarmtype_img, sunrise_alarmtype_img, prayers_next_img, prayers_prev_img;
    ProgressDialog progressDialog;
    PrayerModel todayprayer;
    /**
     * DateFormat.format(CharSequence, Date) is a static android.text.format method called through
     * this instance; with dateTemplate "dd" it yields the two-digit day of month, such as "07".
     */
    private final DateFormat dateFormatter = new DateFormat();
    /**
     * Epoch milliseconds of each prayer on the shown day, in the device's default time zone. Every
     * getPrayerTimes run and callweb_prayertims overwrite them, and the alarm click handlers read
     * whatever value is current when the user confirms.
     */
    long Fajralarm_time, Sunrisealarm_time, Dhuhralarm_time, Asralarm_time, Ishaalarm_time, Maghribalarm_time;
    PreferencesProvider prefprovider;
    String timezone, timestamp;
    ReminderDB reminderdb;
    private PendingIntent pendingIntent;
    /**
     * Used both as the runtime permission request code and as the request code of the location
     * settings dialog, which is why it appears in onRequestPermissionsResult and in
     * onActivityResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ArrayList<PrayerModel> prayerlist;
    /**
     * Cached copies of the preference flags "isFajr", "isSunrise", "isDhuhr", "isAsr", "isMaghrib"
     * and "isIsha"; true means the icon shows current_prayertime and the reminder counts as on.
     */
    boolean dhur_b, fajr_b, asr_b, maghrib_b, isha_b,sunrise_b;
    /**
     * selectedconv indexes items; each *_pid value is whatever ReminderDB.getPrayerID returns for
     * the matching alarm time.
     */
    int selectedconv, fajr_pid, dhur_pid, asr_pid, maghrib_pid, isha_pid,sunrise_pid;
    /**
     * month is 1-based (January is 1), unlike Calendar.MONTH. Both fields are recomputed when the
     * shown day changes and are joined into the date strings that are parsed into alarm times.
     */
    private int month, year;
    GoogleApiClient mGoogleApiClient;
    Location mLastLocation;

    double mLongitude;
    double mLatitude;
    LocationRequest mLocationRequest;
    private static final String dateTemplate = "dd";
    private WebServiceCalling mconnection = new WebServiceCalling();
    /**
     * Index pre-checked in the ring type dialogs. It is loaded once in onCreate, so a choice made
     * in a dialog is saved but becomes the default here only when the activity is created again.
     */
    int selected_ring_type = 0;
    String LanguageID, languageToLoad;
    /**
     * True while the header shows the Hijri date. Tapping the date toggles it, and the next and
     * previous handlers keep whichever mode is active.
     */
    boolean ishijridate=true;
    public static final int search_requestcode = 1;
    String search_city;
    /**
     * Saved place read from preferences. onLocationChanged treats -1.0 in both values as no saved
     * place and then geocodes the device position instead.
     */
    double search_lat,search_long;
    String dayOfTheWeek;
    /**
     * Callback for getCityName. It is invoked on the main thread and only with a non-null,
     * non-empty address list, so implementations may read results.get(0).
     */
    public  abstract class OnGeocoderFinishedListener {
        public abstract void onFinished(List<Address> results);
    }
    /**
     * Result of DateHijri.writeIslamicDate for _calendar. The header uses index 0 for the day
     * line, index 1 for the date line and indexes 2 and 3 joined by a space for the year line, so
     * the list needs at least four entries.
     */
    ArrayList<String> hijridate;
    /**
     * The day whose times are shown. It starts at the current moment, the next and previous
     * buttons move it one day at a time, and getPrayerTimes copies its instant.
     */
    private Calendar _calendar;
    ImageView month_cal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       prefprovider = new PreferencesProvider(PrayersActivity.this);
       // equals is called on the stored value, so "LanguageID" must hold a non-null string; "1"
       // selects Arabic and any other value English.
       LanguageID = prefprovider.getPrefString("LanguageID");
        if(LanguageID.equals("1")){
            languageToLoad = "ar";
        }
        else{
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        // Changing the default Locale and the base context's configuration before setContentView
        // makes the inflated layout and the later SimpleDateFormat("EEEE") weekday names follow
        // the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_prayers);
        _calendar = Calendar.getInstance(Locale.getDefault());
        // Weekday name of the current moment in the default locale just set, for example "Monday"
        // in English.
        SimpleDateFormat df = new SimpleDateFormat("EEEE");
        Date d = new Date();
        dayOfTheWeek = df.format(d);
        // Calendar.MONTH is zero-based, so March gives 2 and month becomes 3.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);

        month_cal=(ImageView)findViewById(R.id.month_cal);
        date_relative=(RelativeLayout)findViewById(R.id.date_relative);
        // Opens the month view for the place and month currently shown. timezone stays null until
        // a location update or a day change sets it, and the longitude travels under the extra
        // "Lang".
        month_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent month_cal=new Intent(getApplicationContext(),Prayers_MonthActivity.class);
                month_cal.putExtra("TimeZone",timezone);
                month_cal.putExtra("Lat",mLatitude);
                month_cal.putExtra("Lang",mLongitude);
                month_cal.putExtra("Month",month);
                month_cal.putExtra("Year",year);
                startActivity(month_cal);
            }
        });
        //Current Hijri Date
        hijridate= DateHijri.writeIslamicDate(_calendar.getTimeInMillis());

        prayers_id_day = (TextView) findViewById(R.id.prayers_id_day);
        prayers_id_date = (TextView) findViewById(R.id.prayers_id_date);
        prayers_id_year = (TextView) findViewById(R.id.prayers_id_year);
        // The header starts in Hijri mode, matching ishijridate = true.
        prayers_id_day.setText(hijridate.get(0));
        prayers_id_date.setText(hijridate.get(1));
        prayers_id_year.setText(hijridate.get(2)+" "+hijridate.get(3));
        // Flips between the Hijri header and a Gregorian one built from dayOfTheWeek, the "dd" day
        // and month + "/" + year, with no zero padding on the month.
        date_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ishijridate) {
                    ishijridate = false;
                    // dayOfTheWeek is the weekday of _calendar; the next and previous buttons
                    // update it.
                    prayers_id_day.setText("" + dayOfTheWeek);
                    prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                    prayers_id_year.setText(month + "/" + year);
                }
                else {
                    ishijridate=true;
                    prayers_id_day.setText(hijridate.get(0));
                    prayers_id_date.setText(hijridate.get(1));
                    prayers_id_year.setText(hijridate.get(2)+" "+hijridate.get(3));
                }
            }
        });
        prayers_next_img = (ImageView) findViewById(R.id.prayers_next_img);
        prayers_prev_img = (ImageView) findViewById(R.id.prayers_prev_img);
        piclocation_rel = (RelativeLayout) findViewById(R.id.piclocation_rel);
        timezone_tv = (TextView) findViewById(R.id.timezone_tv);
        back_img = (ImageView) findViewById(R.id.back_img);

        alarmtype_img = (ImageView) findViewById(R.id.alarmtype_img);
        sunrise_alarmtype_img=(ImageView) findViewById(R.id.sunrise_alarmtype_img);
        dhuhr_alarmtype_img = (ImageView) findViewById(R.id.dhuhr_alarmtype_img);
        asr_alarmtype_img = (ImageView) findViewById(R.id.asr_alarmtype_img);
        maghrib_alarmtype_img = (ImageView) findViewById(R.id.maghrib_alarmtype_img);
        isha_alarmtype_img = (ImageView) findViewById(R.id.isha_alarmtype_img);
        cityname_rel=(RelativeLayout) findViewById(R.id.cityname_rel);
        // Opens SearchActivity with the current place. Its answer is not taken from the result
        // intent: onActivityResult reads the "SearchLat", "SearchLang" and "SearchCity"
        // preferences instead.
        cityname_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent search_intent = new Intent(getApplicationContext(), SearchActivity.class);
                search_intent.putExtra("SearchLat",mLatitude);
                search_intent.putExtra("SearchLang",mLongitude);
                search_intent.putExtra("SearchCity",cityname_tv.getText().toString());
                startActivityForResult(search_intent, search_requestcode);
            }
        });
        // ReminderDB is opened with this activity as context and is used here to look up ids by
        // alarm time.
        reminderdb = new ReminderDB(PrayersActivity.this);
        // Back closes this activity; alarms already handed to AlarmManager stay scheduled.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fajr_tv = (TextView) findViewById(R.id.fajr_tv);
        sunrise_tv=(TextView)findViewById(R.id.sunrise_tv);
        dhuhr_tv = (TextView) findViewById(R.id.dhuhr_tv);

        asr_tv = (TextView) findViewById(R.id.asr_tv);
        maghrib_tv = (TextView) findViewById(R.id.maghrib_tv);
        ishas_tv = (TextView) findViewById(R.id.ishas_tv);
        cityname_tv = (TextView) findViewById(R.id.cityname_tv);
        fajr_relative = (RelativeLayout) findViewById(R.id.fajr_relative);
        sunrise_relative=(RelativeLayout)findViewById(R.id.sunrise_relative);
        dhuhr_relative = (RelativeLayout) findViewById(R.id.dhuhr_relative);

        asr_relative = (RelativeLayout) findViewById(R.id.asr_relative);
        maghrib_relative = (RelativeLayout) findViewById(R.id.maghrib_relative);
        isha_relative = (RelativeLayout) findViewById(R.id.isha_relative);
        /*--------------setting selected type of convention and ring type-----------*/
        selectedconv = prefprovider.getPrefInt("SelectedConventions", 0);
        selected_ring_type = prefprovider.getPrefInt("SelectedRingType", 0);
        // selectedconv comes from preferences with default 0, and items[selectedconv] throws for a
        // stored index outside 0 to 4.
        timezone_tv.setText("" + items[selectedconv]);
        // Shown until the first getPrayerTimes run that gets past time parsing dismisses it;
        // callweb_prayertims puts its own dialog into this same field.
        progressDialog = new ProgressDialog(PrayersActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        // Moves the shown day forward by one. Calendar.add carries over month and year, so
        // stepping from 31 December gives 1 January, month 1 and the next year.
        prayers_next_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _calendar.add(Calendar.DATE, 1);
                month = _calendar.get(Calendar.MONTH) + 1;
                year = _calendar.get(Calendar.YEAR);
                SimpleDateFormat df = new SimpleDateFormat("EEEE");
               // The chained assignment also updates the dayOfTheWeek field, which the date toggle
               // reads later.
               String today = dayOfTheWeek = df.format(_calendar.getTime());

                // These three labels are set here and then replaced just below by the Hijri or
                // Gregorian text, depending on ishijridate.
                prayers_id_day.setText("" + today);
                prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                prayers_id_year.setText(month + "/" + year);

                // Seconds since the epoch for the shown day, kept in timestamp for the web service
                // URL; timezone is refreshed for the same use.
                Long tsLong = _calendar.getTimeInMillis() / 1000;
                timestamp = tsLong.toString();
                timezone = TimeZone.getDefault().getID();
                // hijridate is recomputed before the branch below so both the Hijri header and a
                // later toggle show the new day.
                hijridate= DateHijri.writeIslamicDate(_calendar.getTimeInMillis());
                if(ishijridate) {
                    prayers_id_day.setText(hijridate.get(0));
                    prayers_id_date.setText(hijridate.get(1));
                    prayers_id_year.setText(hijridate.get(2) + " " + hijridate.get(3));
                }
                else
                {
                    prayers_id_day.setText("" + dayOfTheWeek);
                    prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                    prayers_id_year.setText(month + "/" + year);
                }
                // Recomputes the times for the new _calendar. month and year must already be
                // updated, since getPrayerTimes builds its parse strings from them.
                getPrayerTimes();
            }
        });
        prayers_prev_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the next button, one day back; going back from 1 January gives 31
                // December, month 12 and the previous year.
                _calendar.add(Calendar.DATE, -1);
                month = _calendar.get(Calendar.MONTH) + 1;
                year = _calendar.get(Calendar.YEAR);
                SimpleDateFormat df = new SimpleDateFormat("EEEE");
                String today = dayOfTheWeek = df.format(_calendar.getTime());
                prayers_id_day.setText("" + today);
                prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                prayers_id_year.setText(month + "/" + year);

                Long tsLong = _calendar.getTimeInMillis() / 1000;
                timestamp = tsLong.toString();
                timezone = TimeZone.getDefault().getID();
                hijridate= DateHijri.writeIslamicDate(_calendar.getTimeInMillis());
                if(ishijridate) {
                    prayers_id_day.setText(hijridate.get(0));
                    prayers_id_date.setText(hijridate.get(1));
                    prayers_id_year.setText(hijridate.get(2)+" "+hijridate.get(3));
                }
                else
                {
                      prayers_id_day.setText("" + dayOfTheWeek);
                      prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                      prayers_id_year.setText(month + "/" + year);
                }
                getPrayerTimes();
            }
        });
        // Convention picker. The single-choice list has no item listener, so the choice is read
        // from the list view's checked position when OK is pressed; closing the dialog another way
        // saves nothing.
        piclocation_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(PrayersActivity.this)
                        .setSingleChoiceItems(items, selectedconv, null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                timezone_tv.setText("" + items[selectedPosition]);
                                // Saved before getPrayerTimes runs, because that method reads
                                // "SelectedConventions" from preferences rather than selectedconv.
                                prefprovider.setPrefInt("SelectedConventions", selectedPosition);
                                selectedconv = selectedPosition;

                                // timestamp here is the current moment, not the shown day; the web
                                // service URL is what reads it.
                                Long tsLong = (System.currentTimeMillis() / 1000);
                                timestamp = tsLong.toString();
                                timezone = TimeZone.getDefault().getID();

                                getPrayerTimes();
                            }
                        })

                        .show();
            }
        });
        // Runtime permission checks exist from API 23 (M); older versions grant the permission at
        // install, so the client is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                buildGoogleApiClient();
            } else {
                // When the permission is not yet granted, the answer arrives in
                // onRequestPermissionsResult, which builds the client on success; until then no
                // times are computed.
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }

    }

    /**
     * Builds the client with this activity as its listeners and starts an asynchronous connect;
     * onConnected or onConnectionFailed is called later. synchronized locks this activity instance
     * for the build.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(PrayersActivity.this)
                .addConnectionCallbacks(PrayersActivity.this)
                .addOnConnectionFailedListener(PrayersActivity.this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Asks for updates every second at balanced accuracy, but onLocationChanged removes the
        // updates after handling the first one it gets.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000); // The fastest rate for active location updates. Exact. Updates will never be more frequent than this value.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Updates are requested only with fine location granted; without it no position arrives
        // and the times are never computed.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            // Checks whether the device location settings satisfy the request; setAlwaysShow(true)
            // asks Play services to show the enable dialog without its never option.
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);

            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is handled: it opens the system dialog to enable
                    // location, and the answer comes back to onActivityResult under
                    // MY_PERMISSIONS_REQUEST_LOCATION. Other status codes, and a dialog that
                    // cannot be started, lead to nothing more.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(), and check the result
                                // in onActivityResult().
                                status.startResolutionForResult(PrayersActivity.this, MY_PERMISSIONS_REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {


                            }
                            break;
                    }
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // search_requestcode is the request code used when starting SearchActivity. The new place is
            // read from preferences, not from the result intent, and this runs whatever the result
            // code is, including when the user backs out.
            case search_requestcode:
                // The coordinates are stored as floats, so they come back with float precision,
                // about seven significant digits, and are then widened to double.
                mLatitude = prefprovider.getPrefFloat("SearchLat");
                mLongitude = prefprovider.getPrefFloat("SearchLang");
                search_city=prefprovider.getPrefString("SearchCity");
                cityname_tv.setText(""+search_city);
               // Times are recomputed for the new coordinates on the day already shown.
               getPrayerTimes();
                break;
            case MY_PERMISSIONS_REQUEST_LOCATION:
                // Only cancellation is reported; RESULT_OK needs no action here because the
                // location updates requested in onConnected are already active.
                switch (resultCode) {
                    // The user turned down the settings dialog.
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(getApplicationContext(),"Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        break;

                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {


        // Device coordinates are stored first; the saved place may replace them below.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        System.out.println("Current Lat:" + mLatitude + " Lang: " + mLongitude);
        // timestamp and timezone are refreshed for the web service route; getPrayerTimes does not
        // read them.
        Long tsLong = 0L;
        tsLong = System.currentTimeMillis() / 1000;
        timestamp = tsLong.toString();
        timezone = TimeZone.getDefault().getID();
        search_lat = prefprovider.getPrefFloat("SearchLat");
        search_long = prefprovider.getPrefFloat("SearchLang");
        search_city=prefprovider.getPrefString("SearchCity");
        // Both values at -1.0 means no place is saved yet: the device position is kept and the
        // city name is looked up in the background. When the lookup returns, the city, latitude
        // and longitude are saved, so later runs take the else branch and reuse this place instead
        // of the new position.
        if( search_lat==-1.0 && search_long==-1.0){
            getCityName(location, new OnGeocoderFinishedListener() {
                @Override
                public void onFinished(List<Address> results) {
                    cityname_tv.setText("" + results.get(0).getLocality());
                    prefprovider.setPrefString("SearchCity",""+results.get(0).getLocality());
                    prefprovider.setPrefFloat("SearchLat",(float)mLatitude);
                    prefprovider.setPrefFloat("SearchLang",(float)mLongitude);
                }
            });

        }
        else{
            // Coordinates are replaced only when both saved values differ from -1.0. If exactly
            // one is -1.0, the device position is kept while the saved city text is still shown.
            if(!(search_lat==-1.0) && !(search_long==-1.0)){
                mLatitude=search_lat;
                mLongitude=search_long;
            }
            cityname_tv.setText(""+search_city);

        }
        // Runs right away with the chosen coordinates and does not wait for the geocoder, whose
        // callback only changes the label and the preferences.
        getPrayerTimes();
        // Stops further updates, so the place stays as chosen for this screen until a search
        // changes it.
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Requests fine location when it is missing; both branches send the same request, so no
     * rationale is shown. Returns true only if the permission was already granted; false means a
     * request is in flight and its answer goes to onRequestPermissionsResult.
     */
    public boolean checkLocationPermission() {
        boolean isFineLocation = false;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},MY_PERMISSIONS_REQUEST_LOCATION );
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            isFineLocation = true;
        }
        return isFineLocation;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission was granted, start the location client if not yet built.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {
                    // On denial, or on a cancelled request with empty grantResults, only a toast
                    // is shown and no location client is built.
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Reverse-geocodes one address off the main thread and hands it to listener on the main
     * thread. The Geocoder uses Locale.ENGLISH, so the locality comes back in English whatever the
     * app language.
     */
    public void getCityName(final Location location, final OnGeocoderFinishedListener listener) {
        (new AsyncTask<Void, Integer, List<Address>>() {

            @Override
            protected List<Address> doInBackground(Void... arg0) {
                Geocoder coder = new Geocoder(getApplicationContext(), Locale.ENGLISH);
                List<Address> results = null;
                try {
                    results = coder.getFromLocation(location.getLatitude(),
                            location.getLongitude(), 1);
                } catch (IOException e) {

                }
                // A network or service failure leaves results null, which onPostExecute treats
                // like an empty list: the listener is not called and the city label keeps its old
                // text.
                return results;
            }

            @Override
            protected void onPostExecute(List<Address> results) {
                if (results != null && !results.isEmpty()) {
                    if (listener != null) {
                        listener.onFinished(results);
                    }
                }
            }
        }).execute();
    }

    /**
     * True when there is an active network that is connected or still connecting; false when there
     * is no active network.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    /**
     * Computes the six times for _calendar's day at mLatitude and mLongitude with the convention
     * saved in preferences, shows them, turns each into epoch milliseconds and rebinds the six
     * alarm icon listeners. Every step sits in one try block, so a failure at any point skips all
     * later steps, including the icon update, the listeners and dismissing the progress dialog.
     */
    public void getPrayerTimes() {

        //Date to calculate prayer times
        GregorianCalendar date = new GregorianCalendar();
        // The calculator gets a separate GregorianCalendar set to the same instant as _calendar,
        // in the default time zone.
        date.setTimeInMillis(_calendar.getTimeInMillis());
        System.out.println(date.getTime());

        try {
            PrayerTimes times = null;
            // The convention comes from preferences, which the convention dialog writes before
            // calling here. For a position outside 0 to 4, times stays null and the first
            // getPrayTimes call throws NullPointerException, which the catch at the end absorbs,
            // leaving the previous times on screen.
            int position = prefprovider.getPrefInt("SelectedConventions");
            if (position == 0) {
                times = new TimeCalculator().date(date).location(mLatitude, mLongitude, 0, 0).timeCalculationMethod(AngleCalculationType.MWL).calculateTimes();
                // Seconds are turned off so the time string has the "hh:mm aa" shape that
                // prayer_sdf parses below.
                times.setUseSecond(false);
            } else if (position == 1) {
                times = new TimeCalculator().date(date).location(mLatitude, mLongitude, 0, 0).timeCalculationMethod(AngleCalculationType.ISNA).calculateTimes();
                times.setUseSecond(false);
            } else if (position == 2) {
                times = new TimeCalculator().date(date).location(mLatitude, mLongitude, 0, 0).timeCalculationMethod(AngleCalculationType.EGYPT).calculateTimes();
                times.setUseSecond(false);
            } else if (position == 3) {
                times = new TimeCalculator().date(date).location(mLatitude, mLongitude, 0, 0).timeCalculationMethod(AngleCalculationType.KARACHI).calculateTimes();
                times.setUseSecond(false);
            } else if (position == 4) {
                times = new TimeCalculator().date(date).location(mLatitude, mLongitude, 0, 0).timeCalculationMethod(AngleCalculationType.MUHAMMADIYAH).calculateTimes();
                times.setUseSecond(false);
            }


            //Getting calculated times will be returned in your TimeZone
            System.out.println(times.getPrayTimes(PrayersType.FAJR));
            System.out.println(times.getPrayTimes(PrayersType.SUNRISE));
            System.out.println(times.getPrayTimes(PrayersType.ZUHR));
            System.out.println(times.getPrayTimes(PrayersType.ASR));
            System.out.println(times.getPrayTimes(PrayersType.MAGHRIB));
            System.out.println(times.getPrayTimes(PrayersType.ISHA));

            // PrayerModel carries the formatted time strings to the steps below; this method does
            // not store it anywhere else.
            todayprayer = new PrayerModel();
            todayprayer.setTimeconvention("" + AngleCalculationType.MWL);
            todayprayer.setDate("");
            todayprayer.setFajr(times.getPrayTimes(PrayersType.FAJR));
            todayprayer.setSunrise(times.getPrayTimes(PrayersType.SUNRISE));
            todayprayer.setDhuhr(times.getPrayTimes(PrayersType.ZUHR));
            todayprayer.setAsr(times.getPrayTimes(PrayersType.ASR));
            todayprayer.setMaghrib(times.getPrayTimes(PrayersType.MAGHRIB));
            todayprayer.setIsha(times.getPrayTimes(PrayersType.ISHA));

            /*  Fajr Calculation*/
            SimpleDateFormat prayer_sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa",Locale.ENGLISH);
            String FajrAMPM,SunriseAMPM,DhuhrAMPM,AsrAMPM,MaghribAMPM,IshaAMPM;
            FajrAMPM=todayprayer.getFajr();
            fajr_tv.setText("" + FajrAMPM);
            // Builds a string such as "07-3-<year> 05:12 AM" from the shown day ("dd"), the
            // unpadded month, the year and the calculated time. Parsing "3" with the "MM" field
            // still works. month and year must already describe _calendar here.
            String dateInString = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + FajrAMPM;
            // parse throws ParseException if the library string lacks the hh:mm aa shape, and the
            // catch then skips everything after it for this run.
            Date fajrdate = prayer_sdf.parse(dateInString);
            // The Calendar only reads the parsed instant back as milliseconds; the value equals
            // fajrdate.getTime().
            Calendar fajar_calendar = Calendar.getInstance();
            fajar_calendar.setTime(fajrdate);
            System.out.println("Fajar Calender - Time in milliseconds : " + fajar_calendar.getTimeInMillis());
            Fajralarm_time = fajar_calendar.getTimeInMillis();
            System.out.println("Fajar Time: " + Fajralarm_time);
            /*Sunrise*/

            SunriseAMPM=todayprayer.getSunrise();
            sunrise_tv.setText(""+SunriseAMPM);
            // Built like the Fajr string, from the "dd" day, month, year and the calculated
            // Sunrise time, and parsed with the same prayer_sdf.
            String sunrisedateInString=""+dateFormatter.format(dateTemplate, _calendar.getTime())+"-"+month+"-"+year+" "+SunriseAMPM;
            Date sunrisedate = prayer_sdf.parse(sunrisedateInString);
            Calendar sunrise_calendar = Calendar.getInstance();
            sunrise_calendar.setTime(sunrisedate);
            System.out.println("Sunrise Calender - Time in milliseconds : " + sunrise_calendar.getTimeInMillis());
            Sunrisealarm_time = sunrise_calendar.getTimeInMillis();
            System.out.println("Sunrise Time: " + Sunrisealarm_time);

            /*Dhuhr*/
            DhuhrAMPM=todayprayer.getDhuhr();
            dhuhr_tv.setText(""+DhuhrAMPM);
            String dhuhrdateInString  = "" + dateFormatter.format(dateTemplate, _calendar.getTime()) + "-" + month + "-" + year + " " + DhuhrAMPM;
            Date dhuhrdate = prayer_sdf.parse(dhuhrdateInString);
            Calendar dhuhr_calendar = Calendar.getInstance();
            dhuhr_calendar.setTime(dhuhrdate);
            System.out.println("Sunrise Calender - Time in milliseconds : " + dhuhr_calendar.getTimeInMillis());
            Dhuhralarm_time = dhuhr_calendar.getTimeInMillis();
            System.out.println("Sunrise Time: " + Dhuhralarm_time);

            /* ASR */
            AsrAMPM=todayprayer.getAsr();
            asr_tv.setText(""+AsrAMPM);
            String asrdateInString=""+dateFormatter.format(dateTemplate, _calendar.getTime())+"-"+month+"-"+year+" "+AsrAMPM;
            Date asrdate = prayer_sdf.parse(asrdateInString);
            Calendar asr_calendar = Calendar.getInstance();
            asr_calendar.setTime(asrdate);
            System.out.println("Sunrise Calender - Time in milliseconds : " + asr_calendar.getTimeInMillis());
            Asralarm_time = asr_calendar.getTimeInMillis();
            System.out.println("Sunrise Time: " + Asralarm_time);

            /* Maghrib*/
            MaghribAMPM=todayprayer.getMaghrib();
            maghrib_tv.setText(""+MaghribAMPM);
            String maghribdateInString=""+dateFormatter.format(dateTemplate, _calendar.getTime())+"-"+month+"-"+year+" "+MaghribAMPM;
            Date maghribdate = prayer_sdf.parse(maghribdateInString);
            Calendar maghrib_calendar = Calendar.getInstance();
            maghrib_calendar.setTime(maghribdate);
            System.out.println("Sunrise Calender - Time in milliseconds : " + maghrib_calendar.getTimeInMillis());
            Maghribalarm_time = maghrib_calendar.getTimeInMillis();
            System.out.println("Sunrise Time: " + Maghribalarm_time);

            /* Isha*/
            IshaAMPM=todayprayer.getIsha();
            ishas_tv.setText(""+IshaAMPM);
            // The Isha string follows the same pattern; as with the others, month and year must
            // match _calendar or the alarm lands on another day.
            String ishadateInString=""+dateFormatter.format(dateTemplate, _calendar.getTime())+"-"+month+"-"+year+" "+IshaAMPM;
            Date ishadate=prayer_sdf.parse(ishadateInString);
            Calendar isha_calendar = Calendar.getInstance();
            isha_calendar.setTime(ishadate);

            System.out.println("Isha Calender - Time in milliseconds : " + isha_calendar.getTimeInMillis());
            Ishaalarm_time = isha_calendar.getTimeInMillis();
            System.out.println("Isha Time: " + Ishaalarm_time);
            /*Fajr alarm realted Preferences*/
            fajr_b = prefprovider.getPrefBoolean("isFajr");
            sunrise_b=prefprovider.getPrefBoolean("isSunrise");
            dhur_b = prefprovider.getPrefBoolean("isDhuhr");
            asr_b = prefprovider.getPrefBoolean("isAsr");
            maghrib_b = prefprovider.getPrefBoolean("isMaghrib");
            isha_b = prefprovider.getPrefBoolean("isIsha");

            // Each calculated time is looked up in ReminderDB; the listeners bound below use fixed
            // request codes 1 to 6 rather than these ids.
            fajr_pid = reminderdb.getPrayerID(Fajralarm_time);
            sunrise_pid=reminderdb.getPrayerID(Sunrisealarm_time);
            dhur_pid = reminderdb.getPrayerID(Dhuhralarm_time);
            asr_pid = reminderdb.getPrayerID(Asralarm_time);
            maghrib_pid = reminderdb.getPrayerID(Maghribalarm_time);
            isha_pid = reminderdb.getPrayerID(Ishaalarm_time);

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            SimpleDateFormat df = new SimpleDateFormat("EEEE");
            Date d = new Date();
            String dayOfTheWeek = df.format(d);
            // month and year describe the day shown in _calendar.
            month = _calendar.get(Calendar.MONTH) + 1;
            year = _calendar.get(Calendar.YEAR);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            if (fajr_b) {
               alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
               alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }
            if (sunrise_b) {
                sunrise_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
                sunrise_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }
            if (dhur_b) {
                dhuhr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
               dhuhr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }

            if (asr_b) {
                asr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
               asr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }
            if (maghrib_b) {
                maghrib_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
                maghrib_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }
            if (isha_b) {
                isha_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
            } else {
                isha_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
            }
            // The first run that gets this far closes the loading dialog from onCreate; later runs
            // find it already dismissed.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // One AlarmManager instance is captured by all six listeners below.
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

            // Fajr toggle. The flag is reread from preferences on every tap. When on, it is
            // switched off and the alarm is cancelled; when off, the ring type dialog opens, and
            // OK switches it on and schedules the alarm.
            alarmtype_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fajr_b = prefprovider.getPrefBoolean("isFajr");

                    Intent FajrmyIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    FajrmyIntent.putExtra("ReminderID", 1);
                    FajrmyIntent.putExtra("Title", "Fajr");
                    // FajrAMPM is the string from the run that bound this listener; each
                    // getPrayerTimes run binds a new listener with the new string.
                    FajrmyIntent.putExtra("Time",FajrAMPM);
                    // Request code 1 with an intent for ReminderReceiver identifies the Fajr
                    // alarm. PendingIntent matching ignores extras, so the cancel below finds an
                    // alarm set earlier with code 1 even if its Time extra differed.
                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 1,
                            FajrmyIntent, 0);
                    if (fajr_b) {
                        prefprovider.setPrefBoolean("isFajr", false);
                        alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        // Confirming writes the flag, the shared ring type and a
                                        // Fajr-only ring type. The dialog has only an OK button,
                                        // so closing it another way leaves the reminder off.
                                        prefprovider.setPrefBoolean("isFajr", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeFajr", selectedPosition);

                                        alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        // An alarm is set only when the Fajr time on the shown day
                                        // is still ahead of now; for a past day or a time already
                                        // gone today nothing is scheduled. NotificationReceiver
                                        // runs in both cases.
                                        if (Fajralarm_time > System.currentTimeMillis()) {
                                            System.out.println("Notification ReminderReceiver");
                                            // RTC_WAKEUP fires at wall-clock time and wakes the
                                            // device; from API 19 set() may deliver later than the
                                            // requested time.
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Fajralarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }
                                    }
                                })
                                .show();

                    }
                }
            });
            /*Sunrise Alarm Click*/
            sunrise_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                // Same toggle for Sunrise with request code 2 and the keys "isSunrise" and
                // "SelectedRingTypeSunrise".
                @Override
                public void onClick(View view) {
                    sunrise_b=prefprovider.getPrefBoolean("isSunrise");
                    Intent sunriseIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    sunriseIntent.putExtra("ReminderID", 2);
                    sunriseIntent.putExtra("Title", "Sunrise");
                    sunriseIntent.putExtra("Time",SunriseAMPM);

                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 2,
                            sunriseIntent, 0);
                    if (sunrise_b) {
                        prefprovider.setPrefBoolean("isSunrise", false);
                        sunrise_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        prefprovider.setPrefBoolean("isSunrise", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeSunrise", selectedPosition);
                                        sunrise_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        if (Sunrisealarm_time > System.currentTimeMillis()) {
                                            System.out.println("Notification ReminderReceiver");
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Sunrisealarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }
                                    }
                                })
                                .show();

                    }
                }
            });

            /*Dhuhr  Alram Click*/
            dhuhr_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                // Dhuhr toggle with request code 3 and the keys "isDhuhr" and
                // "SelectedRingTypeDhuhr"; the intent carries Title "Dhuhr" and the shown time
                // string.
                @Override
                public void onClick(View view) {
                    dhur_b = prefprovider.getPrefBoolean("isDhuhr");
                    Intent dhuhrIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    dhuhrIntent.putExtra("ReminderID", 3);
                    dhuhrIntent.putExtra("Title", "Dhuhr");
                    dhuhrIntent.putExtra("Time",DhuhrAMPM);

                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 3,
                            dhuhrIntent, 0);
                    if (dhur_b) {
                        prefprovider.setPrefBoolean("isDhuhr", false);
                        dhuhr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        prefprovider.setPrefBoolean("isDhuhr", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeDhuhr", selectedPosition);
                                        dhuhr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        if (Dhuhralarm_time > System.currentTimeMillis()) {
                                            System.out.println("Notification ReminderReceiver");
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Dhuhralarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }
                                    }
                                })
                                .show();

                    }
                }
            });
            /* Asr Alarm Click*/

            asr_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                // Asr toggle with request code 4 and the keys "isAsr" and "SelectedRingTypeAsr".
                @Override
                public void onClick(View view) {
                    asr_b = prefprovider.getPrefBoolean("isAsr");
                    Intent asrIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    asrIntent.putExtra("ReminderID", 4);
                    asrIntent.putExtra("Title", "Asr");
                    asrIntent.putExtra("Time",AsrAMPM);

                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 4,
                            asrIntent, 0);
                    if (asr_b) {
                        prefprovider.setPrefBoolean("isAsr", false);
                        asr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        prefprovider.setPrefBoolean("isAsr", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeAsr", selectedPosition);
                                        asr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        if (Asralarm_time > System.currentTimeMillis()) {
                                            System.out.println("Notification ReminderReceiver");
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Asralarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }
                                    }
                                })
                                .show();
                    }
                }
            });
            /*-----Maghrib--------- */
            maghrib_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                // Maghrib toggle with request code 5 and the keys "isMaghrib" and
                // "SelectedRingTypeMaghrib".
                @Override
                public void onClick(View view) {
                    maghrib_b = prefprovider.getPrefBoolean("isMaghrib");
                    Intent maghribIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    maghribIntent.putExtra("ReminderID", 5);
                    maghribIntent.putExtra("Title", "Maghrib");
                    maghribIntent.putExtra("Time",MaghribAMPM);

                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 5,
                            maghribIntent, 0);
                    if (maghrib_b) {
                        prefprovider.setPrefBoolean("isMaghrib", false);
                        maghrib_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        prefprovider.setPrefBoolean("isMaghrib", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeMaghrib", selectedPosition);
                                        maghrib_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        if (Maghribalarm_time > System.currentTimeMillis()) {
                                            System.out.println("Notification ReminderReceiver");
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Maghribalarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }
                                    }
                                })
                                .show();
                    }
                }
            });
            /*Isha alram Click*/
            isha_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                // Isha toggle with request code 6. Its per-prayer ring key is spelled
                // "SelectedRingTypeisha" with a lower-case i, and any reader must use the same
                // spelling.
                @Override
                public void onClick(View view) {
                    isha_b = prefprovider.getPrefBoolean("isIsha");
                    Intent ishaIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                    ishaIntent.putExtra("ReminderID", 6);
                    ishaIntent.putExtra("Title", "Isha'a");
                    ishaIntent.putExtra("Time",IshaAMPM);

                    PendingIntent pIntent = PendingIntent.getBroadcast(PrayersActivity.this, 6,
                            ishaIntent, 0);
                    if (isha_b) {
                        prefprovider.setPrefBoolean("isIsha", false);
                        isha_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        alarmManager.cancel(pIntent);
                    } else {
                        new AlertDialog.Builder(PrayersActivity.this)
                                .setSingleChoiceItems(ringtype, selected_ring_type, null)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        int selectedPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                                        prefprovider.setPrefBoolean("isIsha", true);
                                        prefprovider.setPrefInt("SelectedRingType", selectedPosition);
                                        prefprovider.setPrefInt("SelectedRingTypeisha", selectedPosition);
                                        isha_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                        if (Ishaalarm_time > System.currentTimeMillis()) {

                                            System.out.println("Notification ReminderReceiver");
                                            alarmManager.set(AlarmManager.RTC_WAKEUP, Ishaalarm_time, pIntent);
                                            NotificationReceiver();
                                        } else {
                                            NotificationReceiver();
                                        }


                                    }
                                })
                                .show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a daily repeating broadcast to NotificationsReceiver at 01:15:10. While the
     * "isAlarmSet" flag is true, later calls return at once, so the first schedule stays in force.
     */
    public void NotificationReceiver() {
        boolean isAlarmSet = prefprovider.getPrefBoolean("isAlarmSet");
        if (!isAlarmSet) {
            Intent notificationIntent = new Intent(PrayersActivity.this, NotificationsReceiver.class);
            notificationIntent.putExtra("ReminderID", 8);
            // Request code 8 keeps this PendingIntent apart from the prayer alarms, which use 1 to
            // 6; it is also kept in the pendingIntent field.
            pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, 8,
                    notificationIntent, 0);

            try {

                Calendar calendar = Calendar.getInstance();
                // AM_PM AM, then HOUR_OF_DAY 1 set after it, pins the time to 1 AM. Fields not set
                // here, such as milliseconds, keep the current moment's values.
                calendar.set(Calendar.AM_PM, Calendar.AM);
                calendar.set(Calendar.HOUR_OF_DAY, 1);
                calendar.set(Calendar.MINUTE, 15);
                calendar.set(Calendar.SECOND, 10);

                long alarm_time = calendar.getTimeInMillis();
                // If 01:15:10 has already passed today, the first trigger moves 86,400,001 ms
                // ahead, one day plus one millisecond: called at 14:00, the first delivery is
                // about 01:15:10 tomorrow.
                if (alarm_time <= System.currentTimeMillis()) {
                    alarm_time = alarm_time + 86400001L;
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // Repeats every 24 * 60 * 60 * 1000 = 86,400,000 ms; from API 19 setRepeating is
                // inexact, so deliveries may drift from 01:15.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarm_time, 24 * 60 * 60 * 1000, pendingIntent);
                // The flag is written only after scheduling succeeds; an exception skips it, so
                // the next call tries again.
                prefprovider.setPrefBoolean("isAlarmSet", true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the day's timings from a web service in the background and, on success, fills the
     * same time views, *alarm_time fields and icon listeners as getPrayerTimes. It reads
     * timestamp, timezone, mLatitude, mLongitude and selectedconv when doInBackground runs, so
     * they must be set before execute.
     */
    public class callweb_prayertims extends AsyncTask<String, String, String> {
        int position;

        public callweb_prayertims(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            // Puts a new dialog into the progressDialog field; onPostExecute dismisses whichever
            // dialog the field holds at that time.
            progressDialog = ProgressDialog.show(PrayersActivity.this,
                    "",
                    "Loading...");

        }

        @Override
        protected String doInBackground(String... params) {
            // selectedconv is sent unchanged as the method parameter; timestamp is seconds since
            // the epoch and timezone a zone ID such as "Asia/Riyadh".
            String url = "http://api.aladhan.com/timings/"+timestamp+"?latitude=" + mLatitude + "&longitude=" + mLongitude + "&timezonestring="+timezone+"&method="+selectedconv ;

            // Runs on the background thread; a null response is logged in onPostExecute and
            // nothing on screen changes.
            String response = mconnection.makeServiceGetCall(url + "");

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
                    // The reply must carry "code" and "data"; getString returns a numeric code in
                    // string form, so 200 matches "200". Any other code leaves the screen
                    // unchanged.
                    JSONObject jsonObj = new JSONObject(result);
                    String errorcode = jsonObj.getString("code");
                    String data = jsonObj.getString("data");

                    if (errorcode.equals("200")) {
                        JSONObject dataobj = new JSONObject(data);
                        JSONObject jobj = dataobj.getJSONObject("timings");

                        String FajrAMPM, SunriseAMPM, DhuhrAMPM, AsrAMPM, MaghribAMPM, IshaAMPM;
                        // Each timing is read as hours:minutes in 24-hour form and rebuilt as a
                        // 12-hour string for parsing. "04:35" gives hour 4 and "4:35:00 AM";
                        // "13:05" gives "1:5:00 PM", since minutes are not zero-padded, which the
                        // parser still accepts. Hour 12 stays 12 with PM. Extra text after the
                        // minutes makes parseInt throw, and the catch skips the rest.
                        String Fajr = jobj.getString("Fajr");
                        int Fajrstart = Fajr.indexOf(":");
                        int Fajrhour = Integer.parseInt(Fajr.substring(0, Fajrstart));
                        int Fajrminute = Integer.parseInt(Fajr.substring(Fajrstart + 1, Fajr.length()));
                        if (Fajrhour >= 12) {
                            if (Fajrhour == 12) {
                                FajrAMPM = "" + Fajrhour + ":" + Fajrminute + ":00" + " PM";
                            } else {
                                int Fajrhourh = Fajrhour - 12;
                                FajrAMPM = "" +Fajrhourh + ":" + Fajrminute + ":00" + " PM";
                            }
                        } else {
                            FajrAMPM = "" + Fajrhour + ":" + Fajrminute+ ":00" + " AM";
                        }
                        // The "M" month field accepts the unpadded month, such as "3", and
                        // Locale.ENGLISH lets AM and PM parse under an Arabic default.
                        SimpleDateFormat fajar_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        // The day comes from the text of prayers_id_date, which holds the "dd"
                        // Gregorian day only while ishijridate is false; in Hijri mode it holds
                        // hijridate.get(1) instead.
                        String dateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + FajrAMPM;
                        Date date = fajar_sdf.parse(dateInString);
                        Calendar fajar_calendar = Calendar.getInstance();
                        fajar_calendar.setTime(date);
                        System.out.println("Fajar Calender - Time in milliseconds : " + fajar_calendar.getTimeInMillis());
                        Fajralarm_time = fajar_calendar.getTimeInMillis();
                        System.out.println("Fajar Time: " + Fajralarm_time);
                        /*Sunrise*/
                        String Sunrise = jobj.getString("Sunrise");
                        int Sunrisestart = Sunrise.indexOf(":");
                        int Sunrisehour = Integer.parseInt(Sunrise.substring(0, Sunrisestart));
                        int Sunriseminute = Integer.parseInt(Sunrise.substring(Sunrisestart + 1, Sunrise.length()));
                        if (Sunrisehour >= 12) {
                            if (Sunrisehour == 12) {
                                SunriseAMPM = "" + Sunrisehour + ":" + Sunriseminute+ ":00" + " PM";
                            } else {
                                int Sunrisehourh = Sunrisehour - 12;
                                SunriseAMPM = "" +Sunrisehourh + ":" + Sunriseminute + ":00"+ " PM";
                            }
                        } else {
                            SunriseAMPM = "" + Sunrisehour + ":" + Sunriseminute+ ":00" + " AM";
                        }
                        // Sunrise goes through the same 24-hour to 12-hour conversion and parse as
                        // Fajr.
                        SimpleDateFormat sunrise_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String sunrisedateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + SunriseAMPM;
                        Date sunrisedate = sunrise_sdf.parse(sunrisedateInString);
                        Calendar sunrise_calendar = Calendar.getInstance();
                        sunrise_calendar.setTime(sunrisedate);
                        System.out.println("Sunrise Calender - Time in milliseconds : " + sunrise_calendar.getTimeInMillis());
                        Sunrisealarm_time = sunrise_calendar.getTimeInMillis();
                        System.out.println("Sunrise Time: " + Sunrisealarm_time);

                        /*Dhuhr*/

                        String Dhuhr = jobj.getString("Dhuhr");
                        int Dhuhrstart = Dhuhr.indexOf(":");
                        int Dhuhrhour = Integer.parseInt(Dhuhr.substring(0, Dhuhrstart));
                        int Dhuhrminute = Integer.parseInt(Dhuhr.substring(Dhuhrstart + 1, Dhuhr.length()));
                        if (Dhuhrhour >= 12) {
                            if (Dhuhrhour == 12) {
                                DhuhrAMPM = "" + Dhuhrhour + ":" + Dhuhrminute + ":00"+ " PM";
                            } else {
                                int Dhuhrhourh = Dhuhrhour - 12;
                                DhuhrAMPM = "" + Dhuhrhourh + ":" + Dhuhrminute+":00" + " PM";
                            }
                        } else {
                            DhuhrAMPM = "" + Dhuhrhour + ":" + Dhuhrminute+ ":00"+ " AM";
                        }
                        SimpleDateFormat dhuhr_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String dhuhrdateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + DhuhrAMPM;
                        Date dhuhrdate = dhuhr_sdf.parse(dhuhrdateInString);
                        Calendar dhuhr_calendar = Calendar.getInstance();
                        dhuhr_calendar.setTime(dhuhrdate);
                        System.out.println("Sunrise Calender - Time in milliseconds : " + dhuhr_calendar.getTimeInMillis());
                        Dhuhralarm_time = dhuhr_calendar.getTimeInMillis();
                        System.out.println("Sunrise Time: " + Dhuhralarm_time);
                        /* ASR */

                        String Asr = jobj.getString("Asr");
                        int Asrstart = Asr.indexOf(":");
                        int Asrhour = Integer.parseInt(Asr.substring(0, Asrstart));
                        int Asrminute = Integer.parseInt(Asr.substring(Asrstart + 1, Asr.length()));
                        if (Asrhour >= 12) {
                            if (Asrhour == 12) {
                                AsrAMPM = "" + Asrhour + ":" + Asrminute + ":00"+" PM";
                            } else {
                                int Asrhourh = Asrhour - 12;
                                AsrAMPM = "" + Asrhourh + ":" + Asrminute + ":00" + " PM";
                            }
                        } else {
                            AsrAMPM = "" + Asrhour + ":" + Asrminute+ ":00" + " AM";
                        }
                        SimpleDateFormat asr_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String asrdateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + AsrAMPM;
                        Date asrdate = asr_sdf.parse(asrdateInString);
                        Calendar asr_calendar = Calendar.getInstance();
                        asr_calendar.setTime(asrdate);
                        System.out.println("Sunrise Calender - Time in milliseconds : " + asr_calendar.getTimeInMillis());
                        Asralarm_time = asr_calendar.getTimeInMillis();
                        System.out.println("Sunrise Time: " + Asralarm_time);

                        /* Maghrib*/

                        String Maghrib = jobj.getString("Maghrib");
                        int Maghribstart = Maghrib.indexOf(":");
                        int Maghribhour = Integer.parseInt(Maghrib.substring(0, Maghribstart));
                        int Maghribminute = Integer.parseInt(Maghrib.substring(Maghribstart + 1, Maghrib.length()));
                        if (Maghribhour >= 12) {
                            if (Maghribhour == 12) {
                                MaghribAMPM = "" + Maghribhour + ":" + Maghribminute + ":00"+ " PM";
                            } else {
                                int Maghribhourh = Maghribhour - 12;
                                MaghribAMPM = "" +Maghribhourh + ":" + Maghribminute + ":00"+" PM";
                            }
                        } else {
                            MaghribAMPM = "" + Maghribhour + ":" + Maghribminute+ ":00" + " AM";
                        }
                        SimpleDateFormat maghrib_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String maghribdateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + MaghribAMPM;
                        Date maghribdate = maghrib_sdf.parse(maghribdateInString);
                        Calendar maghrib_calendar = Calendar.getInstance();
                        maghrib_calendar.setTime(maghribdate);
                        System.out.println("Sunrise Calender - Time in milliseconds : " + maghrib_calendar.getTimeInMillis());
                        Maghribalarm_time = maghrib_calendar.getTimeInMillis();
                        System.out.println("Sunrise Time: " + Maghribalarm_time);
                        /* Isha*/

                        String Isha = jobj.getString("Isha");
                        int Ishastart = Isha.indexOf(":");
                        int Ishahour = Integer.parseInt(Isha.substring(0, Ishastart));
                        int Ishaminute = Integer.parseInt(Isha.substring(Ishastart + 1, Isha.length()));
                        if (Ishahour >= 12) {
                            if (Ishahour == 12) {
                                IshaAMPM = "" + Ishahour + ":" + Ishaminute +":00"+ " PM";
                            } else {
                                int Ishahourh = Ishahour - 12;
                                IshaAMPM = "" +Ishahourh + ":" + Ishaminute + ":00"+" PM";
                            }
                        } else {
                            IshaAMPM = "" + Ishahour + ":" + Ishaminute+ ":00"+ " AM";
                        }
                        SimpleDateFormat isha_sdf = new SimpleDateFormat("dd-M-yyyy hh:mm:ss aa", Locale.ENGLISH);
                        String ishadateInString = "" + prayers_id_date.getText().toString() + "-" + month + "-" + year + " " + IshaAMPM;
                        Date ishadate = isha_sdf.parse(ishadateInString);
                        Calendar isha_calendar = Calendar.getInstance();
                        isha_calendar.setTime(ishadate);
                        System.out.println("Sunrise Calender - Time in milliseconds : " + isha_calendar.getTimeInMillis());
                        Ishaalarm_time = isha_calendar.getTimeInMillis();
                        System.out.println("Sunrise Time: " + Ishaalarm_time);

                        // The labels are built from the 24-hour values: hours above 12 lose 12 and
                        // get PM, so 18:07 shows "6:7 PM"; any hour up to 12 gets AM.
                        if(Fajrhour>12){
                            int Fajrhourh = Fajrhour - 12;
                            fajr_tv.setText("" +Fajrhourh + ":" + Fajrminute + " PM");
                        }
                        else {
                            fajr_tv.setText("" + Fajrhour + ":" + Fajrminute + " AM");
                        }
                        /*Sunrise*/
                        if(Sunrisehour>12){
                            int Sunrisehourh = Sunrisehour - 12;
                            sunrise_tv.setText("" +Sunrisehourh + ":" + Sunriseminute + " PM");
                        }
                        else{
                            sunrise_tv.setText(""+Sunrisehour+":"+Sunriseminute+" AM");
                        }
                        /*Dhuhr*/
                        if(Dhuhrhour>12){
                            int Dhuhrhourh = Dhuhrhour - 12;
                            dhuhr_tv.setText("" +Dhuhrhourh + ":" + Dhuhrminute + " PM");
                        }
                        else
                        {
                            dhuhr_tv.setText(""+Dhuhrhour+":"+Dhuhrminute+" AM");
                        }
                        /* ASR */
                        if(Asrhour>12){
                            int Asrhourh = Asrhour - 12;
                            asr_tv.setText("" +Asrhourh + ":" + Asrminute + " PM");
                        }
                        else{
                            asr_tv.setText("" + Asrhour + ":" + Asrminute + " AM");
                        }
                        /* Maghrib*/
                        if(Maghribhour>12){
                            int Maghribhourh = Maghribhour - 12;
                            maghrib_tv.setText("" +Maghribhourh + ":" + Maghribminute + " PM");
                        }
                        else{
                            maghrib_tv.setText("" + Maghribhour + ":" + Maghribminute + " AM");
                        }
                        /* Isha */
                        if(Ishahour>12){
                            int Ishahourh = Ishahour - 12;
                            ishas_tv.setText("" +Ishahourh + ":" + Ishaminute + " PM");
                        }
                        else
                        {
                            ishas_tv.setText(""+Ishahour+":"+Ishaminute+" AM");
                        }
                        // Flags are reloaded so the icons match preferences; the listeners below
                        // then branch on these cached fields.
                        fajr_b = prefprovider.getPrefBoolean("isFajr");
                        sunrise_b=prefprovider.getPrefBoolean("isSunrise");
                        dhur_b = prefprovider.getPrefBoolean("isDhuhr");
                        asr_b = prefprovider.getPrefBoolean("isAsr");
                        maghrib_b = prefprovider.getPrefBoolean("isMaghrib");
                        isha_b = prefprovider.getPrefBoolean("isIsha");

                        fajr_pid = reminderdb.getPrayerID(Fajralarm_time);
                        sunrise_pid=reminderdb.getPrayerID(Sunrisealarm_time);
                        dhur_pid = reminderdb.getPrayerID(Dhuhralarm_time);
                        asr_pid = reminderdb.getPrayerID(Asralarm_time);
                        maghrib_pid = reminderdb.getPrayerID(Maghribalarm_time);
                        isha_pid = reminderdb.getPrayerID(Ishaalarm_time);

                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                        SimpleDateFormat df = new SimpleDateFormat("EEEE");
                        Date d = new Date();
                        String dayOfTheWeek = df.format(d);
                        // Here month and year are taken from the current date, not from _calendar,
                        // so after this they describe today.
                        month = calendar.get(Calendar.MONTH) + 1;
                        year = calendar.get(Calendar.YEAR);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);

                        if (fajr_b) {
                            alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }
                        if (sunrise_b) {
                            sunrise_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            sunrise_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }
                        if (dhur_b) {
                            dhuhr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            dhuhr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }

                        if (asr_b) {
                            asr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            asr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }
                        if (maghrib_b) {
                            maghrib_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            maghrib_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }
                        if (isha_b) {
                            isha_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                        } else {
                            isha_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                        }

                        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                        // On this route a tap only flips the preference and the icon. It looks up
                        // the id for the current alarm time, builds a ReminderReceiver
                        // PendingIntent with that id as request code and keeps it in the
                        // pendingIntent field, with no AlarmManager call. The branch uses the
                        // fajr_b field as last loaded rather than a fresh preference read.
                        alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                fajr_pid = reminderdb.getPrayerID(Fajralarm_time);
                                Intent FajrmyIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                FajrmyIntent.putExtra("ReminderID", fajr_pid);
                                FajrmyIntent.putExtra("Title", "Fajr");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, fajr_pid,
                                        FajrmyIntent, 0);
                                if (fajr_b) {
                                    prefprovider.setPrefBoolean("isFajr", false);
                                    alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isFajr", true);
                                    alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }
                            }
                        });
                        // Sunrise works the same way with sunrise_pid and "isSunrise".
                        sunrise_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                sunrise_pid=reminderdb.getPrayerID(Sunrisealarm_time);
                                Intent sunriseIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                sunriseIntent.putExtra("ReminderID", sunrise_pid);
                                sunriseIntent.putExtra("Title", "Sunrise");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, sunrise_pid,
                                        sunriseIntent, 0);
                                if (sunrise_b) {
                                    prefprovider.setPrefBoolean("isSunrise", false);
                                    sunrise_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isSunrise", true);
                                    sunrise_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }

                            }
                        });
                        // Dhuhr works the same way with dhur_pid and "isDhuhr".
                        dhuhr_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                dhur_pid = reminderdb.getPrayerID(Dhuhralarm_time);
                                Intent dhuhrIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                dhuhrIntent.putExtra("ReminderID", dhur_pid);
                                dhuhrIntent.putExtra("Title", "Dhuhr");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, dhur_pid,
                                        dhuhrIntent, 0);
                                if (dhur_b) {
                                    prefprovider.setPrefBoolean("isDhuhr", false);
                                    dhuhr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isDhuhr", true);
                                    dhuhr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }
                            }
                        });
                        // Asr works the same way with asr_pid and "isAsr".
                        asr_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                asr_pid = reminderdb.getPrayerID(Asralarm_time);
                                Intent asrIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                asrIntent.putExtra("ReminderID", asr_pid);
                                asrIntent.putExtra("Title", "Asr");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, asr_pid,
                                        asrIntent, 0);
                                if (asr_b) {
                                    prefprovider.setPrefBoolean("isAsr", false);
                                    asr_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isAsr", true);
                                    asr_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }
                            }
                        });
                        // Maghrib works the same way with maghrib_pid and "isMaghrib".
                        maghrib_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                maghrib_pid = reminderdb.getPrayerID(Maghribalarm_time);
                                Intent maghribIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                maghribIntent.putExtra("ReminderID", maghrib_pid);
                                maghribIntent.putExtra("Title", "Maghrib");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, maghrib_pid,
                                        maghribIntent, 0);
                                if (maghrib_b) {
                                    prefprovider.setPrefBoolean("isMaghrib", false);
                                    maghrib_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isMaghrib", true);
                                    maghrib_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }
                            }
                        });
                        // Isha works the same way with isha_pid and "isIsha".
                        isha_alarmtype_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ReminderModel remodel = new ReminderModel();
                                isha_pid = reminderdb.getPrayerID(Ishaalarm_time);
                                Intent ishaIntent = new Intent(PrayersActivity.this, ReminderReceiver.class);
                                ishaIntent.putExtra("ReminderID", isha_pid);
                                ishaIntent.putExtra("Title", "Isha'a");
                                pendingIntent = PendingIntent.getBroadcast(PrayersActivity.this, isha_pid,
                                        ishaIntent, 0);
                                if (isha_b) {
                                    prefprovider.setPrefBoolean("isIsha", false);
                                    isha_alarmtype_img.setImageResource(R.mipmap.alarm_beep);
                                } else {
                                    prefprovider.setPrefBoolean("isIsha", true);
                                    isha_alarmtype_img.setImageResource(R.mipmap.current_prayertime);
                                }

                            }
                        });


                    }
                } catch (Exception e) {
                    // JSON and parse errors are printed, and the screen keeps whatever it showed
                    // before this result.
                    e.printStackTrace();
                }
            } else {
                // Reached when the service call returned null.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }
}
