/*
 * Shows the Hajj and Umrah guides as two swipeable tabs in the stored language. onCreate applies
 * the locale, builds the pager through setupViewPager and then binds the tab strip to it, so the
 * tab titles come from the pager adapter.
 */
package sa.com.renrelio;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.util.Locale;

import sa.com.renrelio.Utils.PreferencesProvider;

/**
 * Hajj and Umrah guide: the Hajj steps and the Umrah steps in two tabs.
 */
public class DosandDonsDetailsActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    ImageView back_img;
    PreferencesProvider prefprovider;
    String LanguageID, languageToLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefprovider = new PreferencesProvider(this);
        LanguageID = prefprovider.getPrefString("LanguageID");
        // "1" means Arabic; any other ID gives English.
        if (LanguageID.equals("1")) {
            languageToLoad = "ar"; // your language
        } else {
            languageToLoad = "en"; // your language
        }
        Locale locale = new Locale(languageToLoad);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // Must run before setContentView so the layout and the tab titles load in the chosen
        // language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.activity_dosanddons_details);
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Runs after setupViewPager so the tabs are created from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // Reuses the pager adapter nested in ImamsSchduleActivity. Pages appear in the order
        // addFrag is called, so Hajj comes first.
        ImamsSchduleActivity.ViewPagerAdapter adapter = new ImamsSchduleActivity.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new HajjFragment(), getString(R.string.guide_hajj));
        adapter.addFrag(new UmraFragment(), getString(R.string.guide_umrah));

        viewPager.setAdapter(adapter);
    }
}
