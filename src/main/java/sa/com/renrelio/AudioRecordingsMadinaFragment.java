/*
 * Lists the Madinah recordings in a fragment laid over its host and plays the tapped one, with a
 * waveform on the selected row. onCreateView inflates the shared media layout, creates this
 * class's own static player and starts GetRecordings. That task parses the feed with
 * AudioRecordingsActivity.parseRecordings and hands the result to AudioRecordingAdapter. A tap
 * follows the same order as the Makkah screen: one row is selected, the old visualizer is
 * released, mp is restarted through AudioRecordingsActivity.play, and then the list is redrawn.
 * Separate statics keep this player and visualizer apart from the Makkah ones.
 */
package sa.com.renrelio;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.Adapters.AudioRecordingAdapter;
import sa.com.renrelio.Models.AudioRecordingModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Utils.VisualizerView;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Madinah prayer recordings (GetRenrelioFeed, eventLocation 2), shown by PrayerRecordingActivity.
 * Plays like AudioRecordingsActivity, with its own statics read by AudioRecordingAdapter (isfrom 2).
 */
public class AudioRecordingsMadinaFragment extends Fragment {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    AudioRecordingAdapter audioAdapter;
    ArrayList<AudioRecordingModel> audioList;
    TextView direction_tv, nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    String LanguageID;
    /**
     * Root view returned from onCreateView; every child view is looked up inside it.
     */
    View fragment_view;
    public static MediaPlayer mp;
    public static Visualizer mVisualizer;
    /**
     * Audio session the visualizer is attached to; 0 until the selected recording's visualizer is set up.
     */
    public static int currentplayingid;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment_view = inflater.inflate(R.layout.activity_media, container, false);
        // Shown over the host's own list, so it must hide and catch what lies below.
        fragment_view.setBackgroundColor(Color.WHITE);
        fragment_view.setClickable(true);
        // Only used for the request URL; unlike the activities, no locale is applied here.
        LanguageID = new PreferencesProvider(getActivity()).getPrefString("LanguageID");
        // A new player on each view creation, and the static then points at it for the adapter.
        mp = new MediaPlayer();
        currentplayingid = 0;

        mediaListview = (ListView) fragment_view.findViewById(R.id.mediaListview);
        nodata_tv = (TextView) fragment_view.findViewById(R.id.nodata_tv);
        direction_tv = (TextView) fragment_view.findViewById(R.id.direction_tv);
        back_img = (ImageView) fragment_view.findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the host, so what the host does on back decides how this fragment
                // is closed.
                getActivity().onBackPressed();
            }
        });
        direction_tv.setText(R.string.media_madinah);

        if (isConnected()) {
            new GetRecordings().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one row stays selected, the tapped one.
                for (int i = 0; i < audioList.size(); i++) {
                    audioList.get(i).setIsSelected(position == i);
                }
                playRecording(audioList.get(position).getAudioUrl128Kb());
                // Called after playRecording, so rows are redrawn with the old visualizer already
                // released and currentplayingid at 0.
                audioAdapter.notifyDataSetChanged();
            }
        });
        return fragment_view;
    }

    void playRecording(String url) {
        // Released before the player is reset, because the visualizer belongs to the previous
        // playback.
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        // Cleared so the next setupVisualizerFxAndUI call records the new session.
        currentplayingid = 0;
        AudioRecordingsActivity.play(getActivity(), mp, url);
    }

    public static void setupVisualizerFxAndUI(final VisualizerView mVisualizerView) {
        // Uses this class's mp session, so the waveform follows the Madinah player and not the
        // Makkah one.
        currentplayingid = mp.getAudioSessionId();
        mVisualizer = AudioRecordingsActivity.visualizer(currentplayingid, mVisualizerView);
    }

    @Override
    public void onDestroy() {
        // stop throws when nothing was ever prepared; the exception is caught so the fragment
        // still finishes destroying.
        try {
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (mVisualizer != null) {
            mVisualizer.release();
            mVisualizer = null;
        }
        super.onDestroy();
    }

    public boolean isConnected() {
        // Called only from onCreateView, where the fragment is attached and getActivity returns
        // its host.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public class GetRecordings extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Shown on the host activity and cancelable, so it can be dismissed while the fetch
            // runs.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // Same request as the Makkah screen except for eventLocation=2.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetRenrelioFeed + LanguageID + "/eventLocation=2");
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
                    // Shares the Makkah parser: an ErrorCode other than "0" gives an empty list,
                    // and malformed JSON throws into the catch below.
                    audioList = AudioRecordingsActivity.parseRecordings(result);
                    audioAdapter = new AudioRecordingAdapter(getActivity(), audioList, 2);
                    mediaListview.setAdapter(audioAdapter);
                    nodata_tv.setText("No Data");
                    // "No Data" appears only when the parsed list is empty.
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
