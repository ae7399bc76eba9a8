/*
 * Shows Makkah navigation points fetched from the web service and hands a tapped point's
 * coordinates to the Google Maps app. onCreate switches the locale from the stored LanguageID,
 * clears navigationsList and, when online, starts GetMakkahNavigations. That task fetches in the
 * background, then on the UI thread rebuilds the list and its adapter. The item listener reads
 * navigationsList at the tapped position to build the map query.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import sa.com.renrelio.Adapters.NavigationsAdapter;
import sa.com.renrelio.Models.NaigationModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Makkah navigation points; a tap opens the point in Google Maps, as the nearby places list does.
 */
public class NavigationsActivity extends Activity {
    ListView navigations_lv;
    NavigationsAdapter navigations_adapter;
    /**
     * Public and static, so the list is not tied to one activity instance; it is replaced with a
     * new list on create and again on each parsed response.
     */
    public static ArrayList<NaigationModel> navigationsList;
    ImageView back_img;
    TextView nodata_tv;

    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    /**
     * LanguageID is the stored preference appended to the request URL; languageToLoad is the
     * locale code derived from it.
     */
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // Only "1" means Arabic; any other value, e.g. "2", gives English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Runs before setContentView, so the layout is inflated with the chosen language's
        // resources.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_navigations);
        navigations_lv = (ListView) findViewById(R.id.navigations_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts empty, so the static field holds no rows from an earlier visit before the new
        // response is parsed.
        navigationsList = new ArrayList<NaigationModel>();
        if (isConnected()) {
            new GetMakkahNavigations().execute();
        } else {
            // When offline, no request is made and only the no-data label is revealed.
            nodata_tv.setVisibility(View.VISIBLE);
        }
        navigations_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NaigationModel navigation = navigationsList.get(i);
                // Both coordinates go through Double.parseDouble, which throws
                // NumberFormatException for non-numeric text; e.g. lat "21.4225", lang "39.8262"
                // and title "Gate" give q=loc:21.4225,39.8262 (Gate).
                final Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=loc:" + Double.parseDouble(navigation.getNavigationlat()) + "," + Double.parseDouble(navigation.getNavigationlang()) + " (" + navigation.getNavigationTitle() + ")");
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Naming the Maps activity makes the intent explicit, so only that app can open
                // it; if the app is not installed, startActivity throws ActivityNotFoundException.
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(mapIntent);
            }
        });
    }

    public class GetMakkahNavigations extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(NavigationsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The language id is appended directly after the service name with no separator.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetMakkahNavigations + LanguageID);
            Log.v("navigations response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                // Dismissed first, so the dialog closes whatever the response holds.
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    // The list is reset before parsing; an ErrorCode other than "0" leaves it
                    // empty, and the no-data label then appears.
                    navigationsList = new ArrayList<NaigationModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray navigationsjson = jsonObj.getJSONArray("Navigations");
                        for (int i = 0; i < navigationsjson.length(); i++) {
                            JSONObject jobj = navigationsjson.getJSONObject(i);
                            NaigationModel nmodel = new NaigationModel();
                            nmodel.setNavigationId(jobj.getString("navigationId"));
                            nmodel.setNavigationTitle(jobj.getString("navigationTitle"));
                            nmodel.setNavigationDescription(jobj.getString("navigationDescription"));
                            nmodel.setNavigationlat(jobj.getString("navigationlat"));
                            // Latitude and longitude are stored as the strings the service sent
                            // and are parsed only when a row is tapped.
                            nmodel.setNavigationlang(jobj.getString("navigationlang"));
                            navigationsList.add(nmodel);
                        }
                    }
                    // The adapter takes the activity as its context, and setEmptyView below keeps
                    // nodata_tv visible only while the list has no rows.
                    navigations_adapter = new NavigationsAdapter(NavigationsActivity.this, navigationsList);
                    navigations_lv.setAdapter(navigations_adapter);
                    nodata_tv.setText("No Data");
                    navigations_lv.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    // Malformed JSON or a missing key ends here with a printed stack trace, and
                    // the adapter is not replaced.
                    e.printStackTrace();
                }
            } else {
                // A null response is only logged; the label stays as it was.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True for a network that is still connecting; false when there is no active network.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
