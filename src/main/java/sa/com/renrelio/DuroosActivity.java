/*
 * Fetches the sheikhs for Makkah and then for Madinah, one request after the other, and only then
 * builds a pager with one tab per city. GetSheikhsList stores each parsed list in the static
 * meccaList or madhinaList. After the first request it starts the second task itself, so the two
 * never run at once. One progress dialog covers both requests. When either request returns null
 * the chain stops, no tabs are built and the no-data text shows.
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
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Schedule of duroos: the sheikhs giving lessons in Makkah and in Madinah, in two tabs. Both lists
 * are fetched before the tabs are built, because the fragments read them when their views are made.
 */
public class DuroosActivity extends AppCompatActivity {
    /**
     * Static so the tab fragments can read them; each is replaced on every load.
     */
    public static ArrayList<LessonsModel> meccaList, madhinaList;
    /**
     * Created by the first task and reused by the second, so the chain shows a single dialog.
     */
    ProgressDialog progressDialog;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    TextView nodata_tv;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Only "1" is Arabic; any other ID is English.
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
        setContentView(R.layout.activity_duroos);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        // Makkah (eventLocation 1) is fetched first; its task then fetches Madinah (2).
        if (isConnected()) {
            new GetSheikhsList().execute("1");
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the sheikhs of one event location into meccaList ("1") or madhinaList ("2").
     */
    public class GetSheikhsList extends AsyncTask<String, String, String> {
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the UI thread.
         */
        String eventLocation;

        @Override
        protected void onPreExecute() {
            // The second task finds the dialog already showing and leaves it as is.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(DuroosActivity.this);
                progressDialog.setMessage("Loading....");
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            eventLocation = params[0];
            // The "1" or "2" passed to execute is appended as the eventLocation parameter.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetSheikhsForEventLocation + LanguageID + "/eventLocation=" + eventLocation);
            Log.v("sheikhs response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Ends the chain: a null Makkah answer means the Madinah request is never made.
            if (result == null) {
                progressDialog.dismiss();
                nodata_tv.setVisibility(View.VISIBLE);
                Log.e("OTP", "Couldn't get any data from the url");
                return;
            }
            // Parse errors are caught below, so a malformed answer still yields a list, empty or
            // partial, and the chain goes on.
            ArrayList<LessonsModel> sheikhs = new ArrayList<>();
            try {
                JSONObject jsonObj = new JSONObject(result);
                // An ErrorCode other than "0" keeps the list empty.
                if (jsonObj.getString("ErrorCode").equals("0")) {
                    JSONArray sheikhsjson = jsonObj.getJSONArray("sheikhs");
                    for (int i = 0; i < sheikhsjson.length(); i++) {
                        JSONObject jobj = sheikhsjson.getJSONObject(i);
                        LessonsModel lmodel = new LessonsModel();
                        lmodel.setLessonsId(jobj.getString("Id"));
                        // The sheikh's Name is stored as the lesson title.
                        lmodel.setLessonsTitle(jobj.getString("Name"));
                        sheikhs.add(lmodel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (eventLocation.equals("1")) {
                meccaList = sheikhs;
                // Started only from here, after meccaList is set, so Madinah always loads second.
                new GetSheikhsList().execute("2");
            } else {
                madhinaList = sheikhs;
                // Dismissed only after the second answer, closing the dialog the first task
                // opened.
                progressDialog.dismiss();
                viewPager = (ViewPager) findViewById(R.id.viewpager);
                ImamsSchduleActivity.ViewPagerAdapter adapter = new ImamsSchduleActivity.ViewPagerAdapter(getSupportFragmentManager());
                // Makkah is the first tab.
                adapter.addFrag(new DuroosMeccaFragment(), getString(R.string.duroos_makkah));
                adapter.addFrag(new DuroosFragment(), getString(R.string.duroos_madinah));
                viewPager.setAdapter(adapter);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
