/*
 * Loads the list of sheikhs from the web service and opens SpeachesDetailsActivity for the one
 * tapped. onCreate applies the saved language and binds the views. A request is made only when a
 * network is active; otherwise the no-data text is shown. GetSheikhsList shows a progress dialog
 * and fetches the JSON in the background. On the UI thread it parses the JSON into sheikhsList and
 * builds the adapter from that same list, so a list position is also an index into sheikhsList for
 * the click handler.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.Media_Lessons_Adapter;
import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Lists the sheikhs whose speeches (khutbah) are available; a tap opens that sheikh's speeches.
 */
public class SpeachesActivity extends Activity {
    ListView sheikhs_lv;
    TextView direction_tv, nodata_tv;
    ImageView back_img;
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    /**
     * A new list replaces this one on each non-null response; the click handler indexes it by list
     * position, so it must be the list the adapter was built from.
     */
    ArrayList<LessonsModel> sheikhsList = new ArrayList<>();
    /**
     * Its GET blocks until the response or a timeout, so it is called only from doInBackground.
     */
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(SpeachesActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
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
        setContentView(R.layout.activity_media);
        sheikhs_lv = (ListView) findViewById(R.id.mediaListview);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        // The layout is shared with other media screens, so the title is set here.
        direction_tv.setText(R.string.speaches_title);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Connectivity is checked once; there is no retry if the network comes up later.
        if (isConnected()) {
            new GetSheikhsList().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        sheikhs_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent details_intent = new Intent(SpeachesActivity.this, SpeachesDetailsActivity.class);
                // LessonsModel is reused for sheikhs: its id and title fields hold the sheikh's Id
                // and Name from the response.
                details_intent.putExtra("shaikID", sheikhsList.get(position).getLessonsId());
                details_intent.putExtra("shaikTITLE", sheikhsList.get(position).getLessonsTitle());
                startActivity(details_intent);
            }
        });
    }

    public class GetSheikhsList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Kept in the activity field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(SpeachesActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The language id is appended directly to the endpoint path with no separator or
            // encoding here.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetSheikhs + LanguageID);
            Log.v("sheikhs response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing, so the dialog closes even when the response is null or the
            // parse fails.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    // Starts from an empty list so entries never pile up across responses.
                    sheikhsList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Any ErrorCode other than "0" leaves the list empty; the adapter is still set
                    // below, so the empty view shows.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray sheikhsjson = jsonObj.getJSONArray("sheikhs");
                        for (int i = 0; i < sheikhsjson.length(); i++) {
                            JSONObject jobj = sheikhsjson.getJSONObject(i);
                            LessonsModel lmodel = new LessonsModel();
                            // If "Id" or "Name" is missing, getString throws JSONException. The
                            // catch below logs it and no adapter is set.
                            lmodel.setLessonsId(jobj.getString("Id"));
                            lmodel.setLessonsTitle(jobj.getString("Name"));
                            sheikhsList.add(lmodel);
                        }
                    }
                    sheikhs_lv.setAdapter(new Media_Lessons_Adapter(SpeachesActivity.this, sheikhsList));
                    nodata_tv.setText("No Data");
                    // The ListView shows nodata_tv only while the adapter has zero items, so a
                    // full list hides it.
                    sheikhs_lv.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result comes from the helper on a non-200 status or any failure; no
                // adapter is set then.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
