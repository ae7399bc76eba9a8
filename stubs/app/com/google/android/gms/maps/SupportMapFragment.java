// A stand-in for play-services-maps' SupportMapFragment: the registry serves only versions 17 and
// later, where it is an androidx Fragment that the app's support-library FragmentActivity can't
// host. It compiles with the app and takes the library class's place.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * SupportMapFragment on the support library, for LocationsActivity's support FragmentActivity.
 * Like the real one it holds the library's MapView
 * and hands it the fragment's lifecycle; where Google Play services is missing the MapView shows
 * its own "get Google Play services" message and no map comes.
 */
public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library class, no GoogleMapOptions reach this MapView, neither from layout
        // attributes nor from newInstance(). It starts with the default options.
        mapView = new MapView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mapView.getMapAsync(callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
