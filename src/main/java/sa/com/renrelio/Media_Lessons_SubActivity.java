/*
 * Shows the audio items for one lesson, reader or surah, and tracks which row the user tapped.
 * onCreate applies the stored language and creates the shared static MediaPlayer. It then reads
 * the Id, Title and From extras from the launching intent and, when online, starts GetMediaFeed.
 * That task builds a request path from the language, Id and an isSura flag derived from From, then
 * parses the JSON reply into the static lessonsArray and binds it through
 * QuranListning_SubAdapter. A tap marks one item as selected and refreshes the adapter, and
 * onDestroy stops and releases the player.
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

import sa.com.renrelio.Adapters.QuranListning_SubAdapter;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class Media_Lessons_SubActivity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    QuranListning_SubAdapter mediaAdapter;
    /**
     * Static, so it outlives this screen; each response that is handled replaces it with a new
     * list holding the rows shown.
     */
    public static ArrayList<LessonsSongsModel> lessonsArray;
    TextView direction_tv;
    TextView nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID;
    String languageToLoad;
    String Id;
    String isfrom;
    /**
     * Starts at 0 for a new instance; doInBackground sets it from the From extra.
     */
    int issura;
    String title;
    /**
     * Replaced with a new MediaPlayer on every onCreate; onDestroy stops and releases the current
     * one.
     */
    public static MediaPlayer mp;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        // Unlike the lessons list screen, the preference is only read here: "1" selects "ar" and
        // any other stored value selects "en".
        LanguageID = prefprovider.getPrefString("LanguageID");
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

        // From decides the isSura flag sent to the server, Id identifies the item and Title
        // becomes the header.
        Bundle data = getIntent().getExtras();
        Id = data.getString("Id");
        title = data.getString("Title");
        isfrom = data.getString("From");
        direction_tv.setText("" + title);

        if (isConnected() == true) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Selection is exclusive. For position 2 in a list of four, item 2 gets true and
                // items 0, 1 and 3 get false, then notifyDataSetChanged redraws the rows.
                for (int i = 0; i < lessonsArray.size(); i++) {
                    if (position == i) {
                        lessonsArray.get(i).setIsSelected(true);
                    } else {
                        lessonsArray.get(i).setIsSelected(false);
                    }
                }
                mediaAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected void onDestroy() {
        try {
            // stop() is valid only in some player states and can throw in others, so it is
            // guarded; release() runs regardless and frees the player's resources.
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mp.release();

        super.onDestroy();

    }

    /**
     * Same check as the lessons list screen: a null network or one neither connected nor
     * connecting gives false.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public class GetMediaFeed extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Media_Lessons_SubActivity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        /**
         * getting the recitations of the selected item from the web service
         */
        protected String doInBackground(String... args) {
            // Lessons leaves issura as it is, which is 0 for a new screen; Reader sets 0 and Surah
            // sets 1. Any other From value also leaves it unchanged.
            if (isfrom.equals("Lessons")) {
                // lessons keep the current isSura value
            } else if (isfrom.equals("Reader")) {
                issura = 0;
            } else if (isfrom.equals("Surah")) {
                issura = 1;
            }
            // Example: language "1", Id "7" and From "Surah" give Constants.path +
            // Constants.GetTilawat + "1/id=7/isSura=1".
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetTilawat + LanguageID + "/id=" + Id + "/isSura=" + issura);
            System.out.println("Tilawat Url: " + Constants.path + Constants.GetTilawat + LanguageID + "/id=" + Id + "/isSura=" + issura);
            Log.v("charity type response: ", "" + response);
            return response;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dismiss the dialog after getting the recitations
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {

                    // Reset before parsing so that a non-zero ErrorCode or an empty tilawats array
                    // leaves an empty list, which the empty view reports as no data.
                    lessonsArray = new ArrayList<LessonsSongsModel>();
                    JSONObject jsonObj = new JSONObject(result);

                    // Only ErrorCode "0" fills the list; getString and getJSONArray throw when a
                    // key is missing, which sends control to the catch below.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray tilawatsArray = jsonObj.getJSONArray("tilawats");

                        if (tilawatsArray != null && tilawatsArray.length() > 0) {
                            for (int i = 0; i < tilawatsArray.length(); i++) {
                                JSONObject jobj = tilawatsArray.getJSONObject(i);
                                LessonsSongsModel songModel = new LessonsSongsModel();
                                // Each entry needs Id, Title and AudioURL. One missing key aborts
                                // the whole parse into the catch, so the rows added so far never
                                // get an adapter.
                                songModel.setId(jobj.getString("Id"));
                                songModel.setTitle(jobj.getString("Title"));
                                songModel.setSongUrl(jobj.getString("AudioURL"));

                                lessonsArray.add(songModel);
                            }
                        }
                    }

                    mediaAdapter = new QuranListning_SubAdapter(Media_Lessons_SubActivity.this, lessonsArray);
                    mediaListview.setAdapter(mediaAdapter);
                    nodata_tv.setText("No Data");
                    mediaListview.setEmptyView(nodata_tv);

                } catch (
                        final Exception e
                        ) {
                    e.printStackTrace();
                    // On a parse failure no empty view has been attached on this path, so the
                    // no-data text is made visible directly.
                    nodata_tv.setText("No Data");
                    nodata_tv.setVisibility(View.VISIBLE);
                }

            } else {
                // A null response only logs; the list gets no adapter.
                Log.e("OTP", "Couldn't get any data from the url");

            }

        }

    }

}
