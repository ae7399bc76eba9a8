package sa.com.renrelio.Utils;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import sa.com.renrelio.Models.LocationsModel;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Nearby places search in the Google Places nearby-search form. findPlaces blocks, so it is
 * called from a background task; it returns an empty list, never null, when the search fails.
 */
public class PlacesService {

    /** Base address of the places search (tests point it at a local server). */
    public static String path = "https://maps.googleapis.com/";

    private String API_KEY;
    private WebServiceCalling mconnection = new WebServiceCalling();

    public PlacesService(String apikey) {
        this.API_KEY = apikey;
    }

    /**
     * The values are concatenated unencoded; WebServiceCalling percent-encodes spaces and
     * non-ASCII bytes. radius is in metres, as the Places API takes it.
     */
    public ArrayList<LocationsModel> findPlaces(double latitude, double longitude, String placeSpacification, int radius) {
        String urlString = path + "maps/api/place/nearbysearch/json?location=" + latitude + "," + longitude
                + "&radius=" + radius + "&type=" + placeSpacification + "&key=" + API_KEY;
        ArrayList<LocationsModel> arrayList = new ArrayList<LocationsModel>();
        try {
            String json = mconnection.makeServiceGetCall(urlString);
            // A null body from a failed request, or a missing "results" array, throws and is
            // caught below.
            JSONArray results = new JSONObject(json).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                LocationsModel model = new LocationsModel();
                // name, vicinity and icon are required on every place. One missing field drops the
                // whole result, not just that place.
                model.setName(place.getString("name"));
                model.setVicinity(place.getString("vicinity"));
                model.setIcon(place.getString("icon"));
                model.setLatitude(location.getDouble("lat"));
                model.setLongitude(location.getDouble("lng"));
                arrayList.add(model);
            }
        } catch (Exception e) {
            Log.e("PlacesService", "places search failed: " + e);
            // A fresh empty list is returned, so callers never receive a partly filled one.
            return new ArrayList<LocationsModel>();
        }
        return arrayList;
    }
}
