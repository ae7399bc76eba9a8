/*
 * Shows a list of live video streams fetched for the user's language and opens a player when one
 * is tapped. onCreate applies the stored language and builds the list screen. When a network is
 * available it starts GetAudioVideoStreams, whose onPostExecute parses the JSON reply into the
 * shared static videoList and binds it through VideosAdapter. The item click handler reads that
 * same list: YouTube URLs go to YoutubePlayerActivity with an extracted id, and all others go to
 * ExoPlayerActivity with the raw URL. The progress dialog field is shared by the task and
 * onDestroy.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.VideosAdapter;
import sa.com.renrelio.Models.VideoModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class LiveVideoActivity extends Activity {
    ListView videos_lv;
    /**
     * Static, so it is shared by every instance of this screen. onCreate starts it empty, each
     * finished load replaces it, and the click handler indexes into whichever list is current.
     */
    public static ArrayList<VideoModel> videoList;
    VideosAdapter video_adapter;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;
    TextView nodata_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(LiveVideoActivity.this);
        // Value "1" selects Arabic; any other stored value falls back to English.
        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        // Setting the default locale and the base context configuration before setContentView
        // makes the layout inflate with resources for the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_video);
        videos_lv = (ListView) findViewById(R.id.videos_lv);
        videoList = new ArrayList<VideoModel>();
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nodata_tv = (TextView) findViewById(R.id.nodata_tv);
        // Without a network no request is made and the no-data label is shown at once.
        if (isConnected()) {
            new GetAudioVideoStreams().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        videos_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against taps before the load has filled the list.
                if (videoList != null && videoList.size() > 0) {
                    if (videoList.get(position).getStreamUrl().contains("youtube")) {
                        String videoid = "";
                        // The lookbehind skips the prefix watch?v=, /videos/ or embed/, and the
                        // match runs up to the next #, & or ?. For a URL containing
                        // watch?v=abc123&t=5 the id is abc123. With no match the id stays empty
                        // and is still passed on.
                        String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
                        Pattern compiledPattern = Pattern.compile(pattern);
                        Matcher matcher = compiledPattern.matcher(videoList.get(position).getStreamUrl());
                        if (matcher.find()) {
                            videoid = matcher.group();
                        }
                        System.out.println("Video Id IS:" + videoid);
                        Intent livevideo_intent = new Intent(getApplicationContext(), YoutubePlayerActivity.class);
                        livevideo_intent.putExtra("VideoID", videoid+"");
                        startActivity(livevideo_intent);
                    } else {
                        // Any URL without youtube in it is handed to ExoPlayerActivity unchanged.
                        Intent expoplayer = new Intent(getApplicationContext(), ExoPlayerActivity.class);
                        expoplayer.putExtra("VideoUrl", videoList.get(position).getStreamUrl());
                        startActivity(expoplayer);
                    }
                }
            }
        });
    }


    /**
     * Returns true only when there is an active network that is connected or connecting; no active
     * network gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public class GetAudioVideoStreams extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Created here on the UI thread and kept in the activity field so both onPostExecute
            // and onDestroy can dismiss it.
            progressDialog = new ProgressDialog(LiveVideoActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            prefprovider.getPrefString("AuthToken");
            // The request URL is the base path, the endpoint name and the stored LanguageID joined
            // in that order.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetAudioVideoStreams + LanguageID);
            Log.v("charity type response: ", "" + response);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null)
                progressDialog.dismiss();

            if (result != null) {
                try {
                    // A fresh list is made for every reply, so entries from an earlier load are
                    // dropped.
                    videoList = new ArrayList<VideoModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Only ErrorCode "0" counts as success; any other code leaves the list empty,
                    // and the empty view set below then shows the no-data label.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray audiovideosjson = jsonObj.getJSONArray("AudioVideoStreams");
                        if (audiovideosjson != null && audiovideosjson.length() > 0) {
                            for (int i = 0; i < audiovideosjson.length(); i++) {
                                // getString throws when a key is missing, which lands in the catch
                                // below and shows the no-data label.
                                JSONObject jobj = audiovideosjson.getJSONObject(i);
                                VideoModel vmodel = new VideoModel();
                                vmodel.setVideoId(jobj.getString("Id"));
                                vmodel.setIsVideo(jobj.getString("IsVideo"));
                                vmodel.setStreamUrl(jobj.getString("StreamUrl"));
                                vmodel.setImageUrl(jobj.getString("ImageUrl"));
                                vmodel.setName(jobj.getString("Name"));
                                vmodel.setDescription(jobj.getString("Description"));
                                // Entries whose IsVideo is not the string true are parsed but not
                                // added, so list positions count video entries only.
                                if (jobj.getString("IsVideo").equals("true")) {
                                    videoList.add(vmodel);
                                }
                            }

                        }
                    }
                    video_adapter = new VideosAdapter(LiveVideoActivity.this, videoList);
                    videos_lv.setAdapter(video_adapter);
                    nodata_tv.setText("No Data");
                    // The empty view makes the ListView show the No Data label whenever the
                    // adapter has no items.
                    videos_lv.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                    nodata_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // A null reply is only logged; no adapter is set.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
