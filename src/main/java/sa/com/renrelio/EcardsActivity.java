/*
 * Shows e-card categories plus a search box. onCreate applies the saved language, binds the views
 * and, when a network is available, starts GetECardCategories. That task fetches the category
 * JSON, fills ecardsList and binds an EcardsAdapter. Tapping a category opens EcardsSubcatActivity
 * with its Id. The search button opens EcardsBackgroundActivity with position "-1" and the typed
 * text, which that activity treats as a search. onDestroy dismisses any loading dialog still
 * showing.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.EcardsAdapter;
import sa.com.renrelio.Adapters.EcardsExpandableListAdapter;
import sa.com.renrelio.Models.Ecards;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class EcardsActivity extends Activity {

    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    ListView ecards_lv;
    ImageView back_img, search_img;
    EditText search_edt;
    TextView nodata_tv;
    /**
     * Filled only by GetECardCategories; the row-click handler indexes it by list position, so
     * rows and entries line up one to one.
     */
    ArrayList<Ecards> ecardsList;

    EcardsExpandableListAdapter expndlistAdapter;
    List<String> listDataHeader;

    HashMap<String, List<String>> listDataChild;
    HashMap<String, String> chiddata;

    String LanguageID, languageToLoad;

    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // "1" selects Arabic, anything else English; this runs before setContentView so the
        // inflated layout uses the chosen language.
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

        setContentView(R.layout.activity_ecards);
        ecards_lv = (ListView) findViewById(R.id.ecards_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        search_img = (ImageView) findViewById(R.id.search_img);
        search_edt = (EditText) findViewById(R.id.search_edt);
        // Offline, no request runs and only nodata_tv is made visible; the category list stays
        // empty.
        if (isConnected()) {

            new GetECardCategories().execute();
        } else {


            nodata_tv.setVisibility(View.VISIBLE);
        }

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String search_text = search_edt.getText().toString();
                // An empty field only shows a toast; any non-empty text, even spaces alone, is
                // sent as is.
                if (search_text.length() > 0) {
                    Intent ecardsbackgrounds_intent = new Intent(getApplicationContext(), EcardsBackgroundActivity.class);
                    // "-1" is the marker EcardsBackgroundActivity checks to call the search
                    // endpoint instead of loading a subcategory; it is sent as a String because
                    // that activity reads it with getString.
                    ecardsbackgrounds_intent.putExtra("ecards_position", "-1");
                    ecardsbackgrounds_intent.putExtra("ecards_title", search_text);
                    startActivity(ecardsbackgrounds_intent);

                } else {

                    Toast.makeText(getApplicationContext(), "Please enter search text", Toast.LENGTH_LONG).show();
                }

            }
        });

        ecards_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent subcat_intent = new Intent(getApplicationContext(), EcardsSubcatActivity.class);
                // CatID is the category's Id string from the response.
                subcat_intent.putExtra("CatID", ecardsList.get(position).getEcardsId());
                startActivity(subcat_intent);
            }
        });


    }

    // all ecards categories list
    public class GetECardCategories extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EcardsActivity.this);

            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // Path is the base path plus the endpoint constant and LanguageID, with no further
            // parameters.
            response = mconnection.makeServiceGetCall(Constants.path + Constants.GetECardCategories + LanguageID);
            Log.v("charity type response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // runs in UI thread
            super.onPostExecute(result);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {

                try {

                    // A fresh list on each response, so rows never repeat from an earlier load.
                    ecardsList = new ArrayList<Ecards>();

                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray categoriesjson = jsonObj.getJSONArray("Categories");
                        // The adapter is bound only for a non-empty array; an ErrorCode other than
                        // "0" or zero categories leaves the list without an adapter and nodata_tv
                        // untouched.
                        if (categoriesjson != null && categoriesjson.length() > 0) {

                            for (int i = 0; i < categoriesjson.length(); i++) {

                                JSONObject jobj = categoriesjson.getJSONObject(i);
                                Ecards ecards = new Ecards();
                                ecards.setEcardsId(jobj.getString("Id"));
                                ecards.setEcardsEnglish(jobj.getString("CategoryName"));
                                ecardsList.add(ecards);
                            }

                            final EcardsAdapter adapter = new EcardsAdapter(getApplicationContext(), ecardsList, 1);
                            ecards_lv.setAdapter(adapter);
                            // setEmptyView lets the ListView show or hide nodata_tv on its own
                            // depending on the adapter's count.
                            nodata_tv.setText("No Data");
                            ecards_lv.setEmptyView(nodata_tv);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON or a category without Id or CategoryName ends here; the
                    // adapter is bound only after the loop, so no partial list is shown.
                    nodata_tv.setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }


    // internet connection checking

    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from staying attached to the window when the activity
        // closes while a load is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
