/*
 * Lists two prayer-recording sources in the saved language and opens the one tapped. onCreate sets
 * the locale and fills the MediaAdapter with the Makkah and Madinah labels. It asks for
 * RECORD_AUDIO if that permission is not yet granted, and it routes taps by row position.
 */
package sa.com.renrelio;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import sa.com.renrelio.Adapters.MediaAdapter;
import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * Prayer recordings of the two Harams: Makkah opens AudioRecordingsActivity, Madinah shows
 * AudioRecordingsMadinaFragment over this list (back returns to it).
 */
public class PrayerRecordingActivity extends FragmentActivity {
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
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // LanguageID "1" selects Arabic; any other value selects English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // This runs before setContentView and getString, so both the layout and the labels use the
        // chosen locale.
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
        direction_tv.setText(R.string.media_prayer_recordings);
        // The order matters: the click listener reads position 0 as Makkah and position 1 as
        // Madinah.
        itemsArray = new ArrayList<String>();
        itemsArray.add(getString(R.string.media_makkah));
        itemsArray.add(getString(R.string.media_madinah));
        mediaAdapter = new MediaAdapter(getApplicationContext(), itemsArray);
        mediaListview.setAdapter(mediaAdapter);

        // The recordings' VisualizerView needs the RECORD_AUDIO permission for its Visualizer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1, and the request is made only when the permission is missing;
            // the list taps do not check the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }

        mediaListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // Makkah's recordings open in a separate activity.
                    startActivity(new Intent(getApplicationContext(), AudioRecordingsActivity.class));
                } else if (position == 1) {
                    // The fragment is added on top of the activity's root content view rather than
                    // replacing it, and addToBackStack makes the back key remove it again.
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new AudioRecordingsMadinaFragment())
                            .addToBackStack(null).commit();
                }
            }
        });
    }
}
