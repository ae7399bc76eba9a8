/*
 * Robolectric tests that walk the supplications screens, the apps list and the offline state of
 * four list screens. openEvening drives the category list, then the subcategory list, then the
 * details screen. Robolectric only records the intents an activity starts, so each next screen is
 * built from the captured intent, and the extras asserted on the way are exactly what that screen
 * receives. The playback test works through SupplicationDetailsActivity's static player, whose
 * media URLs are built on the replacement server's base so ShadowMediaPlayer can be told about
 * them first.
 */
package sa.com.renrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SupplicationsAppsTest extends AppTest {

    /**
     * Throws ClassCastException if the view with that id is not a TextView, and
     * NullPointerException if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Category → its second subcategory → that subcategory's own supplications. */
    private SupplicationDetailsActivity openEvening() {
        SupplicationsActivity categories = Robolectric.buildActivity(SupplicationsActivity.class).setup().get();
        click(loaded((ListView) categories.findViewById(R.id.supplications_lv), 2), 0);
        Intent sub = shadowOf(categories).getNextStartedActivity();
        // Row 0 of the categories carries SupplicationID "1", and the subcategory screen below is
        // built from this very intent.
        assertEquals("1", sub.getStringExtra("SupplicationID"));

        SupplicationsSubCatActivity subcats = Robolectric.buildActivity(SupplicationsSubCatActivity.class, sub).setup().get();
        ListView list = loaded((ListView) subcats.findViewById(R.id.supplications_lv), 2);
        // Checking the title before the click makes a change in row order fail here, with a clear
        // message, instead of at the ChapterID check.
        assertEquals("Evening", text(list.getAdapter().getView(1, null, list), R.id.supplication_title));
        click(list, 1);
        Intent details = shadowOf(subcats).getNextStartedActivity();
        assertEquals(SupplicationDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is keyed by the chosen subcategory's ChapterID, not by the category's
        // SupplicationID.
        assertEquals("12", details.getStringExtra("ChapterID"));
        return Robolectric.buildActivity(SupplicationDetailsActivity.class, details).setup().get();
    }

    @Test
    public void subcategoryOpensItsOwnSupplications() {
        SupplicationDetailsActivity details = openEvening();
        ListView list = loaded((ListView) details.findViewById(R.id.supplications_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Evening remembrance", text(row, R.id.supplication_title_ar));
        assertTrue(text(row, R.id.supplication_title).startsWith("We have reached the evening"));
        // These two labels are looked up from the activity's content root because they sit outside
        // the list rows.
        assertEquals("Evening", text(details.findViewById(android.R.id.content), R.id.supplicationchapter));
        assertEquals("Morning and evening", text(details.findViewById(android.R.id.content), R.id.direction_tv));
    }

    @Test
    public void rowPlaysItsStreamPausesMutesAndShares() {
        SupplicationDetailsActivity details = openEvening();
        ListView list = loaded((ListView) details.findViewById(R.id.supplications_lv), 2);
        String url = server.base + "/media/refuge.mp3";
        // ShadowMediaPlayer rejects a data source it has no MediaInfo for; this registers a
        // duration of 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View row = list.getAdapter().getView(1, null, list);
        tap(row.findViewById(R.id.spplication_play_img));
        // Playing may not yet be set when the tap returns, so the test waits for it.
        waitFor(() -> SupplicationDetailsActivity.mp.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(SupplicationDetailsActivity.mp).getDataSource());
        // A second tap on the same row pauses instead of restarting.
        tap(row.findViewById(R.id.spplication_play_img));
        assertFalse(SupplicationDetailsActivity.mp.isPlaying());

        tap(row.findViewById(R.id.spplication_volume_img));
        assertEquals(0f, shadowOf(SupplicationDetailsActivity.mp).getLeftVolume(), 0f);
        // The mute button toggles: the first tap sets the volume to 0 and the next sets it back to
        // 1.
        tap(row.findViewById(R.id.spplication_volume_img));
        assertEquals(1f, shadowOf(SupplicationDetailsActivity.mp).getLeftVolume(), 0f);
        String other = server.base + "/media/evening.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(other), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Row 0's play button switches the one static player to that row's URL, which is why the
        // data source is checked again.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.spplication_play_img));
        waitFor(() -> SupplicationDetailsActivity.mp.isPlaying());
        assertEquals(DataSource.toDataSource(other), shadowOf(SupplicationDetailsActivity.mp).getDataSource());

        tap(row.findViewById(R.id.spplication_share_img));
        Intent share = shadowOf(details).getNextStartedActivity();
        // The text shared for this row is a fixed app string.
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Renrelio Android App", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aStreamThatFailsToLoadClosesItsDialogAndTheNextTapLoadsAgain() {
        ListView list = loaded((ListView) openEvening().findViewById(R.id.supplications_lv), 2);
        View play = list.getAdapter().getView(1, null, list).findViewById(R.id.spplication_play_img);
        // Uses row 1's play button and URL, as the playback test does.
        failedLoadsCloseTheDialog(play, "/media/refuge.mp3", SupplicationDetailsActivity.mp);
    }

    @Test
    public void appsListTapOpensThatAppsLink() {
        ApsListctivity apps = Robolectric.buildActivity(ApsListctivity.class).setup().get();
        ListView list = loaded((ListView) apps.findViewById(R.id.apps_lv), 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Maqraa", text(list.getAdapter().getView(1, null, list), R.id.app_title));
        click(list, 1);
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // This click succeeded because activity checking is still off, so any intent is recorded.
        assertEquals("market://details?id=com.maqraa.app", view.getDataString());

        // From here Robolectric throws ActivityNotFoundException for intents no activity resolves;
        // the screen must catch it, start nothing and show the toast asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(list, 0);
        assertNull(shadowOf(apps).getNextStartedActivity());
        assertEquals("No application can open this link", ShadowToast.getTextOfLatestToast());
        closedWhileLoading(Robolectric.buildActivity(ApsListctivity.class));
    }

    @Test
    public void offlineScreensShowNoData() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screens treat the device as offline, and each of the four
        // must then show its no-data label.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The subcategory screen gets the same extras that navigation would give it.
        Intent sub = new Intent(RuntimeEnvironment.getApplication(), SupplicationsSubCatActivity.class)
                .putExtra("SupplicationID", "1").putExtra("ChapterName", "Morning and evening");
        Activity[] screens = {
                Robolectric.buildActivity(SupplicationsActivity.class).setup().get(),
                Robolectric.buildActivity(SupplicationsSubCatActivity.class, sub).setup().get(),
                Robolectric.buildActivity(ApsListctivity.class).setup().get(),
                Robolectric.buildActivity(EcardsActivity.class).setup().get()};
        for (Activity screen : screens) {
            // The class name used as the message tells which screen failed.
            assertEquals(screen.getClass().getSimpleName(), View.VISIBLE, screen.findViewById(R.id.nodata_tv).getVisibility());
        }
    }
}
