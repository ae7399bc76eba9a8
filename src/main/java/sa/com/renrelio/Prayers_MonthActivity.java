/*
 * Shows one month of daily prayer times for a position and time zone handed in through the Intent.
 * onCreate reads the extras, titles the screen month/year and starts callweb_prayertims. That task
 * builds the calendar query and fetches it off the UI thread. Back on the UI thread, it turns each
 * day into a PrayerModel for MonthlyPrayersAdapter, with nodata_tv standing in whenever that list
 * is empty.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.MonthlyPrayersAdapter;
import sa.com.renrelio.Models.PrayerModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * One row per day of the month PrayersActivity passes ("TimeZone", "Lat", "Lang", "Month",
 * "Year"), fetched from the monthly calendar service.
 */
public class Prayers_MonthActivity extends Activity {
    ListView month_lv;
    TextView title_tv, nodata_tv;
    ImageView back_img;
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    /**
     * timezone is passed into the query unchanged as timezonestring.
     */
    String LanguageID, languageToLoad, timezone;
    double mLatitude, mLongitude;
    int month, year;
    ArrayList<PrayerModel> prayerlist;
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(Prayers_MonthActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // LanguageID "1" selects Arabic; any other value selects English, and this is applied
        // before the layout is inflated.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_prayers_month);

        // An absent extra reads as 0 for the numbers and as null for TimeZone; all five go into
        // the query unchanged.
        timezone = getIntent().getStringExtra("TimeZone");
        mLatitude = getIntent().getDoubleExtra("Lat", 0);
        mLongitude = getIntent().getDoubleExtra("Lang", 0);
        month = getIntent().getIntExtra("Month", 0);
        year = getIntent().getIntExtra("Year", 0);

        month_lv = (ListView) findViewById(R.id.month_lv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        // For Month 3 the title reads 3/ followed by the year, with no zero padding.
        title_tv.setText(month + "/" + year);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The request runs without a connectivity check; a null result still ends in the empty
        // view.
        new callweb_prayertims().execute();
    }

    /**
     * Fetches the month in the form HomeActivity.callweb_prayertims reads: code "200", data[] with
     * timings Fajr..Isha ("HH:mm (+03)") and date.readable.
     */
    public class callweb_prayertims extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // This form of ProgressDialog.show makes a dialog the back key can't cancel;
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(Prayers_MonthActivity.this, "", "Loading...");
        }

        @Override
        protected String doInBackground(String... params) {
            // Doubles print in Java's default form, so a latitude of 21.4225 adds
            // latitude=21.4225; month and year are the raw extras.
            String url = Constants.aladhan_path + "calendar?latitude=" + mLatitude +
                    "&longitude=" + mLongitude + "&timezonestring=" + timezone + "&month=" + month + "&year=" + year;
            return mconnection.makeServiceGetCall(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The list is created before any check, so the adapter below is set in every case,
            // failure included, and shows nodata_tv when nothing was added.
            prayerlist = new ArrayList<PrayerModel>();
            if (result != null) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // code is read as a string, so a numeric 200 in the JSON also matches.
                    if (jsonObj.getString("code").equals("200")) {
                        // data is read back as its JSON text and parsed again as an array.
                        JSONArray joarray = new JSONArray(jsonObj.getString("data"));
                        // Each day is added as soon as it is read; if a later day fails to parse,
                        // the catch keeps the earlier days, and they are still shown.
                        for (int i = 0; i < joarray.length(); i++) {
                            JSONObject timings = joarray.getJSONObject(i).getJSONObject("timings");
                            PrayerModel smodel = new PrayerModel();
                            smodel.setDate("" + joarray.getJSONObject(i).getJSONObject("date").getString("readable"));
                            smodel.setFajr("" + timings.getString("Fajr"));
                            smodel.setSunrise("" + timings.getString("Sunrise"));
                            smodel.setDhuhr("" + timings.getString("Dhuhr"));
                            smodel.setAsr("" + timings.getString("Asr"));
                            smodel.setMaghrib("" + timings.getString("Maghrib"));
                            smodel.setIsha("" + timings.getString("Isha"));
                            prayerlist.add(smodel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
            // This runs outside the try, so it runs after success, after a parse error and after a
            // null result alike.
            month_lv.setAdapter(new MonthlyPrayersAdapter(Prayers_MonthActivity.this, prayerlist));
            month_lv.setEmptyView(nodata_tv);
        }
    }
}
