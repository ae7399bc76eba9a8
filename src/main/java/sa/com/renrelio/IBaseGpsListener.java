/*
 * Joins the platform's location-update and GPS-status callbacks into one interface, so a single
 * object can handle both kinds of events.
 */
package sa.com.renrelio;

import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public interface IBaseGpsListener extends LocationListener, GpsStatus.Listener {
    @Override
    void onLocationChanged(Location location);

    @Override
    void onProviderEnabled(String provider);

    @Override
    void onProviderDisabled(String provider);

    @Override
    void onGpsStatusChanged(int event);

    @Override
    void onStatusChanged(String provider, int status, Bundle extras);
}
