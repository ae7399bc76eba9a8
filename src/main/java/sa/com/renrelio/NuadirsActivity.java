/*
 * Shows a list of audio anecdotes fetched for the saved language and lets one row at a time be
 * marked selected. onCreate applies the locale and builds the views, then starts GetMediaFeed only
 * when a network is up. GetMediaFeed's onPostExecute parses the JSON into nuadirsList and sets a
 * NaudirAdapter over it. The static mp is created anew in each onCreate and stopped in onDestroy.
 * The item listener and the adapter share nuadirsList, whose isSelected flags decide which row is
 * marked.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.NaudirAdapter;
import sa.com.renrelio.Models.NuadirModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Renrelio anecdotes: audio rows played through the static mp that NaudirAdapter uses.
 */
public class NuadirsActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    NaudirAdapter mediaAdapter;
    ArrayList<NuadirModel> nuadirsList;
    public static MediaPlayer mp;
    TextView direction_tv, nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    /**
     * LanguageID "1" loads Arabic and any other value English; the same id also ends the feed URL.
     */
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
        // The locale is applied before setContentView, so the layout inflates with that language's
        // resources.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_media);
        // The static player is replaced each time the activity is created, before any adapter
        // exists to use it.
        mp = new MediaPlayer();

        mediaListview = (ListView) findViewById(R.id.mediaListview);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        direction_tv.setText(R.string.media_nuadir);

        // Without a network no task runs and only nodata_tv is shown, so no adapter is ever set.
        if (isConnected()) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped row: for a tap at position 2 of four rows, rows 0, 1 and 3
                // get false and row 2 gets true; notifyDataSetChanged then redraws them all.
                for (int i = 0; i < nuadirsList.size(); i++) {
                    nuadirsList.get(i).setIsSelected(position == i);
                }
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // stop can throw when the player is in a state that forbids it; the catch lets
        // super.onDestroy still run.
        try {
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * True only when an active network exists and is connected or connecting; with none,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public class GetMediaFeed extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; setCancelable(true) lets the back key
            // dismiss this dialog.
            progressDialog = new ProgressDialog(NuadirsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Runs off the UI thread; the language id is appended to the endpoint, so each
            // language gets its own list. A null response means the call failed.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetNuadirs + LanguageID);
            Log.v("nuadirs response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result is only logged: no adapter is set and the list stays blank.
            if (result != null) {
                try {
                    // A fresh list is made for each result; an ErrorCode other than "0" leaves it
                    // empty, so the adapter shows the No Data view.
                    nuadirsList = new ArrayList<NuadirModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray nuadirsArray = jsonObj.getJSONArray("nuadirs");
                        for (int i = 0; i < nuadirsArray.length(); i++) {
                            JSONObject jobj = nuadirsArray.getJSONObject(i);
                            NuadirModel nuadir = new NuadirModel();
                            nuadir.setId(jobj.getString("Id"));
                            nuadir.setTitle(jobj.getString("Title"));
                            nuadir.setAudioURL(jobj.getString("AudioURL"));
                            nuadirsList.add(nuadir);
                        }
                    }
                    // The adapter is set only after the loop, so a JSON error inside the loop
                    // jumps to the catch and no adapter is set.
                    mediaAdapter = new NaudirAdapter(NuadirsActivity.this, nuadirsList);
                    mediaListview.setAdapter(mediaAdapter);
                    nodata_tv.setText("No Data");
                    mediaListview.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }
}
