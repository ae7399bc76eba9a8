/*
 * Shows a fixed menu of four media categories, labelled in Arabic or English by the stored
 * LanguageID, and opens the matching screen when one is tapped. onCreate applies the language,
 * fills the list through MediaAdapter and wires the click handler. The handler maps each list
 * position to its own activity, so the label order and the position branches must stay in step.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import sa.com.renrelio.Adapters.MediaAdapter;
import sa.com.renrelio.Utils.PreferencesProvider;

public class MediaActivity extends Activity {
    ImageView back_img;
    TextView direction_tv;
    ArrayList<String> itemsArray;
    MediaAdapter mediaAdapter;
    ListView mediaListview;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(MediaActivity.this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // Value "1" selects Arabic; anything else gives English, and the same test later picks the
        // label set.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        // Applied before setContentView so the inflated layout uses resources for the chosen
        // language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_media);
        mediaListview = (ListView) findViewById(R.id.mediaListview);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        itemsArray = new ArrayList<String>();
        // Both branches add four labels in the same order. The click handler depends on that
        // order: position 0 is the recitations entry, 1 supplications, 2 anecdotes and 3 prayer
        // recordings.
        if (LanguageID.equals("1")) {
            itemsArray.add("القرآن الكريم");
            itemsArray.add("أدعية الحرمين");
            itemsArray.add("نوادر الحرمين");
            itemsArray.add("تسجيلات الصلاة");
        } else {
            itemsArray.add("Quran Recitations");
            itemsArray.add("Supplications");
            itemsArray.add("Renrelio Anecdotes");
            itemsArray.add("Prayer Recordings");
        }
        mediaAdapter = new MediaAdapter(getApplicationContext(), itemsArray);
        mediaListview.setAdapter(mediaAdapter);

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 3 do nothing, so adding a label needs a matching branch
                // here.
                if (position == 0) {
                    Intent lessons_intent = new Intent(getApplicationContext(), Media_QuaranListenActivity.class);
                    startActivity(lessons_intent);
                } else if (position == 1) {
                    Intent lessons_intent = new Intent(getApplicationContext(), Duas_Activity.class);
                    startActivity(lessons_intent);
                } else if (position == 2) {
                    Intent lessons_intent = new Intent(getApplicationContext(), NuadirsActivity.class);
                    startActivity(lessons_intent);
                } else if (position == 3) {
                    Intent lessons_intent = new Intent(getApplicationContext(), PrayerRecordingActivity.class);
                    startActivity(lessons_intent);
                }
            }
        });
    }
}
