/*
 * Shows a grid of e-card images, either for one subcategory or for a search. onCreate reads the
 * title and position extras, shows the title and starts GetECardForSubCategory. That task picks
 * the search or subcategory endpoint by whether the position is "-1", collects each card's
 * ImageUrl into imagesArray and binds a Messages_background_Adapter to the grid. Tapping an image
 * opens EcardsDetailsActivity with its position, URL and the title. Unlike the other screens, no
 * connectivity check is made before loading.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import sa.com.renrelio.Adapters.Messages_background_Adapter;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.WebUtils.Constants;
import sa.com.renrelio.WebUtils.WebServiceCalling;

public class EcardsBackgroundActivity extends Activity {

    ImageView back_img;
    GridView backgrounds_gridview;
    /**
     * message holds ecards_title, which is the search text when coming from the search box;
     * subcatID holds ecards_position, either "-1" or a subcategory id.
     */
    String message, subcatID;
    String LanguageID, languageToLoad;
    PreferencesProvider prefprovider;
    ProgressDialog progressDialog;
    TextView direction_tv, selectimage_tv;
    int listposition;
    /**
     * Built from the response and given to the grid adapter, so index i is the image shown at grid
     * position i.
     */
    ArrayList<String> imagesArray;

    Bundle data;
    private WebServiceCalling mconnection = new WebServiceCalling();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(this);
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

        setContentView(R.layout.activity_ecards_background);
        data = getIntent().getExtras();
        message = data.getString("ecards_title");
        subcatID = data.getString("ecards_position");

        backgrounds_gridview = (GridView) findViewById(R.id.backgrounds_gridview);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        selectimage_tv = (TextView) findViewById(R.id.selectimage_tv);
        selectimage_tv.setText("" + message);

        // Starting the task before the listeners are set is fine: onPostExecute is posted to the
        // UI thread and cannot run until onCreate returns.
        new GetECardForSubCategory().execute();

        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        backgrounds_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                Intent details_intent = new Intent(getApplicationContext(), EcardsDetailsActivity.class);
                // The position is sent as an int extra, while the URL and title are Strings.
                details_intent.putExtra("list_position", position);
                details_intent.putExtra("image_url", imagesArray.get(position).toString());
                details_intent.putExtra("message_title", message);
                startActivity(details_intent);


            }
        });

    }

    // ecards of a subcategory, or search results when subcatID is "-1"
    public class GetECardForSubCategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EcardsBackgroundActivity.this);

            progressDialog.setMessage("Loading....");
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // "-1" is the search marker sent by EcardsActivity; any other value is treated as a
            // subcategory id.
            if (subcatID.equals("-1")) {
                // The search text is URL-encoded (UTF-8), so spaces and reserved characters such
                // as '/' stay part of it.
                response = mconnection.makeServiceGetCall(Constants.path + Constants.SearchECards + LanguageID + "/search=" + Uri.encode(message));
            } else {
                // Unlike the search text, the subcategory id is appended without encoding.
                response = mconnection.makeServiceGetCall(Constants.path + Constants.GetECardForSubCategory + LanguageID + "/subcategoryId=" + subcatID);
            }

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


                // Replaced before parsing; the grid gets an adapter only when at least one card is
                // read, so an error code or empty "Cards" leaves the grid empty.
                imagesArray = new ArrayList<String>();

                try {

                    JSONObject jsonObj = new JSONObject(result);
                    if (jsonObj.getString("ErrorCode").equals("0")) {

                        JSONArray cardsjson = jsonObj.getJSONArray("Cards");
                        if (cardsjson != null && cardsjson.length() > 0) {

                            for (int i = 0; i < cardsjson.length(); i++) {

                                JSONObject jobj = cardsjson.getJSONObject(i);

                                // Each card must carry both Id and ImageUrl; a missing key throws
                                // and stops the whole list from being bound.
                                String id = jobj.getString("Id");
                                imagesArray.add(jobj.getString("ImageUrl"));

                            }

                            Messages_background_Adapter background_adapter = new Messages_background_Adapter(getApplicationContext(), imagesArray);
                            backgrounds_gridview.setAdapter(background_adapter);


                        }

                    }

                } catch (Exception e) {
                    // No empty-state view exists on this screen, so a parse failure leaves the
                    // grid blank.
                    e.printStackTrace();
                }
            } else {
                Log.e("OTP", "Couldn't get any data from the url");
            }
        }

    }


    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog from staying attached to a window that is being destroyed
        // mid-load.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
