/*
 * Shows the speeches of one sheikh, chosen by the launching intent, as a list fetched from the web
 * service in the language saved in preferences. onCreate applies the locale from LanguageID, binds
 * the views and makes a fresh shared MediaPlayer. It then starts GetSpeachesList only when a
 * network is active; offline, it just reveals the no-data label. The task runs the GET on a worker
 * thread, then parses the JSON on the main thread into the static speachesList and binds it
 * through SpeachesDetailsAdapter. onDestroy stops and releases the player.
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

import sa.com.renrelio.Adapters.SpeachesDetailsAdapter;
import sa.com.renrelio.Models.SpeachesModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class SpeachesDetailsActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView speaches_lv;
    TextView direction_tv, nodata_tv;
    SpeachesDetailsAdapter speachesAdapter;
    /**
     * Public and static, so other classes can reach it; it is replaced by a new empty list at the
     * start of every parse, before any JSON is read.
     */
    public static ArrayList<SpeachesModel> speachesList;
    ImageView back_img;
    String shaikID;
    ProgressDialog progressDialog;
    /**
     * Static player that other code may use for playback; a fresh instance replaces it on every
     * onCreate, and onDestroy stops and releases it.
     */
    public static MediaPlayer mp;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(SpeachesDetailsActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // A LanguageID of "1" selects Arabic and any other value selects English; the same value
        // is also sent in the request URL.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The configuration is updated before setContentView so the layout is inflated with
        // resources for the chosen locale.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_speaches_details);

        mp = new MediaPlayer();
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        speaches_lv = (ListView) findViewById(R.id.messages_lv);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        // Expects the extras shaikID and shaikTITLE from the launching intent.
        Bundle data = getIntent().getExtras();
        shaikID = data.getString("shaikID");
        // Concatenating with "" turns a missing title into the text "null" instead of passing null
        // to setText.
        direction_tv.setText("" + data.getString("shaikTITLE"));

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Offline, no request is made and no adapter is ever set, so the label is the only thing
        // shown.
        if (isConnected()) {
            new GetSpeachesList().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // MediaPlayer.stop throws IllegalStateException in states where stopping is not allowed,
        // such as a player that was never prepared; catching it lets release still run.
        try {
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mp.release();
        super.onDestroy();
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread,
     * so views are touched only in the first two.
     */
    public class GetSpeachesList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(SpeachesDetailsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // The URL is built by plain concatenation: with LanguageID "2" and shaikID "7" it ends
            // in "2/sheikhId=7".
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetKhutbahForSheikh + LanguageID + "/sheikhId=" + shaikID);

            Log.v("charity type response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any parsing, so it closes whatever the result is.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    speachesList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Only ErrorCode "0" goes on; any other code leaves speachesList empty and the
                    // list without an adapter. A missing ErrorCode key throws and lands in the
                    // catch.
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray khutbahjson = jsonObj.getJSONArray("khutbah");
                        if (khutbahjson != null && khutbahjson.length() > 0) {
                            for (int i = 0; i < khutbahjson.length(); i++) {
                                JSONObject jobj = khutbahjson.getJSONObject(i);
                                SpeachesModel dmodel = new SpeachesModel();

                                // Each getString throws if its field is missing, which ends the
                                // loop and skips the adapter. Entries added before that stay in
                                // speachesList.
                                dmodel.setId(jobj.getString("Id"));
                                dmodel.setTitle(jobj.getString("Title"));
                                dmodel.setPdfFileURL(jobj.getString("PdfFileURL"));
                                dmodel.setAudioURL(jobj.getString("AudioURL"));
                                dmodel.setDate(jobj.getString("Date"));
                                speachesList.add(dmodel);
                            }
                            speachesAdapter = new SpeachesDetailsAdapter(SpeachesDetailsActivity.this, speachesList);
                            speaches_lv.setAdapter(speachesAdapter);
                            nodata_tv.setText("No Data");
                            // With the empty view set, the ListView shows nodata_tv whenever the
                            // adapter has no rows.
                            speaches_lv.setEmptyView(nodata_tv);
                        } else {
                            nodata_tv.setText("No Data");
                            speaches_lv.setEmptyView(nodata_tv);
                        }
                    }

                } catch (final Exception e) {
                    // No empty view is hooked up on this path, so the label is made visible
                    // directly.
                    e.printStackTrace();
                    nodata_tv.setText("No Data");
                    nodata_tv.setVisibility(View.VISIBLE);
                }


            } else {
                // A null response is only logged; the dialog is already gone and nothing else on
                // screen changes.
                Log.e("OTP", "Couldn't get any data from the url");

            }

        }
    }

    /**
     * Returns true while the active network is connected or still connecting, so a request can
     * still fail after this check passes.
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
