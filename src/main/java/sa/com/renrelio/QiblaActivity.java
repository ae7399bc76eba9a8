/*
 * Works out the initial great-circle bearing from a position to the Kaaba and keeps a needle image
 * pointing along it while the device turns. The position is the saved search place or, when none
 * is saved, the first GPS fix once location permission is held. showBearing stores the result in
 * the direction field and in the preferences. The rotation-vector listener is registered only
 * between onResume and onPause. On each sensor event it rotates the needle by direction minus the
 * device's azimuth.
 */
package sa.com.renrelio;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * Turns a needle towards the Kaaba from the saved position (SearchLat, SearchLang), or with none
 * saved from the device's first GPS fix, as the device's rotation-vector sensor reports its
 * heading, and shows and stores the bearing as "direction".
 */
public class QiblaActivity extends Activity implements SensorEventListener, IBaseGpsListener {

    /**
     * Kaaba position in decimal degrees, north and east.
     */
    static final double KAABA_LAT = 21.4225, KAABA_LNG = 39.8262;
    /**
     * Matched in onRequestPermissionsResult to tell this request apart from others.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    ImageView back_img, qibla_needle;
    TextView direction_tv;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    SensorManager sensorManager;
    LocationManager locationManager;
    /**
     * Bearing in degrees, from 0 up to below 360; it stays 0 until showBearing runs, so until then
     * the needle follows the heading alone.
     */
    float direction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(QiblaActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        } else {
            languageToLoad = "en"; // your language
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_qibla);

        back_img = (ImageView) findViewById(R.id.back_img);
        qibla_needle = (ImageView) findViewById(R.id.qibla_needle);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Read as floats and widened to doubles when passed to showBearing.
        float searchLat = prefprovider.getPrefFloat("SearchLat");
        float searchLng = prefprovider.getPrefFloat("SearchLang");
        // -1 for both means no place has been saved: the bearing waits for the device's fix.
        if (searchLat == -1.0 && searchLng == -1.0) {
            // Updates are requested only when fine location is already granted; otherwise the
            // grant arrives later in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        } else {
            showBearing(searchLat, searchLng);
        }
    }

    /** Shows, stores and turns the needle to the bearing from the given position. */
    void showBearing(double latitude, double longitude) {
        // Initial great-circle bearing from the position to the Kaaba, in degrees from north.
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LAT);
        double dLng = Math.toRadians(KAABA_LNG - longitude);
        // Worked case: for a position due north of the Kaaba on its meridian, dLng is 0, the first
        // atan2 argument is 0 and the second is negative, so the bearing is 180, due south.
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dLng) * Math.cos(kaabaLat),
                Math.cos(lat) * Math.sin(kaabaLat) - Math.sin(lat) * Math.cos(kaabaLat) * Math.cos(dLng)));
        // atan2 gives -180 to 180; adding 360 and taking the remainder maps this into 0 up to 360,
        // so -45 becomes 315 and 90 stays 90.
        direction = (float) ((bearing + 360) % 360);
        prefprovider.setPrefFloat("direction", direction);
        // Rounding can reach 360, for example from 359.6; the % 360 shows that as 0.
        direction_tv.setText(getString(R.string.qibla_bearing, Math.round(direction) % 360));
        qibla_needle.setRotation(direction);
    }

    void requestLocationUpdates() {
        // Uses GPS only, with no minimum time or distance, so the first fix is delivered as soon
        // as one exists; both callers run it only once the permission is held.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            // An empty grantResults, as when the request is cancelled, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    /** The first fix gives the bearing; one is enough, so the updates stop there. */
    @Override
    public void onLocationChanged(Location location) {
        showBearing(location.getLatitude(), location.getLongitude());
        locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so sensor events arrive only while the
        // activity is in the foreground.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Nine floats hold the 3x3 rotation matrix, and three hold the azimuth, pitch and roll
        // taken from it; orientation[0] is the azimuth in radians.
        float[] rotation = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // Worked case: with a bearing of 315 and the device facing 90 degrees east, the needle is
        // rotated to 225.
        SensorManager.getOrientation(rotation, orientation);
        // The needle is drawn pointing up, so it is turned by the bearing less the device's heading.
        qibla_needle.setRotation(direction - (float) Math.toDegrees(orientation[0]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
