/*
 * Fills one list row per PrayerModel with its date and six times (Fajr, Sunrise, Dhuhr, Asr,
 * Maghrib, Isha). Each time is turned from a 24-hour string into a 12-hour one, with localized am
 * or pm text from string resources. getView inflates a fresh row on each call and repeats the same
 * parse-and-convert steps for every time. The only state it reads besides the list is the
 * Resources object taken in the constructor.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.Models.PrayerModel;
import sa.com.renrelio.R;

public class MonthlyPrayersAdapter extends BaseAdapter {

    private Context mcontext;
    int lastPosition = -1;
    ArrayList<PrayerModel> prayersList;
    Typeface customarabic_font;
    ImageView playicon_img;
    boolean isStart = false;
    /**
     * Cached from the constructor's Context so that each getView call can look up R.string.am and
     * R.string.pm.
     */
    Resources res;


    public MonthlyPrayersAdapter(Context context, ArrayList<PrayerModel> prayersmodel) {
        mcontext = context;
        this.prayersList = prayersmodel;

        res = context.getResources();

    }

    @Override
    public int getCount() {
        return prayersList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview;
        listview = inflater.inflate(R.layout.monthprayerlist_item_layout, null);

        TextView date_tv = (TextView) listview.findViewById(R.id.date_tv);
        TextView fajr_tv = (TextView) listview.findViewById(R.id.fajr_tv);
        TextView sunrise_tv = (TextView) listview.findViewById(R.id.sunrise_tv);
        TextView dhuhr_tv = (TextView) listview.findViewById(R.id.dhuhr_tv);
        TextView asr_tv = (TextView) listview.findViewById(R.id.asr_tv);
        TextView maghrib_tv = (TextView) listview.findViewById(R.id.maghrib_tv);
        TextView isha_tv = (TextView) listview.findViewById(R.id.isha_tv);


        //Fajr
        String Fajr = prayersList.get(position).getFajr();
        // Expects the text to have a colon before its first space. With no colon, indexOf gives -1
        // and substring throws. A non-numeric hour makes parseInt throw. Either exception escapes
        // getView.
        int Fajrstart = Fajr.indexOf(":");
        int Fajrhour = Integer.parseInt(Fajr.substring(0, Fajrstart));
        int Fajrmintstart = Fajr.indexOf(" ");
        // The minute stays as text, so a leading zero is kept: for "05:07 " the hour parses to 5
        // and the minute stays "07", giving "5:07" plus the am text.
        String Fajrminute = Fajr.substring(Fajrstart + 1, Fajrmintstart);

        String FajrAMPM;
        // Hour 12 stays 12 with pm. Hours 13 to 23 lose 12 and get pm, so 18:30 becomes "6:30 pm".
        // Hours 0 to 11 keep their value and get am, so 00:15 becomes "0:15 am".
        if (Fajrhour >= 12) {
            if (Fajrhour == 12) {
                FajrAMPM = Fajrhour + ":" + Fajrminute + " " + res.getString(R.string.pm);
            } else {
                int Fajrhourh = Fajrhour - 12;
                FajrAMPM = Fajrhourh + ":" + Fajrminute + " " + res.getString(R.string.pm);
            }

        } else {

            FajrAMPM = Fajrhour + ":" + Fajrminute + "" + " " + res.getString(R.string.am);

        }

        //Sunrise
        String Sunrise = prayersList.get(position).getSunrise();
        // Same parsing and conversion as Fajr, with the same need for a colon before the first
        // space.
        int Sunrisestart = Sunrise.indexOf(":");
        int Sunrisehour = Integer.parseInt(Sunrise.substring(0, Sunrisestart));
        int sunrisemintstart = Sunrise.indexOf(" ");
        String Sunriseminute = Sunrise.substring(Sunrisestart + 1, sunrisemintstart);

        String SunriseAMPM;
        if (Sunrisehour >= 12) {

            if (Sunrisehour == 12) {
                SunriseAMPM = Sunrisehour + ":" + Sunriseminute + "" + " " + res.getString(R.string.pm);
            } else {
                int Sunrisehourh = Sunrisehour - 12;
                SunriseAMPM = Sunrisehourh + ":" + Sunriseminute + "" + " " + res.getString(R.string.pm);
            }
        } else {

            SunriseAMPM = Sunrisehour + ":" + Sunriseminute + "" + " " + res.getString(R.string.am);

        }

        //Dhuhr
        String Dhuhr = prayersList.get(position).getDhuhr();
        // Shows the 12 case: 12:10 becomes "12:10 pm", while 13:05 becomes "1:05 pm".
        int Dhuhrstart = Dhuhr.indexOf(":");
        int Dhuhrhour = Integer.parseInt(Dhuhr.substring(0, Dhuhrstart));
        int Dhuhrmintstart = Dhuhr.indexOf(" ");
        String Dhuhrminute = Dhuhr.substring(Dhuhrstart + 1, Dhuhrmintstart);

        String DhuhrAMPM;
        if (Dhuhrhour >= 12) {
            if (Dhuhrhour == 12) {
                DhuhrAMPM = Dhuhrhour + ":" + Dhuhrminute + "" + " " + res.getString(R.string.pm);
            } else {
                int Dhuhrhourh = Dhuhrhour - 12;
                DhuhrAMPM = Dhuhrhourh + ":" + Dhuhrminute + "" + " " + res.getString(R.string.pm);
            }
        } else {
            DhuhrAMPM = Dhuhrhour + ":" + Dhuhrminute + "" + " " + res.getString(R.string.am);
        }

        //Asr
        String Asr = prayersList.get(position).getAsr();
        // Same steps as above, reading the Asr field.
        int Asrstart = Asr.indexOf(":");
        int Asrhour = Integer.parseInt(Asr.substring(0, Asrstart));
        int Asrmintstart = Asr.indexOf(" ");
        String Asrminute = Asr.substring(Asrstart + 1, Asrmintstart);
        String AsrAMPM;
        if (Asrhour >= 12) {
            if (Asrhour == 12) {
                AsrAMPM = Asrhour + ":" + Asrminute + "" + " " + res.getString(R.string.pm);
            } else {
                int Asrhourh = Asrhour - 12;
                AsrAMPM = Asrhourh + ":" + Asrminute + "" + " " + res.getString(R.string.pm);
            }
        } else {
            AsrAMPM = Asrhour + ":" + Asrminute + "" + " " + res.getString(R.string.am);
        }

        //Maghrib
        String Maghrib = prayersList.get(position).getMaghrib();
        // Same steps again for Maghrib; the output format matches the other times.
        int Maghribstart = Maghrib.indexOf(":");
        int Maghribhour = Integer.parseInt(Maghrib.substring(0, Maghribstart));
        int Maghrmintstart = Maghrib.indexOf(" ");
        String Maghribminute = Maghrib.substring(Maghribstart + 1, Maghrmintstart);
        String MaghribAMPM;
        if (Maghribhour >= 12) {
            if (Maghribhour == 12) {
                MaghribAMPM = Maghribhour + ":" + Maghribminute + "" + " " + res.getString(R.string.pm);
            } else {
                int Maghribhourh = Maghribhour - 12;
                MaghribAMPM = Maghribhourh + ":" + Maghribminute + " " + res.getString(R.string.pm);
            }
        } else {
            MaghribAMPM = Maghribhour + ":" + Maghribminute + " " + res.getString(R.string.am);
        }

        //Isha
        String Isha = prayersList.get(position).getIsha();
        // Same steps for Isha; an evening hour such as 20 becomes 8 with pm.
        int Ishastart = Isha.indexOf(":");
        int Ishahour = Integer.parseInt(Isha.substring(0, Ishastart));
        int Ishahmintstart = Isha.indexOf(" ");
        String Ishaminute = Isha.substring(Ishastart + 1, Ishahmintstart);

        String IshaAMPM;
        if (Ishahour >= 12) {
            if (Ishahour == 12) {
                IshaAMPM = Ishahour + ":" + Ishaminute + " " + res.getString(R.string.pm);
            } else {
                int Ishahourh = Ishahour - 12;
                IshaAMPM = Ishahourh + ":" + Ishaminute + " " + res.getString(R.string.pm);
            }
        } else {
            IshaAMPM = Ishahour + ":" + Ishaminute + " " + res.getString(R.string.am);
        }


        // The date is shown unchanged. The "" prefix makes a null date display as "null". The text
        // views are filled only after all six conversions succeed.
        date_tv.setText("" + prayersList.get(position).getDate());
        fajr_tv.setText("" + FajrAMPM);
        sunrise_tv.setText("" + SunriseAMPM);
        dhuhr_tv.setText("" + DhuhrAMPM);
        asr_tv.setText("" + AsrAMPM);
        maghrib_tv.setText("" + MaghribAMPM);
        isha_tv.setText("" + IshaAMPM);


        return listview;
    }


}
