/*
 * Binds a list of DuroosModel records to list rows that show speaker, topic, time range, location
 * and dates, and gives each row a navigation button. For each row, getView parses the record's
 * date string with the pattern yyyy/MM/dd into epoch milliseconds. It passes that value to
 * DateHijri.writeIslamicDate and spreads the returned strings over three text views. The location
 * selects one of two fixed coordinate pairs, which a click listener turns into a maps URI; store
 * links are the fallback when no maps activity answers. The caller's list is stored, not copied,
 * and read by index on every call.
 */
package sa.com.renrelio.Adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import sa.com.renrelio.Models.DuroosModel;
import sa.com.renrelio.R;
import sa.com.renrelio.Utils.DateHijri;

public class DuroosAdapter extends BaseAdapter {
    Typeface customarabic_font;
    int lastPosition = -1;
    ImageView playicon_img;
    /**
     * These are working coordinates: getView overwrites both for every row, so after a pass they
     * hold the pair of the last row drawn.
     */
    double lat = 21.3891, lang = 39.8579;
    private Context mcontext;
    ArrayList<DuroosModel> duroosList;
    boolean isStart = false;

    public DuroosAdapter(Context context,ArrayList<DuroosModel> duroos) {
        mcontext = context;
        duroosList = duroos;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = inflater.inflate(R.layout.duroos_listitm_layout, null);
        TextView duroos_day = (TextView) listview.findViewById(R.id.duroos_day);
        TextView duross_speakername = (TextView) listview.findViewById(R.id.duross_speakername);
        TextView duroos_topic = (TextView) listview.findViewById(R.id.duroos_topic);
        TextView duross_time = (TextView) listview.findViewById(R.id.duross_time);
        TextView duroos_locaiton = (TextView) listview.findViewById(R.id.duroos_locaiton);
        TextView duroos_date = (TextView) listview.findViewById(R.id.duroos_date);
        TextView duroos_hijiidate = (TextView) listview.findViewById(R.id.duroos_hijiidate);
        ImageView duroos_navigation = (ImageView) listview.findViewById(R.id.duroos_navigation);

        duross_speakername.setText(duroosList.get(position).getSpeaker());
        duroos_topic.setText(duroosList.get(position).getTopic());
        duross_time.setText(duroosList.get(position).getStartTime() + " - " + duroosList.get(position).getEndTime());
        duroos_locaiton.setText(duroosList.get(position).getLocation());
        // Appending an empty string turns a null date into the text null, which then fails to
        // parse instead of throwing here.
        String givenDateString = duroosList.get(position).getDuroosDate() + "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Stays 0 if parsing fails, so a bad or missing date is converted as the epoch instant
        // rather than aborting the row.
        long timeInMilliseconds = 0;
        try {
            Date mDate = sdf.parse(givenDateString);
            timeInMilliseconds = mDate.getTime();
            System.out.println("Date in milli :: " + timeInMilliseconds);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String Date = duroosList.get(position).getDuroosDate();
       // The returned list must hold at least four entries: index 0 fills the day view, 1 fills
       // the date view, and 2 and 3 are joined with a space for the hijri view.
       ArrayList<String> hijridate= DateHijri.writeIslamicDate(timeInMilliseconds);
        duroos_day.setText(hijridate.get(0));
        duroos_date.setText(hijridate.get(1));
        duroos_hijiidate.setText(hijridate.get(2) + " " + hijridate.get(3));

        // This is an exact, case-sensitive match: any other value, including a different spelling,
        // takes the second pair, and a null location throws here.
        if (duroosList.get(position).getLocation().equals("Makkah")) {
            lat = 21.3891;
            lang = 39.8579;
        } else {
            lat = 24.5247;
            lang = 39.5692;
        }
        // Keep this row's coordinates for its click handler
        final double rowLat = lat, rowLang = lang;
        duroos_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    String strUri = "http://maps.google.com/maps?q=loc:" + rowLat + "," + rowLang;
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(strUri));
                    // Needed because startActivity is called on the stored context, which need not
                    // be an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pins the intent to the Maps activity; if that package or class is absent,
                    // startActivity throws ActivityNotFoundException and the store fallbacks run.
                    intent.setClassName("com.google.android.apps.maps",
                            "com.google.android.maps.MapsActivity");
                    mcontext.startActivity(intent);
                }
                catch(ActivityNotFoundException e) {
                    try
                    {
                        // The first fallback opens the Maps listing through the market scheme; if
                        // nothing handles that, the web store URL is tried next.
                        mcontext.startActivity(new Intent(
                                android.content.Intent.ACTION_VIEW, Uri
                                .parse("market://details?id=com.google.android.apps.maps")));
                    }
                    catch (ActivityNotFoundException e1)
                    {
                        mcontext.startActivity(new Intent(
                                android.content.Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.maps")));
                    }
                    e.printStackTrace();
                }
            }
        });
        return listview;
    }

    @Override
    public int getCount() {
        return duroosList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so callers must read
     * records from the list they passed in.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


}
