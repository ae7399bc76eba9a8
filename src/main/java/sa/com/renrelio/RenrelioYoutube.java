/*
 * Lists the channel's videos, fetched for the saved language, and opens a tapped one in
 * YoutubePlayerActivity. onCreate sets the locale and views and starts GetChannelVideos only when
 * a network is up. That task fetches the JSON off the UI thread, then fills videoList and the
 * VideosAdapter on the UI thread. The click listener reads the videoList field, so a tap's
 * position maps onto the same list the adapter shows.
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

import sa.com.renrelio.Adapters.VideosAdapter;
import sa.com.renrelio.Models.VideoModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * The Renrelio video channel: its YouTube videos in a list; a tap plays the video.
 */
public class RenrelioYoutube extends Activity {
    ListView videos_lv;
    /**
     * Starts empty and is replaced by each parsed result; row positions index into it.
     */
    ArrayList<VideoModel> videoList = new ArrayList<>();
    ImageView back_img;
    TextView nodata_tv, direction_tv;
    ProgressDialog progressDialog;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(RenrelioYoutube.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // LanguageID "1" selects Arabic; any other value selects English, and this is applied
        // before the layout is inflated.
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
        setContentView(R.layout.activity_video);
        videos_lv = (ListView) findViewById(R.id.videos_lv);
        back_img = (ImageView) findViewById(R.id.back_img);
        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        direction_tv.setText(R.string.renrelio_tube_title);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no network the request is skipped and only nodata_tv shows.
        if (isConnected()) {
            new GetChannelVideos().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        videos_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The video at the tapped row's index in videoList supplies the id, passed under
                // VideoID.
                Intent youtube_intent = new Intent(RenrelioYoutube.this, YoutubePlayerActivity.class);
                youtube_intent.putExtra("VideoID", videoList.get(position).getVideoId());
                startActivity(youtube_intent);
            }
        });
    }

    public class GetChannelVideos extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Created on the UI thread before the request and dismissed in onPostExecute.
            progressDialog = new ProgressDialog(RenrelioYoutube.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread; LanguageID ends the URL, so the list follows the language
            // setting. A null response means the call failed.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetRenrelioTube + LanguageID);
            Log.v("channel response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // A null result is only logged, leaving the list without an adapter.
            if (result != null) {
                try {
                    // The list is replaced before parsing; an ErrorCode other than "0" leaves it
                    // empty, so the adapter shows No Data.
                    videoList = new ArrayList<>();
                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray videosjson = jsonObj.getJSONArray("videos");
                        for (int i = 0; i < videosjson.length(); i++) {
                            JSONObject jobj = videosjson.getJSONObject(i);
                            VideoModel vmodel = new VideoModel();
                            // Id is the YouTube video id.
                            vmodel.setVideoId(jobj.getString("Id"));
                            vmodel.setImageUrl(jobj.getString("ImageUrl"));
                            vmodel.setName(jobj.getString("Name"));
                            vmodel.setDescription(jobj.getString("Description"));
                            videoList.add(vmodel);
                        }
                    }
                    // Reached only if parsing completed; a JSON error jumps to the catch and no
                    // adapter is set, even though videoList may already hold the rows read so far.
                    videos_lv.setAdapter(new VideosAdapter(RenrelioYoutube.this, videoList));
                    nodata_tv.setText("No Data");
                    videos_lv.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; a null
     * getActiveNetworkInfo gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }
}
