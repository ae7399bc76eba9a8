/*
 * Lists 360-degree tour websites from the web service and opens the tapped one's URL in whatever
 * app handles it. onCreate applies the saved language, binds the views, and sets up an empty list
 * before any request. A request is made only when a network is active; otherwise the no-data text
 * is shown. GetVr360 shows a progress dialog and fetches the JSON in the background. On the UI
 * thread it builds vartuvalList, and both the adapter and the click handler read that list.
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

import sa.com.renrelio.Adapters.VartuvallistAdapter;
import sa.com.renrelio.Models.VartuvalModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * 360-degree virtual tour sites; a tap opens the site's address.
 */
public class Virtuval360MainActivity extends Activity {
    ListView vartuval_lv;
    VartuvallistAdapter vartuval_adapter;
    /**
     * Static and replaced on each non-null response; the click handler reads it through this
     * field, so it must match the adapter's list.
     */
    public static ArrayList<VartuvalModel> vartuvalList;
    ImageView back_img;
    TextView nodata_tv;

    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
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
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_vartuval);
        vartuval_lv = (ListView) findViewById(R.id.vartuval_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set before any request so the field is never null, even when offline and no fetch runs.
        vartuvalList = new ArrayList<VartuvalModel>();
        if (isConnected()) {
            new GetVr360().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }
        vartuval_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes vartuvalList directly; Uri.parse does no validation, so the
                // server's URL string is handed to the system as is.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(vartuvalList.get(i).getURL())));
            }
        });
    }

    public class GetVr360 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Kept in the activity field so onPostExecute can dismiss it.
            progressDialog = new ProgressDialog(Virtuval360MainActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The language id is appended directly to the endpoint path; the call blocks, so it
            // runs here and not on the UI thread.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetVr360 + LanguageID);
            Log.v("vr360 response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so the dialog closes whatever the response holds.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    // A fresh list per response keeps entries from piling up.
                    vartuvalList = new ArrayList<VartuvalModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // A non-"0" ErrorCode leaves the list empty, and the adapter below then shows
                    // the empty view.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray vartuvaljson = jsonObj.getJSONArray("Websites");
                        for (int i = 0; i < vartuvaljson.length(); i++) {
                            JSONObject jobj = vartuvaljson.getJSONObject(i);
                            VartuvalModel vmodel = new VartuvalModel();
                            vmodel.setId(jobj.getString("Id"));
                            vmodel.setWebsiteName(jobj.getString("WebsiteName"));
                            // If any of these four keys is missing, getString throws
                            // JSONException. The catch logs it and no adapter is set.
                            vmodel.setCityId(jobj.getString("CityId"));
                            vmodel.setURL(jobj.getString("URL"));
                            vartuvalList.add(vmodel);
                        }
                    }
                    // The adapter is built from the same list the click handler reads, so list
                    // positions and indexes line up.
                    vartuval_adapter = new VartuvallistAdapter(Virtuval360MainActivity.this, vartuvalList);
                    vartuval_lv.setAdapter(vartuval_adapter);
                    nodata_tv.setText("No Data");
                    // The ListView shows nodata_tv only while the adapter has zero items.
                    vartuval_lv.setEmptyView(nodata_tv);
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
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }
}
