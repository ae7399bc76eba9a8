/*
 * Shows the title and description of one Hajj entry, taken from the launching intent, in the saved
 * language, with a back image that closes the screen.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Locale;

import sa.com.renrelio.Utils.PreferencesProvider;

public class HajjDetailsActivity extends Activity {

    ListView dosdonts_lv;
    TextView hajjtitle_tv;
    ImageView back_img;
    TextView description_tv;
    String description;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        prefprovider = new PreferencesProvider(HajjDetailsActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");

        // A stored "1" selects Arabic; any other stored value falls back to English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        } else {
            languageToLoad = "en"; // your language
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_hajjdetails);

        dosdonts_lv = (ListView) findViewById(R.id.dosdonts_lv);
        hajjtitle_tv = (TextView) findViewById(R.id.hajjtitle_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        description_tv = (TextView) findViewById(R.id.description_tv);

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Expects the "DosTitle" and "DosDescription" extras that HajjFragment puts on its intent.
        Bundle data = getIntent().getExtras();
        String title = data.getString("DosTitle");
        description = data.getString("DosDescription");

        // Prefixing "" turns a missing extra into the visible text "null" rather than an empty
        // field.
        hajjtitle_tv.setText("" + title);
        description_tv.setText("" + description);

    }

}
