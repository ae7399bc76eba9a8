/*
 * Lists nearby places, each row showing the place's name, its vicinity text and its straight-line
 * distance from one reference point fixed at construction. getView builds every row from the list
 * item at that position and computes the distance through distanceInKilometres on each call.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.Models.LocationsModel;
import sa.com.renrelio.R;

public class LocationsAdapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<LocationsModel> locationsList;
    Typeface customarabic_font;
    int lastPosition = -1;
    double mlang;
    double mlat;

    /**
     * The reference point's latitude and longitude arrive as the third and fourth arguments. The
     * list is kept by reference, so it is the caller's own list object that the rows are read
     * from.
     */
    public LocationsAdapter(Context context, ArrayList<LocationsModel> locations,double mlats,double mlangs) {
        mcontext = context;
        locationsList = locations;
        mlat=mlats;
        mlang=mlangs;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, so no old row content
        // needs clearing.
        View listview= inflater.inflate(R.layout.locations_item_layout, null);
        TextView locations_title=(TextView)listview.findViewById(R.id.locations_title);
        ImageView view=(ImageView)listview.findViewById(R.id.locations_icon);

        locations_title.setText(locationsList.get(position).getName());
        TextView locations_address=(TextView)listview.findViewById(R.id.locations_address);
        locations_address.setText(""+locationsList.get(position).getVicinity());

        TextView locations_distance=(TextView)listview.findViewById(R.id.locations_distance);
        double distance = distanceInKilometres(mlat, mlang, locationsList.get(position).getLatitude(),locationsList.get(position).getLongitude());
        // The distance is rounded to one decimal using the default locale and placed after a fixed
        // prefix; for example, 2.46 km shows as 2.5.
        locations_distance.setText("\u0643\u0645 "+String.format( "%.1f", distance));
        return listview;

    }

    @Override
    public int getCount() {
        return locationsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the model at position, while getItemId gives 0 for every row.
        return locationsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Returns the distance in kilometres
    private double distanceInKilometres(double lat1,double lon1,double lat2,double lon2){
        // Both coordinate pairs become Location objects so that Android's distanceTo can compute
        // the distance between them; the provider names are only labels.
        Location loc1 = new Location("Point A");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lon1);

        Location loc2 = new Location("Point B");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lon2);

        // distanceTo gives metres, so dividing by 1000 turns 2500 m into 2.5 km.
        float kilometres = loc1.distanceTo(loc2) / 1000;
        // The float result widens to double, but its precision remains that of the float division.
        return kilometres;
    }
}
