/*
 * Lists the sheikhs who have supplication recordings and opens one sheikh's list on tap. onCreate
 * applies the stored language and, when online, starts GetMediaFeed. That task fetches the sheikhs
 * for the language, fills lessonsArray and binds it through Duas_Adapter. The click handler reads
 * lessonsArray by position, so the rows and the list entries share one order.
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

import sa.com.renrelio.Adapters.Duas_Adapter;
import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

/**
 * Sheikhs with supplication recordings; a tap opens Duas_SubActivity with the sheikh's Id and Title.
 */
public class Duas_Activity extends Activity {
    private WebServiceCalling mconnection = new WebServiceCalling();
    ListView mediaListview;
    Duas_Adapter mediaAdapter;
    /**
     * Set only in onPostExecute and read by the click listener by row position.
     */
    ArrayList<LessonsModel> lessonsArray;
    TextView direction_tv, nodata_tv;
    ProgressDialog progressDialog;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Only "1" selects Arabic; every other ID is English.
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
        direction_tv.setText(R.string.media_duas);

        // Offline, no request is made and the no-data text shows at once.
        if (isConnected()) {
            new GetMediaFeed().execute();
        } else {
            nodata_tv.setVisibility(View.VISIBLE);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Id picks the sheikh in the next screen's request, and Title becomes that
                // screen's heading.
                Intent duas_subactivity = new Intent(getApplicationContext(), Duas_SubActivity.class);
                duas_subactivity.putExtra("Title", lessonsArray.get(position).getLessonsTitle());
                duas_subactivity.putExtra("Id", lessonsArray.get(position).getLessonsId());
                startActivity(duas_subactivity);
            }
        });
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A connecting network counts as connected, so the request can still fail and return null.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public class GetMediaFeed extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Cancelable; dismissing the dialog does not stop the task.
            progressDialog = new ProgressDialog(Duas_Activity.this);
            progressDialog.setMessage("Loading....");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            // The only parameter is the language ID appended to the path.
            String response = mconnection.makeServiceGetCall(Constants.path + Constants.GetSheikhsForDuas + LanguageID);
            Log.v("duas sheikhs response: ", "" + response);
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
                    // A new list on each load, so a second load does not append to the first.
                    lessonsArray = new ArrayList<LessonsModel>();
                    JSONObject jsonObj = new JSONObject(result);
                    // Any ErrorCode other than "0" leaves the list empty, which shows "No Data"
                    // through the empty view.
                    if (jsonObj.getString("ErrorCode").equals("0")) {
                        JSONArray sheikhsArray = jsonObj.getJSONArray("sheikhs");
                        for (int i = 0; i < sheikhsArray.length(); i++) {
                            JSONObject jobj = sheikhsArray.getJSONObject(i);
                            LessonsModel lessons = new LessonsModel();
                            lessons.setLessonsId(jobj.getString("Id"));
                            // Id and Title are read with getString, so a missing key throws and
                            // the adapter is never set.
                            lessons.setLessonsTitle(jobj.getString("Title"));
                            lessonsArray.add(lessons);
                        }
                    }
                    // Built with the application context rather than the activity.
                    mediaAdapter = new Duas_Adapter(getApplicationContext(), lessonsArray);
                    mediaListview.setAdapter(mediaAdapter);
                    nodata_tv.setText("No Data");
                    // The empty view is shown only while the adapter has no rows.
                    mediaListview.setEmptyView(nodata_tv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null response leaves the list without an adapter; the user is shown nothing
                // about the failure.
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }
    }
}
