/*
 * Shows nearby places of a chosen category around the device's location, both as map markers and
 * as a list. Startup runs as a chain: the map fragment reports ready, the location permission is
 * checked or requested, a Google API client connects, the first location fix is stored in
 * mLatitude/mLongitude, location updates are removed, and a mosque search starts. Each search is a
 * GetPlaces task. Its background step calls findNearLocation to replace findPlaces with places
 * within radios metres, and its UI step rebuilds the list adapter and the markers from that list.
 * Category buttons reset the radius to 2 km and search. The plus and minus buttons change the
 * radius by 1 km and search selecteItem again.
 */
package sa.com.renrelio;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Locale;

import sa.com.renrelio.Adapters.LocationsAdapter;
import sa.com.renrelio.Models.LocationsModel;
import sa.com.renrelio.Utils.PlacesService;
import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * Activity that holds the map and the list of nearby places. It implements the map-ready,
 * API-client connection and location-listener callbacks itself, so it passes itself to
 * getMapAsync, to the client builder and to requestLocationUpdates.
 */
public class LocationsActivity extends FragmentActivity implements OnMapReadyCallback, ConnectionCallbacks, OnConnectionFailedListener, LocationListener {
    /**
     * Filled by findNearLocation with the icon of each place from the latest search, at the same
     * index as placeName and findPlaces.
     */
    private String imageUrl[];
    /**
     * Names of the places from the latest search, at the same indexes as imageUrl and findPlaces.
     */
    private String placeName[];
    /**
     * Set in onMapReady and null until then, which is why onPostExecute checks it before clearing
     * the map or drawing markers.
     */
    private GoogleMap mMap;
    Location mLastLocation;
    Marker mCurrLocationMarker;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    MarkerOptions markerOptions;
    Marker marker;
    /**
     * One request code serves both the runtime permission request and the location-settings
     * resolution dialog, so onRequestPermissionsResult and onActivityResult both match on it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Coordinates of the first location fix. They hold 0.0 until onLocationChanged sets them, and
     * every search and the list adapter read them.
     */
    double mLatitude, mLongitude;
    /**
     * Shown with "Getting Location" near the end of onCreate and dismissed when the first location
     * fix arrives.
     */
    ProgressDialog progressDialog;
    /**
     * Search radius in metres passed to the places query. It moves in step with kilimeters (radios
     * = kilimeters × 1000): 2000 and 2 at start and after each category choice, and the plus and
     * minus buttons change both together.
     */
    int radios = 2000;
    /**
     * Latest search result. findNearLocation replaces it on the background thread, and
     * onPostExecute reads it for the adapter and the markers.
     */
    ArrayList<LocationsModel> findPlaces;
    ImageView mosque_img,  hospitals_img, resturents_img, hotels_img, parking_img, airport_img, busstation_img, railstation_img, atm_img;
    ListView locations_lv;
    /**
     * Category string that the plus and minus radius buttons search again. It starts as "mosque",
     * matching the search started on the first location fix.
     */
    String selecteItem = "mosque";
    /**
     * True while collapsemenu_liner is expanded, and it decides whether a tap on more_linear
     * expands the strip or searches for ATMs. The collapse tap and each finished search set it
     * back to false.
     */
    boolean isexpand;
    LinearLayout more_linear, collapsemenu_liner, maplinear;
    TextView atm_tv;
    TextView searchwithin_km_tv;
    ImageView more_km, less_km, mapicon_img, map_btn;
    /**
     * Radius in whole kilometres, as shown in searchwithin_km_tv.
     */
    int kilimeters = 2;
    /**
     * ismapVisible is true while the map panel is shown and the list is hidden. map_btn flips it,
     * and each finished search sets it back to true.
     */
    boolean mapvisible, ismapVisible = true;
    ImageView back_img,less_img;
    PreferencesProvider prefprovider;
    String LanguageID;
    String languageToLoad;
    /**
     * Taken after the locale change in onCreate, so strings read through it come in the chosen
     * language.
     */
    Resources res;
    TextView nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        // A stored LanguageID of "1" selects Arabic; any other value selects English.
        LanguageID = prefprovider.getPrefString("LanguageID");

        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        }
        else {
            languageToLoad = "en"; // your language
        }

        // The locale is made the default and written into the base context's resources before
        // setContentView, so the inflated layout and its strings use the chosen language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_locations);
        res = getResources();
        // The map loads asynchronously. onMapReady starts the permission and location chain, so no
        // location work begins in onCreate itself.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        locations_lv = (ListView) findViewById(R.id.locations_lv);
        mapicon_img = (ImageView) findViewById(R.id.mapicon_img);
        maplinear = (LinearLayout) findViewById(R.id.maplinear);
        back_img = (ImageView) findViewById(R.id.back_img);
        searchwithin_km_tv = (TextView) findViewById(R.id.searchwithin_km_tv);

        more_km = (ImageView) findViewById(R.id.more_km);
        less_km = (ImageView) findViewById(R.id.less_km);
        map_btn = (ImageView) findViewById(R.id.map_btn);

        // Each tap widens the search by 1 km: 2 km / 2000 m becomes 3 km / 3000 m, and the current
        // category is searched again. Without a network the label still changes but no search
        // runs.
        more_km.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radios = radios + 1000;
                kilimeters = kilimeters+1;
                searchwithin_km_tv.setText(kilimeters+ " "+res.getString(R.string.km));
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, selecteItem).execute((Void) null);
                }
                ;
            }
        });
        // Switches between map and list. The button shows the icon of the other view:
        // menu_list_icon while the map is visible and locations_map_icon while the list is.
        map_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ismapVisible) {
                    maplinear.setVisibility(View.GONE);
                    map_btn.setImageResource(R.mipmap.locations_map_icon);
                    locations_lv.setVisibility(View.VISIBLE);
                    ismapVisible = false;
                } else {
                    maplinear.setVisibility(View.VISIBLE);
                    map_btn.setImageResource(R.mipmap.menu_list_icon);
                    locations_lv.setVisibility(View.GONE);
                    ismapVisible = true;
                }
            }
        });

        // Narrows the search by 1 km but not below 1 km. From 2000 m a tap gives 1000 m / 1 km; at
        // 1000 m both values stay and the same radius is searched again.
        less_km.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (radios != 1000) {
                    radios = radios - 1000;
                    kilimeters = kilimeters-1;

                }
                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, selecteItem).execute((Void) null);
                }
                ;
            }
        });

        back_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collapsemenu_liner = (LinearLayout) findViewById(R.id.collapsemenu_liner);

        more_linear = (LinearLayout) findViewById(R.id.more_linear);
        atm_img = (ImageView) findViewById(R.id.atm_img);
        atm_tv = (TextView) findViewById(R.id.atm_tv);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        mosque_img = (ImageView) findViewById(R.id.mosque_img);
        hospitals_img = (ImageView) findViewById(R.id.hospitals_img);
        resturents_img = (ImageView) findViewById(R.id.resturents_img);
        hotels_img = (ImageView) findViewById(R.id.hotels_img);
        parking_img = (ImageView) findViewById(R.id.parking_img);
        airport_img = (ImageView) findViewById(R.id.airport_bg);
        busstation_img = (ImageView) findViewById(R.id.busstation_img);
        railstation_img = (ImageView) findViewById(R.id.railstation_img);
        less_img = (ImageView) findViewById(R.id.less_img);

        // This dialog stays up until onLocationChanged dismisses it on the first fix.
        progressDialog = ProgressDialog.show(LocationsActivity.this, "", "Getting Location");
        // Tapping the expanded strip collapses it and turns the ATM item back into the 'More'
        // item, keeping isexpand in step.
        collapsemenu_liner.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                collapse(collapsemenu_liner);
                atm_img.setImageResource(R.mipmap.more_icon);
                atm_tv.setText(""+res.getString(R.string.more));
                isexpand = false;
            }
        });
        // While the strip is collapsed, a tap expands collapsemenu_liner and relabels this item
        // from 'More' to ATM, so the next tap searches for ATMs.
        more_linear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the menu is already expanded, this item acts as the ATM category
                if (isexpand) {
                    mosque_img.setSelected(false);
                    atm_img.setSelected(true);
                    hospitals_img.setSelected(false);
                    resturents_img.setSelected(false);
                    hotels_img.setSelected(false);
                    parking_img.setSelected(false);
                    airport_img.setSelected(false);
                    busstation_img.setSelected(false);
                    railstation_img.setSelected(false);
                    // Choosing a category always resets the radius to the 2 km / 2000 m default,
                    // before the search starts, so a changed radius does not carry over to the
                    // next category.
                    kilimeters = 2;
                    radios = 2000;
                    if (isConnected()) {
                        // The task takes the category as a constructor argument, so selecteItem
                        // being set after execute does not change what this search looks for.
                        new GetPlaces(LocationsActivity.this, locations_lv, "atm").execute((Void) null);
                    }
                    ;
                    selecteItem = "atm";
                    searchwithin_km_tv.setText(" " + res.getString(R.string.km) + " " + kilimeters);
                } else {
                    // Expanding swaps the 'More' icon and label for the ATM ones before isexpand
                    // turns true.
                    expand(collapsemenu_liner);
                    atm_img.setImageResource(R.drawable.atm_bg);
                    atm_tv.setText(""+res.getString(R.string.atm));
                    isexpand = true;
                }
            }
        });

        locations_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the list of the adapter shown, not findPlaces, which a running
                // search replaces before its result is shown. The Uri format is "q=loc:lat,lng
                // (name)", which opens that point with the place name as its label.
                LocationsModel place = (LocationsModel) parent.getItemAtPosition(position);
                final Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + place.getLatitude() + "," + place.getLongitude() + " (" + place.getName() + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(mapIntent);
            }
        });


        // Each category button marks only itself as selected and resets the radius to 2 km. It
        // then starts a search for its own category string and stores that string in selecteItem
        // for later radius changes. The buttons below repeat these steps with their own strings.
        mosque_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mosque_img.setSelected(true);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    // The category string goes through GetPlaces to findNearLocation, which passes
                    // it to the places query as the place type.
                    new GetPlaces(LocationsActivity.this, locations_lv, "mosque").execute((Void) null);
                }
                ;
                selecteItem = "mosque";

                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));
            }
        });
        // Same steps as the mosque button, with "hospital" as the category.
        hospitals_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(true);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "hospital").execute((Void) null);
                }
                ;
                selecteItem = "hospital";
                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));
            }
        });
        // Same steps, with "restaurant" as the category.
        resturents_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(true);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "restaurant").execute((Void) null);
                }
                ;
                selecteItem = "restaurant";
                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));
            }
        });
        // Same steps, with "hotels" as the category string.
        hotels_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(true);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "hotels").execute((Void) null);
                }
                ;
                selecteItem = "hotels";
                searchwithin_km_tv.setText(kilimeters +" "+res.getString(R.string.km));
            }
        });
        // Same steps, with "parking" as the category.
        parking_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(true);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "parking").execute((Void) null);
                }
                ;
                selecteItem = "parking";
                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));
            }
        });
        // Same steps, with "airport" as the category. The view it listens on is the one with id
        // airport_bg.
        airport_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(true);
                busstation_img.setSelected(false);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "airport").execute((Void) null);
                }
                ;
                selecteItem = "airport";
                searchwithin_km_tv.setText(kilimeters +" "+res.getString(R.string.km));

            }
        });

        // Same steps, with "bus_station" as the category.
        busstation_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(true);
                railstation_img.setSelected(false);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "bus_station").execute((Void) null);
                }
                ;
                selecteItem = "bus_station";
                searchwithin_km_tv.setText(kilimeters + " "+res.getString(R.string.km));


            }
        });

        // Same steps, with "train_station" as the category, under the railstation button.
        railstation_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mosque_img.setSelected(false);
                atm_img.setSelected(false);
                hospitals_img.setSelected(false);
                resturents_img.setSelected(false);
                hotels_img.setSelected(false);
                parking_img.setSelected(false);
                airport_img.setSelected(false);
                busstation_img.setSelected(false);
                railstation_img.setSelected(true);
                kilimeters = 2;
                radios = 2000;
                if (isConnected()) {
                    new GetPlaces(LocationsActivity.this, locations_lv, "train_station").execute((Void) null);
                }
                ;
                selecteItem = "train_station";
                searchwithin_km_tv.setText(kilimeters +" "+res.getString(R.string.km));

            }
        });
    }


    /**
     * Stores the map, then starts the location chain. On Android 6.0 (M) and later, the client is
     * built here only if fine location is already granted; otherwise the permission is requested
     * and onRequestPermissionsResult builds the client. Below M, permissions are granted at
     * install, so the client is built at once.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(LocationsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                buildGoogleApiClient();
            } else {
                checkLocationPermission();
            }
        } else {
            buildGoogleApiClient();
        }
    }


    /**
     * Returns true only if fine location is already granted. Otherwise it requests the permission
     * and returns false at once, because the answer arrives later through
     * onRequestPermissionsResult. Both branches of the rationale check make the same request, and
     * the one-element array only holds the value returned.
     */
    public boolean checkLocationPermission() {
        final boolean[] permission = new boolean[1];
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permission[0] = false;
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
            return permission[0];
        } else {
            permission[0] = true;
            return permission[0];

        }


    }

    /**
     * Handles the answer to the location request. A grant builds the API client unless one already
     * exists. A denial, or a cancelled request with empty grantResults, closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay! Do the
                    // location-related task you need to do.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {

                        // The null check stops a second client from being built and connected when
                        // one already exists.
                        if (mGoogleApiClient == null) {
                            buildGoogleApiClient();
                        }
                    }
                } else {
                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    finish();
                    // The toast is shown through the activity context just after finish() is
                    // called on it.
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();


                }
                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request
        }
    }

    /**
     * Builds a client with only the location API and connects it. onConnected follows a successful
     * connection, and onConnectionFailed follows a failed one.
     */
    protected synchronized void buildGoogleApiClient() {


        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        mGoogleApiClient.connect();
    }


    /**
     * Asks for updates every 1000 ms at balanced power accuracy, then checks the device's location
     * settings against that request. Only RESOLUTION_REQUIRED starts a dialog, and its outcome
     * returns in onActivityResult under MY_PERMISSIONS_REQUEST_LOCATION; other status codes fall
     * through the switch.
     */
    @Override
    public void onConnected(Bundle bundle) {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000);
        mLocationRequest.setFastestInterval(1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // check if gps is enabled or not and then request user to enable it
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates are requested before the settings check, so a fix can arrive as soon as
            // location is available. onLocationChanged removes them after the first callback.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest).setAlwaysShow(true).build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();

                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                status.startResolutionForResult(LocationsActivity.this, MY_PERMISSIONS_REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                    }
                }
            });
        }
    }


    /**
     * Receives the result of the location-settings dialog. On RESULT_OK nothing more is needed
     * because updates are already requested; on RESULT_CANCELED the user is told location was not
     * enabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION:
                switch (resultCode) {
                    case RESULT_OK:
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(getApplicationContext(), "Location not enabled, user cancelled.", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disconnecting also removes the location updates when no fix has come to remove them.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Takes the first fix, stores its coordinates, closes the "Getting Location" dialog and starts
     * the initial mosque search. Without a network it shows nodata_tv instead.
     */
    @Override
    public void onLocationChanged(Location location) {


        if (location != null) {

            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            System.out.println("Mloc:" + mLatitude + "," + mLongitude);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Shows the mosque button as pressed for the initial search. selecteItem already holds
            // "mosque", so the radius buttons search the same category.
            mosque_img.setPressed(true);
            if (isConnected()) {
                new GetPlaces(LocationsActivity.this, locations_lv, "mosque").execute((Void) null);
            } else {
                nodata_tv.setVisibility(View.VISIBLE);
            }

        }
        // Only a single location fix is needed
        if (mGoogleApiClient != null) {
            // This runs on every call, including one with a null location, so updates stop after
            // the first callback either way.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    /**
     * Runs on GetPlaces' background thread. It queries places of type_place within radios metres
     * of the stored coordinates and replaces findPlaces. It then rebuilds placeName and imageUrl
     * so that index i of each matches place i. An empty result leaves both arrays at length 0.
     */
    public void findNearLocation(String type_place) {
            PlacesService service = new PlacesService("YOUR_PLACES_API_KEY");
            // radios is read when the task runs, so a search uses the radius set before its
            // execute call.
            findPlaces = service.findPlaces(mLatitude, mLongitude, type_place, radios);
            placeName = new String[findPlaces.size()];
            imageUrl = new String[findPlaces.size()];
            for (int i = 0; i < findPlaces.size(); i++) {
                LocationsModel placeDetail = findPlaces.get(i);
                placeDetail.getIcon();
                System.out.println(placeDetail.getName());
                placeName[i] = placeDetail.getName();
                imageUrl[i] = placeDetail.getIcon();
            }

    }
    /**
     * One search per instance, since an AsyncTask runs only once; every search creates a new one.
     * onPreExecute shows a dialog on the UI thread, doInBackground runs findNearLocation off it,
     * and onPostExecute shows the result in the list and on the map.
     */
    class GetPlaces extends AsyncTask<Void, Void, Void> {

        private ProgressDialog bar;
        Context context;
        private ListView listView;

        String type_place;

        /**
         * context is used for the progress dialog, and listView receives the adapter of the
         * result.
         */
        public GetPlaces(Context context, ListView listView, String selected_type) {
            this.context = context;
            this.listView = listView;
            type_place = selected_type;

        }

        @Override

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            bar.dismiss();


            LocationsAdapter adapter = new LocationsAdapter(getApplicationContext(), findPlaces, mLatitude, mLongitude);
            listView.setAdapter(adapter);
            listView.setEmptyView(nodata_tv);
            nodata_tv.setText("No Data Found");
            listView.setEmptyView(nodata_tv);
            // After each result the category strip collapses, the ATM item returns to 'More', and
            // the map is shown in place of the list, whatever was showing before.
            collapse(collapsemenu_liner);
            atm_img.setImageResource(R.mipmap.more_icon);
            atm_tv.setText("" + res.getString(R.string.more));
            isexpand = false;
            if (mMap != null) {
                // Clearing removes the markers of the previous search before the new ones are
                // added.
                mMap.clear();
            }
            maplinear.setVisibility(View.VISIBLE);
            locations_lv.setVisibility(View.GONE);
            ismapVisible = true;
            // Adds one flat marker per place, centred on its icon and titled with the place name,
            // and animates the camera to each place in turn at zoom 13. The camera therefore ends
            // on the last place in the list.
            for (int i = 0; i < findPlaces.size(); i++) {

                if (mMap != null) {


                markerOptions = new MarkerOptions().position(new LatLng(findPlaces.get(i).getLatitude(), findPlaces.get(i).getLongitude()));

                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_icon)).anchor(0.5f, 0.5f).flat(true).title(findPlaces.get(i).getName());


                marker = mMap.addMarker(markerOptions);

                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(findPlaces.get(i).getLatitude(), findPlaces.get(i).getLongitude()), 13));
                // The listener is set again for each marker, with the same behaviour each time. A
                // tap opens the marker's position and title in the Google Maps app, and returning
                // false lets the map's default marker handling run as well.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        final Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + marker.getPosition().latitude + "," + marker.getPosition().longitude + " (" + marker.getTitle() + ")");
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(mapIntent);

                            return false;
                    }
                });
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built with the context passed to the constructor, and onPostExecute
            // dismisses it.
            bar = new ProgressDialog(context);
            bar.setIndeterminate(true);
            bar.setMessage("Loading near by locations...");
            bar.show();
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Returns null; onPostExecute reads the result from findPlaces instead of a return
            // value.
            findNearLocation(type_place);
            return null;
        }
    }

    /**
     * Measures the view's full height, starts it at 1 px and grows it over 350 ms. With a target
     * of 300 px, the height is 150 px at interpolatedTime 0.5. At 1.0 it becomes WRAP_CONTENT, so
     * content changed later is not clipped to the measured height.
     */
    public void expand(final View view) {
        view.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1
                        ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int animationTime = 350;
        animation.setDuration(animationTime);
        view.startAnimation(animation);
    }

    /**
     * Shrinks the view from its last measured height to nothing over 350 ms: from 200 px,
     * interpolatedTime 0.25 gives 200 − 50 = 150 px. At 1.0 the view is set to GONE. expand sets
     * the height to 1 before animating, so the height left here does not affect the next expand.
     */
    public void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        int animationTime = 350;
        animation.setDuration(animationTime);
        view.startAnimation(animation);
    }

    /**
     * True when an active network exists and is connected or connecting. With no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected(){
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
