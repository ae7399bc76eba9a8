/*
 * Shows the audio lessons of one sheikh at one event location and lets the user pick one. onCreate
 * applies the saved language, reads the intent extras and creates the shared MediaPlayer. If a
 * network is available it then starts GetAudioVideoStreams. That task fetches JSON off the UI
 * thread, fills the static lessonsList in onPostExecute and binds a Media_Lessons_SubAdapter to
 * it. A row tap flags only that lesson as selected and redraws the list, and onDestroy stops and
 * releases the player.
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

import sa.com.renrelio.Adapters.Media_Lessons_SubAdapter;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class DuroosDetailsActivity extends Activity {
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    ListView audios_lv;
    ImageView back_img;
    TextView nodata_tv, direction_tv;
    Media_Lessons_SubAdapter audio_adapter;
    /**
     * Both come from the intent extras and are spliced into the request URL; the lesson-list
     * fragments send "1" or "2" as the location.
     */
    String eventlocation, shaikId;
    String LanguageID, languageToLoad;
    int selectedItem;
    public static MediaPlayer mp;
    /**
     * Replaced by a new list on each response that reaches onPostExecute; the row-click handler
     * and the adapter both work on this same static list.
     */
    public static ArrayList<LessonsSongsModel> lessonsList;
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // "1" selects Arabic and any other value English; the default locale and resource
        // configuration are updated before setContentView so the layout is inflated with strings
        // in the chosen language.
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

        setContentView(R.layout.activity_audio);
        audios_lv = (ListView) findViewById(R.id.audios_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        direction_tv = (TextView) findViewById(R.id.direction_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // sheikh, location and title passed in by the lessons list
        final Bundle data = getIntent().getExtras();
        shaikId = data.getString("ShaikID");
        eventlocation = data.getString("LocationID");
        direction_tv.setText("" + data.getString("Title"));
        // Kept in a static field so the list adapter can reach the same player; onDestroy stops
        // and releases it.
        mp = new MediaPlayer();


        // When offline no request is made, so lessonsList and audio_adapter stay unset and only
        // nodata_tv is shown.
        if (isConnected()) {
            new GetAudioVideoStreams().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        audios_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Exactly the tapped position gets true and every other entry false, so at most
                // one lesson is flagged; e.g. tapping row 2 of four gives false, false, true,
                // false.
                for (int i = 0; i < lessonsList.size(); i++) {
                    if (position == i) {
                        lessonsList.get(i).setIsSelected(true);

                    } else {
                        lessonsList.get(i).setIsSelected(false);
                    }
                }
                // The adapter reads the isSelected flags, so it must be told the data changed to
                // redraw the rows.
                audio_adapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Any exception from stop is only printed, so release and super.onDestroy still run.
        try {
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Frees the player's native resources; the static mp must not be used by the adapter after
        // this.
        mp.release();

        super.onDestroy();
    }

    // get all audio videostream from server
    public class GetAudioVideoStreams extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            // Created on the UI thread before the fetch starts; onPostExecute dismisses it
            // whatever the outcome.
            progressDialog = new ProgressDialog(DuroosDetailsActivity.this);

            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            String authToken = prefprovider.getPrefString("AuthToken");
            // Path is the base path, the endpoint constant and LanguageID, then "/eventLocation="
            // and "/sheikhId="; e.g. LanguageID "2", location "1", sheikh "15" appends
            // "2/eventLocation=1/sheikhId=15".
            response = mconnection.makeServiceGetCall(Constants.path + Constants.GetDuroosForEventLocation + LanguageID + "/eventLocation=" + eventlocation + "/sheikhId=" + shaikId);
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

                    // Created before parsing, so an ErrorCode other than "0" or an empty "duroos"
                    // array still yields an empty list, and setEmptyView then shows nodata_tv.
                    lessonsList = new ArrayList<LessonsSongsModel>();

                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray duroosjson = jsonObj.getJSONArray("duroos");
                        if (duroosjson != null && duroosjson.length() > 0) {
                            for (int i = 0; i < duroosjson.length(); i++) {

                                // Each entry needs Id, Title, AudioURL and Date; a missing key
                                // throws, skips the adapter binding and lands in the catch, which
                                // shows "No Data".
                                JSONObject jobj = duroosjson.getJSONObject(i);
                                LessonsSongsModel vmodel = new LessonsSongsModel();
                                vmodel.setId(jobj.getString("Id"));
                                vmodel.setTitle(jobj.getString("Title"));
                                vmodel.setSongUrl(jobj.getString("AudioURL"));
                                vmodel.setSongDate(jobj.getString("Date"));
                                lessonsList.add(vmodel);
                            }
                        }

                    }
                    audio_adapter = new Media_Lessons_SubAdapter(DuroosDetailsActivity.this, lessonsList);
                    audios_lv.setAdapter(audio_adapter);
                    nodata_tv.setText("No Data");
                    audios_lv.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                    nodata_tv.setText("No Data");
                    nodata_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // With a null response the dialog is already gone but no adapter is set and
                // nodata_tv is left as it was.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }

    // checking internet connection

    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connection that is still being set up also counts as connected here.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

    }
}
