/*
 * Shows today's imam and muezzin schedule for Mecca and Medina in two tabs, always in Arabic.
 * onCreate fills a date header that switches between Hijri and Gregorian on tap. If a network is
 * available, it then starts GetMeccaList, which fetches the Mecca schedule behind a progress
 * dialog and parses it into the static meccaList. Only when that list has entries does it start
 * GetMadinaList, which fills madhinaList and then builds the ViewPager and its tabs. Both lists
 * are therefore filled before the tab pages are created.
 */
package sa.com.renrelio;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Models.SchduleModel;
import sa.com.renrelio.Utils.DateHijri;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class ImamsSchduleActivity extends AppCompatActivity {
    /**
     * Each parse replaces these with a new list, so entries from an earlier load are dropped.
     * Being public and static, they can be reached without a reference to this activity.
     */
    public static ArrayList<SchduleModel> madhinaList, meccaList;
    ProgressDialog progressDialog;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView nodata_tv;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad, eventdate, eventlocation;
    TextView prayers_id_day, prayers_id_date, prayers_id_year;
    String dayOfTheWeek;
    ArrayList<String> hijridate;
    RelativeLayout date_relative;
    /**
     * True while the header shows the Hijri date; each tap on the header flips it.
     */
    boolean ishijridate = true;
    private Calendar _calendar;
    private int month;
    private int year;
    private static final String dateTemplate = "dd";
    private final DateFormat dateFormatter = new DateFormat();

    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        // This screen always loads in Arabic; the stored choice for the rest of the app is kept.
        LanguageID = "1";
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
        setContentView(R.layout.activity_imamsschdule);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        prayers_id_day = (TextView) findViewById(R.id.prayers_id_day);
        prayers_id_date = (TextView) findViewById(R.id.prayers_id_date);
        prayers_id_year = (TextView) findViewById(R.id.prayers_id_year);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        date_relative = (RelativeLayout) findViewById(R.id.date_relative);

        _calendar = Calendar.getInstance(Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        dayOfTheWeek = sdf.format(d);
        // Calendar.MONTH counts January as 0, hence the plus one. March gives 2 + 1 = 3, shown in
        // the Gregorian header as 3/ followed by the year.
        month = _calendar.get(Calendar.MONTH) + 1;
        year = _calendar.get(Calendar.YEAR);
        String monthDigit = month >= 10 ? "" + month : "0" + month;
        // Locale.ENGLISH keeps Latin digits in the request date (dd-MM-yyyy) even though the
        // default locale is now Arabic.
        eventdate = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date());
        // The Hijri list is computed once from the same instant. Its first two entries fill the
        // day and date views, and the last two are joined with a space for the year line.
        hijridate = DateHijri.writeIslamicDate(_calendar.getTimeInMillis());
        System.out.println("HijriDate is: " + hijridate);
        prayers_id_day.setText(hijridate.get(0));
        prayers_id_date.setText(hijridate.get(1));
        prayers_id_year.setText(hijridate.get(2) + " " + hijridate.get(3));


        // Toggles the header between the Hijri and the Gregorian date
        date_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ishijridate) {
                    ishijridate = false;
                    prayers_id_day.setText("" + dayOfTheWeek);
                    // The static DateFormat.format with the "dd" pattern gives the two-digit day
                    // of the month.
                    prayers_id_date.setText("" + dateFormatter.format(dateTemplate, _calendar.getTime()));
                    prayers_id_year.setText("" + month + "/" + year);
                } else {
                    ishijridate = true;
                    prayers_id_day.setText(hijridate.get(0));
                    prayers_id_date.setText(hijridate.get(1));
                    prayers_id_year.setText(hijridate.get(2) + " " + hijridate.get(3));
                }
            }

        });
        // Without a network no request starts and only the no-data view is shown; the pager and
        // tabs stay unset.
        if (isConnected()) {
            new GetMeccaList().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Second request in the chain, started only from GetMeccaList once the Mecca list has parsed
     * with entries. It shows no dialog of its own, and its onPostExecute is where the tabs get
     * built.
     */
    public class GetMadinaList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            // The request path ends with the language id ("1" here), location code 2, which this
            // task stores as the Medina list, and today's date.
            String response = mconnection
                    .makeServiceGetCall(Constants.path + Constants.GetImamsAndMuezzinsSchedule + LanguageID + "/eventlocation=2/scheduledate=" + eventdate);
            Log.v("charity type response: ", "" + response);
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();

            if (result != null) {
                // A missing key or malformed JSON jumps to the catch below before the pager is
                // built, so the tabs do not appear even though the Mecca list is filled.
                try {
                    madhinaList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Any ErrorCode other than "0" leaves the list empty; the tabs are still built,
                    // so the Mecca schedule shows.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray schedulejson = jsonObj.getJSONArray("imam_muezzin_schedule");
                        if (schedulejson != null && schedulejson.length() > 0) {
                            for (int i = 0; i < schedulejson.length(); i++) {
                                JSONObject jobj = schedulejson.getJSONObject(i);
                                SchduleModel dmodel = new SchduleModel();
                                dmodel.setPrayerName(jobj.getString("PrayerName"));
                                dmodel.setImamName(jobj.getString("ImamName"));
                                dmodel.setMuezzinName(jobj.getString("MuezzinName"));
                                madhinaList.add(dmodel);


                            }
                        }
                    }

                    viewPager = (ViewPager) findViewById(R.id.viewpager);
                    setupViewPager(viewPager);

                    tabLayout = (TabLayout) findViewById(R.id.tabs);
                    tabLayout.setupWithViewPager(viewPager);
                    viewPager.setCurrentItem(1);

                    // Each tab gets an inflated tab_layout view with its title copied in, and the
                    // divider is hidden on index 1, the last of the two tabs. select() runs on
                    // each tab in turn, so index 1 ends up selected, matching setCurrentItem(1).
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {

                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        RelativeLayout relativeLayout = (RelativeLayout)
                                LayoutInflater.from(ImamsSchduleActivity.this).inflate(R.layout.tab_layout, tabLayout, false);

                        View tab_divider = relativeLayout.findViewById(R.id.tab_divider);
                        if (i == 1) {
                            tab_divider.setVisibility(View.GONE);
                        }
                        TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
                        tabTextView.setText(tab.getText());
                        tab.setCustomView(relativeLayout);
                        tab.select();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }

    /**
     * First request in the chain. Its dialog is dismissed in its own onPostExecute, and
     * GetMadinaList calls dismiss on the same dialog again when it finishes.
     */
    public class GetMeccaList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ImamsSchduleActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Location code 1 here is the one this task stores as the Mecca list.
            String response = mconnection
                    .makeServiceGetCall(Constants.path + Constants.GetImamsAndMuezzinsSchedule + LanguageID + "/eventlocation=1/scheduledate=" + eventdate);
            Log.v("charity type response: ", response + Constants.path + Constants.GetImamsAndMuezzinsSchedule + LanguageID + "/eventlocation=1/scheduledate=" + eventdate);
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();

            if (result != null) {
                try {
                    meccaList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // If ErrorCode is not "0", no list is filled, nothing more is requested and no
                    // message is shown. An empty array instead shows "No Data" and also ends the
                    // chain.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray schedulejson = jsonObj.getJSONArray("imam_muezzin_schedule");
                        if (schedulejson != null && schedulejson.length() > 0) {
                            for (int i = 0; i < schedulejson.length(); i++) {
                                JSONObject jobj = schedulejson.getJSONObject(i);
                                SchduleModel dmodel = new SchduleModel();
                                dmodel.setPrayerName(jobj.getString("PrayerName"));
                                dmodel.setImamName(jobj.getString("ImamName"));
                                dmodel.setMuezzinName(jobj.getString("MuezzinName"));
                                meccaList.add(dmodel);


                            }
                            new GetMadinaList().execute();

                        } else {
                            nodata_tv.setText("No Data");
                            nodata_tv.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    // A parse error here shows the no-data view, and the Medina request is never
                    // made.
                    e.printStackTrace();
                    nodata_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // A null response is only logged; the dialog has already been dismissed above.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }

    /**
     * Adds Mecca at position 0 and Medina at position 1 with their Arabic titles. The tab loop in
     * GetMadinaList and setCurrentItem(1) rely on this order.
     */
    private void setupViewPager(ViewPager viewPager) {
        ImamsSchduleActivity.ViewPagerAdapter adapter = new ImamsSchduleActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new MeccaFragment(), "مكة المكرمة");
        adapter.addFrag(new MedhinaFragment(), "المدينة المنورة");

        viewPager.setAdapter(adapter);
    }

    /**
     * Builds centred custom tab views with the two city titles, marking the first as selected. It
     * needs tabLayout set up with at least two tabs, or getTabAt returns null.
     */
    private void setupTabIcons() {
        TextView tabOne = (TextView) LayoutInflater.from(ImamsSchduleActivity.this).inflate(R.layout.custom_tab, null);
        tabOne.setText("مكة المكرمة");
        tabOne.setSelected(true);
        tabOne.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(ImamsSchduleActivity.this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("المدينة المنورة");
        tabTwo.setGravity(Gravity.CENTER);
        tabLayout.getTabAt(1).setCustomView(tabTwo);
    }

    /**
     * Holds fragments and titles in two parallel lists; addFrag keeps them the same length so each
     * position has both. Static, so the other tab screens use it too.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Returns the fragment stored at this position. FragmentPagerAdapter asks for it only when
         * no fragment for that position is already attached.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * True when there is an active network that is connected or still connecting, so a request can
     * start before the link is fully up. False when no network is active.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog still showing when the activity goes away mid-request, so it does not
        // outlive the window it belongs to.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
