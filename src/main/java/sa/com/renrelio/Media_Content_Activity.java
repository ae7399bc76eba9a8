/*
 * Shows a fixed Arabic menu of four content feeds and opens Media_Content_SubActivity for the one
 * tapped. onCreate stores and applies the Arabic language setting, then fills the list and the
 * header. The click handler passes three extras: From picks the feed the sub screen downloads,
 * Title becomes its header, and Id is sent empty.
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

public class Media_Content_Activity extends Activity {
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
        prefprovider = new PreferencesProvider(Media_Content_Activity.this);
        // Writes "1" under LanguageID before reading it back, so the branch below picks Arabic
        // whatever value was stored before.
        prefprovider.setPrefString("LanguageID", "1");
        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        // Applied before setContentView so the layout inflates with Arabic resources.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        setContentView(R.layout.activity_media);
        mediaListview = (ListView) findViewById(R.id.mediaListview);
        direction_tv = (TextView) findViewById(R.id.direction_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The order of these labels matches the position branches in the click handler, so
        // reordering one needs the other changed too.
        itemsArray = new ArrayList<String>();
        itemsArray.add("دعاء");
        itemsArray.add("القرآن");
        itemsArray.add("الجمعة المحاضرات");
        itemsArray.add("أذان");

        mediaAdapter = new MediaAdapter(getApplicationContext(), itemsArray);
        mediaListview.setAdapter(mediaAdapter);
        direction_tv.setText("محتويات فريدة من نوعها");

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // From must be one of doa, quran, lectures or azan, the four keys
                // Media_Content_SubActivity maps to feed URLs. Any other value leaves its request
                // URL empty.
                if (position == 0) {
                    Intent lessons_subactivity = new Intent(getApplicationContext(), Media_Content_SubActivity.class);
                    lessons_subactivity.putExtra("From", "doa");
                    lessons_subactivity.putExtra("Title", "دعاء");
                    // Id is sent empty for every entry.
                    lessons_subactivity.putExtra("Id","");
                    startActivity(lessons_subactivity);
                } else if (position == 1) {
                    Intent lessons_subactivity = new Intent(getApplicationContext(), Media_Content_SubActivity.class);
                    lessons_subactivity.putExtra("From", "quran");
                    lessons_subactivity.putExtra("Title", "القرآن");
                    lessons_subactivity.putExtra("Id","");
                    startActivity(lessons_subactivity);
                } else if (position == 2) {
                    Intent lessons_subactivity = new Intent(getApplicationContext(), Media_Content_SubActivity.class);
                    lessons_subactivity.putExtra("From", "lectures");
                    lessons_subactivity.putExtra("Title", "الجمعة محاضرات");
                    lessons_subactivity.putExtra("Id","");
                    startActivity(lessons_subactivity);
                } else if (position == 3) {
                    Intent lessons_subactivity = new Intent(getApplicationContext(), Media_Content_SubActivity.class);
                    lessons_subactivity.putExtra("From", "azan");
                    lessons_subactivity.putExtra("Title", "أذان");
                    lessons_subactivity.putExtra("Id","");
                    startActivity(lessons_subactivity);
                }
            }
        });
    }
}
