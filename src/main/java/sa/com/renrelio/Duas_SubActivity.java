/*
 * Shows the supplications of the sheikh chosen on the previous screen and marks the tapped one as
 * selected. onCreate applies the stored language, creates the static player and reads the Id and
 * Title extras. When online it runs GetMediaFeed, which requests that sheikh's duas and binds them
 * through Duas_SubAdapter. The list and the player are static, so code outside this class can
 * reach them. The click handler here changes the selection and redraws but starts no playback
 * itself, and onDestroy stops the player.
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

import sa.com.renrelio.Adapters.Duas_SubAdapter;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * One sheikh's supplication recordings (extras "Id" and "Title"), played through the static mp.
 */
public class Duas_SubActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    Duas_SubAdapter mediaAdapter;
    /**
     * Static and replaced on each load; the selection loop relies on it matching the rows shown.
     */
    public static ArrayList<LessonsSongsModel> lessonsArray;
    /**
     * A new player on each onCreate; onDestroy stops it.
     */
    public static MediaPlayer mp;
    TextView direction_tv, nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad, Id, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Only "1" gives Arabic; other IDs give English.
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

        Bundle data = getIntent().getExtras();
        // Id goes into the request URL, and Title becomes the heading.
        Id = data.getString("Id");
        title = data.getString("Title");
        // Concatenating with "" turns a missing title into the text "null" instead of throwing.
        direction_tv.setText("" + title);

        if (isConnected()) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a tap on row 1 of 3, rows 0 and 2 become unselected and row 1 selected.
                for (int i = 0; i < lessonsArray.size(); i++) {
                    lessonsArray.get(i).setIsSelected(position == i);
                }
                // Only redraws the rows to reflect the new selection; no playback is started here.
                mediaAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // stop throws when the player was never prepared; the exception is caught so
            // destruction continues.
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public class GetMediaFeed extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Duas_SubActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The language ID comes first, then sheikhId. For example, language "2" and sheikh "7"
            // give a path ending in "2/sheikhId=7".
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetDuasForSheikh + LanguageID + "/sheikhId=" + Id);
            Log.v("duas response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {
                    // A fresh list replaces the static, so a reload does not keep old rows.
                    lessonsArray = new ArrayList<LessonsSongsModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Any other ErrorCode leaves the list empty, and "No Data" shows.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray duasArray = jsonObj.getJSONArray("duas");
                        for (int i = 0; i < duasArray.length(); i++) {
                            JSONObject jobj = duasArray.getJSONObject(i);
                            LessonsSongsModel songModel = new LessonsSongsModel();
                            songModel.setId(jobj.getString("Id"));
                            songModel.setTitle(jobj.getString("Title"));
                            // The response key AudioURL is stored as the song URL.
                            songModel.setSongUrl(jobj.getString("AudioURL"));
                            lessonsArray.add(songModel);
                        }
                    }
                    // Built with the activity itself, so the adapter gets an activity context.
                    mediaAdapter = new Duas_SubAdapter(Duas_SubActivity.this, lessonsArray);
                    mediaListview.setAdapter(mediaAdapter);
                    nodata_tv.setText("No Data");
                    mediaListview.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // On a null response no adapter is set, and only the log shows the failure.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }
}
