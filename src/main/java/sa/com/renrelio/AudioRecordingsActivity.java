/*
 * Lists the Makkah recordings from the feed service and plays the tapped one, with a live waveform
 * on the selected row. onCreate applies the stored language, creates the shared static player and
 * starts GetRecordings. That task parses the answer with parseRecordings into audioList and hands
 * it to AudioRecordingAdapter. A tap marks exactly one row selected, releases any old visualizer,
 * restarts mp on the row's 128 kb URL and then redraws the list, so the adapter can attach a new
 * visualizer to the selected row. The Madinah fragment reuses play, visualizer and
 * parseRecordings, while mp, mVisualizer and currentplayingid are shared with the adapter.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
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

import sa.com.renrelio.Adapters.AudioRecordingAdapter;
import sa.com.renrelio.Models.AudioRecordingModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.VisualizerView;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Makkah prayer recordings (GetRenrelioFeed, eventLocation 1). A tap selects the row and plays it;
 * AudioRecordingAdapter (isfrom 1) then shows the row's VisualizerView through the statics here.
 */
public class AudioRecordingsActivity extends Activity {
    /**
     * Performs the blocking GET inside GetRecordings.doInBackground.
     */
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    AudioRecordingAdapter audioAdapter;
    /**
     * Filled only by GetRecordings. The selection loop and the URL lookup in the click listener
     * read it by row position, so it is null until the first load succeeds.
     */
    ArrayList<AudioRecordingModel> audioList;
    TextView direction_tv, nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;
    /**
     * Created anew in each onCreate, so a second instance replaces the player this static refers
     * to.
     */
    public static MediaPlayer mp;
    public static Visualizer mVisualizer;
    /**
     * Audio session the visualizer is attached to; 0 until the selected recording's visualizer is set up.
     */
    public static int currentplayingid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Only "1" selects Arabic; any other stored ID falls back to English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Applied before setContentView so the inflated layout and its strings use the chosen
        // language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_media);
        mp = new MediaPlayer();
        // Starts at 0 for the fresh player, before any row has set up a visualizer.
        currentplayingid = 0;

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
        direction_tv.setText(R.string.media_makkah);

        // Without a network the fetch is skipped and the layout's no-data text is shown; nothing
        // retries later.
        if (isConnected()) {
            new GetRecordings().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one row ends up selected: for a tap on position 2 of 4 rows, rows 0, 1
                // and 3 get false and row 2 gets true.
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setIsSelected(position == i);
                }
                playRecording(audioList.get(position).getAudioUrl128Kb());
                // Called after playRecording, so by the time rows are redrawn the old visualizer
                // is released and currentplayingid is 0.
                audioAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Plays the url on mp; the visualizer of the previous recording is released and set up again
     * for the newly selected row when the adapter draws it.
     */
    void playRecording(String url) {
        // The old visualizer belongs to the previous playback, so it is released before the player
        // is reset for the new URL.
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        // Cleared so the next setupVisualizerFxAndUI call records the session anew.
        currentplayingid = 0;
        play(this, mp, url);
    }

    /** Plays the url on the given player once it is prepared (the Makkah and Madinah lists). */
    static void play(Context context, MediaPlayer mp, String url) {
        try {
            // reset returns the player to idle from any state, which setDataSource requires, so a
            // tap while another recording plays simply switches tracks.
            mp.reset();
            mp.setDataSource(context, Uri.parse(url));
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Playback starts only once preparation finishes; prepareAsync returns at once, so the
            // UI thread does not wait on the network.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches a Visualizer to mp's audio session and feeds its waveform to the view. mVisualizer
     * stays null when the device refuses one (e.g. without the RECORD_AUDIO permission).
     */
    public static void setupVisualizerFxAndUI(final VisualizerView mVisualizerView) {
        // Read from mp so the visualizer listens to the session of the player the rows control.
        currentplayingid = mp.getAudioSessionId();
        mVisualizer = visualizer(currentplayingid, mVisualizerView);
    }

    /** A Visualizer on the audio session feeding the view, or null when the device refuses one. */
    static Visualizer visualizer(int session, final VisualizerView mVisualizerView) {
        try {
            Visualizer mVisualizer = new Visualizer(session);
            // Index 1 of the range is the largest capture size the device allows, giving the most
            // waveform samples per callback.
            mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Waveform capture is on and FFT capture is off. The rate is half the maximum, counted
            // in milliHertz as the Visualizer API measures it.
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    mVisualizerView.updateVisualizer(bytes);
                }

                // Left empty because FFT capture is turned off in the registration below.
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            return mVisualizer;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // stop throws IllegalStateException when the player was never prepared, for example
            // when no row was tapped. It is caught so destruction carries on.
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Released here too, since the visualizer holds its audio effect until release.
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public class GetRecordings extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Cancelable, so the user can dismiss it while the fetch keeps running.
            progressDialog = new ProgressDialog(AudioRecordingsActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The Makkah request; the Madinah fragment sends the same URL but with
            // eventLocation=2.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetRenrelioFeed + LanguageID + "/eventLocation=1");
            Log.v("recordings response: ", "" + response);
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
                    // Malformed JSON or a missing key throws into the catch below, so on a first
                    // load the list gets no adapter.
                    audioList = parseRecordings(result);
                    audioAdapter = new AudioRecordingAdapter(AudioRecordingsActivity.this, audioList, 1);
                    mediaListview.setAdapter(audioAdapter);
                    // The empty view shows only when the adapter has no rows, so "No Data" appears
                    // when ErrorCode was not "0" or when feeds was empty.
                    nodata_tv.setText("No Data");
                    mediaListview.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result sets no adapter, and only the log records the failure.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }

    /**
     * The "feeds" array of a GetRenrelioFeed answer; empty when ErrorCode is not "0".
     */
    static ArrayList<AudioRecordingModel> parseRecordings(String result) throws Exception {
        // If parsing fails the exception leaves before the return, so a half-filled list is never
        // handed out.
        ArrayList<AudioRecordingModel> list = new ArrayList<AudioRecordingModel>();
        JSONObject jsonObj = new JSONObject(result);
        if (jsonObj.getString("ErrorCode").equals("0")) {
            JSONArray feedsArray = jsonObj.getJSONArray("feeds");
            for (int i = 0; i < feedsArray.length(); i++) {
                JSONObject jobj = feedsArray.getJSONObject(i);
                AudioRecordingModel recording = new AudioRecordingModel();
                // All six keys are read with getString, so one missing key in any feed aborts the
                // whole parse.
                recording.setId(jobj.getString("Id"));
                recording.setFeedName(jobj.getString("FeedName"));
                recording.setSheikhName(jobj.getString("SheikhName"));
                recording.setSuraName(jobj.getString("SuraName"));
                recording.setAudioUrl128Kb(jobj.getString("AudioUrl128Kb"));
                recording.setAudioUrl32Kb(jobj.getString("AudioUrl32Kb"));
                list.add(recording);
            }
        }
        return list;
    }
}
