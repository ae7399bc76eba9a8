/*
 * Lists the top-level supplication categories for the saved language and opens
 * SupplicationsSubCatActivity for the one tapped. onCreate applies the locale, binds the views and
 * starts GetECardCategories when online; offline, it shows the no-data label. The task parses the
 * categories into the static supplicationList and binds SupplicationsCategoriesAdapter. The click
 * handler reads the same list by position, so what is shown and what is launched stay in step.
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

import sa.com.renrelio.Adapters.SupplicationsCategoriesAdapter;
import sa.com.renrelio.Models.CategoriesModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.SupplicationDB;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class SupplicationsActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    SupplicationDB supplicationdb;
    ListView supplication_lv;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    SupplicationsCategoriesAdapter supplication_adapter;
    /**
     * Null until the first response is parsed; it then holds the rows the adapter shows, and the
     * click handler reads it by position.
     */
    public static ArrayList<CategoriesModel> supplicationList;
    ImageView back_img;
    ProgressDialog progressDialog;
    TextView nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(SupplicationsActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // A LanguageID of "1" selects Arabic and any other value selects English; the raw value
        // also goes into the request URL.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // This must run before setContentView so the inflated layout uses the chosen locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_supplications);


        supplication_lv = (ListView) findViewById(R.id.supplications_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);

        if (isConnected()) {
            // The request is started only after the views it updates have been bound above.
            new GetECardCategories().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicks can only come from rows the adapter shows, and the adapter is built on
        // supplicationList, so position is a valid index into it.
        supplication_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The extra keys are SupplicationID and ChapterName; the category name is passed
                // under ChapterName.
                Intent subcat_intent = new Intent(getApplicationContext(), SupplicationsSubCatActivity.class);
                subcat_intent.putExtra("SupplicationID", supplicationList.get(position).getId());
                subcat_intent.putExtra("ChapterName", supplicationList.get(position).getName());
                startActivity(subcat_intent);
            }
        });

    }

    public class GetECardCategories extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SupplicationsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Only LanguageID is appended to the endpoint, so with "1" the URL ends in "1".
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetSupplicationsCategories + LanguageID);

            Log.v("charity type response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog closes before parsing, whatever the outcome.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    supplicationList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // A non-zero ErrorCode leaves supplicationList empty and sets no adapter, so
                    // any click handling has nothing to index.
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray categoriesjson = jsonObj.getJSONArray("Categories");
                        // An empty array sets neither an adapter nor an empty view, so the label
                        // keeps the visibility the layout gives it.
                        if (categoriesjson != null && categoriesjson.length() > 0) {
                            for (int i = 0; i < categoriesjson.length(); i++) {
                                JSONObject jobj = categoriesjson.getJSONObject(i);
                                CategoriesModel categories = new CategoriesModel();

                                // A missing Id or CategoryName throws and skips the adapter,
                                // though earlier entries stay in the list.
                                categories.setId(jobj.getString("Id"));
                                categories.setName(jobj.getString("CategoryName"));
                                supplicationList.add(categories);
                            }
                            // The adapter gets the application context rather than the activity.
                            supplication_adapter = new SupplicationsCategoriesAdapter(SupplicationsActivity.this.getApplicationContext(), supplicationList);
                            supplication_lv.setAdapter(supplication_adapter);
                            nodata_tv.setText("No Data");
                            // With the empty view set, the ListView shows nodata_tv whenever the
                            // adapter has no rows.
                            supplication_lv.setEmptyView(nodata_tv);
                        }
                    }

                } catch (final Exception e) {
                    // Parse failures are only logged; nothing on screen changes.
                    e.printStackTrace();
                }


            } else {
                // A null response is only logged, after the dialog has been dismissed.
                Log.e("OTP", "Couldn't get any data from the url");

            }

        }
    }


    /**
     * Returns true while the active network is connected or still connecting, so a later request
     * can still fail.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }
}
