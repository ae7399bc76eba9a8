/*
 * Lists the audio streams returned by a web service and tracks which one the user has selected.
 * onCreate applies the stored language, sets a translated title, creates the static MediaPlayer,
 * and starts GetAudioVideoStreams only when a network is available. The task parses every stream
 * but keeps only the entries flagged as not video. It binds them to the ListView through
 * AudiosAdapter. Tapping a row marks exactly that entry as selected and redraws the list. This
 * class only creates the player and stops and releases it in onDestroy.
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

import sa.com.renrelio.Adapters.AudiosAdapter;
import sa.com.renrelio.Models.VideoModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class AudioActivity extends Activity {
    ListView audios_lv;
    AudiosAdapter audio_adapter;
    /**
     * Null until the first parse completes. Taps cannot reach it earlier because the ListView has
     * no adapter until that point.
     */
    public static ArrayList<VideoModel> videoList;
    public static MediaPlayer mp;
    int selectedItem;
    ImageView back_img;

    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    TextView nodata_tv, direction_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);

        LanguageID = prefprovider.getPrefString("LanguageID");

        // A value of "1" selects Arabic and any other value selects English. LanguageID is also
        // appended to the request URL.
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
        audios_lv = findViewById(R.id.audios_lv);
        back_img = findViewById(R.id.back_img);
        nodata_tv = findViewById(R.id.nodata_tv);

        direction_tv = findViewById(R.id.direction_tv);

        // The string is resolved after the locale update, so the title appears in the chosen
        // language.
        direction_tv.setText(""+getResources().getString(R.string.quran_radio));

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This player is a static field, so it outlives the activity instance and is stopped and
        // released in onDestroy.
        mp = new MediaPlayer();
        if (isConnected()) {
            new GetAudioVideoStreams().execute();
        } else {
            // When offline, no adapter is ever set, so only the no-data text appears.
            nodata_tv.setVisibility(View.VISIBLE);
        }

        audios_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // This keeps a single selection. For example, tapping position 2 in a list of four
                // sets entry 2 to true and entries 0, 1 and 3 to false. notifyDataSetChanged then
                // makes the adapter redraw every row with its new state.
                for (int k = 0; k < videoList.size(); k++) {
                    if (position == k) {
                        videoList.get(k).setSelected(true);
                    } else {
                        videoList.get(k).setSelected(false);
                    }
                }
                audio_adapter.notifyDataSetChanged();

            }
        });

    }


    /**
     * The download runs in doInBackground. The dialog and the list binding happen on the UI thread
     * in onPreExecute and onPostExecute.
     */
    public class GetAudioVideoStreams extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Showing progress dialog
            progressDialog = new ProgressDialog(AudioActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            prefprovider.getPrefString("AuthToken");
            String response = "";

            // Unlike the other screens, nothing is appended after the language ID. The URL is path
            // + GetAudioVideoStreams + LanguageID.
            response = mconnection.makeServiceGetCall(Constants.path + Constants.GetAudioVideoStreams + LanguageID);

            Log.v("charity type response: ", "" + response);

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
                    videoList = new ArrayList<VideoModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // If ErrorCode is anything but "0", the list stays empty and the empty view
                    // shows "No Data".
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray audiovideosjson = jsonObj.getJSONArray("AudioVideoStreams");

                        if (audiovideosjson != null && audiovideosjson.length() > 0) {
                            for (int i = 0; i < audiovideosjson.length(); i++) {
                                JSONObject jobj = audiovideosjson.getJSONObject(i);
                                VideoModel vmodel = new VideoModel();

                                // All six keys must be present on every entry, including video
                                // entries that are later skipped. One missing key throws, and no
                                // adapter is set.
                                vmodel.setVideoId(jobj.getString("Id"));
                                vmodel.setIsVideo(jobj.getString("IsVideo"));
                                vmodel.setStreamUrl(jobj.getString("StreamUrl"));
                                vmodel.setImageUrl(jobj.getString("ImageUrl"));
                                vmodel.setName(jobj.getString("Name"));
                                vmodel.setDescription(jobj.getString("Description"));

                                // Only entries whose IsVideo text is exactly "false" are kept.
                                // Every other value excludes the entry, so the list can be shorter
                                // than the JSON array.
                                if (jobj.getString("IsVideo").equals("false")) {
                                    videoList.add(vmodel);
                                }
                            }
                        }
                    }
                    audio_adapter = new AudiosAdapter(AudioActivity.this, videoList);
                    audios_lv.setAdapter(audio_adapter);

                    // nodata_tv is shown in place of the list only while the adapter has zero
                    // rows.
                    nodata_tv.setText("No Data");
                    audios_lv.setEmptyView(nodata_tv);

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

        // stop throws IllegalStateException when the player was never prepared, as when it was
        // only constructed in onCreate. Catching it here lets release below still run.
        try {
            if (null != mp) {
                mp.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // release is outside the try so the player's resources are freed even when stop failed.
        if (null != mp) {
            mp.release();
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network yields false. A network that is still connecting counts as
        // connected.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }
}
