/*
 * Shows a list of lessons fetched as XML from a web service and opens a detail screen for the
 * tapped one. onCreate sets the language preference to "1", applies the matching locale and
 * inflates the layout. It starts GetMediaFeed only when a network is available; otherwise it shows
 * the no-data text at once. GetMediaFeed fetches the XML on a worker thread, then onPostExecute
 * parses it with parseXML into lessonsArray and binds that list to the ListView. The item click
 * handler reads lessonsArray by position, so it relies on the adapter having been built from that
 * same list.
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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sa.com.renrelio.Adapters.Media_Lessons_Adapter;
import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class Media_Lessons_Activity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    Media_Lessons_Adapter mediaAdapter;
    /**
     * Filled only in onPostExecute, so row positions in the list line up with indices here; it
     * stays null until the feed arrives, when the list has no adapter and no rows to click.
     */
    ArrayList<LessonsModel> lessonsArray;
    TextView direction_tv;
    TextView nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID;
    String languageToLoad;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        // The preference is written as "1" just before it is read, so the "ar" branch is the one
        // taken on this screen and the stored value is reset each time the screen opens.
        prefprovider.setPrefString("LanguageID", "1");
        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        // The default locale and the resources' configuration are changed before setContentView so
        // that the layout and its strings are inflated in the chosen language.
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_media);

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
        // The header is a fixed literal here, not a string resource, so it does not follow the
        // locale set above.
        direction_tv.setText("الدروس");

        // The fetch runs only with a network; offline, the no-data text is made visible and the
        // list never gets an adapter.
        if (isConnected() == true) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Passes "Lessons" as the origin, which makes the sub screen send the isSura value
                // it already holds. Title becomes that screen's header and Id selects the lesson
                // in the request.
                Intent lessons_subactivity = new Intent(getApplicationContext(), Media_Lessons_SubActivity.class);
                lessons_subactivity.putExtra("From", "Lessons");
                lessons_subactivity.putExtra("Title", lessonsArray.get(position).getLessonsTitle());
                lessons_subactivity.putExtra("Id", lessonsArray.get(position).getLessonsId());
                startActivity(lessons_subactivity);


            }
        });


    }

    /**
     * Returns true when a default network exists and is connected or still connecting.
     * getActiveNetworkInfo yields null when there is no network, which the null check turns into
     * false.
     */
    public boolean isConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * Walks the pull events once. Each start tag named c creates a model from attributes I (id)
     * and L (title), and the matching end tag appends it. Example: <c I="5" L="Intro"/> yields a
     * START_TAG then an END_TAG for c, producing one model with id "5" and title "Intro". Other
     * elements are skipped, and a missing attribute gives null.
     */
    private ArrayList<LessonsModel> parseXML(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        ArrayList<LessonsModel> lessonsList = null;
        int eventType = parser.getEventType();
        LessonsModel lessons = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name;
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    // The list is created on START_DOCUMENT, which a parser reports right after
                    // setInput, so a parse that reaches the end returns a list, not null.
                    lessonsList = new ArrayList();
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();
                    if (name.equals("c")) {
                        lessons = new LessonsModel();
                        lessons.setLessonsId(parser.getAttributeValue(null, "I"));
                        lessons.setLessonsTitle(parser.getAttributeValue(null, "L"));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    name = parser.getName();
                    // The null check skips a closing c that arrives before any opening one.
                    if (name.equalsIgnoreCase("c") && lessons != null) {
                        lessonsList.add(lessons);
                    }
            }
            // next() throws on malformed XML, which ends the loop and propagates to onPostExecute.
            eventType = parser.next();
        }

        return lessonsList;
    }

    /**
     * Background Async Task that loads the lessons list
     */
    public class GetMediaFeed extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Media_Lessons_Activity.this);
            progressDialog.setMessage("Loading....");
            // Cancelable lets the user dismiss the dialog with back; the request keeps running and
            // onPostExecute still handles its result.
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        /**
         * getting the lessons XML from the web service
         */
        protected String doInBackground(String... args) {
            String response;
            response = mconnection.makeServiceGetCall_XML(Constants.GetLessons);
            Log.v("charity type response: ", "" + response);
            return response;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // dismiss the dialog after getting the lessons
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result != null) {
                try {

                    // Assigned before parsing so that if the parser throws, the adapter below
                    // still receives an empty list rather than null.
                    lessonsArray = new ArrayList<LessonsModel>();
                    try {
                        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                        XmlPullParser parser = pullParserFactory.newPullParser();
                        // The response is re-encoded as UTF-8 bytes; passing null as the encoding
                        // to setInput lets the parser detect it from the XML itself.
                        InputStream stream = new ByteArrayInputStream(result.getBytes("UTF-8"));
                        // With namespace processing off, getName returns the tag name as written,
                        // so the match against "c" is on the literal name.
                        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                        parser.setInput(stream, null);
                        lessonsArray = parseXML(parser);
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaAdapter = new Media_Lessons_Adapter(getApplicationContext(), lessonsArray);
                    mediaListview.setAdapter(mediaAdapter);
                    nodata_tv.setText("No Data");
                    // Attached as the list's empty view, the no-data text appears only when the
                    // parsed list has no rows.
                    mediaListview.setEmptyView(nodata_tv);

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            } else {
                // A null response only logs; the list gets no adapter.
                Log.e("OTP", "Couldn't get any data from the url");

            }
        }

    }

}
