/*
 * Shows the e-card subcategories of one category and opens a background screen for a chosen
 * subcategory or a typed search. onCreate applies the saved language to the resources, reads the
 * category id from the launching intent, starts GetECardCategories and wires the back, search and
 * row listeners. The task fetches the subcategory JSON off the main thread, then fills ecardsList
 * and builds the adapter for ecards_lv. The row listener reads ecardsList by position, so it
 * relies on the list and the adapter holding the same entries in the same order.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class EcardsSubcatActivity extends Activity {

    ListView ecards_lv;
    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    /**
     * Replaced on every parsed response; it stays null until then, and ecards_lv has no rows to
     * click before an adapter is set.
     */
    ArrayList<Ecards> ecardsList;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad, categoryID;

    //Expandable listview
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    EcardsExpandableListAdapter expndlistAdapter;
    HashMap<String, String> chiddata;

    ImageView search_img, back_img;
    EditText search_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(EcardsSubcatActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // A stored "1" selects Arabic; any other stored value falls back to English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        } else {
            languageToLoad = "en"; // your language
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Done before setContentView so that the layout inflated next resolves its strings in the
        // chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_ecards);

        ecards_lv = (ListView) findViewById(R.id.ecards_lv);

        back_img = (ImageView) findViewById(R.id.back_img);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The launching intent must carry the category id as a "CatID" string extra; it becomes
        // the categoryId part of the request URL.
        categoryID = getIntent().getExtras().getString("CatID");

        search_img = (ImageView) findViewById(R.id.search_img);
        search_edt = (EditText) findViewById(R.id.search_edt);

        // The task's onPostExecute runs on the main thread only after onCreate returns, so the
        // listeners below are in place before any rows appear.
        new GetECardCategories().execute();

        search_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String search_text = search_edt.getText().toString();

                // Only empty text is refused; whitespace-only text still counts as a search.
                if (search_text.length() > 0) {

                    Intent ecardsbackgrounds_intent = new Intent(getApplicationContext(), EcardsBackgroundActivity.class);
                    // A search sends "-1" where a row tap sends a subcategory id, and the typed
                    // text goes in the title extra.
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
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Intent ecardsbackgrounds_intent = new Intent(getApplicationContext(), EcardsBackgroundActivity.class);
                // The position indexes ecardsList, which is the same list handed to EcardsAdapter,
                // so row N maps to entry N.
                ecardsbackgrounds_intent.putExtra("ecards_position", ecardsList.get(position).getEcardsId());
                ecardsbackgrounds_intent.putExtra("ecards_title", ecardsList.get(position).getEcardsEnglish());
                startActivity(ecardsbackgrounds_intent);

            }
        });

    }

    /**
     * Loads the subcategories of categoryID for the current language, with a progress dialog shown
     * while the request runs.
     */
    public class GetECardCategories extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(EcardsSubcatActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // Parts are joined without encoding, so for LanguageID "2" and categoryID "5" the URL
            // ends in the GetECardSubCategories value followed by "2/categoryId=5".
            String jsonStr = mconnection.makeServiceGetCall(Constants.path + Constants.GetECardSubCategories + LanguageID + "/categoryId=" + categoryID);
            Log.v("charity type response: ", "" + jsonStr);

            return jsonStr;
        }

        @Override
        protected void onPostExecute(final String json) {
            super.onPostExecute(json);
            // Dismiss the progress dialog
            if (progressDialog != null)
                progressDialog.dismiss();

            // With no response the failure is only logged; the list stays as it was and nodata_tv
            // is not shown.
            if (json != null) {
                try {

                    // The list is replaced before parsing, so if an entry fails partway through,
                    // the earlier entries are kept in the list but no adapter is set.
                    ecardsList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(json);

                    String errorcode = jsonObj.getString("ErrorCode");
                    //Proceed only if error code is zero
                    if (errorcode.equals("0")) {

                        JSONArray categoriesjson = jsonObj.getJSONArray("SubCategories");

                        if (categoriesjson != null && categoriesjson.length() > 0) {
                            for (int i = 0; i < categoriesjson.length(); i++) {
                                JSONObject jobj = categoriesjson.getJSONObject(i);
                                Ecards ecards = new Ecards();
                                ecards.setEcardsId(jobj.getString("Id"));
                                ecards.setEcardsEnglish(jobj.getString("SubCategoryName"));
                                ecardsList.add(ecards);
                            }

                            EcardsAdapter adapter = new EcardsAdapter(getApplicationContext(), ecardsList, 2);
                            ecards_lv.setAdapter(adapter);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON error, such as a missing key or malformed text, ends up here and
                    // reveals the no-data text.
                    findViewById(R.id.nodata_tv).setVisibility(View.VISIBLE);
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity's window if the
        // activity is destroyed while the task is still loading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
