/*
 * Shows the splash layout and stores LanguageID "1" when no language is saved yet. After a
 * three-second sleep on a background thread, it opens HomeActivity. Leaving the splash finishes it
 * in onPause, and the finishing check stops the delayed thread from opening the home screen after
 * that.
 */
package sa.com.renrelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import sa.com.renrelio.Utils.PreferencesProvider;

public class SplashscreenActivity extends Activity {


    public static String countryCode;
    PreferencesProvider prefprovider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefprovider = new PreferencesProvider(SplashscreenActivity.this);
        String LanguageID = prefprovider.getPrefString("LanguageID");

        // Other activities call equals on LanguageID, so setting it here gives them a value on a
        // first run.
        if (LanguageID == null || LanguageID.length() == 0) {
            prefprovider.setPrefString("LanguageID", "1");

        }

        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This runs in finally, so an interrupted sleep still moves on to the home
                    // screen.
                    Intent intent = new Intent(
                            SplashscreenActivity.this,
                            HomeActivity.class);
                    // A splash left during the delay has finished and opens nothing.
                    if (!isFinishing()) {
                        startActivity(intent);
                    }
                }
            }
        };
        timerThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause means the splash also ends once HomeActivity covers it, so it is not
        // left behind that screen.
        finish();
    }
}
