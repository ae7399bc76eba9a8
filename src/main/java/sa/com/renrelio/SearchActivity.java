/*
 * Turns a typed city name into coordinates for the prayer screen. onCreate applies the saved
 * language to the resources, then wires the back and search buttons. The search handler rejects
 * empty input before it starts an anonymous AsyncTask. That task runs the Geocoder lookup in
 * doInBackground and acts on the result in onPostExecute on the UI thread. Preferences are written
 * only after a match, so a failed search leaves the stored city as it was.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * City search for PrayersActivity (started for result with "SearchLat", "SearchLang",
 * "SearchCity"): finds the typed city with the Geocoder, stores its position (SearchLat,
 * SearchLang) and name (SearchCity) in preferences, where PrayersActivity reads them back, and
 * finishes. An empty or unknown city is told with a Toast and nothing is stored.
 */
public class SearchActivity extends Activity {
    EditText search_et;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(SearchActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Only "1" selects Arabic; any other stored value falls back to English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The locale is pushed into the resources before setContentView, so the layout inflates
        // with strings in the chosen language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_search);

        search_et = (EditText) findViewById(R.id.search_et);
        back_img = (ImageView) findViewById(R.id.back_img);
        // The current city is the hint.
        search_et.setHint(getIntent().getStringExtra("SearchCity"));
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes input of only spaces count as empty, so it gets the prompt Toast
                // instead of a lookup.
                final String city = search_et.getText().toString().trim();
                if (city.length() == 0) {
                    Toast.makeText(getApplicationContext(), R.string.prayers_enter_city, Toast.LENGTH_LONG).show();
                    return;
                }
                (new AsyncTask<Void, Integer, List<Address>>() {

                    @Override
                    protected List<Address> doInBackground(Void... arg0) {
                        List<Address> results = null;
                        try {
                            // Asks for at most one match with English results. An IOException,
                            // such as a missing geocoding service or network, leaves results null.
                            results = new Geocoder(getApplicationContext(), Locale.ENGLISH).getFromLocationName(city, 1);
                        } catch (IOException e) {

                        }
                        return results;
                    }

                    @Override
                    protected void onPostExecute(List<Address> results) {
                        // Null covers a failed lookup and empty covers a name with no match; both
                        // only show the Toast and keep the screen open for another try.
                        if (results != null && !results.isEmpty()) {
                            // Coordinates are narrowed from double to float for storage, so they
                            // keep only about seven significant digits.
                            prefprovider.setPrefFloat("SearchLat", (float) results.get(0).getLatitude());
                            prefprovider.setPrefFloat("SearchLang", (float) results.get(0).getLongitude());
                            // Stores the trimmed text as typed, not the Geocoder's own address
                            // name.
                            prefprovider.setPrefString("SearchCity", city);
                            // The result must be set before finish so the caller receives
                            // RESULT_OK; leaving through back_img keeps the default
                            // RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.prayers_city_not_found, Toast.LENGTH_LONG).show();
                        }
                    }
                }).execute();
            }
        });
    }
}
