/*
 * Shows one prayer's page. It picks the app language from the stored LanguageID and fills an
 * image, time text and city label from the fragment arguments and the stored city. It plays one of
 * two bundled videos on a loop, chosen at random, and counts down to the prayer time. The 12-hour
 * time text is parsed into a clock time for today; while that moment is still ahead, a
 * CountDownTimer writes the remaining time each second and, when it finishes, moves HomeActivity's
 * pager to the next of six pages. The arguments come from newInstance, and onDestroy cancels the
 * timer.
 */
package sa.com.renrelio;

import android.app.NotificationManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import sa.com.renrelio.Utils.PreferencesProvider;

public class Home_Prayers_Fragment extends Fragment {
    private static final String dateTemplate = "dd";
    private static final String dateTemp = "hh";
    String LanguageID;
    private NotificationManager mManager;
    PreferencesProvider prefprovider;
    View v;
    private Calendar _calendar;
    private int month;
    private int year;
    TextView prayers_id_day;
    TextView timezone_tv;
    TextView prayers_id_date;
    TextView prayers_id_year;
    TextView countdown_timer;
    int sound_type = 0;
    String languageToLoad;
    private final static String FORMAT = "%02d:%02d:%02d";
    private final DateFormat dateFormatter = new DateFormat();

    CountDownTimer timer;

    public Home_Prayers_Fragment() {
        // Empty constructor is required for fragments
        // Make sure not to add arguments to the constructor
        // Use `newInstance` instead as shown below
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefprovider = new PreferencesProvider(getActivity());
        LanguageID = prefprovider.getPrefString("LanguageID");
        // LanguageID "1" selects Arabic, and any other stored value gives English. The default
        // locale and the activity's resources are switched before the layout is inflated, so the
        // inflated views take the chosen language's strings.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar";
        } else {
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_main, container, false);
        countdown_timer = (TextView) v.findViewById(R.id.salah_countdown);
        prefprovider = new PreferencesProvider(getActivity().getApplicationContext());
        ImageView imageView = (ImageView) v.findViewById(R.id.image);
        // These argument keys match the ones written in newInstance.
        imageView.setImageResource(getArguments().getInt("img"));

        VideoView videoView = (VideoView) v.findViewById(R.id.videoView);
        Uri uri;

        Random rand = new Random();

        // nextInt(2) returns 0 or 1, so each showing picks video1 or video2 with equal chance.
        int value = rand.nextInt(2);
        if (value == 1) {
            uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video1);
        } else {
            uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video2);
        }
        videoView.setVideoURI(uri);
        videoView.start();
        // Looping is set once the player is prepared, so the chosen clip repeats for as long as
        // the page is shown.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);

            }
        });


        TextView time_tv = (TextView) v.findViewById(R.id.time_tv);
        time_tv.setText(getArguments().getString("txt"));

        String savedcity = prefprovider.getPrefString("SearchCity");
        TextView cityname_tv = (TextView) v.findViewById(R.id.cityname_tv);
        // The city comes from the stored SearchCity preference, not from the arguments. Arabic
        // puts the prayer name first and other languages put the city first; for city X and prayer
        // Y this gives "Y | X" in Arabic and "X | Y" otherwise.
        if (LanguageID.equals("1")) {
            cityname_tv.setText(getArguments().getString("prayer_type") + " | " + savedcity);
        } else {

            cityname_tv.setText(savedcity + " | " + getArguments().getString("prayer_type"));
        }

        int space_index;
        String Timestr, ampm_str;
        // Expects the time text as hours, a colon, minutes, one space, then AM or PM. The part
        // before the space is split at the colon into the hour and minute numbers.
        String toParse = time_tv.getText().toString();
        space_index = toParse.indexOf(" ");
        Timestr = toParse.substring(0, space_index); //05:18
        ampm_str = toParse.substring(space_index + 1, toParse.length());
        int start = Timestr.indexOf(":");
        // split a String  based to hour and minute
        int hour = Integer.parseInt(Timestr.substring(0, start));
        int minute = Integer.parseInt(Timestr.substring(start + 1, Timestr.length()));

        // 12-hour to 24-hour: "05:18 PM" becomes 17:18, 12 PM stays 12 and "12 AM" becomes hour
        // 0.
        if (ampm_str.equalsIgnoreCase("PM")) {
            if (hour != 12)
                hour = hour + 12;
        } else if (hour == 12) {
            hour = 0;
        }

        // Hour and minute are replaced and seconds and milliseconds cleared, so the target keeps
        // today's date.
        Calendar targetTime = Calendar.getInstance();
        targetTime.set(Calendar.HOUR_OF_DAY, hour);
        targetTime.set(Calendar.MINUTE, minute);
        targetTime.set(Calendar.SECOND, 0);
        targetTime.set(Calendar.MILLISECOND, 0);

        // Milliseconds from now until the prayer. When the time has already passed today this is
        // zero or negative, so no timer starts and the countdown text stays unset. The null check
        // stops a second timer from starting while this fragment already has one.
        long countdown = targetTime.getTimeInMillis() - System.currentTimeMillis();
        if ((countdown > 0) && (timer == null)) {
            timer = new CountDownTimer(countdown, 1000) {


                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time into whole hours, leftover minutes and leftover
                    // seconds. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3,725 −
                    // 3,720 = 5 s, shown as "(01:02:05)". Locale.ENGLISH keeps Latin digits even
                    // after the default locale is set to Arabic.
                    countdown_timer.setText("(" + String.format(Locale.ENGLISH, FORMAT,
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + ")");
                }

                public void onFinish() {

                    // Advances to the next prayer page; with six pages, index 5 wraps to 0 instead
                    // of going past the end.
                    int current = HomeActivity.pager.getCurrentItem();
                    current++;
                    if (current == 6) {
                        HomeActivity.pager.setCurrentItem(0);
                    } else {
                        HomeActivity.pager.setCurrentItem(current);
                    }
                }
            }.start();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        // The countdown ends with the page, so it no longer ticks or moves the pager.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Packs the image resource, time text, prayer name and city into the arguments Bundle.
     * onCreateView reads "img", "txt" and "prayer_type" from it.
     */
    public static Home_Prayers_Fragment newInstance(int image, String txt, String prayer_type, String CityName) {
        Home_Prayers_Fragment f = new Home_Prayers_Fragment();
        Bundle b = new Bundle();
        b.putInt("img", image);
        b.putString("txt", txt);
        b.putString("prayer_type", prayer_type);
        b.putString("cityname", CityName);
        f.setArguments(b);
        return f;
    }
}
