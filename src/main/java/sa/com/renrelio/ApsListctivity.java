/*
 * Shows a list of apps fetched from a web service and opens the tapped app's link. onCreate
 * applies the stored language to the resources, inflates the layout, and starts GetAppsList only
 * when a network is available. The task shows a progress dialog, downloads the JSON off the main
 * thread, then parses it into the static appsList and binds it to the ListView. Row taps index
 * into that same list, so the list and the adapter always hold the same items in the same order.
 * The progress dialog field is shared by the task and onDestroy.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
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
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.AppsAdapter;
import sa.com.renrelio.Models.AppsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class ApsListctivity extends Activity {
    ListView apps_lv;
    AppsAdapter apps_adapter;
    /**
     * Replaced with a new list on each parse. The click handler reads it by row position, which
     * only works because the adapter is built from this exact list.
     */
    public static ArrayList<AppsModel> appsList;
    public static MediaPlayer mp;
    int selectedItem;
    ImageView back_img;

    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    TextView nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);

        // A value of "1" selects Arabic and any other value selects English. The same ID is sent
        // in the request URL. Calling equals on it requires the stored value to be non-null.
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
        // The resources are updated before setContentView so that the layout inflates its strings
        // in the chosen language.
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_apslist);
        apps_lv = findViewById(R.id.apps_lv);
        back_img = findViewById(R.id.back_img);
        nodata_tv = findViewById(R.id.nodata_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When offline, no task runs, so the list stays empty with no adapter and only the no-data
        // text is shown.
        appsList = new ArrayList<AppsModel>();
        if (isConnected()) {
            new GetAppsList().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }
        apps_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows with a null or empty AppUrl do nothing when tapped.
                if (appsList.get(i).getAppUrl() !=null && appsList.get(i).getAppUrl().length()>0) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appsList.get(i).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        // No installed activity handles the URL; the user is told instead.
                        Toast.makeText(ApsListctivity.this, "No application can open this link", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }


    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread, so views are touched only before and after the network call.
     */
    public class GetAppsList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(ApsListctivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            prefprovider.getPrefString("AuthToken");
            String response = "";

            // The URL is built by plain concatenation. For example, LanguageID "1" gives path +
            // GetApps + "1/deviceType=2".
            response = mconnection.makeServiceGetCall(Constants.path + Constants.GetApps + LanguageID + "/deviceType=2");

            Log.v("charity type response: ", "" + response);

            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing so that it closes even when parsing throws or
            // the result is null.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    appsList = new ArrayList<AppsModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // A missing ErrorCode or a bad JSON body throws into the catch below, which
                    // skips setting the adapter. Any code other than "0" leaves the new list
                    // empty.
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray appsjson = jsonObj.getJSONArray("apps");

                        if (appsjson != null && appsjson.length() > 0) {
                            for (int i = 0; i < appsjson.length(); i++) {
                                // Each element must have Id, Title, ImageUrl and AppUrl. One
                                // missing key throws, and the whole list is dropped, not just that
                                // row.
                                JSONObject jobj = appsjson.getJSONObject(i);
                                AppsModel amodel = new AppsModel();

                                amodel.setAppId(jobj.getString("Id"));
                                amodel.setAppTitle(jobj.getString("Title"));
                                amodel.setAppicon(jobj.getString("ImageUrl"));
                                amodel.setAppUrl(jobj.getString("AppUrl"));

                                appsList.add(amodel);


                            }
                        }
                    }
                    apps_adapter = new AppsAdapter(ApsListctivity.this, appsList);
                    apps_lv.setAdapter(apps_adapter);

                    // The ListView shows nodata_tv in its place only while the adapter has zero
                    // rows, for example when ErrorCode is not "0" or the array is empty.
                    nodata_tv.setText("No Data");
                    apps_lv.setEmptyView(nodata_tv);

                } catch (Exception e) {

                    e.printStackTrace();
                }


            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }

        }
    }

    @Override
    protected void onDestroy() {

        // Dismissed here so the dialog is not left attached to a window that is going away while
        // the task is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network, such as airplane mode, yields false. A network that is still
        // connecting counts as connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
}
