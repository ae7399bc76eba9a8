/*
 * Downloads an XML feed of audio items chosen by the From extra, lists them, and marks the tapped
 * item as selected. onCreate reads the extras and shows Title as the header. When online it starts
 * GetMediaFeed, which fetches the XML off the UI thread; its onPostExecute runs parseXML and binds
 * the result through Media_Content_SubAdapter. The static lessonsArray is shared by the task, the
 * adapter and the click handler. The static player mp is created in onCreate before any load
 * begins and released in onDestroy.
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sa.com.renrelio.Adapters.Media_Content_SubAdapter;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class Media_Content_SubActivity extends Activity {
    ImageView back_img;
    TextView direction_tv, nodata_tv;
    /**
     * Static, so any instance sees the latest list. It is only assigned once a feed reply arrives,
     * and the click handler walks it.
     */
    public static ArrayList<LessonsSongsModel> lessonsArray;
    Media_Content_SubAdapter mediaAdapter;
    ListView mediaListview;
    /**
     * Static player shared through the class; onDestroy stops and releases it.
     */
    public static MediaPlayer mp;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad, Id, isfrom, title;
    private WebServiceCalling mconnection = new WebServiceCalling();
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(Media_Content_SubActivity.this);
        // Forces LanguageID to "1" before reading it, so the branch below picks Arabic.
        prefprovider.setPrefString("LanguageID", "1");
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
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_media);
        // Created before the feed loads so it exists for the whole life of the screen; onDestroy
        // relies on it being non-null.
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

        // Expects the extras From, Title and Id from the launching screen. From must be one of the
        // keys GetMediaFeed maps to a URL.
        Bundle data = getIntent().getExtras();
        Id = data.getString("Id");
        title = data.getString("Title");
        isfrom = data.getString("From");
        direction_tv.setText("" + title);
        if (isConnected()) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exactly one item ends up selected: the tapped position is set and every other
                // item is cleared, then the adapter redraws.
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
            // stop throws when the player is in a state that cannot be stopped, such as never
            // prepared. It is caught on its own so that release still runs.
            mp.stop();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mp.release();
        super.onDestroy();
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
            return true;
        else
            return false;
    }

    public class GetMediaFeed extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Media_Content_SubActivity.this);
            progressDialog.setMessage("Loading....");
            // Cancelable, so the user can dismiss the dialog with back while the request keeps
            // running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg0) {
            String url = "";
            // Maps From to one of four feed URLs; any other value leaves the URL empty.
            if (isfrom.equals("doa")) {
                url = Constants.Content_doa;
            } else if (isfrom.equals("quran")) {
                url = Constants.Content_quran;
            } else if (isfrom.equals("lectures")) {
                url = Constants.Content_speach;
            } else if (isfrom.equals("azan")) {
                url = Constants.Content_azan;
            }
            String response = mconnection.makeServiceGetCall_XML(url);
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
                    // Reset first, so if parsing throws, this empty list is what gets bound and
                    // the No Data view shows.
                    lessonsArray = new ArrayList<LessonsSongsModel>();
                    try {
                        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = pullParserFactory.newPullParser();
                        // The reply string is turned back into UTF-8 bytes and parsed with a null
                        // encoding, which lets the parser work out the encoding from the stream.
                        InputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
                        // With namespace processing off, getName returns tag names as written,
                        // which is what the c and F checks compare against.
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        parser.setInput(stream, null);
                        lessonsArray = parseXML(parser);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaAdapter = new Media_Content_SubAdapter(Media_Content_SubActivity.this, lessonsArray);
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

    private ArrayList<LessonsSongsModel> parseXML(XmlPullParser parser) throws XmlPullParserException, IOException {
        ArrayList<LessonsSongsModel> lessonsList = null;
        int eventType = parser.getEventType();
        LessonsSongsModel lessons = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = null;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // After setInput the parser reports START_DOCUMENT first, so the list exists
                    // before any item is added.
                    lessonsList = new ArrayList<LessonsSongsModel>();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("c")) {
                        lessons = new LessonsSongsModel();
                        lessons.setId(parser.getAttributeValue(null, "I"));
                        lessons.setTitle(parser.getAttributeValue(null, "L"));
                    } else if (name.equals("F")) {
                        lessons.setSongUrl(Constants.Media_path_content + parser.getAttributeValue(null, "P"));
                    }
                    break;

                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // Start tags match c case-sensitively while this end check ignores case; an
                    // item is added only if a c start created one.
                    if (name.equalsIgnoreCase("c") && lessons != null) {
                        lessonsList.add(lessons);
                    }
            }
            // Advances to the following event; text and other event types fall through the switch
            // untouched.
            eventType = parser.next();
        }
        return lessonsList;
    }
}
