package sa.com.renrelio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): with the replacement server running and Robolectric as the host, it
 * launches the manifest's launcher activity, lets the splash hand over to the home screen, and
 * prints what the home screen shows. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTest {

    /**
     * The prefs are written before launchToHome() so the screens read this saved position when
     * they are created. The output depends on the replacement server and its data files.
     */
    @Test
    public void start() throws Exception {
        // A saved position, as after a city search: Makkah.
        prefs.setPrefFloat("SearchLat", 21.4225f);
        prefs.setPrefFloat("SearchLang", 39.8262f);
        prefs.setPrefString("SearchCity", "Makkah");
        Activity home = launchToHome();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + "), prayer header:");
        for (String page : headerPages(home)) {
            System.out.println("  " + page);
        }
        List<List<String>> pages = dashboardTitles(home);
        for (int page = 0; page < pages.size(); page++) {
            System.out.println("Dashboard page " + (page + 1) + ": " + String.join(", ", pages.get(page)));
        }
    }

    /** Starts the manifest's launcher activity and the screen its splash hands over to. */
    static Activity launchToHome() throws ClassNotFoundException {
        // Null when no launcher activity is declared for the package. start() would then fail with
        // a NullPointerException at getComponent().
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sa.com.renrelio");
        Activity splash = start(launch);
        System.out.println("Started " + splash.getClass().getSimpleName() + ", replacement server at " + server.base);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals. The splash may ask for the next screen only after
        // later tasks, so this polls instead of reading once.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Robolectric only records the intent from startActivity and starts nothing, so the home
        // screen is built here from that intent.
        return start(next[0]);
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component whose class is on the test classpath. setup()
        // takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The page of a pager (R.id.pager or R.id.dashboard_pager) made current and shown. */
    static View page(Activity home, int pagerId, int position) {
        ViewPager pager = home.findViewById(pagerId);
        pager.setCurrentItem(position);
        waitFor(() -> true);
        // The startUpdate/instantiateItem/finishUpdate order follows the PagerAdapter contract.
        // With the fragment pager adapters, instantiateItem returns the fragment already made for
        // that position, and finishUpdate commits any transaction it opened, so getView() is set.
        // The cast assumes a fragment-based adapter.
        pager.getAdapter().startUpdate(pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        pager.getAdapter().finishUpdate(pager);
        return page.getView();
    }

    /** "time | city and prayer" of each prayer header page. */
    static List<String> headerPages(Activity home) {
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < ((ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount(); i++) {
            View page = page(home, R.id.pager, i);
            pages.add(((TextView) page.findViewById(R.id.time_tv)).getText() + "  " + ((TextView) page.findViewById(R.id.cityname_tv)).getText());
        }
        return pages;
    }

    /** The cell titles of each dashboard page. */
    static List<List<String>> dashboardTitles(Activity home) {
        List<List<String>> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewPager) home.findViewById(R.id.dashboard_pager)).getAdapter().getCount(); i++) {
            GridView grid = page(home, R.id.dashboard_pager, i).findViewById(R.id.more_gridview);
            ListAdapter cells = grid.getAdapter();
            List<String> page = new ArrayList<>();
            for (int cell = 0; cell < cells.getCount(); cell++) {
                // A null convertView inflates a new cell from the adapter. This works even where
                // the grid has not laid out its children.
                page.add(((TextView) cells.getView(cell, null, grid).findViewById(R.id.grid_item_text)).getText().toString());
            }
            titles.add(page);
        }
        return titles;
    }
}
