/*
 * Shows the supplications of one chapter, given by the ChapterID, ChapterName and Title extras,
 * fetched from the web service in the language saved in preferences. onCreate applies the locale,
 * binds the views, makes a fresh shared MediaPlayer and opens SupplicationDB. It then starts
 * GetECardCategories when a network is active. The task fetches the chapter's supplications,
 * parses them on the main thread into the static supplicationList and binds
 * SupplicationsDetailsAdapter. onDestroy stops and releases the player and closes the database,
 * matching what onCreate opened.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import sa.com.renrelio.Adapters.SupplicationsDetailsAdapter;
import sa.com.renrelio.Models.SupplicationsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.SupplicationDB;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class SupplicationDetailsActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    SupplicationDB supplicationdb;
    ListView supplication_lv;
    String chaptterid, ChapterName;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    SupplicationsDetailsAdapter supplication_adapter;
    /**
     * Public and static; it is set to an empty list in onCreate and again at the start of each
     * parse, so after onCreate it is not null.
     */
    public static ArrayList<SupplicationsModel> supplicationList;
    TextView supplicationchapter, direction_tv;
    ProgressDialog progressDialog;
    /**
     * Static player that other code may use for playback; recreated on each onCreate and stopped
     * and released in onDestroy.
     */
    public static MediaPlayer mp;
    ImageView back_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(SupplicationDetailsActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // A LanguageID of "1" selects Arabic and any other value selects English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale must be applied before setContentView for the layout to use the matching
        // resources.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_supplicationsdetails);

        // Replaces the player from any earlier instance; the static field always refers to the
        // newest one.
        mp = new MediaPlayer();
        supplication_lv = (ListView) findViewById(R.id.supplications_lv);
        supplicationchapter = (TextView) findViewById(R.id.supplicationchapter);
        back_img = (ImageView) findViewById(R.id.back_img);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Giving the list a value here means readers find an empty list rather than null before
        // the response arrives.
        supplicationList = new ArrayList<>();
        supplicationdb = new SupplicationDB(this);
        // The database is opened in onCreate and closed in onDestroy.
        supplicationdb.openDataBase();
        Bundle data = getIntent().getExtras();
        // The chapter id read here is later sent as the subcategory id in the request.
        chaptterid = data.getString("ChapterID");
        ChapterName = data.getString("ChapterName");
        supplicationchapter.setText("" + ChapterName);
        // Concatenating with "" shows a missing title as the text "null" rather than passing null.
        direction_tv.setText("" + data.getString("Title"));
        if (isConnected()) {
            // Offline, no request is made and no message is shown, so the list just stays blank.
            new GetECardCategories().execute();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // stop throws IllegalStateException for a player that was never prepared; catching it
            // lets release and the database close still run.
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mp.release();
        // Closes the database opened in onCreate; nothing in this class uses it after this point.
        supplicationdb.close();
        super.onDestroy();
    }

    /**
     * Fetches the supplications of the current chapter. Its callbacks run on the main thread and
     * the request runs on a worker thread.
     */
    public class GetECardCategories extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SupplicationDetailsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // With LanguageID "1" and chapter id "12", the URL ends in "1/subcategoryId=12".
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetSupplicationsForSubCategory + LanguageID + "/subcategoryId=" + chaptterid);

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
                    // A non-zero ErrorCode leaves supplicationList empty and the list without an
                    // adapter.
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray supplicationsjson = jsonObj.getJSONArray("supplication");
                        // An empty array sets no adapter, and no empty view is configured in this
                        // class, so the screen stays blank.
                        if (supplicationsjson != null && supplicationsjson.length() > 0) {
                            for (int i = 0; i < supplicationsjson.length(); i++) {
                                JSONObject jobj = supplicationsjson.getJSONObject(i);
                                SupplicationsModel supplicationmodel = new SupplicationsModel();

                                // A missing field throws and skips the adapter, although entries
                                // added before it remain in supplicationList.
                                supplicationmodel.setId(jobj.getString("Id"));
                                supplicationmodel.setTitle(jobj.getString("Title"));
                                supplicationmodel.setContentText(jobj.getString("ContentText"));
                                supplicationmodel.setStreamUrl(jobj.getString("StreamUrl"));
                                supplicationList.add(supplicationmodel);
                            }
                            supplication_adapter = new SupplicationsDetailsAdapter(SupplicationDetailsActivity.this, supplicationList);
                            supplication_lv.setAdapter(supplication_adapter);

                        }
                    }

                } catch (final Exception e) {
                    // Parse failures are only logged; the user sees an empty list.
                    e.printStackTrace();
                }


            } else {
                // A null response is only logged, after the dialog has already been dismissed.
                Log.e("OTP", "Couldn't get any data from the url");

            }

        }
    }

    /**
     * A connecting network also counts as connected, so the request may still come back null.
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
